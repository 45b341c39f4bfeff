/*
 * Declares an empty class with no members and no base type.
 */
package com.talmera.android.client.settings.fragments;

public class SettingsStubFragment {
}
