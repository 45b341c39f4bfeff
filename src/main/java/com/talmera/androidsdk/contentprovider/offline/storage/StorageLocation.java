/*
 * Storage locations for offline tracks, each with a display label used in error messages.
 */
package com.talmera.androidsdk.contentprovider.offline.storage;

/**
 * Offline storage locations.
 */
public enum StorageLocation {
    TEMP("App space"), OFFLINE_INTERNAL("Internal Memory"), OFFLINE_SDCARD("SD Card");

    String label;
    StorageLocation(String label) {
        this.label = label;
    }
    public String getLabel() {
        return label;
    }

}
