/*
 * Pairs each sort choice with a label string resource id and the order-by string sent to the API,
 * and maps such strings back to a choice.
 */
package com.talmera.androidsdk;

import java.util.Locale;

public enum SortOrder {
    // Attributes below only for My Music playlists
    MY_PLAYLIST_DATE_ADDED(ResourceIds.sort_date_added, "updated_at desc"),
    MY_PLAYLIST_TITLE(ResourceIds.sort_a_z, "name asc"),
    // Generic attributes
    DATE_ADDED(ResourceIds.sort_date_added, "date_added desc"),
    MOST_PLAYED(ResourceIds.sort_most_played, "popularity desc"),
    LEAST_PLAYED(ResourceIds.sort_least_played, "popularity"),
    LAST_UPDATED(ResourceIds.sort_last_updated, "updated_at"),
    LAST_UPDATED_PUBLISHED_AT_DESC(ResourceIds.sort_newest, "published_at desc"),
    POPULARITY(ResourceIds.sort_most_popular, "popularity desc"),
    TITLE(ResourceIds.sort_a_z, "title"),
    NEWEST(ResourceIds.sort_newest, "release_date desc"),
    OLDEST(ResourceIds.sort_oldest, "release_date"),
    SHUFFLE(ResourceIds.sort_shuffle, "shuffle"),
    FEATURED(ResourceIds.sort_featured, "name asc");

    private int labelResId;
    private String orderBy;

    /**
     *
     * @param labelResId string resource id of the label
     * @param orderBy String given to the API that defines the sort order
     */
    private SortOrder(int labelResId, String orderBy) {
        this.labelResId = labelResId;
        this.orderBy = orderBy;
    }

    public int getLabelResId() {
        return labelResId;
    }

    @Override
    public String toString() {
        // Lowercases the name in the default locale and turns double underscores into spaces;
        // single ones stay, so MOST_PLAYED gives "most_played".
        return name().toLowerCase(Locale.getDefault()).replace("__", " ");
    }

    public String getOrderBy() {
        // A null or empty stored string falls back to DATE_ADDED's "date_added desc".
        if (orderBy == null || orderBy.length() == 0) {
            return DATE_ADDED.getOrderBy(); //DEFAULT
        } else {
            return orderBy;
        }
    }
    public static SortOrder fromOrderBy(String orderBy) {
        if (orderBy == null) {
            throw new IllegalArgumentException();
        }
        // Scans in declaration order with an exact, case-sensitive match, so a shared string
        // resolves to the first constant: "popularity desc" gives MOST_PLAYED, never POPULARITY.
        for (SortOrder order : SortOrder.values()) {
            if (orderBy.equals(order.orderBy)) {
                return order;
            }
        }
        // Unmatched input such as "popularity asc" throws here, as null does above, both without a
        // message.
        throw new IllegalArgumentException();
    }
}
