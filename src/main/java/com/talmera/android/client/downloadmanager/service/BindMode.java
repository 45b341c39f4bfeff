/*
 * One-constant enum whose toString returns the enum's canonical class name, a dot, and the
 * constant's given name.
 */
package com.talmera.android.client.downloadmanager.service;

public enum BindMode {
    /**
     * Bounded mode
     */
    BOUNDED("bounded");

    private String canonicalName;

    private BindMode(String name) {
        // For BOUNDED the result is the enum's canonical class name followed by ".bounded".
        canonicalName = BindMode.class.getCanonicalName() + "." + name;
    }

    @Override
    public String toString() {
        return canonicalName;
    }
}
