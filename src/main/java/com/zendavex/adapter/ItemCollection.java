/*
 * Empty generic interface; ItemAdapter implements it for Typed items.
 */
package com.zendavex.adapter;

public interface ItemCollection<T> {

}
