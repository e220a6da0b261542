/*
 * Draws a mesh cut into equal pieces with one shader program, and lets the caller change two vec4
 * uniforms between pieces. The order of calls is init, setVertices and bindTexture. Then, each
 * frame, bindHandles runs, followed by setVertexData, setFragmentData and draw for each index
 * below getPieceCount. init sets verticesPerPiece, which setVertices needs to count the pieces, so
 * init must come first.
 */
package com.dorrano.swipelockplus.overlay.gl;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One shader program with its vertices, drawn piece by piece. Vertices are interleaved x, y, z,
 * u, v. In strip mode each piece is a 4-vertex triangle strip, otherwise a single triangle. Each
 * piece gets its own u_StripVertexData and u_StripFragmentData before it is drawn. All calls but
 * release must run on the GL thread.
 */
public class StripRenderer {
    /**
     * Three position floats plus two texture floats; the stride is 5 * 4 = 20 bytes.
     */
    private static final int FLOATS_PER_VERTEX = 5;

    private int program;
    private int positionLoc;
    private int texCoordLoc;
    private int textureUnitLoc;
    private int vertexDataLoc;
    private int fragmentDataLoc;
    /**
     * Stored by bindTexture, so bindHandles can rebind it each frame.
     */
    private int textureId;
    private boolean stripMode;
    private int verticesPerPiece;
    private int pieceCount;
    private FloatBuffer vertexBuffer;

    /**
     * @param stripMode 1 for pieces of 4-vertex triangle strips, 0 for pieces of single triangles
     */
    public void init(Context context, int vertexShaderRes, int fragmentShaderRes, int stripMode) {
        int vertexShader = ShaderHelper.compileShader(context, GLES20.GL_VERTEX_SHADER, vertexShaderRes);
        int fragmentShader = ShaderHelper.compileShader(context, GLES20.GL_FRAGMENT_SHADER, fragmentShaderRes);
        // ShaderHelper returns 0 for a failed step, and that 0 is stored as the program.
        program = ShaderHelper.linkProgram(vertexShader, fragmentShader);
        this.stripMode = stripMode != 0;
        // A strip piece is a quad drawn as two triangles that share an edge; a triangle piece is
        // three separate vertices.
        verticesPerPiece = this.stripMode ? 4 : 3;

        // These names must match the shader sources. A name the shader lacks gives location -1.
        positionLoc = GLES20.glGetAttribLocation(program, "a_Position"); //$NON-NLS-1$
        texCoordLoc = GLES20.glGetAttribLocation(program, "a_Texture"); //$NON-NLS-1$
        textureUnitLoc = GLES20.glGetUniformLocation(program, "u_TextureUnit"); //$NON-NLS-1$
        vertexDataLoc = GLES20.glGetUniformLocation(program, "u_StripVertexData"); //$NON-NLS-1$
        fragmentDataLoc = GLES20.glGetUniformLocation(program, "u_StripFragmentData"); //$NON-NLS-1$
    }

    public void setVertices(float[] vertices) {
        // 4 bytes per float, in native byte order as GL reads it. A direct buffer is needed for
        // client-side vertex arrays.
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the buffer position at the end; bindHandles resets it before use.
        vertexBuffer.put(vertices);
        // Integer division drops a partial piece at the end. For example, 42 floats in strip mode
        // give 42 / 5 = 8 vertices and 8 / 4 = 2 pieces.
        pieceCount = vertices.length / FLOATS_PER_VERTEX / verticesPerPiece;
    }

    /**
     * @return the number of pieces (strips or triangles) set by setVertices
     */
    public int getPieceCount() {
        return pieceCount;
    }

    /**
     * Makes the program current and points its attributes and texture at this helper's data;
     * call once per frame before the pieces are drawn.
     */
    public void bindHandles() {
        GLES20.glUseProgram(program);
        // The pointer call takes the buffer's current position as its start: 0 for x, y, z and 3
        // for u, v.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLoc);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        // Rebinds in case other GL code changed the binding of unit 0 since bindTexture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    }

    public void bindTexture(int textureId) {
        this.textureId = textureId;
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Points the sampler at unit 0, matching the glActiveTexture above; the uniform value
        // stays with the program.
        GLES20.glUniform1i(textureUnitLoc, 0);
    }

    /**
     * Applies to the program in use, so call it after bindHandles. Each call replaces the last one
     * before the next draw.
     */
    public void setVertexData(float v0, float v1, float v2, float v3) {
        GLES20.glUniform4f(vertexDataLoc, v0, v1, v2, v3);
    }

    public void setFragmentData(float v0, float v1, float v2, float v3) {
        GLES20.glUniform4f(fragmentDataLoc, v0, v1, v2, v3);
    }

    public void draw(int piece) {
        // Piece n starts at vertex n * verticesPerPiece; for example, strip piece 2 covers
        // vertices 8 to 11.
        GLES20.glDrawArrays(stripMode ? GLES20.GL_TRIANGLE_STRIP : GLES20.GL_TRIANGLES,
                piece * verticesPerPiece, verticesPerPiece);
    }

    /**
     * Drops the vertex data. GL objects go with the surface's context, so no GL call is made here
     * (release runs on the UI thread).
     */
    public void release() {
        vertexBuffer = null;
        program = 0;
    }
}
