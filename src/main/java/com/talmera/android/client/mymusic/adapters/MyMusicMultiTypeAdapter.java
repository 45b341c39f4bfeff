/*
 * Shows a mixed My Music list of albums and tracks, each wrapped in a MultiType, with a section
 * header wherever the item type changes. Each row gets a title, a subtitle, an explicit marker and
 * a play control, and rows that cannot be streamed are dimmed. Tapping a track builds a SongsList
 * from pendingTracks, not from the shown items, and starts it at that track. If the same track in
 * the same playlist is already loaded, the tap toggles play/pause instead. setPlaylistId and
 * addPendingTracks supply the queue's id and contents before playback.
 */
package com.talmera.android.client.mymusic.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.MultiTypeAdapter;
import com.talmera.android.client.common.adapters.MultiTypeViewHolder;
import com.talmera.android.client.common.adapters.RowClickListener;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.contexts.SongsListSentence;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.List;

public class MyMusicMultiTypeAdapter extends MultiTypeAdapter {

    private final boolean hasHeaderRow = false;

    /**
     * Read once at construction, so a later change to the offline preference only shows up in a
     * new adapter.
     */
    private final boolean offlineMode;
    private String playlistId;
    private int trackCount = 0;

    /**
     * The play queue; it is filled only through addPendingTracks and read by buildSongsList.
     */
    private List<MultiType> pendingTracks = new ArrayList<MultiType>();

    public MyMusicMultiTypeAdapter(Context context, List<MultiType> items, DaisySpiceManager spiceManager) {

        super(context, R.layout.listview_row_multitype_with_header, items, spiceManager);
        this.items = items;

        offlineMode = AppPreferences.isOfflineMode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = super.getView(position, convertView, parent);
        MultiType multiType = getMultiType(position);
        DaisyObjectWithId object = multiType.getMusicObject();

        View header = row.findViewById(R.id.listview_row_header);
        DaisyTypeWithId type = object.getType();

        // Setting hybrid-list header

        if (header != null) {

            // A header starts each run of one type: for the types ALBUM, ALBUM, TRACK it shows on
            // rows 0 and 2 and is hidden on row 1. Types are compared as enum values, so ALBUM and
            // MY_MUSIC_ALBUM start separate runs.
            if (position == 0 || !type.equals(getMultiType(position - 1).getMusicObject().getType())) {

                header.setVisibility(View.VISIBLE);

                TextView headerTextView = (TextView) header.findViewById(R.id.listview_row_header_tv);
                headerTextView.setText(getSectionTitleRes(type));

            } else {

                header.setVisibility(View.GONE);
            }
        }

        MultiTypeViewHolder holder = (MultiTypeViewHolder) row.getTag();
        TextView title = holder.titleView;
        TextView author = holder.authorView;
        BeatsPlayerView player = holder.playButton;

        // Cleanups
        author.setCompoundDrawables(null, null, null, null);

        player.reset();
        player.hideBackground();

        // Types outside the four cases leave both flags false, so those rows are drawn dimmed and
        // without the explicit icon.
        boolean stream = false;
        boolean explicit = false;

        switch (type) {

            case ALBUM:
            case MY_MUSIC_ALBUM:

                Album album = (Album) object;
                explicit = album.isParentalAdvisory();
                stream = album.isStreamable();

                title.setText(album.getTitle());

                int count = album.getMyMusicTrackCount();
                int total = album.getTotalTracks();

                // The subtitle shows how much of the album is in My Music: 10 of 10 gives the
                // complete string with 10, 1 of 1 gives the single-track variant, and 3 of 10
                // gives the partial string with 3 and 10.
                author.setText(
                    count == total
                        ? (total == 1
                            ? getContext().getString(R.string.artists_albums_complete_single, total)
                            : getContext().getString(R.string.artists_albums_complete, total))
                        : getContext().getString(R.string.artists_albums_partial, count, total));

                player.setReferenceTrackIds(album.getId());

                break;

            case TRACK:
            case MY_MUSIC_TRACK:

                Track track = (Track) object;
                explicit = track.isParentalAdvisory();
                stream = track.isStreamable();

                title.setText(track.getTitle());
                author.setText(track.getAlbumName());
                // Tracks are bound with the same prefixed playlist id that playMusicItem compares
                // with the player's current collection.
                player.setTrackIds(track.getTrackId(), getPlaylistId());

                break;

        }

        Drawable image;

        if (explicit) {
            image = explicitIcon;
        } else {
            image = null;
        }

        title.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);

        if (stream) {

            author.setAlpha(1.0f);
            title.setAlpha(1.0f);

            player.setAlpha(1f);
            player.setEnabled(true);

            player.getPlayButton().setOnClickListener(new MultiTypePlayClickListener(this, multiType));

        } else {

            author.setAlpha(0.2f);
            title.setAlpha(0.2f);

            player.setAlpha(0.5f);
            player.setEnabled(false);
        }

        holder.deleteCheck.setVisibility(View.GONE);
        holder.overflowButton.setVisibility(View.VISIBLE);

        // Offline, the overflow button stays visible but is dimmed and disabled.
        if (offlineMode) {

            holder.overflowButton.setEnabled(false);
            holder.overflowButton.setAlpha(0.5f);
        }
        else {

            holder.overflowButton.setEnabled(true);
            holder.overflowButton.setAlpha(1.0f);
            holder.overflowButton.setOnClickListener(new RowClickListener(this, position, true));
        }

