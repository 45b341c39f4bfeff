/*
 * Drives an options-menu row that adds a track, album or playlist to the user's My Library or
 * removes it. onPrepare asks the server whether the object is already there, and
 * MyMusicSubscriptionListener sets selected and added from the reply. refresh then sends an add or
 * a remove, and AddToLibraryListener and RemoveFromLibraryListener apply the replies back onto
 * this row. After a successful add, updateRelations marks the affected tracks as held by both My
 * Music and playlists, either in offline storage or in the download queue. Each add or remove also
 * records an analytics event built by createEvent.
 */
package com.talmera.android.client.common.views;

import android.content.Context;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.downloadmanager.service.DownloadManagerService;
import com.talmera.android.client.downloadmanager.service.OfflineRelations;
import com.talmera.android.client.downloadmanager.service.TrackDownloader;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.RefsMetaDataDetails;
import com.talmera.androidsdk.model.RefsMetadata;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.MyMusicEvent;
import com.talmera.androidsdk.toolbox.core.mymusic.MyMusicApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.MyMusicParams;

import java.util.List;
import java.util.ListIterator;

/**
 * Options menu row that adds the music object to, or removes it from, My Library.
 */
public class AddToMyLibraryRow extends OptionsMenuAddRow {
    static final String logTag = AddToMyLibraryRow.class.getCanonicalName();

    private final boolean enabled = false;
    /**
     * With the default of no container, createEvent attaches no container id, so setContainerType
     * and setContainerID must both be called for events to carry a container.
     */
    private Event.ContainerType containerType = Event.ContainerType.CONTAINER_NONE;
    private String containerId;

    public AddToMyLibraryRow(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        setLabelText(getResources().getString(R.string.add_to_my_library));
    }

    @Override
    protected void refresh() {
        // For an album or My Music album with the added flag set, a selected row sends another add
        // instead of a remove. Every other selected object is removed, and an unselected one is
        // added.
        if (selected) { // Currently subscribed.
            switch (musicObjectType) {
                case ALBUM:
                case MY_MUSIC_ALBUM:
                    if (isAdded()) { // Getting/adding the entire album.
                        addToLibrary();
                    } else {
                        removeFromLibrary();
                    }
                    break;
                default:
                    removeFromLibrary();
            }

        } else {
            addToLibrary();
        }
    }

    @Override
    protected int getSuccessfulStatusObjectString() {
        // Gives the label the row shows once the object is in the library. Inside My Library it is
        // always the remove label. Elsewhere, an album or My Music album with the added flag set
        // keeps the add label; for example, an ALBUM with isAdded() true gives add_to_my_library,
        // and everything else gives remove_from_my_library.
        if(parentFragmentIsMyLibrary) return R.string.remove_from_my_library;
        else return (((musicObjectType.equals(DaisyTypeWithId.ALBUM))
                || (musicObjectType.equals(DaisyTypeWithId.MY_MUSIC_ALBUM)))
                && (isAdded())) ? R.string.add_to_my_library
                : R.string.remove_from_my_library;
    }

    @Override
    protected void onPrepare() {
        checkSubscription();
    }

    private void checkSubscription() {
        // Without both the object and its id, no request is made and the row is just marked as not
        // in the library. Otherwise MyMusicSubscriptionListener sets the state when the reply
        // arrives.
        if (musicObject != null && musicObjectId != null) {
            // Setup for request.
            MyMusicParams myMusicParams = new MyMusicParams(PreferencesStore.getUserId());
            myMusicParams.setId(musicObjectId);

            // Make the request for subscription.
            ApiRegistryProvider.getRegistry().getApi(MyMusicApi.class)
                    .checkMyMusic(myMusicParams, new MyMusicSubscriptionListener(this))
                    .execute(fragmentApiManager);
        } else {
            selected = false;
        }
    }

