/*
 * Supplies an int type that ItemAdapter uses as the view type.
 */
package com.zendavex.adapter;

public interface Typed {
    int getType();
}
