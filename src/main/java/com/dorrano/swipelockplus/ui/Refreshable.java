/*
 * A contract with a single method, called each time the page is selected.
 */
package com.dorrano.swipelockplus.ui;

/**
 * A page that reloads what it shows when it becomes the selected page.
 */
public interface Refreshable {
    void refresh();
}
