/*
 * Declares a final class with no members, so it holds nothing.
 */
package com.talmera.androidsdk;

public final class EmptyHolder {

}
