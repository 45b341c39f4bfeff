/*
 * Collects pending links between a track and the container and artist it was downloaded under, and
 * writes them into offline storage when unmapRelations runs for that track. addRelation builds a
 * ContentKey and keeps it in the shared static set unless the container-to-track link is already
 * stored or an equal key is already pending. unmapRelations, also reached through replaceRelation,
 * maps every pending key for the track via OfflineContentHelper, requests or refreshes metadata
 * for the related ids, and then drops those keys. forgetRelations drops a track's keys without
 * mapping them.
 */
package com.talmera.android.client.downloadmanager.service;

import android.app.Application;
import android.text.TextUtils;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.offlinemode.objects.ContentKey;
import com.talmera.android.client.offlinemode.storage.OfflineContentHelper;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.queue.OfflineResponseDao;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.OfflineResponse;
import com.talmera.androidsdk.model.RefsMetaDataDetails;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OfflineRelations {
    private static final String TAG = OfflineRelations.class.getSimpleName();

    /**
     * Within this class, every read or write of pendingRelations and lastPlaylistId happens while
     * holding this one static object.
     */
    private static final String LOCK = OfflineRelations.class.getCanonicalName() + ".LOCK";

    /**
     * Starts null and is created lazily by ensureRelationSet, so the methods below check for null
     * before reading it. Duplicate detection depends on ContentKey equality, since this is a
     * HashSet.
     */
    public static Set<ContentKey> pendingRelations = null;

    /**
     * When called from addRelation the lock is already held; Java monitors are reentrant, so
     * re-entering it does not block.
     */
    private static void ensureRelationSet() {
        synchronized (LOCK) {
            if (null == pendingRelations) {
                pendingRelations = new HashSet<ContentKey>();
            }
        }
    }

    /**
     * Pending keys are discarded without being mapped into offline storage.
     */
    public static void clearRelations() {
        synchronized (LOCK) {
            pendingRelations = new HashSet<ContentKey>();
        }
    }

    /**
     * The artist is the first non-empty artist ref of the track, or null if there is none.
     */
    public static void addTrackRelation(final String primaryMediaId, final Track track, final String trackContainerId) {
        final String trackId = track.getTrackId();
        final String artistId = getArtistId(track);
        addRelation(primaryMediaId, trackId, trackContainerId, artistId);
    }

    public static void addRelation(final String primaryMediaId, final String trackId, final String trackContainerId, final String artistId) {
        final Application application = ApplicationHolder.getApplication();
        synchronized (LOCK) {
            ensureRelationSet();

            // createRelation returns null for other primary types, and such relations are ignored.
            final ContentKey relation = createRelation(primaryMediaId, trackId, trackContainerId, artistId);
            if (null == relation) {
                AppLog.log(false, TAG, "\t\t Unsupported primary media type. Ignoring: " + primaryMediaId);
                return;
            }

            // Only the container-to-track pairing is checked, with the container passed first. For
            // example, the key (t1, al5, ar2) is checked as al5 with t1, and its artist is not
            // looked at.
            if (OfflineContentHelper.isMarkedOffline(application,relation.getSecond(), relation.getFirst())) {
                AppLog.log(false, TAG, "\t\t Duplicate relation! Already in the relationship database. Ignoring: " + trackId);
            } else if (! pendingRelations.add(relation)) {
                AppLog.log(false, TAG, "\t\t Duplicate relation! Already in the downloading queue. Ignoring: " + trackId);
            }
        }
    }

    public static void replaceTrackRelation(final String primaryMediaId, final Track track, final String trackContainerId) {
        final String trackId = track.getTrackId();
        final String artistId = getArtistId(track);
        replaceRelation(primaryMediaId, trackId, trackContainerId, artistId);
    }

    /**
     * Adding first lets unmapRelations find the new key and map it at once, together with any
     * other keys still pending for the same track.
     */
    public static void replaceRelation(final String primaryMediaId, final String trackId, final String trackContainerId, final String artistId) {
        addRelation(primaryMediaId, trackId, trackContainerId, artistId);
        unmapRelations(trackId);
    }

    /**
     * The type is guessed from primaryMediaId alone, but the key stores trackContainerId in its
     * place. The key's order is track, container, artist, which getFirst, getSecond and getThird
     * read back.
     */
    private static ContentKey createRelation(final String primaryMediaId, final String trackId, final String trackContainerId, final String artistId) {
        final DaisyTypeWithId primaryMediaType = DaisyTypeWithId.naivelyGetTypeFromId(primaryMediaId);
        final ContentKey relation;

        switch (primaryMediaType) {
            case TRACK:
            case MY_MUSIC_TRACK:
            case ALBUM:
            case MY_MUSIC_ALBUM:
            case PLAYLIST:
            case MY_MUSIC_PLAYLIST:
                relation = new ContentKey(trackId, trackContainerId, artistId);
                break;

            default:
                relation = null;
        }
        return relation;
    }

    /**
     * Matches are collected into a separate list and removed afterwards, because removing from a
     * HashSet while iterating it would throw ConcurrentModificationException. trackId must be
     * non-null, since equals is called on it.
     */
    public static void forgetRelations(final String trackId) {
        AppLog.log(false, TAG, "removeRelation: " + trackId);
        final List<ContentKey> forgotten = new ArrayList<ContentKey>();
        synchronized (LOCK) {
            if (null != pendingRelations && pendingRelations.size() > 0) {
                for (ContentKey relation : pendingRelations) {
                    if (trackId.equals(relation.getFirst())) {
                        forgotten.add(relation);
                    }
                }
                pendingRelations.removeAll(forgotten);
            }
        }
    }

    public static void unmapRelations(final String trackId) {
        final List<ContentKey> unmapped = new ArrayList<ContentKey>();
        synchronized (LOCK) {
            // Clearing this means the first container seen in this pass is checked by
            // isPlaylistUpdate, even if the same id was seen in an earlier pass.
            lastPlaylistId = null;
            if (null != pendingRelations && ! pendingRelations.isEmpty()) {
                for (ContentKey relation : pendingRelations) {

                    if (trackId.equals(relation.getFirst())) {
                        // All mapping and request setup runs while LOCK is held.
                        mapRelation(relation);
                        unmapped.add(relation);
                        refreshRelationData(relation);
                    }
                }
                pendingRelations.removeAll(unmapped);
            }
        }
    }

    /**
     * Maps the artist and container to the track. For example, (t1, al5, ar2) stores ar2 to al5,
     * ar2 to t1 and al5 to t1. (t1, pl3, ar2) stores ar2 to t1 and pl3 to t1. (t1, null, ar2)
     * stores only ar2 to t1, and (t1, null, null) stores nothing.
     */
    private static void mapRelation(final ContentKey relation) {
        final Application application = ApplicationHolder.getApplication();
        final String trackId = relation.getFirst();
        final String trackContainerId = relation.getSecond();
        final String artistId = relation.getThird();

        if (!TextUtils.isEmpty(artistId)) {
            if (TextUtils.isEmpty(trackContainerId)) {
                OfflineContentHelper.addOfflineItem(application,artistId, trackId);
                AppLog.log(false, TAG, "\t\t Mapping Artist[" + artistId + "] to Track[" + trackId + "]");
            } else {
                // Only containers whose id starts with "al" are linked directly to the artist.
                if (trackContainerId.startsWith("al")) {
                    OfflineContentHelper.addOfflineItem(application,artistId, trackContainerId);
                    AppLog.log(false, TAG, "\t\t Mapping Artist[" + artistId + "] to TrackContainerId[" + trackContainerId + "]");
                }

                OfflineContentHelper.addOfflineItem(application,artistId, trackId);
                OfflineContentHelper.addOfflineItem(application,trackContainerId, trackId);
                AppLog.log(false, TAG, "\t\t Mapping Artist[" + artistId + "] to Track[" + trackId + "]");
                AppLog.log(false, TAG, "\t\t Mapping TrackContainerId[" + trackContainerId + "] to Track[" + trackId + "]");
            }
        } else if (! TextUtils.isEmpty(trackContainerId)) {
            OfflineContentHelper.addOfflineItem(application,trackContainerId, trackId);
            AppLog.log(false, TAG, "\t\t Mapping TrackContainerId[" + trackContainerId + "] to Track[" + trackId + "]");
        }
    }

    private static void refreshRelationData(final ContentKey relation) {
        final String artistId = relation.getThird();
        if (!TextUtils.isEmpty(artistId)) {
            requestRelationData(artistId);
        }
        // The container is passed even when it is empty; requestRelationData skips empty ids.
        requestRelationData(relation.getSecond());
    }

    private static void requestRelationData(final String relatedId) {
        AppLog.log(false, TAG, "callJsonApi: " + relatedId);

        if (!TextUtils.isEmpty(relatedId)) {
            // If no response is stored, a fresh one is fetched. If one is stored and the id passes
            // isPlaylistUpdate, it is fetched again with the flag set to true. Otherwise the
            // stored response is only touched locally.
            final OfflineResponse offlineResponse = OfflineResponseDao.findByDaisyId(relatedId);

            final MediaApi mediaApi = ApiRegistryProvider.getRegistry().getApi(MediaApi.class);
            final DaisySpiceManager spiceManager = ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class).getSpiceManager();

            if (null == offlineResponse) {
                mediaApi.getOfflineById(relatedId, new RelationRequestListener(relatedId, spiceManager, false))
                    .execute(spiceManager);
            } else if (isPlaylistUpdate(relatedId)) {
                AppLog.log(false, TAG, "\t Already exists! Updating: " + relatedId);
                mediaApi.getOfflineById(relatedId, new RelationRequestListener(relatedId, spiceManager, true))
                    .execute(spiceManager);
            } else {
                AppLog.log(false, TAG, "\t Already exists! Updating: " + relatedId);

                boolean hasUpdated = false;
                // Album and playlist types get their added time set to now. Any other type, such
                // as an artist, is left as stored, and nothing is written.
                switch (DaisyTypeWithId.naivelyGetTypeFromId(relatedId)) {
                    case ALBUM:
                    case MY_MUSIC_ALBUM:
                        offlineResponse.setDateAdded(System.currentTimeMillis());
                        hasUpdated = true;
                        break;

                    case PLAYLIST:
                    case MY_MUSIC_PLAYLIST:
                        offlineResponse.setDateAdded(System.currentTimeMillis());
                        hasUpdated = true;
                        break;

                    default:
                        // do nothing
                        break;
                }

                if (hasUpdated) {
                    // The success message is logged only when update2 returns true.
                    if (OfflineResponseDao.update2(offlineResponse, false)) {
                        AppLog.log(false, TAG, "\t\t Updated response in offline database.");
                    }
                } else {
                    AppLog.log(false, TAG, "\t\t Artist or default type. Ignoring.");
                }
            }
        }
    }

    /**
     * Remembers the last id passed to isPlaylistUpdate. It is held only in memory and is cleared
     * at the start of each unmapRelations call.
     */
    private static String lastPlaylistId = null;
    /**
     * Any id, not only a playlist, is stored as lastPlaylistId. For example, checking pl1, pl1,
     * pl2 in one pass evaluates pl1, returns false for the repeated pl1, and then evaluates pl2.
     * Only PLAYLIST as reported by typeForId counts, not MY_MUSIC_PLAYLIST.
     */
    private static boolean isPlaylistUpdate(final String parentId) {
        final boolean isUpdate;

        // The same id twice in a row is not refreshed again
        if ((null != lastPlaylistId) && (lastPlaylistId.equals(parentId))) {
            isUpdate = false;
        } else {
            lastPlaylistId = parentId;
            isUpdate = DaisyTypeWithId.PLAYLIST == OfflineContentHelper.typeForId(parentId);
        }
        return isUpdate;
    }

    /**
     * Returns null if the track is null, its artist list is null or empty, the first entry is
     * null, or that entry's id is empty. Later refs are never consulted.
     */
    public static String getArtistId(final Track track) {
        String firstId = null;
        if (null != track) {
            ArrayList<RefsMetaDataDetails> list = track.getArtistRef();

            if (null != list && ! list.isEmpty()) {
                final RefsMetaDataDetails details = list.get(0);

                if (null != details) {
                    final String id = details.getId();
                    if (! TextUtils.isEmpty(id)) {
                        firstId = id;
                    }
                }
            }
        }
        return firstId;
    }
}
