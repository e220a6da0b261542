package com.dorrano.swipelockplus.effect;

import android.content.Context;
import android.graphics.Canvas;

import com.dorrano.swipelockplus.overlay.LockEffect;
import com.dorrano.swipelockplus.overlay.animation.AnimatedView;

/**
 * Lock effect that is drawn onto a {@link Canvas} through an {@link AnimatedView}.
 */
public abstract class CanvasEffect extends LockEffect
{
    /**
     * Each instance creates its own AnimatedView holding this effect and stores it in the
     * inherited view field.
     */
    CanvasEffect(Context context)
    {
        super(context);
        view = new AnimatedView(context, this);
    }

    /**
     * Renders the current frame onto {@code canvas}.
     *
     * @param canvas target canvas
     */
    public abstract void draw(Canvas canvas);
}
