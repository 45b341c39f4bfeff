/*
 * Holder for a sticky section header's title and see-all labels, kept as the header view's tag.
 */
package com.talmera.android.client.profile.favourites;

import android.widget.TextView;

class SectionHeaderHolder {
    final ProfileBaseAdapter owner;
    TextView titleView;
    TextView seeAllView;

    SectionHeaderHolder(ProfileBaseAdapter owner) {
        this.owner = owner;
    }
}
