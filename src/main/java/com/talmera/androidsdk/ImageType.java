package com.talmera.androidsdk;

/**
 * All the available image resource types.
 */
public enum ImageType {
    /**
     * Default image variant.
     */
    DEFAULT,
    COVER
}
