/*
 * Shows a screen image through OpenGL and, on a failed result, breaks it into fading triangles
 * around the last touch. Until then onDrawFrame draws a full-screen quad with shatterProgram.
 * animate queues its work on glTasks, which onSurfaceCreated marks ready once the programs, the
 * texture and quadData exist. On failure the seed points are triangulated for fallProgram, each
 * Shard's fade is delayed by its distance from touchPoint, and the end of fallTimer calls
 * finish(); success calls finish() at once.
 */
package com.dorrano.swipelockplus.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.overlay.gl.StripRenderer;
import com.dorrano.swipelockplus.overlay.gl.TextureLoader;
import com.dorrano.swipelockplus.util.Triangulator;
import com.dorrano.swipelockplus.util.Triangulator.Point2;
import com.zendavex.animation.EaseInCubicInterpolator;
import com.zendavex.animation.Tween;
import com.zendavex.animation.TweenAnimator;
import com.zendavex.util.PostWhenReady;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ShatterRenderer extends ShaderEffect implements GLSurfaceView.Renderer {

    private int quadPieceCount;

    /**
     * First set from the triangulation, then replaced by fallProgram.getPieceCount(); it stays 0
     * until a fall starts, which lets release() skip the shard loop while shards is still null.
     */
    private int triangleCount;

    private KeyframeBank quadData;

    private KeyframeBank shardData;

    private StripRenderer shatterProgram;

    private StripRenderer fallProgram;

    private Shard[] shards;

    private int bitmapTexture;

    /**
     * Delay per clip-space unit of distance from the touch: a shard centroid 0.5 away starts
     * fading after about 500, before jitter.
     */
    private int spread = 1000;

    private boolean falling = false;

    /**
     * Touch in clip coordinates (-1..1, y up); it is the centre of the triangulation and the
     * origin of the fade delays.
     */
    private PointF touchPoint = new PointF(0, 0);

    /**
     * Fields initialize in declaration order, so spread is already 1000 here and the duration is
     * 2500; a later change to spread does not alter it.
     */
    private TweenAnimator fallTimer = new TweenAnimator(
            spread + 1000 + 500, new FallCompleteListener(this));

    private PostWhenReady glTasks;

    public ShatterRenderer(Context context) {
        super(context);
        glTasks = new PostWhenReady();
        shatterProgram = new StripRenderer();
        fallProgram = new StripRenderer();
    }

    /**
     * Triangulates the seed points into a triangle list with 5 floats per vertex (x, y, z, u, v)
     * and builds one Shard per triangle; indices holds triples, and integer division drops any
     * leftover index.
     */
    private float[] buildShardVertices() {
        ArrayList<Point2> points = new ArrayList<Point2>();
        addSeedPoints(points);
        ArrayList<Integer> indices = new Triangulator().triangulate(points);
        triangleCount = indices.size() / 3;
        int numFloats = triangleCount * 3 * 5;
        float[] vertices = new float[numFloats];
        shards = new Shard[triangleCount];
        for (int i = 0; i < triangleCount; i++) {
            int posIdx = i * 3;
            Point2 p0 = points.get(indices.get(posIdx));
            Point2 p1 = points.get(indices.get(posIdx + 1));
            Point2 p2 = points.get(indices.get(posIdx + 2));
            int base = i * 3 * 5;
            vertices[base + 0] = p0.x;
            vertices[base + 1] = p0.y;
            vertices[base + 2] = 0;
            // Texture coordinates map clip space onto 0..1 with v flipped: the corner (-1, 1) gets
            // u 0, v 0 and (1, -1) gets u 1, v 1, matching the quad's texture layout.
            vertices[base + 3] = (p0.x + 1) / 2;
            vertices[base + 4] = 1 - (p0.y + 1) / 2;
            vertices[base + 5] = p1.x;
            vertices[base + 6] = p1.y;
            vertices[base + 7] = 0;
            vertices[base + 8] = (p1.x + 1) / 2;
            vertices[base + 9] = 1 - (p1.y + 1) / 2;
            vertices[base + 10] = p2.x;
            vertices[base + 11] = p2.y;
            vertices[base + 12] = 0;
            vertices[base + 13] = (p2.x + 1) / 2;
            vertices[base + 14] = 1 - (p2.y + 1) / 2;
            shards[i] = new Shard(p0, p1, p2);
        }
        return vertices;
    }

    /**
     * Each fade delay is the centroid distance times spread, truncated to int, then scaled by a
     * random factor in [0.8, 1.2): a centroid 0.3 away gives 300, so a delay between 240 and just
     * under 360.
     */
    private void scatterShards() {
        for (int i = 0; i < triangleCount; i++) {
            float dx = shards[i].center.x - touchPoint.x;
            float dy = shards[i].center.y - touchPoint.y;
            float distance = (int) ((float) Math.sqrt(dx * dx + dy * dy)
                    * spread);
            distance = distance + randomRange(-0.2f, 0.2f) * distance;
            shards[i].startFade((int) distance);
        }
    }

    /**
     * Two triangles covering all of clip space, with the same top-left (0, 0) texture orientation
     * as the shard mesh, so the image stays in place when drawing switches to the shards.
     */
    private float[] buildQuadVertices() {
        return new float[]{
                // positions xyz uv
                -1f, 1f, 0f, 0f, 0f,
                -1f, -1f, 0f, 0f, 1f,
                1f, 1f, 0f, 1f, 0f,
                -1f, -1f, 0f, 0f, 1f,
                1f, -1f, 0f, 1f, 1f,
                1f, 1f, 0f, 1f, 0f
        };
    }

    @Override
    public void setPosition(float xPos, float yPos) {
        // Maps a 0..1 position with y growing downward into clip space: (0, 0) becomes (-1, 1) and
        // (0.5, 0.5) becomes (0, 0).
        touchPoint.set(2 * xPos - 1, 1 - 2 * yPos);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                | GLES20.GL_DEPTH_BUFFER_BIT);
        if (falling) {
            fallProgram.bindHandles();
            for (int i = 0; i < triangleCount; i++) {
                final float fade = shards[i].getFade();
                fallProgram.setVertexData(0, 0, 0, fade);
                KeyframeBank.FloatQuad shard = shardData.getFragmentData(i);
                fallProgram.setFragmentData(shard.p0, shard.p1, shard.p2, fade);
                fallProgram.draw(i);
            }
        } else {
            shatterProgram.bindHandles();
            for (int i = 0; i < quadPieceCount; i++) {
                KeyframeBank.FloatQuad fv = quadData.getVertexData(i);
                shatterProgram.setVertexData(fv.p0, fv.p1, fv.p2, fv.p3);
                KeyframeBank.FloatQuad f = quadData.getFragmentData(i);
                shatterProgram.setFragmentData(f.p0, f.p1, f.p2, f.p3);
                shatterProgram.draw(i);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        shatterProgram.init(context, R.raw.vertex_shader_shatter,
                R.raw.fragment_shader_shatter_empty, 0);
        fallProgram.init(context, R.raw.vertex_shader_shatter,
                R.raw.fragment_shader_shatter_falling, 0);
        // Runs after both init calls because loadTexture binds the texture to shatterProgram; the
        // bitmap reference is dropped once it is uploaded.
        loadTexture(bitmap);
        bitmap = null;
        shatterProgram.setVertices(buildQuadVertices());
        quadPieceCount = shatterProgram.getPieceCount();
        quadData = new KeyframeBank(quadPieceCount);
        glTasks.markReady();
    }

    @Override
    protected void animate(final boolean success) {
        // The work is queued on glTasks instead of running here, so it waits for the ready mark
        // set at the end of onSurfaceCreated.
        glTasks.setRunnable(new Runnable() {
            public void run() {
                if (success) {
                    finish();
                } else {
                    float[] shardMesh = buildShardVertices();
                    fallProgram.setVertices(shardMesh);
                    // Takes the piece count from fallProgram; that count then sizes shardData and
                    // bounds the draw loop and release().
                    triangleCount = fallProgram.getPieceCount();
                    ShatterRenderer.this.shardData = new KeyframeBank(
                            triangleCount);
                    fallProgram.bindTexture(bitmapTexture);
                    falling = true;
                    scatterShards();
                    fallTimer.animateFloat(0, 1);
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();
        quadData = null;
        shardData = null;
        if (fallTimer != null) {
            fallTimer.release();
            fallTimer = null;
        }
        shatterProgram.release();
        shatterProgram = null;
        fallProgram.release();
        fallProgram = null;
        // triangleCount is 0 when no fall ran, so the loop is skipped while shards is null;
        // otherwise each shard's animator is released.
        for (int i = 0; i < triangleCount; i++) {
            shards[i].release();
            shards[i] = null;
        }
        shards = null;
    }

    private void loadTexture(Bitmap bitmap) {
        bitmapTexture = TextureLoader.load(bitmap);
        shatterProgram.bindTexture(bitmapTexture);
    }

    /**
     * One triangle of the fall: its centroid sets its delay, and its fade tween runs from 0 to 2.5
     * over 1000 on an ease-in cubic curve, slow at first and then speeding up.
     */
    class Shard {

        private PointF center = new PointF();

        private Tween fade;

        private TweenAnimator animator;

        public Shard(Point2 a, Point2 b, Point2 c) {
            center.x = (a.x + b.x + c.x) / 3;
            center.y = (a.y + b.y + c.y) / 3;
            fade = new Tween(0, 2.5f);
            animator = new TweenAnimator(1000,
                    new ShardListener(this, ShatterRenderer.this));
            animator.setInterpolator(new EaseInCubicInterpolator());
        }

        public float getFade() {
            return fade.getValue();
        }

        public void startFade(long delay) {
            animator.animateTweens(new Tween[]{fade}, delay);
        }

        public void release() {
            animator.release();
            animator = null;
        }
    }

    /**
     * Uniform value in [min, max), since Math.random() never returns 1.
     */
    private float randomRange(float min, float max) {
        return (float) (min + (max - min) * Math.random());
    }

    /**
     * Adds num points evenly spaced on a circle of radius r about origin, each coordinate shifted
     * independently by up to 20% of r; with r 0.4 and num 12 the points sit every 30 degrees with
     * shifts up to 0.08. Points not strictly inside the square are dropped, so none lands on or
     * past the border.
     */
    private void addRingPoints(ArrayList<Point2> points, float r, int num,
                               PointF origin) {
        float jitter = 0.2f * r;
        for (int i = 0; i < num; i++) {
            float x = (float) (origin.x + r
                    * Math.cos(i / (float) num * (2 * (float) Math.PI)) + randomRange(
                    -jitter, jitter));
            float y = (float) (origin.y + r
                    * Math.sin(i / (float) num * (2 * (float) Math.PI)) + randomRange(
                    -jitter, jitter));
            if (x > -1 && x < 1 && y > -1
                    && y < 1) {
                points.add(new Point2(x, y));
            }
        }
    }

    /**
     * Puts num / 4 points on each edge, walking clockwise from the top-left corner; each edge's
     * first point is unjittered, so all four corners are exact and appear once each. With num 12
     * there are 3 points per edge spaced 2/3 apart, the others shifted by up to 1/12, too little
     * to reorder them.
     */
    private void addBorderPoints(ArrayList<Point2> points, int num) {
        int quarter = num / 4;
        float jitterRange = 1 / (float) quarter * 0.25f;
        for (int i = 0; i < quarter; i++) {
            float jitter =
                    i == 0 ? 0 : randomRange(-jitterRange, jitterRange);
            points.add(new Point2(-1 + (2 / (float) quarter) * i + jitter, 1));
        }
        for (int i = 0; i < quarter; i++) {
            float jitter =
                    i == 0 ? 0 : randomRange(-jitterRange, jitterRange);
            points.add(new Point2(1, 1 - (2 / (float) quarter) * i + jitter));
        }
        for (int i = 0; i < quarter; i++) {
            float jitter =
                    i == 0 ? 0 : randomRange(-jitterRange, jitterRange);
            points.add(new Point2(1 - (2 / (float) quarter) * i + jitter, -1));
        }
        for (int i = 0; i < quarter; i++) {
            float jitter =
                    i == 0 ? 0 : randomRange(-jitterRange, jitterRange);
            points.add(new Point2(-1, -1 + (2 / (float) quarter) * i + jitter));
        }
    }

    /**
     * Seeds the triangulation with the touch, 12 border points and rings of 4, 12 and 12 points at
     * radii 0.1, 0.4 and 0.8, at most 41 points; the tighter inner rings make the shards smaller
     * near the touch.
     */
    private void addSeedPoints(ArrayList<Point2> points) {
        points.add(new Point2(touchPoint.x, touchPoint.y));
        addBorderPoints(points, 12);
        addRingPoints(points, 0.1f, 4, touchPoint);
        addRingPoints(points, 0.4f, 12, touchPoint);
        addRingPoints(points, 0.8f, 12, touchPoint);
    }

}
