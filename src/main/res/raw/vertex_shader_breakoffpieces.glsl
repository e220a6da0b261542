// Six strips drawn through an orthographic projection that sees eye z from -1 to -8.
// u_StripVertexData: x, y shift the strip; z -1 puts a pinned piece behind the moving ones.
uniform mat4 u_Matrix;
uniform float u_StripeNumber;
uniform vec4 u_StripVertexData;

attribute vec4 a_Position;
attribute vec2 a_Texture;

varying vec2 v_Texture;

void main()
{
    vec4 position = vec4(a_Position.x + u_StripVertexData.x,
                         a_Position.y + u_StripVertexData.y,
                         -2.0 + a_Position.z + u_StripVertexData.z - u_StripeNumber * 0.01,
                         1.0);
    v_Texture = a_Texture;
    gl_Position = u_Matrix * position;
}