    private void addToLibrary() {
        // Adds started here pass true, so a successful reply also updates offline relations.
        requestAddToLibrary(true);
    }
    private void requestAddToLibrary(boolean updateOffline) {
        MyMusicParams myMusicParams = new MyMusicParams(PreferencesStore.getUserId());
        final MyMusicApi myMusicApi = ApiRegistryProvider.getRegistry().getApi(MyMusicApi.class);
        myMusicParams.setId(musicObject.getId());
        myMusicApi.addToMyMusic(myMusicParams, new AddToLibraryListener(this, updateOffline)).execute(fragmentApiManager);

        // The analytics event is recorded when the request is sent, before its reply and whatever
        // it says.
        MyMusicEvent event = createEvent(Event.EventType.MY_MUSIC_ADD);
        EventTracker.getInstance().recordEvent(event);
    }

    private void removeFromLibrary() {
        MyMusicParams myMusicParams = new MyMusicParams(PreferencesStore.getUserId());
        final MyMusicApi myMusicApi = ApiRegistryProvider.getRegistry().getApi(MyMusicApi.class);
        myMusicParams.setId(musicObject.getId());
        myMusicApi.removeFromMyMusic(myMusicParams, new RemoveFromLibraryListener(this)).execute(fragmentApiManager);

        // As with adds, the remove event is recorded at send time, whatever the server answers.
        MyMusicEvent event = createEvent(Event.EventType.MY_MUSIC_REMOVE);
        EventTracker.getInstance().recordEvent(event);
    }

