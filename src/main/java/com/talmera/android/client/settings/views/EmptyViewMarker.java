/*
 * Declares an empty package-private class with no members.
 */
package com.talmera.android.client.settings.views;

class EmptyViewMarker {

}
