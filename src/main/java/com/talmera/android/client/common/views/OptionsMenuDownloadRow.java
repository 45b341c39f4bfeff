/*
 * Shows and controls the offline download state of one track, album or playlist as a row. It shows
 * a checkbox when the item is downloaded or not, a progress bar with a pause or resume button
 * while the item is queued or downloading, and an error icon on failure. The host calls
 * setMusicObject, setParentActivity and setFragmentApiManager, then init, which inflates the
 * layout and reads the current state from OfflineDownloadHelper and DownloadManagerService through
 * updateDownloadState. While attached to a window, the row is registered on the app event bus, and
 * its onEventMainThread handlers move it between the show methods as events arrive for tracks that
 * belong to the item. The isDownloading, isQueued and trackGroupId fields carry state between
 * those handlers and updateDownloadState.
 */
package com.talmera.android.client.common.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.download.views.DownloadProgressBar;
import com.talmera.android.client.downloadmanager.util.DownloadStatus;
import com.talmera.android.client.downloadmanager.util.OfflineDownloadHelper;
import com.talmera.android.client.downloadmanager.service.DownloadManagerService;
import com.talmera.android.client.downloadmanager.events.TrackCounts;
import com.talmera.android.client.downloadmanager.events.TrackItem;
import com.talmera.android.client.downloadmanager.events.TrackJob;
import com.talmera.android.client.downloadmanager.events.TrackProgress;
import com.talmera.android.client.downloadmanager.events.TrackRequest;
import com.talmera.android.client.downloadmanager.events.TrackResult;
import com.talmera.android.client.mediatransfer.service.MediaTransferService;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.spec.SizeSpec;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

public class OptionsMenuDownloadRow extends RelativeLayout {

    static final String logTag = OptionsMenuDownloadRow.class.getSimpleName();
    private final boolean enabled = false;
    private DownloadProgressBar progressBar;
    ImageButton downloadCheckbox;
    private int pauseDrawable;
    private int resumeDrawable;
    private TextView offlineTextView;
    private ImageButton pauseRestoreButton;
    /**
     * True from the first progress event of a relevant track until the row is shown downloaded or
     * failed, or updateDownloadState resets it. It gates the TrackCounts text and decides whether
     * a progress event switches the row to the resumed look.
     */
    private boolean isDownloading;
    /**
     * Set only in updateDownloadState, when the item is queued while the download service is
     * paused or stopped.
     */
    boolean isPaused;
    /**
     * Holds whether the item was downloading or queued at the last updateDownloadState.
     * showDownloaded clears it.
     */
    boolean isQueued;
    private String musicObjectId;
    private DaisyTypeWithId musicObjectType;
    /**
     * Passed to OfflineDownloadHelper and cast to BaseActivity when stopping downloads, so it must
     * be a BaseActivity before removeDownload runs.
     */
    Activity parentActivity;
    /**
     * Makes the show methods that set a text colour use grey_60 instead of the light-style
     * colours.
     */
    private boolean colorDarkStyle;
    private View separator;
    DownloadStateListener downloadRowListener;
    boolean libraryFragment;
    boolean filterOffline;
    DaisyObjectWithId musicObject;
    /**
     * Runs the removal request in removeMusicObjectFromOffline, so setFragmentApiManager must be
     * called before any removal.
     */
    private DaisySpiceManager fragmentApiManager;
    /**
     * Id of a track group that updateDownloadState found not yet downloaded. The SizeSpec handler
     * refreshes only for events with this name, and null turns that off.
     */
    private String trackGroupId = null;

    /**
     * Both listeners are built once with this row. updateDownloadState attaches them only for
     * active accounts, and disableRow detaches them.
     */
    private View.OnClickListener primaryClickListener = new DownloadRowClickListener(this);
    private View.OnClickListener checkboxClickListener = new OfflineCheckClickListener(this);


    /**
     * Inflates nothing, so every view field stays null until init runs, and init must follow
     * setMusicObject.
     */
    public OptionsMenuDownloadRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionsMenuDownloadRow(Context context) {
        this(context, null);
    }

    public void setParentActivity(Activity activity) {
        this.parentActivity = activity;
    }

