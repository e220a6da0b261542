/*
 * Renders the bitmap as one full-screen textured quad through StripRenderer with the shift
 * shaders. A horizontal vertex offset and a fragment-shader value follow swipe progress.
 * onSurfaceCreated compiles the shaders, uploads the texture and then marks runner ready;
 * onAnimateTo only hands its tween start to runner. The 450 ms animator reports to ShiftListener.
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

public class ShiftRenderer extends ShaderEffect implements GLSurfaceView.Renderer{
	private int textureId;
	private int pieceCount;
	private StripRenderer drawer;
	private TweenAnimator animator;
	private PostWhenReady runner;
	private PositionHolder[] positions;

	public ShiftRenderer(Context context) {
		super(context);
		drawer = new StripRenderer();
		animator = new TweenAnimator(450, new ShiftListener(this));
		positions = new PositionHolder[1];
		positions[0] = new PositionHolder();
		runner = new PostWhenReady();

	}

	/**
	 * Each vertex is x, y, z then u, v, with v 0 at the top so bitmap rows map top-down; each run
	 * of three consecutive vertices forms one triangle of the quad.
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
		// Only the first component carries data: x shifts the vertices and y goes to the fragment
		// shader.
		drawer.setVertexData(positions[0].x, 0.0f, 0.0f, 0.0f);
		drawer.setFragmentData(positions[0].y, 0.0f, 0.0f, 0.0f);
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
		drawer.init(context, R.raw.vertex_shader_shift, R.raw.fragment_shader_shift, 1);
		uploadTexture(bitmap);
		// The texture now holds the pixels, so the bitmap reference is dropped.
		bitmap = null;
		drawer.setVertices(quadVertices());

		pieceCount = drawer.getPieceCount();
		runner.markReady();
	}

	@Override
	public void onSwipe(float v, float offset) {
		// The two steps reduce to 1 - v for direction 1 and v otherwise. With direction 1 and v
		// 0.25: v 0.75, y 0.6, x -1.5; with another direction: y 0.2, x 0.5.
		v = (direction == 1)
				? (1.0f - v) * 2f
				: v * 2f;
		v /= 2.0f;
		positions[0].y = v * 0.8f;
		positions[0].x = (direction == 1) ? -v * 2f : v * 2f;
	}

	private void uploadTexture(Bitmap bitmap) {
		textureId = TextureLoader.load(bitmap);
		drawer.bindTexture(textureId);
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
			positions[i] = null;
		}
		positions = null;
	}

	private class PositionHolder {
		float x, y;
	}
}
