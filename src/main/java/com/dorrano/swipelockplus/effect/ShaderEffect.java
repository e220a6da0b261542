package com.dorrano.swipelockplus.effect;

import android.content.Context;

import com.dorrano.swipelockplus.overlay.LockEffect;
import com.dorrano.swipelockplus.overlay.gl.StripSurfaceView;

/**
 * Lock effect that is rendered through a {@link StripSurfaceView}.
 */
public abstract class ShaderEffect extends LockEffect
{
    /**
     * Each instance creates its own StripSurfaceView holding this effect and stores it in view.
     */
    ShaderEffect(Context context)
    {
        super(context);
        view = new StripSurfaceView(context, this);
    }
}
