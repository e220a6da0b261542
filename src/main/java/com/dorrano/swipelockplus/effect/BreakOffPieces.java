/*
 * Maps the horizontal position onto a six-strip shader mesh. setPosition writes a vertex quad and
 * a fragment quad per strip into stripData. The strip under the current third gets a third
 * component of -1 and fragment 0.4, and once pos passes 5/3 every strip gets fragment 0.4. animate
 * starts a 650 ms tween whose listener feeds each value back through setPosition.
 */
package com.dorrano.swipelockplus.effect;

import android.content.Context;

import com.dorrano.swipelockplus.R;
import com.zendavex.animation.TweenAnimator;

public class BreakOffPieces extends SixPieceMesh
{
    private TweenAnimator breakOffAnimator = new TweenAnimator(650, new BreakOffAnimListener(this));

    public BreakOffPieces(Context context)
    {
        super(context, R.raw.vertex_shader_breakoffpieces, R.raw.fragment_shader_breakoffpieces);
    }

    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        // pos runs from 0 to 2, mirrored for side 1. For example, side 1 with x 0.25 gives
        // pos 1.5.
        float pos = (side == 1 ? 1f - x : x) * 2f;

        for (int i = 0; i < 6; i++)
        {
            float pieceStart = i * (1f / 3);
            // On both sides this equals (1 - x) * 2, unlike pos, which is mirrored.
            float piecePos = side == 1 ? pos : 2f - pos;

            if (side == 1)
            {
                // Side 1 with x 0.1 gives pos 1.8, so every strip gets -1.8.
                if (piecePos > 1.6666666f)
                {
                    stripData.getVertexData(i).set(-pos, 0f, 0f, 0f);
                    stripData.getFragmentData(i).set(0.4f, 0f, 0f, 0f);
                    continue;
                }
                else
                {
                    // The thirds do not overlap, so at most one strip matches. For example, x 0.75
                    // gives pos 0.5 and marks strip 1 with offset -1/3, while the others get -0.5.
                    if (piecePos > pieceStart && piecePos <= pieceStart + 1f / 3)
                    {
                        stripData.getVertexData(i).set(i * (-1f / 3), 0f, -1f, 0f);
                        stripData.getFragmentData(i).set(0.4f, 0f, 0f, 0f);
                        continue;
                    }
                }
            }
            else
            {
                // Side 0 with x 0.9 gives pos 1.8 and piecePos 0.2, so every strip gets 1.8.
                if (piecePos < 1f / 3)
                {
                    stripData.getVertexData(i).set(pos, 0f, 0f, 0f);
                    stripData.getFragmentData(i).set(0.4f, 0f, 0f, 0f);
                    continue;
                }
                else
                {
                    // For example, x 0.25 gives piecePos 1.5, which marks strip 4 with offset (5 -
                    // 4) / 3.
                    if (piecePos > pieceStart && (piecePos < pieceStart + 1f / 3))
                    {
                        stripData.getVertexData(i).set((side == 1 ? i * (-1f / 3) : (5 - i) * (1f / 3)), 0f, -1f, 0f);
                        stripData.getFragmentData(i).set(0.4f, 0f, 0f, 0f);
                        continue;
                    }

                }
            }

            // Strips outside the active third follow pos, and their fragment data is zeroed.
            stripData.getVertexData(i).set((side == 1 ? -pos : pos), 0f, 0f, 0f);
            stripData.getFragmentData(i).set(0f, 0f, 0f, 0f);
        }
    }

    @Override
    protected void animate(boolean show)
    {
        // The tween is started from a runnable queued on glTasks, not directly in this call.
        glTasks.setRunnable(() ->
        {
            if (show)
            {
                breakOffAnimator.animateFloat(posX, side == 1 ? 1f : 0f);
            }
            else
            {
                breakOffAnimator.animateFloat(posX, side == 1 ? 0f : 1f);
            }
        });
    }

    @Override
    public void release()
    {
        super.release();

        if (breakOffAnimator != null)
        {
            breakOffAnimator.release();
            breakOffAnimator = null;
        }
    }
}
