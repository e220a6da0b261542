/*
 * Typed base whose getType returns the protected type field, default 0.
 */
package com.zendavex.adapter;

public abstract class TypedItem implements Typed {
    protected int type;

    @Override
    public int getType() {
        return type;
    }
}
