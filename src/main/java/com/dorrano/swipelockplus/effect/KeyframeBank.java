/*
 * The constructor allocates every FloatQuad once, and both getters return the live element, so
 * callers change strip data in place through set. An index outside 0 to stripCount - 1 throws
 * ArrayIndexOutOfBoundsException, and a stripCount of 0 gives empty arrays.
 */
package com.dorrano.swipelockplus.effect;

/** Two arrays of four-float values, one entry per strip in each array. */
class KeyframeBank
{
    public class FloatQuad
    {
        float p0;
        float p1;
        float p2;
        float p3;

        public FloatQuad() { p0 = p1 = p2 = p3 = 0F; }
        public void set(float v0, float v1, float v2, float v3)
        {
            p0 = v0;
            p1 = v1;
            p2 = v2;
            p3 = v3;
        }
    }

    private final FloatQuad[] fragmentData;
    private final FloatQuad[] vertexData;

    KeyframeBank(int stripCount)
    {
        vertexData = new FloatQuad[stripCount];
        for (int k = 0; k < stripCount; ++k)
            vertexData[k] = new FloatQuad();

        fragmentData = new FloatQuad[stripCount];
        for (int k = 0; k < stripCount; ++k)
            fragmentData[k] = new FloatQuad();
    }

    FloatQuad getVertexData(int k)
    {
        return vertexData[k];
    }

    FloatQuad getFragmentData(int k)
    {
        return fragmentData[k];
    }
}
