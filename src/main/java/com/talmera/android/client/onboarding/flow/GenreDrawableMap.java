/*
 * Fixed lookup from genre keys to large genre drawable resources. An instance initializer fills
 * it, so every new instance already holds all 22 entries. Because it extends Hashtable, a lookup
 * of an unknown key returns null, and a null key or value throws.
 */
package com.talmera.android.client.onboarding.flow;

import com.talmera.android.client.R;

import java.util.Hashtable;

final class GenreDrawableMap extends Hashtable<String, Integer> {
    {
        put("beatsalternative", R.drawable.ob_genre_alternative_lg);
        put("beatsbluesfolk", R.drawable.ob_genre_blues_lg);
        put("beatschristian", R.drawable.ob_genre_christian_lg);
        put("beatsclassicrock", R.drawable.ob_genre_classicrock_lg);
        put("beatsclassical", R.drawable.ob_genre_classical_lg);
        put("beatscountry", R.drawable.ob_genre_country_lg);
        put("beatsdance", R.drawable.ob_genre_dance_lg);
        put("beatselectronic", R.drawable.ob_genre_electronic_lg);
        put("beatsfolk", R.drawable.ob_genre_folk_lg);
        put("beatshiphop", R.drawable.ob_genre_hiphop_lg);
        put("beatsindie", R.drawable.ob_genre_indie_lg);
        put("beatsjazz", R.drawable.ob_genre_jazz_lg);
        put("beatslatinpop", R.drawable.ob_genre_latinpop_lg);
        put("beatsmetal", R.drawable.ob_genre_metal_lg);
        put("beatsnewage", R.drawable.ob_genre_newage_lg);
        put("beatsoldies", R.drawable.ob_genre_oldies_lg);
        put("beatspop", R.drawable.ob_genre_pop_lg);
        // This is a second key for the Latin pop drawable, so both keys show the same image.
        put("beatspoplatino", R.drawable.ob_genre_latinpop_lg);
        put("beatsrandb", R.drawable.ob_genre_r_b_lg);
        put("beatssoulfunk", R.drawable.ob_genre_soul_lg);
        put("beatsrock", R.drawable.ob_genre_rock_lg);
        put("beatsworld", R.drawable.ob_genre_world_lg);
    }
}
