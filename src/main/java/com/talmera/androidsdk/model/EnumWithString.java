package com.talmera.androidsdk.model;

/**
 * The EnumWithString api interface
 *
 */
public interface EnumWithString {
    public String toString();
    /**
     * Lets an enum be matched against a raw name string.
     */
    public boolean equalsName(String otherName);
}
