/*
 * Declares an empty package-private class with no members.
 */
package com.talmera.android.client.search.adapters;

class UnusedPlaceholder {
}
