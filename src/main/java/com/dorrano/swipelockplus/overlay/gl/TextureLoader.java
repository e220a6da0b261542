/*
 * Creates one GL texture from a bitmap, with linear filtering and clamped edges, and returns its
 * handle for StripRenderer.bindTexture or other GL code.
 */
package com.dorrano.swipelockplus.overlay.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Uploads a bitmap as a 2D texture. Must run on the GL thread.
 */
public class TextureLoader {

    /**
     * @return the texture handle; the texture stays bound to GL_TEXTURE_2D
     */
    public static int load(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Without mipmaps, the minifying filter must be a non-mipmap one such as linear, or the
        // texture is incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Screenshots are rarely power-of-two sized, which ES 2.0 allows only with clamped edges.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploads mip level 0 in the bitmap's own format and size.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }
}
