/*
 * The three browse sections; BrowseClickListener passes one to openSection.
 */
package com.talmera.android.client.browse;

enum BrowseCategory {
    GENRES, ACTIVITIES, CURATORS
}
