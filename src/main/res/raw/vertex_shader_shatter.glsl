// Shared by the whole quad and the falling shards. u_StripVertexData.xyz shifts a piece and
// w is how far a shard has fallen (0 to 2.5, the screen being 2 high).
uniform vec4 u_StripVertexData;

attribute vec4 a_Position;
attribute vec2 a_Texture;

varying vec2 v_Texture;

void main()
{
    v_Texture = a_Texture;
    gl_Position = vec4(a_Position.x + u_StripVertexData.x,
                       a_Position.y + u_StripVertexData.y - u_StripVertexData.w,
                       a_Position.z + u_StripVertexData.z,
                       1.0);
}