    /**
     * Registration is tied to attachment, so the event handlers below receive events only while
     * the row is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BeatsApplication.getInstance().getEventBus().register(this);
    }


    @Override
    protected void onDetachedFromWindow() {
        BeatsApplication.getInstance().getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The type drives every isTrack-style check and cast in this class. Those switches throw
     * NullPointerException on a null type, so this must be called before init, and a null argument
     * fails here on getId.
     */
    public void setMusicObject(DaisyObjectWithId musicObject) {
        this.musicObject = musicObject;
        this.musicObjectId = musicObject.getId();
        this.musicObjectType = musicObject.getType();
    }

    public void setFragmentApiManager(DaisySpiceManager fragmentApiManager) {
        this.fragmentApiManager = fragmentApiManager;
    }

    public void setIsFilterOffline(boolean filterOffline) {
        this.filterOffline = filterOffline;
    }

    public void setIsLibraryFragment(boolean isLibrary) {
        this.libraryFragment = isLibrary;
    }

    /**
     * Picks the active or the disabled layout by account state. Both layouts must contain every id
     * looked up below, or the next call on the missing view throws NullPointerException. Ends by
     * working out the current download state.
     */
    public void init() {
        AppLog.log(false, logTag, "init");
        if(PreferencesStore.isAccountActive()){
            LayoutInflater.from(getContext()).inflate(R.layout.view_options_menu_download_row, this, true);
        }else{
            LayoutInflater.from(getContext()).inflate(R.layout.view_options_menu_download_row_disabled, this, true);
        }

        progressBar = (DownloadProgressBar) findViewById(R.id.download_progress_bar);
        // This overlay is the light-style colour. setIsColorDarkStyle replaces it, so call that
        // after init.
        progressBar.setOverlayColor(getResources().getColor(R.color.gray_ea));
        downloadCheckbox = (ImageButton) findViewById(R.id.options_menu_download_checkbox);
        pauseDrawable =  R.drawable.action_downloadingpause;
        resumeDrawable =  R.drawable.action_downloadingresume;
        offlineTextView = (TextView) findViewById(R.id.options_menu_download_textview);
        pauseRestoreButton = (ImageButton) findViewById(R.id.pause_restore_downloads_button);
        offlineTextView.setText(getResources().getString(R.string.make_music_available_offline));
        separator = findViewById(R.id.separator);
        updateDownloadState();
    }

    /**
     * Rebuilds the row from stored state rather than from events. A disabled row takes precedence;
     * otherwise the downloaded check comes first, then downloading or queued, then whether the
     * service is paused. The SizeSpec handler calls this again after init.
     */
    public void updateDownloadState() {
        if(shouldDisableRow()) {
            disableRow();
        } else {

            // Listeners go on only for active accounts, which matches init choosing the disabled
            // layout for inactive ones.
            if(PreferencesStore.isAccountActive()){
                offlineTextView.setOnClickListener(primaryClickListener);
                pauseRestoreButton.setOnClickListener(primaryClickListener);
                downloadCheckbox.setOnClickListener(checkboxClickListener);}

            boolean isDownloaded = false;

            if (isTrack()) {
                isDownloaded = OfflineDownloadHelper.isTrackDownloaded(parentActivity, (Track) musicObject);
            } else if (isTrackGroup()) {
                // For a group, only the status DOWNLOADED counts as downloaded; any other status
                // falls through to the queued check below.
                DownloadStatus groupDownloadStatus = OfflineDownloadHelper.getGroupDownloadStatus(parentActivity,(TrackGroup)musicObject,false);
                 isDownloaded = (groupDownloadStatus == DownloadStatus.DOWNLOADED);
            }

            if (isDownloaded) {
                AppLog.log(false, logTag, "\t Downloaded");
                showDownloaded();
                // A downloaded group needs no more SizeSpec refreshes, so its id is dropped.
                trackGroupId = null;
            } else {
                // Both flags are reset before asking again, so a true value left from an earlier
                // call does not carry over.
                isQueued = false;
                isDownloading = false;
                if (isTrack()) {
                    isQueued = OfflineDownloadHelper.isTrackDownloading((Track) musicObject);
                } else if (isTrackGroup()) {
                    isQueued = OfflineDownloadHelper.isGroupDownloadingOrQueued((TrackGroup) musicObject);
                    // Remembered so that a later SizeSpec event with this name triggers another
                    // update.
                    trackGroupId = musicObject.getId();
                }
                if (isQueued) {
                    AppLog.log(false, logTag, "\t Downloading or queued");
                    showQueued();
                    // When the download service is paused or stopped, a queued item is shown
                    // paused, which overrides the queued text and icon just set.
                    if (DownloadManagerService.isPausedOrStopped()) {
                        AppLog.log(false, logTag, "\t\t DownloadManagerService is stopped. Pausing..");
                        isDownloading = false;
                        isPaused = true;
                        showPaused();
                    }
                } else {
                    // No show method runs on this path, so the views keep their current look.
                    AppLog.log(false, logTag, "\t Not downloaded or queued.");
                }
            }
        }
    }

