package com.talmera.android.client.downloadmanager.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.downloadmanager.service.DownloadManagerService;
import com.talmera.androidsdk.contentprovider.offline.spec.SizeSpec;
import com.talmera.androidsdk.contentprovider.offline.status.OfflineStatusManager;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.RefsMetaDataDetails;
import com.talmera.androidsdk.model.RefsMetadata;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;

import java.util.ArrayList;
import java.util.List;

public class OfflineDownloadHelper {

    public static final String logTag = OfflineDownloadHelper.class.getSimpleName();

    public static void requestDownload(Track trackToDownload) {
        // Size 0 is passed with every request.
        BeatsApplication.getInstance().getSecondaryBus().post(new SizeSpec(trackToDownload.getId(), 0));
    }

    /**
     * Check if a Track belongs to a TrackGroup
     * @param track Track to look for
     * @param trackGroup, the Track's container
     * @return true if the track's id is among the ids of the given TrackGroup
     */
    public static boolean isTrackInGroup(Track track, TrackGroup trackGroup) {
        // This only checks group membership by id, not whether the track is on disk.
        return (track != null && trackGroup != null) && containsTrackId(track.getTrackId(), trackGroup);
    }

    public static boolean containsTrackId(String trackId, TrackGroup trackGroup) {
        // Empty or null ids never match, even when the group holds such an id.
        return !TextUtils.isEmpty(trackId) && trackGroup != null && getTrackIds(trackGroup).contains(trackId);
    }

    /**
     * Returns an empty list when the group has no refs or no tracks; a null trackGroup throws.
     */
    public static ArrayList<String> getTrackIds(TrackGroup trackGroup) {
        ArrayList<String> trackIds = new ArrayList<String>();
        RefsMetadata refsMetadata = trackGroup.getRefs();

        if (refsMetadata != null){
            List<RefsMetaDataDetails> trackList = refsMetadata.getTracks();
            if (trackList != null && trackList.size() > 0) {
                for (RefsMetaDataDetails temp : trackList) {
                    trackIds.add(temp.getId());
                }
            }
        }

        return trackIds;
    }

    /**
     * Check if a Track is available offline
     * @param track Track of which we wants the current DownloadStatus
     * @return true if a track is on the device
     */
    public static boolean isTrackDownloaded(Context context, Track track) {
        // The third argument is always false here.
        return (track != null) && TrackQueueManager.isTrackOffline(context, track.getTrackId(), false);
    }

    /**
     * Determine download status of a TrackGroup
     * @param trackGroup a Track's container
     * @param incrementTotal when false, the status is read together with the group's total track count
     * @return DownloadStatus
     */
    public static DownloadStatus getGroupDownloadStatus(Context context, TrackGroup trackGroup, boolean incrementTotal) {
        AppLog.debug(false, logTag, "checkIfTrackGroupIsDownloaded");
        if (trackGroup != null) {
            int isOffline;
            // When incrementTotal is false, the group's total is written first and the status
            // comes from that update; otherwise it is only read.
            if (!incrementTotal) {
                isOffline = OfflineStatusManager.updateTotalTracks(context, trackGroup.getId(), trackGroup.getTotalTracks());
            } else {
                isOffline = OfflineStatusManager.getIsOffline(context, trackGroup.getId());
            }
            Log.v(logTag, trackGroup.getId() + " has a status of: " + isOffline);
            // -1 means not downloaded, 0 partial, 1 downloaded; any other value is also treated as
            // not downloaded.
            switch (isOffline) {
                case -1:
                    return DownloadStatus.NOT_DOWNLOADED;
                case 0:
                    return DownloadStatus.PARTIAL;
                case 1:
                    return DownloadStatus.DOWNLOADED;
                default:
                    return DownloadStatus.NOT_DOWNLOADED;
            }
        } else {
            return DownloadStatus.NOT_DOWNLOADED;
        }
    }

    public static boolean isTrackDownloading(Track track) {
        // Throws on a null track, unlike isTrackDownloaded.
        return DownloadManagerService.isCurrentTrack(track.getId());
    }

    /**
     * Check if trackGroup is queued or downloading
     *
     * @param trackGroup of which we wants the current State
     * @return true if the group is queued or downloading
     */
    public static boolean isGroupDownloadingOrQueued(TrackGroup trackGroup) {
        AppLog.debug(false, logTag, "checkIfTrackGroupIsDownloadingOrQueued");
        // Throws on a null group.
        return DownloadManagerService.isParentContainerQueued(trackGroup.getId());
    }


    /**
     * Determine download status of a TrackGroup or a Track
     * @param multiType of which we wants the current DownloadStatus
     * @return DownloadStatus
     */
    public static DownloadStatus getDownloadStatus(Context context, MultiType multiType) {
        // Passes true, so group status is only read and the stored total is not updated.
        return getItemDownloadStatus(
                context,
                multiType.getMusicObject(),
                true);
    }

    /**
     * Determine download status of a DaisyObjectWithId
     * @param trackItem  object of which we wants the current DownloadStatus
     * @param checkIfTotalIsValid passed on to getGroupDownloadStatus for groups
     * @return DownloadStatus
     */
    public static DownloadStatus getItemDownloadStatus(Context context, DaisyObjectWithId trackItem, boolean checkIfTotalIsValid) {
        if (trackItem != null) {
            switch (trackItem.getType()) {
                case ALBUM:
                case PLAYLIST:
                case MY_MUSIC_ALBUM:
                case MY_MUSIC_PLAYLIST:
                    return getGroupDownloadStatus(context, (TrackGroup) trackItem, checkIfTotalIsValid);
                case TRACK:
                case MY_MUSIC_TRACK:
                    // A track that is not on the device falls through to NOT_DOWNLOADED; tracks
                    // are never PARTIAL.
                    if (isTrackDownloaded(context, (Track) trackItem))
                        return DownloadStatus.DOWNLOADED;
            }
        }

        // Also the result for null items and for types other than groups and tracks.
        return DownloadStatus.NOT_DOWNLOADED;
    }

    /**
     * Check if track is being downloaded or queued to be downloaded.
     * @param multiType that might be queued for download
     * @return true if the item is being downloaded or queued to be downloaded.
     */
    public static boolean isDownloadingOrQueued(MultiType multiType) {
        return isItemDownloadingOrQueued(multiType.getMusicObject());
    }

    /**
     * Check if item is being downloaded or queued to be downloaded.
     * @param trackItem  object that might be queued for download
     * @return true if the item is being downloaded or queued to be downloaded.
     */
    public static boolean isItemDownloadingOrQueued(DaisyObjectWithId trackItem) {
        if (trackItem != null) {
            switch (trackItem.getType()) {
                case ALBUM:
                case PLAYLIST:
                case MY_MUSIC_ALBUM:
                case MY_MUSIC_PLAYLIST:
                    return isGroupDownloadingOrQueued((TrackGroup) trackItem);
                case TRACK:
                case MY_MUSIC_TRACK:
                    // For tracks only an active download counts; a track that is only queued is
                    // not checked.
                    return isTrackDownloading((Track) trackItem);
            }
        }

        return false;
    }




}
