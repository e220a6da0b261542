precision mediump float;

// A falling shard: it fades to black as w, its fall, goes from 0 to 2.5; x darkens it too.
uniform sampler2D u_TextureUnit;
uniform vec4 u_StripFragmentData;

varying vec2 v_Texture;

void main()
{
    vec4 color = texture2D(u_TextureUnit, v_Texture);
    float light = clamp(1.0 - u_StripFragmentData.w / 2.5, 0.0, 1.0);
    gl_FragColor = vec4(color.rgb * (1.0 - u_StripFragmentData.x) * light, 1.0);
}
