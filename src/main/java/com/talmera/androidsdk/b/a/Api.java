package com.talmera.androidsdk.b.a;

/**
 * Marking interface for all Api classes.
 */
public interface Api {
}
