/*
 * Immutable record of one screen-off effect, read by callers that choose which effects to offer
 * and whether a screenshot grant is needed. For example, an edgeMask of 5 (1 | 4) means the effect
 * fits the bottom and left edges.
 */
package com.dorrano.swipelockplus;

/**
 * Describes one screen-off effect as built by {@link EffectFactory#getEffectInfo}.
 */
public class EffectInfo {
    public final int id;
    public final String title;
    /**
     * Edge bits: 1 bottom, 2 right, 4 left, 8 top (bit 1 &lt;&lt; edge).
     */
    public final int edgeMask;
    /**
     * The effect draws a screenshot of the screen, so one must be captured first.
     */
    public final boolean usesScreenshot;
    public final boolean premium;

    public EffectInfo(int id, String title, int edgeMask, boolean usesScreenshot, boolean premium) {
        this.id = id;
        this.title = title;
        this.edgeMask = edgeMask;
        this.usesScreenshot = usesScreenshot;
        this.premium = premium;
    }
}
