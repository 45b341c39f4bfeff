/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talmera.android.client.browse.adapters;

class EmptyCuratorStub {
}
