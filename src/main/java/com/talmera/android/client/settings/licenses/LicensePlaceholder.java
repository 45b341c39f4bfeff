/*
 * Declares an empty package-private type with no fields, methods or state.
 */
package com.talmera.android.client.settings.licenses;

class LicensePlaceholder {
}