    /**
     * Disables the row while a media transfer is ongoing, for items that cannot be streamed, for
     * playlists or albums with zero tracks, and for private playlists whose user id differs from
     * the stored one.
     */
    private boolean shouldDisableRow(){
        // Written with its full package because this DownloadStatus, from the service package, is
        // a different type from the imported util one used in updateDownloadState.
        if(MediaTransferService.getStatus() == com.talmera.android.client.downloadmanager.service.DownloadStatus.ONGOING){
            return true;
        }

        if(isTrack()){
            Track track = (Track)musicObject;
            if(!track.isStreamable()){
                return true;
            }
        }

        if(isTrackGroup()){
            TrackGroup trackGroup = (TrackGroup)musicObject;
            if(!trackGroup.isStreamable()){
                return true;
            }

            if(musicObjectType == DaisyTypeWithId.PLAYLIST || musicObjectType == DaisyTypeWithId.MY_MUSIC_PLAYLIST){
                Playlist p = (Playlist)musicObject;
                if(p.getTotalTracks() == 0){
                    return true;
                }
                // A private playlist stays enabled only for the user whose id matches; any other
                // access level passes this check.
                if(p.getAccess() == Playlist.ACCESSLEVEL.PRIVATE && !p.getUserId().equals(PreferencesStore.getUserId())){
                    return true;
                }
            }else if(musicObjectType == DaisyTypeWithId.ALBUM || musicObjectType == DaisyTypeWithId.MY_MUSIC_ALBUM){
                Album p = (Album)musicObject;
                if(p.getTotalTracks() == 0){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Stops any running download for the item, each track of a group, then issues the offline
     * removal request with forceRemove.
     */
    public void removeDownload(boolean forceRemove) {
        AppLog.log(false, logTag, "removeTrackOrTrackGroup - forceRemove: " + forceRemove);
        if (isTrack()) {
            stopTrackDownload(musicObjectId);
        } else if (isTrackGroup() ) {
            stopTrackGroupDownload(musicObjectId, ((TrackGroup)musicObject).getTracksList());
        }
        // Runs whether or not anything was being downloaded.
        removeMusicObjectFromOffline(forceRemove);
    }

    /**
     * Requires parentActivity to be a BaseActivity; any other activity throws ClassCastException
     * here.
     */
    private void stopTrackDownload(String id) {
        ((BaseActivity)parentActivity).downloadManagerService.removeDownload(id);
    }

    /**
     * A null or empty track list stops nothing, and the group id is only logged.
     */
    private void stopTrackGroupDownload(String id, List<Track> tracks) {
        AppLog.log(false, logTag, "\t stopTrackGroupDownload: " + id);
        if (tracks != null && !tracks.isEmpty()) {
            AppLog.log(false, logTag, "\t\t totalTracks: " + tracks.size());
            for(Track t:tracks){
                stopTrackDownload(t.getId());
            }
        }
    }

    /**
     * A track sends its own id together with its album id, while a group sends its own id as both.
     * forceRemove reaches the request only for tracks, so groups always pass false. The result
     * goes to a DownloadsRequestCallback built with this row.
     */
    public void removeMusicObjectFromOffline(boolean forceRemove) {
        String entityId = musicObjectId;
        String albumId = isTrack() ? ((Track)musicObject).getAlbumId() : entityId;

        ApiRegistryProvider.getInstance().getApi(MediaApi.class).removeFromOffline(
                entityId,
                albumId,
                forceRemove && isTrack(),
                new DownloadsRequestCallback(this))
                .execute(fragmentApiManager);
    }

    public void setIsDownloaded(boolean isDownloaded) {
        if (isDownloaded) {
            showDownloaded();
        } else {
            showNotDownloaded();
        }
    }

    /**
     * Clearing both flags stops TrackCounts events from replacing the offline text. It also means
     * the next progress event for a relevant track switches the row back to the resumed look.
     */
    public void showDownloaded() {
        isDownloading = isQueued = false;
        pauseRestoreButton.setVisibility(GONE);
        progressBar.resetProgress();
        progressBar.setVisibility(GONE);
        downloadCheckbox.setVisibility(VISIBLE);
        downloadCheckbox.setSelected(true);
        downloadCheckbox.setContentDescription(getContext().getString(R.string.remove_offline));
        setCheckedChangedOnOfflineCheckBox(true);
    }

    /**
     * Touches child views, so it must run after init. The new pause and resume drawables apply
     * only to show calls made after this one, and passing false changes nothing already set.
     */
    public void setIsColorDarkStyle(boolean isDark) {
        colorDarkStyle = isDark;
        if (colorDarkStyle) {
            setBackgroundColor(getResources().getColor(R.color.music_object_container_background));
            offlineTextView.setTextColor(Color.WHITE);
            int defaultSeparatorColor = getResources().getColor(R.color.love_hate_separators);
            separator.setBackgroundColor(defaultSeparatorColor);
            progressBar.setOverlayColor(defaultSeparatorColor);
            pauseDrawable =  R.drawable.dl_pause;
            resumeDrawable =  R.drawable.dl_refresh;
        }
    }

    /**
     * When checked, the label is chosen by type: track first, then playlist, and any other type,
     * albums included, gets the album text. Unchecked restores the prompt text that init sets.
     */
    public void setCheckedChangedOnOfflineCheckBox(boolean isChecked) {
        int textColor = colorDarkStyle ? getContext().getResources().getColor(R.color.grey_60) : Color.BLACK;
        offlineTextView.setTextColor(textColor);
        offlineTextView.setTypeface(Typeface.DEFAULT_BOLD);
        if (isChecked) {
            if (isTrack()) {
                offlineTextView.setText(getContext().getResources().getString(R.string.song_available_offline));
            } else if(isPlaylist()) {
                offlineTextView.setText(getContext().getResources().getString(R.string.playlist_available_offline));
            } else {
                offlineTextView.setText(getContext().getResources().getString(R.string.album_available_offline));
            }
        } else {
            offlineTextView.setText(getContext().getResources().getString(R.string.make_music_available_offline));
        }
    }

    public ImageButton getDownloadButton() {
        return downloadCheckbox;
    }

    /**
     * Unlike showDownloaded, this leaves isDownloading and isQueued unchanged.
     */
    public void showNotDownloaded() {
        pauseRestoreButton.setVisibility(GONE);
        progressBar.resetProgress();
        progressBar.setVisibility(GONE);
        downloadCheckbox.setVisibility(VISIBLE);
        downloadCheckbox.setSelected(false);
        setCheckedChangedOnOfflineCheckBox(false);
        setContentDescription(getContext().getString(R.string.make_music_available_offline));
    }

    /**
     * Changes only the progress bar, the text and the pause icon; the checkbox visibility and the
     * spinner stay as they were.
     */
    public void showDownloading() {
        progressBar.resetProgress();
        progressBar.setVisibility(VISIBLE);
        offlineTextView.setText(getResources().getString(R.string.downloading));
        pauseRestoreButton.setImageResource(pauseDrawable);
        pauseRestoreButton.setVisibility(VISIBLE);
    }

    /**
     * Shows the bar's spinner in place of progress and offers the resume icon. The checkbox stays
     * hidden until showDownloaded or showNotDownloaded brings it back.
     */
    public void showPaused() {
        if (progressBar.getVisibility() != VISIBLE) {
            progressBar.setVisibility(VISIBLE);
        }
        progressBar.showSpinner();
        offlineTextView.setText(getResources().getString(R.string.keep_downloading));
        pauseRestoreButton.setImageResource(resumeDrawable);
        pauseRestoreButton.setVisibility(VISIBLE);
        int defaultOfflineTextViewColor = colorDarkStyle ? getResources().getColor(R.color.grey_60) : getResources().getColor(R.color.gray_9);
        offlineTextView.setTextColor(defaultOfflineTextViewColor);
        downloadCheckbox.setVisibility(GONE);
    }

    public void showQueued() {
        AppLog.log(false, logTag, "setDownloadQueued");
        if (progressBar.getVisibility() != VISIBLE) {
            progressBar.setVisibility(VISIBLE);
        }
        progressBar.resetProgress();
        offlineTextView.setText(getResources().getString(R.string.added_to_download_queue));
        pauseRestoreButton.setImageResource(pauseDrawable);
        pauseRestoreButton.setVisibility(VISIBLE);
        int defaultOfflineTextViewColor = colorDarkStyle ? getResources().getColor(R.color.grey_60) : getResources().getColor(R.color.gray_9);
        offlineTextView.setTextColor(defaultOfflineTextViewColor);
        downloadCheckbox.setVisibility(GONE);
    }

    /**
     * Called on the first progress event after isDownloading was false. It hides any spinner that
     * showPaused left showing.
     */
    public void showResumed() {
        AppLog.log(false, logTag, "setDownloadResume");
        if (progressBar.getVisibility() != VISIBLE) {
            progressBar.setVisibility(VISIBLE);
        }
        progressBar.hideSpinner();
        offlineTextView.setText(getResources().getString(R.string.downloading));
        pauseRestoreButton.setImageResource(pauseDrawable);
        pauseRestoreButton.setVisibility(VISIBLE);
        int defaultOfflineTextViewColor = colorDarkStyle ? getResources().getColor(R.color.grey_60) : getResources().getColor(R.color.gray_9);
        offlineTextView.setTextColor(defaultOfflineTextViewColor);
        downloadCheckbox.setVisibility(GONE);
    }

    /**
     * Expects a fraction, since the TrackProgress handler forwards only values up to 1.
     */
    public void setProgress(float progress) {
        if (progressBar.getVisibility() != VISIBLE) {
            progressBar.setVisibility(VISIBLE);
        }
        progressBar.hideSpinner();
        progressBar.setProgress(progress);
    }

    /**
     * Leaves the progress bar and checkbox as they were. The TrackRequest handler clears
     * isDownloading after calling this.
     */
    public void showError(){
        offlineTextView.setText(getResources().getString(R.string.downloads_error));
        pauseRestoreButton.setImageResource(R.drawable.action_downloading_exclamation);
        pauseRestoreButton.setVisibility(VISIBLE);
    }
    /////////////////
    // EVENT BUS
    /////////////////

    public void onEventMainThread(TrackProgress trackProgress) {
        // Each progress event for a relevant track sets the bar value, switches to the resumed
        // look on the first event, and updates the count text from the service. For example,
        // counts {2, 5} read as item 3 of 5.
        Track track = trackProgress.getTrack();
        float progress = trackProgress.getProgress();
        if (progress <= 1 && isTrackRelevant(track)) {
            setProgress(progress);
            if (!isDownloading) {
                isDownloading = true;
                showResumed();
            }
            int[] counts = DownloadManagerService.getDownloadCounts();
            String metadata = getResources().getString(R.string.downloading_info, counts[0] + 1, counts[1]);
            // The text is set only when it differs, which also replaces the plain downloading text
            // that showResumed just put there.
            if(!metadata.equals(offlineTextView.getText())){
                offlineTextView.setText(metadata);
            }
        }
    }

    public void onEventMainThread(TrackItem trackItem) {
        // TrackItem events matter only to single-track rows.
        if (!isTrack()) {
            return;
        }
        if (isSameTrack(trackItem.getTrack())) {
            showDownloading();
        }
    }

    /**
     * Applies only while the row's item is downloading; counts {0, 4} reads as 1 of 4.
     */
    public void onEventMainThread(TrackCounts trackCounts) {
        // Counts come from the event here, while the progress and result handlers ask
        // DownloadManagerService.
        int[] counts = trackCounts.getCounts();
        int trackDownloading = counts[0] + 1;
        int trackTotal = counts[1];

        String metadata = getResources().getString(R.string.downloading_info, trackDownloading, trackTotal);
        if(isDownloading && !metadata.equals(offlineTextView.getText())){
            offlineTextView.setText(metadata);
        }
    }

    public void onEventMainThread(TrackResult trackResult) {
        // A track row finishes on its own result. A group row finishes when the service's counts
        // put the next index past the total: counts {5, 5} give 6 > 5 and show downloaded, while
        // {4, 5} give 5 and the row waits.
        if (isTrack() && isSameTrack(trackResult.getTrack())) {
            showDownloaded();
        } else if (isTrackRelevant(trackResult.getTrack())) {
            int[] counts = DownloadManagerService.getDownloadCounts();
            int trackDownloading = counts[0] + 1;
            int trackTotal = counts[1];
            if (trackDownloading > trackTotal) {
                showDownloaded();
            }
        }
    }

    public void onEventMainThread(TrackRequest request) {
        // An error for any relevant track marks the whole row failed. Clearing isDownloading lets
        // the next progress event restore the resumed look.
        if(isTrackRelevant(request.getTrack())){
            showError();
            isDownloading = false;
        }
    }

    public void onEventMainThread(TrackJob trackJob) {
        // Re-reads the stored state instead of relying on the event, and can only move the row to
        // downloaded, never away from it.
        if (isTrack() && isSameTrack(trackJob.getTrack())) {
            boolean isDownloaded = OfflineDownloadHelper.isTrackDownloaded(parentActivity, (Track) musicObject);
            if (isDownloaded) {
                AppLog.log(false, logTag, "\t Downloaded");
                showDownloaded();
            }
        }
    }

    /**
     * Compares against getTrackId of the incoming track, not getId.
     */
    private boolean isSameTrack(Track track) {
        return musicObjectId.equals(track.getTrackId());
    }

    /**
     * A group row counts a track only when its storage type fits the row kind and
     * OfflineDownloadHelper finds it in the group. Playlists accept PLAYLIST or BOTH, and albums
     * accept MUSIC or BOTH. For example, a MUSIC track is ignored by a playlist row even if it is
     * listed there.
     */
    protected boolean isTrackRelevant(Track track) {
        if (isTrack()) return isSameTrack(track);
        else if (isTrackGroup()) {
            Track.StorageType storageType = track.getStorageType();
            if (isPlaylist() && (storageType == Track.StorageType.PLAYLIST || storageType == Track.StorageType.BOTH)) {
                return OfflineDownloadHelper.isTrackInGroup(track, (TrackGroup) musicObject);
            } else if (isAlbum() && (storageType == Track.StorageType.MUSIC || storageType == Track.StorageType.BOTH)) {
                return OfflineDownloadHelper.isTrackInGroup(track, (TrackGroup) musicObject);
            }
        }
        return false;
    }

    /**
     * This and the switches below throw NullPointerException while musicObjectType is null, that
     * is, before setMusicObject has been called.
     */
    final boolean isTrack() {
        switch (musicObjectType) {
            case TRACK:
            case MY_MUSIC_TRACK:
                return true;
            default:
                return false;
        }
    }

    final boolean isTrackGroup() {
        switch (musicObjectType) {
            case ALBUM:
            case MY_MUSIC_ALBUM:
            case PLAYLIST:
            case MY_MUSIC_PLAYLIST:
                return true;
            default:
                return false;
        }
    }

    final boolean isPlaylist() {
        switch (musicObjectType) {
            case PLAYLIST:
            case MY_MUSIC_PLAYLIST:
                return true;
            default:
                return false;
        }
    }

    private boolean isAlbum() {
        switch (musicObjectType) {
            case ALBUM:
            case MY_MUSIC_ALBUM:
                return true;
            default:
                return false;
        }
    }

    /**
     * Shows the not-downloaded look, then greys it out and removes click handling and the state
     * listener. A later enabled updateDownloadState re-attaches only the click listeners; the
     * state listener needs setOnDownloadRowEventListener again.
     */
    private void disableRow() {
        setIsDownloaded(false);
        downloadRowListener = null;
        offlineTextView.setTextColor(getResources().getColor(R.color.download_text_disabled));
        offlineTextView.setOnClickListener(null);
        downloadCheckbox.setAlpha(0.5f);
        downloadCheckbox.setOnClickListener(null);
        pauseRestoreButton.setOnClickListener(null);
    }

    public void setOnDownloadRowEventListener(DownloadStateListener downloadStateListener) {
        this.downloadRowListener = downloadStateListener;
    }

    public void onEventMainThread(SizeSpec event) {
        // Only a group last seen as not downloaded reacts. A matching name with a size of exactly
        // 1 works out the state again, and other sizes are ignored.
        if (trackGroupId != null && event != null && trackGroupId.equals(event.getName()) && event.getSize() == 1) {
            updateDownloadState();
        }
    }
}
