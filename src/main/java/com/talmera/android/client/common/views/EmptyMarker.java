/*
 * Empty class with no members or behavior.
 */
package com.talmera.android.client.common.views;

class EmptyMarker {
}
