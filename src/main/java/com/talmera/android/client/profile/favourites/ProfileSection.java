/*
 * The three header sections that SectionClickListener maps header titles onto.
 */
package com.talmera.android.client.profile.favourites;

enum ProfileSection {
    TOP_SONGS,
    LATEST,
    ESSENTIALS;


}
