/*
 * Declares a class with no fields or methods.
 */
package com.talmera.android.client.playlist.adapter;

class EmptyMarker {
}