        return row;
    }

    @Override
    public int getLayoutResource(int position) {
        return R.layout.listview_row_multitype_with_header;
    }

    @Override
    public void findViews() {

        AppLog.log(false, getTypeName(), "appendMoreData");

        appendListener.onAppendRequested();
    }

    @Override
    public void onItemsLoaded(List list) {

        if(list != null) {

            items.addAll(list);
            notifyDataSetChanged();
        }

        // Unlike the artist adapter, this recomputes the appending flag even for a null batch:
        // with totalCount 40, holding 40 or more items stops appending and fewer keeps it on.
        if (items.size() >= totalCount) {

            setKeepOnAppending(false);
        }
        else {

            setKeepOnAppending(true);
        }
    }

    @Override
    public void playMusicItem(DaisyObjectWithId object) {

        AppLog.log(false, getTypeName(), "playStreamableMusicItem");

        // Without a player binder the tap is ignored.
        PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayerBinder();
        if (playerBinder != null) {

            DaisyObjectWithId musicObject = object;
            // Click listeners pass the MultiType wrapper, and the switch needs the wrapped music
            // object to read its real type.
            if (object instanceof MultiType) {
                musicObject = ((MultiType) object).getMusicObject();
            }

            DaisyTypeWithId type = musicObject.getType();

            switch (type) {
                case TRACK:
                case MY_MUSIC_TRACK:

                    AppLog.log(false, getTypeName(), "\t Track");

                    boolean play = true;
                    Track track = (Track) musicObject;

                    // Tracks that are not streamable skip both branches, so nothing plays.
                    if (track.isStreamable()) {

                        // The pause toggle needs both the current track to match and the playlist
                        // to be the player's loaded collection; otherwise a fresh load runs.
                        if (playerBinder.isCurrentTrack(track) && playerBinder.isCurrentCollection(getPlaylistId())) {

                            AppLog.log(false, getTypeName(), "\t Toggling Play/Pause.");
                            // Clearing play skips the fresh load below, so a second tap on the
                            // loaded track only pauses or resumes it.
                            play = !play;
                            playerBinder.playPause();
                        }

                        if (play) {

                            AppLog.log(false, getTypeName(), "\t Loading new track.");

                            SongsList songsList = buildSongsList();
                            int startIndex = findTrackIndex(songsList, track.getTrackId());

                            // The player is switched to the whole queue, positioned at the tapped
                            // track's index.
                            SongsListSentence sentence = new SongsListSentence(songsList, startIndex);

                            playerBinder.switchController(sentence, true);
                        }
                    }

                    break;

                default:

                    // Albums and other types go to the parent with the original, still wrapped,
                    // object.
                    super.playMusicItem(object);
                    break;
            }
        }
    }

    private SongsList buildSongsList() {

        AppLog.log(false, getTypeName(), "getSongsList");
        SongsList songsList = new SongsList();

        // Uses the same id that isCurrentCollection checks, so after one load a repeat tap on that
        // track toggles instead of reloading.
        songsList.setId(getPlaylistId());

        songsList.setSort(getSortName());

        ArrayList<Track> tracks = new ArrayList<Track>();

        if (pendingTracks != null) {

            for (MultiType mt : pendingTracks) {

                AppLog.log(false, getTypeName(), "\t convertedTrack: " + mt.getId());
                // Every pending entry must wrap a Track, or this cast throws ClassCastException.
                tracks.add((Track) mt.getMusicObject());
            }
        }

        songsList.setTracksList(tracks);
        songsList.setTotalTracks(tracks.size());

        return songsList;
    }

    /**
     * Linear search for the first track with this id. It returns that index, or 0 when the list is
     * empty or has no match, so an unknown id starts from the first track; for ids a, b, c it
     * gives 2 for c and 0 for d.
     */
    private int findTrackIndex(SongsList songsList, String trackId) {

        int index = 0;

        AppLog.log(false, getTypeName(), "getSongsListStartIndex: " + trackId);

        List<Track> tracksList = songsList.getTracksList();

        if (tracksList != null && !tracksList.isEmpty()) {

            for (int i = 0; i < tracksList.size(); i++) {

                Track iTrack = tracksList.get(i);
                if (iTrack.getTrackId().equals(trackId)) {

                    AppLog.log(false, getTypeName(), "\t Found index for track[" + trackId + "]: " + i);
                    return i;
                }
            }
        }
        else {

            AppLog.log(false, getTypeName(), "\t Tracks lists is null/empty!");
        }

        AppLog.log(false, getTypeName(), "\t Track not found. Defaulting to 0!");
        return index;
    }

    private String getPlaylistId() {
        // Prefixes the stored id with "pl"; the same string names the queue and is passed to each
        // track row.
        return "pl" + playlistId;
    }

    /**
     * Album types map to the albums section title, and every other type, tracks included, maps to
     * the songs title.
     */
    private int getSectionTitleRes(DaisyTypeWithId type) {

        int titleRes;

        switch (type) {

            case ALBUM:
            case MY_MUSIC_ALBUM:
                titleRes = R.string.mymusic_section_albums;
                break;

            case TRACK:
            case MY_MUSIC_TRACK:
            default:
                titleRes = R.string.mymusic_section_songs;
                break;
        }

        return titleRes;
    }

    public void setPlaylistId(String playlistId) {
       this.playlistId = playlistId;
    }

    public void addPendingTracks(List<MultiType> tracks) {
        // Appends without removing duplicates, so a track added twice appears twice in the queue;
        // a null list throws.
        pendingTracks.addAll(tracks);
    }
}
