precision mediump float;

// u_StripFragmentData: x the finger position (0 left .. 1 right), y how much the rest darkens,
// w 1 when the black panel slides in from the right edge, 0 from the left edge.
uniform sampler2D u_TextureUnit;
uniform vec4 u_StripFragmentData;

varying vec2 v_Texture;

void main()
{
    float x = u_StripFragmentData.x;
    bool covered = u_StripFragmentData.w > 0.5 ? v_Texture.x > x : v_Texture.x < x;
    if (covered) {
        gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);
    } else {
        vec4 color = texture2D(u_TextureUnit, v_Texture);
        gl_FragColor = vec4(color.rgb * (1.0 - u_StripFragmentData.y), 1.0);
    }
}
