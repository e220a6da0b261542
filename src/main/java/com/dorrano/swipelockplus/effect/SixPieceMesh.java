/*
 * Lays out six side-by-side quads, each stored as 20 floats: four vertices of x, y, z, u, v in the
 * order top-left, bottom-left, top-right, bottom-right. Each quad is 1/3 wide in clip space from
 * -1 to 1 and covers 1/6 of the texture, with v running from 0 at the top to 1 at the bottom. For
 * example, strip 2 spans x -1/3 to 0 and u 1/3 to 1/2. arr needs at least 120 floats.
 */
package com.dorrano.swipelockplus.effect;

import android.content.Context;

abstract public class SixPieceMesh extends StripRenderer
{
    SixPieceMesh(Context context, int vertexResId, int fragmentResId)
    {
        super(context, vertexResId, fragmentResId, 6);
    }

    @Override
    protected void fillVertices(float[] arr)
    {
        float l = -1f;
        float r = -1f + 1f / 3;

        float c = 0f;
        float cr = 1f / 6;

        for (int i = 0; i < 6; i++)
        {
            int v;
            v = i * 20;
            arr[v + 0] = l;
            arr[v + 1] = 1f;
            arr[v + 2] = 0f;
            arr[v + 3] = c;
            arr[v + 4] = 0f;

            v = i * 20 + 5;
            arr[v + 0] = l;
            arr[v + 1] = -1f;
            arr[v + 2] = 0f;
            arr[v + 3] = c;
            arr[v + 4] = 1f;

            v = i * 20 + 10;
            arr[v + 0] = r;
            arr[v + 1] = 1f;
            arr[v + 2] = 0f;
            arr[v + 3] = c + cr;
            arr[v + 4] = 0f;

            v = i * 20 + 15;
            arr[v + 0] = r;
            arr[v + 1] = -1f;
            arr[v + 2] = 0f;
            arr[v + 3] = c + cr;
            arr[v + 4] = 1f;

            l += 1f / 3;
            r += 1f / 3;
            c += 1f / 6;
        }
    }
}
