// One full-screen quad; u_StripVertexData.x shifts it sideways in clip space.
uniform vec4 u_StripVertexData;

attribute vec4 a_Position;
attribute vec2 a_Texture;

varying vec2 v_Texture;

void main()
{
    v_Texture = a_Texture;
    gl_Position = vec4(a_Position.x + u_StripVertexData.x, a_Position.y, a_Position.z, 1.0);
}