    /**
     * Runs after a successful add. For a track, or for each track listed in a collection's refs,
     * nothing is done if music storage already holds it. If playlist storage holds it, the offline
     * relation is replaced and its storage type set to BOTH; otherwise the download queue is
     * searched. A collection passes its own id as both the collection and album id, plus the first
     * listed artist, which may be null.
     */
    final void updateRelations( ) {
        AppLog.log(false, logTag, "updateRelations");

        if (isTrackType()) {
            AppLog.log(false, logTag, "\t Track");
            Track item = (Track)musicObject;

            if( !TrackQueueManager.hasMusicStorage(parentActivity, musicObjectId, true) ) {
                if( TrackQueueManager.hasPlaylistStorage(parentActivity, musicObjectId, false) ) {
                    AppLog.log(false, logTag, "\t\t In offline DB, but update to relations and offline status needed.");
                    // A single track uses its own album id and the artist id that OfflineRelations
                    // derives from it.
                    updateTrackRelations(musicObjectId, item.getTrackId(),item.getAlbumId(),OfflineRelations.getArtistId(item));
                }
                else {
                    //
                    // Check to see if track is waiting for downloads
                    //

                    updateQueuedTracks(item.getTrackId(), item.getTrackId(), item.getAlbumId(), OfflineRelations.getArtistId(item));
                }
            }
            else {
                AppLog.log(false, logTag, "\t\t Already properly in Offline database.");
            }
        }
        else if (isCollectionType()) {
            AppLog.log(false, logTag, "\t TrackGroup");

            //
            // For track group items, we need to iterate through all tracks and then perform above checks.
            //
            TrackGroup item = (TrackGroup) musicObject;
            if (item != null) {
                String artistId;
                RefsMetadata refs = item.getRefs();
                // A collection with no refs has no track list, so nothing is updated.
                if (refs == null) {
                } else {
                    artistId = getFirstArtistId(refs);
                    List<RefsMetaDataDetails> tracks = refs.getTracks();
                    if (tracks != null && tracks.size() > 0) {
                        for (RefsMetaDataDetails track : tracks) {
                            String id = track.getId();

                            if( !TrackQueueManager.hasMusicStorage(parentActivity, id, true) ) {

                                if( TrackQueueManager.hasPlaylistStorage(parentActivity, id, false) ) {
                                    AppLog.log(false, logTag, "\t\t Already In My Playlist. Updating type to BOTH. Updating relations and offline status.");
                                    updateTrackRelations(musicObjectId, id, musicObjectId, artistId);
                                } else {
                                    updateQueuedTracks(musicObjectId, id, musicObjectId, artistId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks every active TrackDownloader, and for each one whose track id matches itemToLookFor,
     * promotes the queued track to BOTH unless it is already BOTH or MUSIC, then adds its
     * relation. The loop does not stop at the first match, so duplicate queue entries are each
     * handled. A null or empty downloader list does nothing.
     */
    public void updateQueuedTracks(String collectionId, String itemToLookFor, String albumId, String artistId) {
        List<TrackDownloader> trackDownloads = DownloadManagerService.getDownloaders();
        if(trackDownloads != null && trackDownloads.size() > 0) {
            ListIterator<TrackDownloader> trackDownloadithIterator = trackDownloads.listIterator();
            while (trackDownloadithIterator.hasNext()) {
                Track t = trackDownloadithIterator.next().getTrack();
                if( t.getTrackId().equals(itemToLookFor) ) {
                    AppLog.log(false, logTag, "\t\t Found in download QUEUE.");

                    //
                    // If we are here, now we need to check value of each track to see how the collection should be handled.
                    //
                    Track.StorageType status = t.getStorageType();

                    // update the status and continue.
                    if (status == Track.StorageType.BOTH) {
                        AppLog.log(false, logTag, "\t\t\t Already added as Both. Ignoring.");
                        // Nothing to do here. Ignore.
                    } else if (status == Track.StorageType.MUSIC) {
                        AppLog.log(false, logTag, "\t\t\t Already added as My Music. Ignoring.");
                        // nothing to do here. Ignore.
                    } else {
                        AppLog.log(false, logTag, "\t\t\t Updating to Both.");
                        t.setStorageType(Track.StorageType.BOTH);
                        // The active download is given BOTH as well.
                        if(DownloadManagerService.isCurrentTrack(itemToLookFor)) {
                            DownloadManagerService.setCurrentStorageType(Track.StorageType.BOTH);
                        }
                        OfflineRelations.addRelation(collectionId, t.getTrackId(),albumId,artistId);
                    }
                }
            }
        }
    }

    /**
     * Returns the id of the first artist in refs, or null when the artist list is null or empty.
     * Any later artists are ignored.
     */
    public String getFirstArtistId(RefsMetadata refs) {
        String id = null;
        List<RefsMetaDataDetails> artists = refs.getArtists();

        if (artists != null && !artists.isEmpty()) {
            id = artists.get(0).getId();
        }

        return id;
    }

    /**
     * Used when playlist storage already holds the track: the relation is replaced rather than
     * added, and the stored track switches to BOTH.
     */
    public void updateTrackRelations(String collectionId, String trackId, String albumId, String artistId) {
        AppLog.log(false, logTag, "updateTrackRelations");
        OfflineRelations.replaceRelation(collectionId, trackId, albumId, artistId);
        TrackQueueManager.setStorageType(parentActivity,trackId,Track.StorageType.BOTH);
    }

    @Override
    public void onShow() {
        super.onShow();
        if (!selected) {
            requestAddToLibrary(false);
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (selected || parentFragmentIsMyLibrary) {
            selected = true;
            showAddState(getSuccessfulStatusObjectString());
        } else {
            onPrepare();
        }
    }

    @Override
    protected void onHide() {
        AppLog.log(false, logTag, "clearCache");
        AppPreferences.setMyMusicSonglistId(Utils.randomId());
        ApiRegistryProvider.getRegistry().getApi(MyMusicApi.class).cancelRequests(fragmentApiManager);
    }

    public void setContainerType(Event.ContainerType containerType) {
        this.containerType = containerType;
    }

    public void setContainerID(String containerID) {
        this.containerId = containerID;
    }

    /**
     * An Album maps to ALBUM and a Playlist to PLAYLIST; any other object, tracks included, maps
     * to TRACK. The container id is set only when a container type other than CONTAINER_NONE was
     * given.
     */
    private MyMusicEvent createEvent(Event.EventType eventType) {
        Event.TargetType targetType;

        if (musicObject instanceof Album) {
            targetType = Event.TargetType.ALBUM;
        } else if (musicObject instanceof Playlist) {
            targetType = Event.TargetType.PLAYLIST;
        } else {
            targetType = Event.TargetType.TRACK;
        }

        MyMusicEvent event = new MyMusicEvent(eventType, targetType, musicObject.getId(), null);
        event.setContainerType(containerType);

        if (containerType != Event.ContainerType.CONTAINER_NONE) {
            event.setContainerId(containerId);
        }

        return event;
    }
}
