/*
 * Abstract GL renderer that draws a fixed number of textured quads, each a four-vertex triangle
 * strip, with per-strip data from stripData. onSurfaceCreated links the shaders, looks up their
 * locations, has the subclass fill the vertex array, binds it, uploads the bitmap and then marks
 * glTasks ready. Each frame sets every strip's index and two vec4 uniforms before drawing that
 * strip.
 */
package com.dorrano.swipelockplus.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.dorrano.swipelockplus.overlay.gl.ShaderHelper;
import com.dorrano.swipelockplus.overlay.gl.TextureLoader;
import com.zendavex.util.PostWhenReady;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class StripRenderer extends ShaderEffect implements GLSurfaceView.Renderer {

    private FloatBuffer vertexBuffer;

    private int program;

    private int positionLoc;

    private int texCoordLoc;

    private int textureUnitLoc;

    private int matrixLoc;

    private int stripIndexLoc;

    private int stripFragmentLoc;

    private int stripVertexLoc;

    private int textureId;

    private float[] mvpMatrix = new float[16];

    private int vertexShaderRes;

    private int fragmentShaderRes;

    private int stripCount;

    /**
     * Per-strip keyframe data read every frame; sized to the strip count in the constructor.
     */
    KeyframeBank stripData;

    PostWhenReady glTasks;

    StripRenderer(Context context, int vertexShaderRes, int fragmentShaderRes, int numStrips) {
        super(context);
        this.vertexShaderRes = vertexShaderRes;
        this.fragmentShaderRes = fragmentShaderRes;
        stripCount = numStrips;
        stripData = new KeyframeBank(stripCount);
        glTasks = new PostWhenReady();
    }

    /**
     * Binds the texture to unit 0 and points the sampler at it; this needs the program current and
     * textureUnitLoc fetched, which onSurfaceCreated does first.
     */
    private void loadTexture(Bitmap bitmap) {
        textureId = TextureLoader.load(bitmap);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUnitLoc, 0);
    }

    // Interleaved vertex layout: 3 position floats followed by 2 texture floats.
    private void enableAttribs() {
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLoc);
        // Moving to float 3 makes the texture attribute start after the position, and the 20-byte
        // stride steps over one whole vertex.
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
    }

    private void linkProgram() {
        int vertexShader = ShaderHelper.compileShader(context,
                GLES20.GL_VERTEX_SHADER, vertexShaderRes);
        int fragmentShader = ShaderHelper.compileShader(context,
                GLES20.GL_FRAGMENT_SHADER, fragmentShaderRes);
        program = ShaderHelper.linkProgram(vertexShader, fragmentShader);
        GLES20.glUseProgram(program);
    }

    /**
     * A name the linked shader lacks yields -1, and GL ignores uniform calls on -1, so a missing
     * uniform fails silently.
     */
    private void fetchLocations() {
        positionLoc = GLES20.glGetAttribLocation(program, "a_Position"); //$NON-NLS-1$
        texCoordLoc = GLES20.glGetAttribLocation(program, "a_Texture"); //$NON-NLS-1$
        textureUnitLoc = GLES20.glGetUniformLocation(program, "u_TextureUnit"); //$NON-NLS-1$
        matrixLoc = GLES20.glGetUniformLocation(program, "u_Matrix"); //$NON-NLS-1$
        stripIndexLoc = GLES20.glGetUniformLocation(program, "u_StripeNumber"); //$NON-NLS-1$
        stripFragmentLoc = GLES20.glGetUniformLocation(program, "u_StripFragmentData"); //$NON-NLS-1$
        stripVertexLoc = GLES20.glGetUniformLocation(program, "u_StripVertexData"); //$NON-NLS-1$
    }

    /**
     * Allocates 4 vertices of 5 floats per strip, 20 floats each; a direct buffer in native order
     * is needed for glVertexAttribPointer, and put leaves its position at the end, which
     * enableAttribs resets.
     */
    private void uploadVertices() {
        float[] vertexData = new float[stripCount * 4 * 5];
        fillVertices(vertexData);
        vertexBuffer = ByteBuffer.allocateDirect(vertexData.length
                * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertexData);
    }

    /**
     * Must write strip i's four vertices at floats 20*i through 20*i + 19, since onDrawFrame draws
     * vertices 4i to 4i + 3 for strip i.
     */
    protected abstract void fillVertices(float[] strips);

    @Override
    public void release() {
        super.release();
        vertexBuffer = null;
        stripData = null;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                | GLES20.GL_DEPTH_BUFFER_BIT);
        for (int i = 0; i < stripCount; i++) {
            GLES20.glUniform1f(stripIndexLoc, i);
            KeyframeBank.FloatQuad fv = stripData.getVertexData(i);
            GLES20.glUniform4f(stripVertexLoc, fv.p0, fv.p1, fv.p2, fv.p3);
            fv = stripData.getFragmentData(i);
            GLES20.glUniform4f(stripFragmentLoc, fv.p0, fv.p1, fv.p2, fv.p3);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, i * 4, 4);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        setProjection(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        linkProgram();
        fetchLocations();
        uploadVertices();
        enableAttribs();
        loadTexture(bitmap);
        bitmap = null;
        glTasks.markReady();
    }

    /**
     * Uses a fixed -1..1 box with near 1 and far 8; width and height are not used, so a resize
     * leaves it unchanged. The upload to u_Matrix relies on the program made current in
     * linkProgram.
     */
    private void setProjection(int width, int height) {
        final float left = -1f;
        final float right = 1f;
        final float bottom = -1f;
        final float top = 1f;
        final float near = 1f;
        final float far = 8f;
        Matrix.orthoM(mvpMatrix, 0, left, right, bottom, top, near, far);
        GLES20.glUniformMatrix4fv(matrixLoc, 1, false, mvpMatrix, 0);
    }

}
