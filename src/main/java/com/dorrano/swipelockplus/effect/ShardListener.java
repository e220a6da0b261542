/*
 * Tween callback bound to one shard and the renderer that owns it; both the end event and each
 * per-frame value update take no action.
 */
package com.dorrano.swipelockplus.effect;

import com.zendavex.animation.TweenAnimator;

class ShardListener implements TweenAnimator.TweenCallback {

    final ShatterRenderer.Shard shard;
    final ShatterRenderer renderer;

    ShardListener(ShatterRenderer.Shard shard, ShatterRenderer shatterRenderer) {
        this.shard = shard;
        renderer = shatterRenderer;
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onUpdate(float value) {
    }
}
