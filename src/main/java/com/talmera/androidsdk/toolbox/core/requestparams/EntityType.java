/*
 * Enumerates four entity kinds, each holding a fixed path segment that is set once in the
 * constructor and read back through getPathSegment.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

/**
 * Entity types, each mapped to its path segment.
 */
public enum EntityType {

    ARTIST("artists"),

    USER("users"),

    CURATOR("curators"),

    GENRE("genres");

    private String pathSegment = null;

    private EntityType(String pathSegment){
        this.pathSegment = pathSegment;
        
    }

    public String getPathSegment() {
        return pathSegment;
    }
}
