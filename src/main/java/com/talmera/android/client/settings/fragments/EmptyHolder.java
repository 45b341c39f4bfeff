/*
 * Declares EmptyHolder, a package-private class with no fields or methods.
 */
package com.talmera.android.client.settings.fragments;

class EmptyHolder {
}
