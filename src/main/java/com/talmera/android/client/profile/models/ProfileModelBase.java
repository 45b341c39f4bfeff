/*
 * An empty base class with no members; CatalogArtist extends it.
 */
package com.talmera.android.client.profile.models;

public class ProfileModelBase {
}
