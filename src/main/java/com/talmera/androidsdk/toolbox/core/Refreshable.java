package com.talmera.androidsdk.toolbox.core;

/**
 * Interface that indicates the object implementing this interface can reload its content.
 */
public interface Refreshable {
    /**
     * Reload the current content.
     */
    void refresh();
}
