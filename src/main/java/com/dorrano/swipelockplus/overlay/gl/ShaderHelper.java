/*
 * Turns GLSL text from raw resources into GL shader and program handles. readRaw loads the whole
 * resource as UTF-8, compileShader compiles it, and linkProgram joins a vertex shader and a
 * fragment shader. Every failure is logged and returns 0, GL's no-object handle, so callers test
 * one value.
 */
package com.dorrano.swipelockplus.overlay.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Compiles shaders from raw resources and links them into programs. Must run on the GL thread.
 */
public class ShaderHelper {
    private static final String TAG = "ShaderHelper";

    /**
     * @return the shader handle, or 0 when the source cannot be read or does not compile
     */
    public static int compileShader(Context context, int type, int resId) {
        String source = readRaw(context, resId);
        if (source == null) {
            return 0;
        }
        // type is GL_VERTEX_SHADER or GL_FRAGMENT_SHADER, as StripRenderer passes.
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A zero status means the compile failed. The info log is read before the shader is
        // deleted.
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * @return the program handle, or 0 when linking fails
     */
    public static int linkProgram(int vertexShader, int fragmentShader) {
        // The shaders stay attached, and this method does not delete them.
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static String readRaw(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 1 KB chunks until read returns -1, so the resource size need not be known.
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "cannot read shader " + resId, e);
            return null;
        }
    }
}
