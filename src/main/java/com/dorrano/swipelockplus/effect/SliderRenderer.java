/*
 * Renders the bitmap as one full-screen quad with the slider shaders, passing x, y and alpha only
 * as fragment-shader data. Swipe progress drives x and y, and setDirection fixes alpha per
 * direction. GL setup in onSurfaceCreated ends by marking runner ready; onAnimateTo only hands its
 * 450 ms tween to runner, and SliderAnimationListener feeds the values back through onSwipe.
 */
package com.dorrano.swipelockplus.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.overlay.gl.StripRenderer;
import com.dorrano.swipelockplus.overlay.gl.TextureLoader;
import com.zendavex.animation.TweenAnimator;
import com.zendavex.util.PostWhenReady;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SliderRenderer extends ShaderEffect implements GLSurfaceView.Renderer{
	private int textureId;
	private int pieceCount;
	private StripRenderer drawer;
	private TweenAnimator animator;
	private PostWhenReady runner;
	private SliderState states[];

	public SliderRenderer(Context context) {
		super(context);
		drawer = new StripRenderer();
		animator = new TweenAnimator(450, new SliderAnimationListener(this));
		states = new SliderState[1];
		states[0] = new SliderState();
		runner = new PostWhenReady();
	}

	/**
	 * Same layout as in ShiftRenderer: x, y, z then u, v per vertex, with the top row at v 0.
	 */
	private float[] quadVertices() {
		return new float[] {
				-1.0f, 1.0f, 0.0f, // top left
				0.0f, 0.0f,
				-1.0f, -1.0f, 0.0f, // bottom left
				0.0f, 1.0f,
				1.0f, 1.0f, 0.0f, // top right
				1.0f, 0.0f,
				1.0f, -1.0f, 0.0f, // bottom right
				1.0f, 1.0f
		};
	}

	@Override
	public void onDrawFrame(GL10 gl10) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		drawer.bindHandles();
		// The third component is always 0; the fourth carries the alpha chosen in setDirection.
		drawer.setFragmentData(
				states[0].x, states[0].y,
				0f, states[0].alpha);
		drawer.draw(0);
	}

	@Override
	public void onSurfaceChanged(GL10 gl10, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// Depth buffer setup.
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);

		// init the main texture shader
		drawer.init(context, R.raw.vertex_shader_slider, R.raw.fragment_shader_slider, 1);
		uploadTexture(bitmap);
		bitmap = null;
		drawer.setVertices(quadVertices());

		pieceCount = drawer.getPieceCount();
		runner.markReady();
	}

	@Override
	public void setDirection(int d) {
		super.setDirection(d);
		// Alpha is set only here, so it stays at its default 0 until setDirection runs.
		states[0].alpha = (direction == 1) ? 1.0f : 0.0f;
	}

	private void uploadTexture(Bitmap bitmap) {
		textureId = TextureLoader.load(bitmap);
		drawer.bindTexture(textureId);
	}

	@Override
	public void onSwipe(float v, float offset) {
		states[0].x = v;
		// y is (1 - v) * 0.8 for direction 1 and v * 0.8 otherwise; v 0.25 with direction 1 gives
		// 0.6.
		float dy = (direction == 1) ? (1.0f - v) : v;
		states[0].y = dy * 0.8f;
	}

	@Override
	protected void onAnimateTo(boolean opening) {
		// For the same direction, closing tweens toward the opposite end from opening.
		runner.setRunnable(() -> {
			if(opening) {
				animator.animateFloat(amount, (direction == 1) ? 1f : 0f);
			}
			else {
				animator.animateFloat(amount, (direction == 1) ? 0f : 1f);
			}
		});
	}

	@Override
	public void release() {
		super.release();
		if(animator != null) {
			animator.release();
			animator = null;
		}
		drawer.release();
		drawer = null;
		// pieceCount comes from drawer in onSurfaceCreated; it stays 0 if the surface was never
		// created.
		for(int i = 0; i < pieceCount; i++) {
			states[i] = null;
		}
		states = null;
	}

	private class SliderState {
		public float x, y, alpha;
	}
}
