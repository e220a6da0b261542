// One fixed full-screen quad; the slide happens in the fragment shader.
uniform vec4 u_StripVertexData;

attribute vec4 a_Position;
attribute vec2 a_Texture;

varying vec2 v_Texture;

void main()
{
    v_Texture = a_Texture;
    gl_Position = vec4(a_Position.xyz + u_StripVertexData.xyz, 1.0);
}
