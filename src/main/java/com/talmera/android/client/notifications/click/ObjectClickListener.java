/*
 * Opens a profile for whatever object is stored as the clicked view's tag. It dispatches by
 * runtime type to the adapter's user, artist, curator or genre opener. Unlike the notification
 * listeners, it records no analytics event.
 */
package com.talmera.android.client.notifications.click;

import android.view.View;

import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.model.genres.Genre;

/**
 * A click listener that opens the profile of the tagged user, artist, curator or genre.
 */
class ObjectClickListener implements View.OnClickListener {
    private final NotificationFeedAdapter adapter;

    ObjectClickListener(NotificationFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        DaisyObjectWithId object = (DaisyObjectWithId) v.getTag();
        // A null tag, or a tag of any other type, matches no branch, so the click does nothing.
        if (object instanceof UserData) {
            adapter.openUserProfile((UserData) object);
        } else if (object instanceof Artist) {
            adapter.openArtistProfile((Artist) object);
        } else if (object instanceof Curator) {
            adapter.openCuratorProfile((Curator) object);
        } else if (object instanceof Genre) {
            adapter.openGenreProfile((Genre) object);
        }
    }
}
