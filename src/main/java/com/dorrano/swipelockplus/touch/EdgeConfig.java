/*
 * A mutable holder for the touch strip's geometry, filled from numbers or from Intent extras and
 * copied between instances. EdgeOverlay reads it each time it sizes its window.
 */
package com.dorrano.swipelockplus.touch;

import android.content.Intent;

/**
 * Where the touch strip sits: edge 0 bottom, 1 right, 2 left, 3 top; position 0, 1, 2 for the
 * start, middle or end of that side; length in percent of the side; thickness in dp.
 */
public class EdgeConfig {
    public int edge;
    public int position;
    public int length;
    public int thickness;

    public EdgeConfig(int edge, int position, int length, int thickness) {
        this.edge = edge;
        this.position = position;
        this.length = length;
        this.thickness = thickness;
    }

    /**
     * Reads the extras that OverlayController.sendReconfigWindow writes.
     */
    public EdgeConfig(Intent intent) {
        // Fields start at 0, so an extra missing here leaves that field at 0.
        loadFrom(intent);
    }

    /**
     * A missing extra keeps the current value.
     */
    public void loadFrom(Intent intent) {
        // The extra names must match the keys the sender writes.
        edge = intent.getIntExtra("edge", edge);
        position = intent.getIntExtra("position", position);
        length = intent.getIntExtra("length", length);
        thickness = intent.getIntExtra("thickness", thickness);
    }

    /**
     * Copies the values, so a later change to other does not show here.
     */
    public void copyFrom(EdgeConfig other) {
        edge = other.edge;
        position = other.position;
        length = other.length;
        thickness = other.thickness;
    }
}
