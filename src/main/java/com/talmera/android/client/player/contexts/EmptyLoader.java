/*
 * Declares a package-private class with no fields, constructors or methods.
 */
package com.talmera.android.client.player.contexts;

class EmptyLoader {
}
