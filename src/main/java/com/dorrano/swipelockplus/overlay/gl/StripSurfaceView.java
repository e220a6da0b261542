/*
 * A GL surface set up for an ES 2.0 context, with all rendering done by the effect passed in.
 */
package com.dorrano.swipelockplus.overlay.gl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.dorrano.swipelockplus.effect.ShaderEffect;

/**
 * OpenGL ES 2.0 surface that renders a {@link ShaderEffect}; every shader effect is also its own
 * {@link GLSurfaceView.Renderer}.
 */
@SuppressLint("ViewConstructor")
public class StripSurfaceView extends GLSurfaceView {

    public StripSurfaceView(Context context, ShaderEffect effect) {
        super(context);
        setEGLContextClientVersion(2);
        // The cast needs the ShaderEffect to implement Renderer. setRenderer starts the GL thread,
        // so the client version must be set before it.
        setRenderer((Renderer) effect);
    }
}
