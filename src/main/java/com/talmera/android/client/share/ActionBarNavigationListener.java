/*
 * Switches what the share screen is about when an entry in the action bar drop-down is picked.
 * Position 0 shows the fragment's container (album, playlist or sentence), and every other
 * position shows the track. Each branch writes the fragment's share fields directly, so the
 * fragment must already hold the matching model object.
 */
package com.talmera.android.client.share;

import com.talmera.android.client.R;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;

/**
 * A navigation listener which swaps content when the drop-down is used
 * in the {@link com.talmera.android.client.share.ShareContentFragment}.
 */
class ActionBarNavigationListener implements android.support.v7.app.ActionBar.OnNavigationListener {
    final ShareContentFragment fragment;

    ActionBarNavigationListener(final ShareContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onNavigationItemSelected(final int itemPosition, final long itemId) {
        // Position 0 is the container entry; any other position, for example 1, takes the track
        // branch below.
        if (itemPosition == 0) {
            switch (fragment.containerType) {
                case ALBUM:
                // default shares the album branch, so a container type not listed here is treated
                // as an album.
                default:
                    final Album album = fragment.album;
                    fragment.textHolder.applyHeadlineStyle(fragment.albumShareText);
                    fragment.shareObject = album;
                    fragment.shareTitle = album.getTitle();
                    fragment.shareSubtitle = album.getArtistDisplayName();
                    break;
                case PLAYLIST:
                    final Playlist playlist = fragment.playlist;
                    fragment.textHolder.applyHeadlineStyle(fragment.playlistShareText);
                    fragment.shareObject = playlist;
                    fragment.loadImage(fragment.playlistImageUrl, false);
                    fragment.shareTitle = playlist.getTitle();
                    fragment.shareSubtitle = playlist.getUserDisplayName();
                    break;
                // The sentence entry carries no model object. The subtitle is blank, shareObject
                // is cleared, and the text uses the light style rather than the headline style.
                case SENTENCE:
                    fragment.shareTitle = fragment.getString(
                            R.string.sentence_actionbar);
                    fragment.shareSubtitle = "";
                    fragment.textHolder.applyLightStyle(fragment.sentenceText);
                    fragment.shareObject = null;
                    break;
            }

            // Resets link-only mode, which only the track entry reads from the arguments, so
            // switching back from the track does not keep it.
            fragment.linkOnly = false;
        } else {
            final Track track = fragment.track;
            fragment.textHolder.applyHeadlineStyle(fragment.trackShareText);
            fragment.shareObject = track;
            // The "link" argument counts as false when it is absent.
            fragment.linkOnly = fragment.getArguments().getBoolean("link", false);
            // The track is shown with its album's image URL.
            fragment.loadImage(fragment.albumImageUrl, false);
            fragment.shareTitle = track.getTitle();
            fragment.shareSubtitle = track.getArtistDisplayName();
        }
        // Returning true reports the selection as handled.
        return true;
    }
}
