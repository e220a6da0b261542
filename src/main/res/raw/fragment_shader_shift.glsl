precision mediump float;

// u_StripFragmentData.x darkens the image as it shifts away.
uniform sampler2D u_TextureUnit;
uniform vec4 u_StripFragmentData;

varying vec2 v_Texture;

void main()
{
    vec4 color = texture2D(u_TextureUnit, v_Texture);
    gl_FragColor = vec4(color.rgb * (1.0 - u_StripFragmentData.x), 1.0);
}
