/*
 * Edits a playlist's name, description, access, cover and track order, then saves whichever parts
 * changed and hands the result back to the host activity. The playlist and its tracks arrive
 * either as chunked bundles in the launching intent or, in file storage mode, through a load
 * request, and finalizeEditPlaylist returns them in that same chunked form or through a save task
 * for long lists. Helper listener objects get the fragment itself and can reach its
 * package-visible fields. The modified flags decide which requests finalizeChanges starts,
 * pendingRequests counts them, and finalizeIfDone closes the editor only at zero and only if
 * needsRefresh is unset.
 */
package com.talmera.android.client.playlist.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.Switch;
import com.talmera.android.client.detail.fragments.PlaylistLoader;
import com.talmera.android.client.detail.fragments.SavePlaylistTask;
import com.talmera.android.client.detail.fragments.TrackRequestTask;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.mymusic.views.DeleteListener;
import com.talmera.android.client.mymusic.views.DeleteWarningDialog;
import com.talmera.android.client.playlist.activities.EditPlaylistActivity;
import com.talmera.android.client.playlist.activities.PlaylistEditCallback;
import com.talmera.android.client.playlist.adapter.PlaylistTrackAdapter;
import com.talmera.android.client.playlist.adapter.ScrollCallback;
import com.talmera.androidsdk.app.TalmeRaApplicationBase;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Playlist.ACCESSLEVEL;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.imagepost.ImagePostApi;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.PlaylistContentEvent;
import com.talmera.androidsdk.toolbox.core.models.event.PlaylistEditEvent;
import com.talmera.androidsdk.toolbox.core.models.event.PlaylistEvent;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;
import com.talmera.androidsdk.toolbox.core.request.ListenerRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.ContentType;
import com.talmera.androidsdk.toolbox.core.requestparams.ImageUploadRequestParams;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.TimeUnit;

public class EditPlaylistFragment extends ImagePickerFragment implements ScrollCallback, PlaylistEditCallback {

    static final String TAG = EditPlaylistFragment.class.getSimpleName();
    ActionMode actionMode;

    /**
     * Working copy of the playlist, whose totals and name are changed in place as the user edits.
     */
    Playlist playlist;
    /**
     * Full track list in display order, which the adapter is built on and which is sent as a whole
     * when tracks are saved.
     */
    ArrayList<Track> tracks;

    private View rootView;
    private View headerView;

    DragSortListView trackListView;
    PlaylistTrackAdapter trackAdapter;
    private ImageView headerCoverView;
    private ImageView headerArtView;
    private TextView headerTitleView;
    private TextView headerSubtitleView;
    private Switch privateSwitch;

    private RelativeLayout editTitleLayout;

    BeatsLoader loader;

    private DragSortController dragController;
    private final boolean initialized = false;

    /**
     * Each of these flags makes finalizeChanges start its matching save request: info, tracks or
     * photo.
     */
    boolean playlistModified = false;
    private boolean descriptionChanged;
    boolean accessChanged;
    boolean tracksModified = false;
    private boolean photoModified = false;
    /**
     * Ids from the most recent removeSelectedTracks call, each reported as a content-remove event
     * when tracks are saved.
     */
    private ArrayList<String> removedTrackIds;

    protected ImageSize imageSize = ImageSize.MEDIUM;

    /* Drag sort settings */
    public int dragInitMode = 0;
    public boolean dragRemoveEnabled = false;
    public int dragSlideMode = 1;
    public boolean dragSortEnabled = true;
    public boolean dragEnabled = true;

    private boolean useFileStorage = false;

    /**
     * Number of rows currently selected, shown in the action mode title by updateSelectionTitle.
     */
    int selectedCount = 0;
    /**
     * Saves still running, and finalizeIfDone does nothing until this is zero.
     */
    int pendingRequests = 0;
    /**
     * Set when a save step failed, so finalizeIfDone shows the list and buttons again instead of
     * closing the editor.
     */
    boolean needsRefresh = false;

    protected DeleteWarningDialog loadingHolder;

    private View.OnClickListener editTitleClickListener = new EditTitleClickListener(this);

    private View.OnClickListener headerCoverClickListener = new PlaylistActionClickListener(this);

    TrackSelectionListener trackLoadListener = new TrackSelectionListener(this);

    private DragSortListView.DropListener dropListener = new PlaylistDragListener(this);

    private DragSortListView.RemoveListener removeListener = new PlaylistRemoveListener (this);

    private CompoundButton.OnCheckedChangeListener accessCheckListener = new PlaylistAccessToggleListener(this);

    ActionMode.Callback actionModeCallback = new PlaylistActionModeCallback(this);

    protected DeleteListener selectionListener = new PlaylistDeleteTracksCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.log(false, TAG, "onCreate");

        // Created here so that removeSelectedTracks and updatePlaylistTracks can use it in either
        // storage mode.
        removedTrackIds = new ArrayList<String>();

        Intent intent = getActivity().getIntent();

        if(savedInstanceState != null){
            // A restored instance uses its own saved state, not the intent, so edits made before
            // recreation are kept.
            useFileStorage = savedInstanceState.getBoolean("KEY_USE_FILE_STORAGE", false);
            if(!useFileStorage){
                tracks = savedInstanceState.getParcelableArrayList("key_saved_tracks");
                playlist = savedInstanceState.getParcelable("KEY_PLAYLIST");
            }
        }else{
            useFileStorage = intent.getBooleanExtra("KEY_USE_FILE_STORAGE", false);

            if(!useFileStorage){
                // This reads the layout written by finalizeEditPlaylist: the playlist and a count
                // under KEY_BUNDLE_INFO, and then the tracks split across KEY_BUNDLE_LIST_0 up to
                // count minus one.
                Bundle receivedBundle = intent.getBundleExtra("KEY_BUNDLE_INFO");

                if(receivedBundle != null){

                    playlist = receivedBundle.getParcelable("KEY_PLAYLIST");
                    int bundleCount = receivedBundle.getInt("KEY_BUNDLE_COUNT");
                    AppLog.log(false, TAG, "\t bundleCount: " + bundleCount);
                    tracks = new ArrayList<Track>();

                    // Chunks are appended in index order, which restores the original track order,
                    // and missing chunks or lists are skipped.
                    for(int i = 0; i < bundleCount; ++i){
                        Bundle nextBundle = intent.getBundleExtra("KEY_BUNDLE_LIST_" + i);

                        if(nextBundle != null){
                            ArrayList<Track> nextList = nextBundle.getParcelableArrayList("KEY_TRACKS");

                            if(nextList != null){
                                tracks.addAll(nextList);
                            }
                        }
                    }
                }else{
                    // Without bundle info there is no playlist to edit, so the activity is closed.
                    getActivity().finish();
                }

            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        AppLog.log(false, TAG, "onCreateView");
        // On a second call the existing view, with its list state, is detached from its old parent
        // and returned, and no setup runs again.
        if (rootView != null){
            Utils.removeFromParent(rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_edit_playlist, container, false);

            // The header is inflated with no parent because it is added to the list as a header
            // row, not to a layout.
            headerView = View.inflate(getActivity(), R.layout.view_edit_playlist_header, null);

            trackListView = (DragSortListView) rootView.findViewById(R.id.edit_playlist_track_lv);
            loader = (BeatsLoader) rootView.findViewById(R.id.edit_playlist_loader);

            trackListView.setDropListener(dropListener);
            trackListView.setRemoveListener(removeListener);

            trackListView.addHeaderView(headerView);

            // The list stays hidden behind the loader until every track is in place.
            loader.show();
            trackListView.setVisibility(View.GONE);

            if(useFileStorage){
                AppLog.log(false, TAG, "\t using File Storage.");
                trackListView.setVisibility(View.GONE);
                // In file storage mode the header, adapter and drag controller are not set up
                // here, and only the load request is started.
                createPlaylistsRequest(new EditPlaylistLoadListener(this, this)).execute(lifecycleHelper);
            }else{
                AppLog.log(false, TAG, "\t using bundle.");
                bindHeaderViews();
                setupDragController();

                trackAdapter = new PlaylistTrackAdapter(getActivity(), R.id.lv_row_edit_pl_track, playlist, tracks, lifecycleHelper);

                // Example: a playlist with a total of 250 that came with 250 tracks is shown at
                // once, but with only 100 of them the adapter gets a scroll callback, and
                // onLoadComplete shows the list later.
                if(playlist.getTotalTracks() == tracks.size()){
                    ((EditPlaylistActivity) getActivity()).showActionBar();
                    loader.hide();
                    trackListView.setVisibility(View.VISIBLE);
                }else{
                    trackAdapter.setScrollCallback(this);
                }

                trackListView.setAdapter(trackAdapter);

                // Row selection, which starts the delete action mode, is enabled only when there
                // is at least one track.
                if (tracks.size() > 0) {
                    trackAdapter.setSelectionListener(trackLoadListener);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        savedInstanceState.putBoolean("KEY_USE_FILE_STORAGE", useFileStorage);
        // In file storage mode the list may be too large for the saved state, and onCreateView
        // loads it again, so it is kept only when that mode is off.
        if(!useFileStorage){
            savedInstanceState.putParcelable("KEY_PLAYLIST", playlist);
            savedInstanceState.putParcelableArrayList("key_saved_tracks", tracks);
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // Request code 4096 passes the picked image to the superclass helper
                // handlePickResult.
                case 4096:
                    handlePickResult(data);
                    break;
                case 4115:
                    if (data != null) {
                        Uri imageUri = data.getParcelableExtra("imageUri");
                        // The new cover is marked for upload on the next save and shown in the
                        // header at once.
                        photoModified = true;
                        showImage(imageUri, headerArtView);
                        try {
                            // The cached image at the old URL is dropped so the old cover is not
                            // shown again, and a failure to get the URL is only logged.
                            ImageLoader.invalidate(playlist.getImageUrl());
                        } catch (Exception error) {
                            Log.e(TAG, "Unable to build url for playlist: " + playlist.getId());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Needs headerView from onCreateView and a non-null playlist, because it reads the name,
     * totals, image URL and access.
     */
    final void bindHeaderViews(){
        headerCoverView = (ImageView) headerView.findViewById(R.id.edit_playlist_header_cover);
        headerTitleView = (TextView) headerView.findViewById(R.id.edit_playlist_header_title_tv);
        headerSubtitleView = (TextView) headerView.findViewById(R.id.edit_playlist_header_subtitle_tv);
        privateSwitch = (Switch) headerView.findViewById(R.id.edit_playlist_private_playlist_sw);
        editTitleLayout = (RelativeLayout) headerView.findViewById(R.id.edit_playlist_edit_title_ll);
        headerArtView = (ImageView) headerView.findViewById(R.id.edit_playlist_header_art);
        headerTitleView.setText(playlist.getName());
        headerSubtitleView.setText(buildSubtitle());
        try {
            // If the art cannot load, the error is logged and the header is still bound.
            ImageLoaderHelper.loadImage(getActivity(), headerArtView, playlist.getImageUrl(), imageSize, null);
        } catch(Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        boolean accessIsPrivate = (playlist.getAccess().equals(ACCESSLEVEL.PRIVATE));
        // The initial state is set before the listener is attached, so loading the current access
        // does not count as a change.
        privateSwitch.setChecked(accessIsPrivate);
        privateSwitch.setOnCheckedChangeListener(accessCheckListener);
        editTitleLayout.setOnClickListener(editTitleClickListener);

        headerCoverView.setOnClickListener(headerCoverClickListener);
    }

    /**
     * One controller serves as both the float view manager and the touch listener, so drags begin
     * only through it, and trackListView must already be found.
     */
    final void setupDragController(){
        dragController = createDragController(trackListView);
        trackListView.setFloatViewManager(dragController);
        trackListView.setOnTouchListener(dragController);
        trackListView.setDragEnabled(dragEnabled);
    }

    /**
     * The subtitle is built from the playlist's stored totals, which removeSelectedTracks changes
     * before it calls this again.
     */
    private CharSequence buildSubtitle() {
        String numTracks = Integer.toString(playlist.getTotalTracks());
        String duration = formatDuration(playlist.getDuration());
        return formatSubtitle(
                numTracks,
                duration,
                String.valueOf(playlist.getTotalSubscribers())
        );
    }

    private CharSequence formatSubtitle(String numTracks, String duration, String numSubscribers) {

        // Html.fromHtml turns the "<br>" into a line break, so subscribers go on a second line
        // under songs and duration.
        return Html.fromHtml(
                getString(R.string.songs_lowercase, numTracks)
                        + " " + getString(R.string.dot) + " "
                        + duration + "<br>"
                        + getString(R.string.subscribers_lowercase, numSubscribers));
    }

    private DragSortController createDragController(DragSortListView listView) {
        DragSortController controller = new DragSortController(listView);
        // Drags can start only from each row's move icon, and the public drag fields set the
        // remaining modes.
        controller.setDragHandleId(R.id.lv_row_edit_pl_move_icon);
        controller.setRemoveEnabled(dragRemoveEnabled);
        controller.setSortEnabled(dragSortEnabled);
        controller.setDragInitMode(dragInitMode);
        controller.setRemoveMode(dragSlideMode);
        return controller;
    }

    /*
     * Formats the durations at the top of a playlist
     */
    @SuppressLint("DefaultLocale")
    private String formatDuration(int durationInSecs) {

        // Example: 3725 seconds gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so
        // "01:02:05", and 125 seconds has zero hours, so "02:05".
        long hours = TimeUnit.SECONDS.toHours(durationInSecs);
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, TimeUnit.SECONDS.toMinutes(durationInSecs)
                - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(durationInSecs)), TimeUnit.SECONDS.toSeconds(durationInSecs)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(durationInSecs))) : String.format("%02d:%02d", TimeUnit.SECONDS.toMinutes(durationInSecs)
                - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(durationInSecs)), TimeUnit.SECONDS.toSeconds(durationInSecs)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(durationInSecs)));
    }

    public void finalizeChanges(){
        AppLog.log(false, TAG, "finalizeChanges");
        // Cleared first so that only failures in this save round keep the editor open.
        needsRefresh = false;
        loader.show();
        trackListView.setVisibility(View.GONE);

        if(playlistModified){
            updatePlaylistInfo();
        }

        if(tracksModified){
            updatePlaylistTracks();
        }

        if(photoModified){
            // If building the upload fails, the toast is shown, the remaining saves go on and the
            // editor stays open.
            try {
                updatePlaylistPhoto();
            } catch(Exception exception) {
                // This undoes the increment made at the start of updatePlaylistPhoto, so a failed
                // upload setup cannot leave the count stuck above zero.
                --pendingRequests;
                needsRefresh = true;
                Toast.makeText(getActivity(), R.string.edit_playlist_save_failure_message, Toast.LENGTH_SHORT).show();
            }
        }

        // If no request is still pending, for example when nothing was modified, this finishes at
        // once.
        finalizeIfDone();
    }

    private void updatePlaylistInfo(){
        AppLog.log(false, TAG, "callUpdateApi");
        // The count is raised before the request runs, so finalizeIfDone cannot close the editor
        // while the request is outstanding.
        ++pendingRequests;
        PlaylistApi api = TalmeRaApplicationBase.getApiRegistry().getApi(PlaylistApi.class);
        // The whole edited playlist object is sent through createPlaylist, and
        // PlaylistSaveListener gets the result.
        api.createPlaylist(new PlaylistSaveListener (this), playlist).execute(lifecycleHelper);
        PlaylistEditEvent event = new PlaylistEditEvent(
                Event.EventType.PLAYLIST_EDIT,
                Event.TargetType.PLAYLIST,
                playlist.getId(),
                null);
        event.setName(playlist.getName());
        event.setDescription(playlist.getDescription());
        try {
            // Only whether an image URL exists is reported, and if getting it throws, the event is
            // sent without that value.
            event.setCoverImage(!TextUtils.isEmpty(playlist.getImageUrl()));
        } catch(Exception ex) {
            Log.e(TAG, "Could not determine whether this playlist has a cover.");
        }
        event.setAccess(playlist.getAccess().equals(ACCESSLEVEL.PRIVATE) ?
                PlaylistEvent.AccessStatus.PRIVATE : PlaylistEvent.AccessStatus.PUBLIC);
        event.setDescriptionChange(descriptionChanged);
        // The cover change is judged by whether a new image file was picked, not by photoModified.
        event.setCoverImageChange(imageFile != null);
        event.setAccessChange(accessChanged);
        EventTracker.getInstance().recordEvent(event);
    }

    private void updatePlaylistTracks(){
        AppLog.log(false, TAG, "callUpdateTracksApi");
        ++pendingRequests;
        PlaylistApi api = TalmeRaApplicationBase.getApiRegistry().getApi(PlaylistApi.class);
        // The full current list in its order is sent, so removals and reordering both go in one
        // request.
        api.addTracks(new BaseDataSaveListener (this), playlist, tracks).execute(lifecycleHelper);
        for (String trackId : removedTrackIds) {
            PlaylistContentEvent event =
                new PlaylistContentEvent(
                    Event.EventType.PLAYLIST_CONTENT_REMOVE,
                    Event.TargetType.TRACK,
                    trackId,
                    null);
            event.setSecondaryTargetId(playlist.getId());
            EventTracker.getInstance().recordEvent(event);
        }
    }

    private void updatePlaylistPhoto(){
        AppLog.log(false, TAG, "callUpdatePhotoApi");
        ++pendingRequests;
        ImageUploadRequestParams params = new ImageUploadRequestParams(playlist.getId());
        params.setType(ContentType.PLAYLIST);
        params.setUploadFile(imageFile);

        // The URL from before the upload is passed to the listener along with the request.
        String photoModifiedURL = playlist.getImageUrl();

        ImagePostApi imagePostApi = TalmeRaApplicationBase.getApiRegistry().getApi(ImagePostApi.class);
        imagePostApi.uploadImage(new ImageUploadListener (this, photoModifiedURL), params).execute(lifecycleHelper);
    }

    final void finalizeIfDone(){
        AppLog.log(false, TAG, "checkAndFinalize");
        // Only the last request to finish, or finalizeChanges when no request started, gets past
        // this check.
        if(pendingRequests == 0){
            if(!needsRefresh){
                finalizeEditPlaylist();
            }else{
                loader.hide();
                trackListView.setVisibility(View.VISIBLE);
                ((EditPlaylistActivity) getActivity()).enableButtons();
            }
        }
    }

    private void finalizeEditPlaylist(){
        AppLog.log(false, TAG, "finalizeEditPlaylist");

        // Other screens listening for the UPDATED action are told about the edit before the result
        // is returned.
        Intent finalizeIntent = new Intent(PlaylistEventType.UPDATED.toString());
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(finalizeIntent);

        Intent data = new Intent();

        // More than 400 tracks are saved through SavePlaylistTask instead of intent extras, and
        // UpdatePlaylistListener finishes the activity once that save succeeds.
        if(tracks != null && tracks.size() > 400){
            data.putExtra("KEY_USE_FILE_STORAGE", true);
            playlist.setTracksList(tracks);
            createUpdatePlaylistRequest(playlist, new UpdatePlaylistListener (this, data)).execute(lifecycleHelper);
        }else{
            // In bundle mode the tracks travel in separate chunks, so the playlist's own track
            // list is cleared to keep its parcel small.
            playlist.clearTracksList();

            Bundle bundlePlaylist = new Bundle();
            bundlePlaylist.putParcelable("KEY_PLAYLIST", playlist);

            if(tracks != null && !tracks.isEmpty()){
                // Example: 250 tracks give ceil(2.5) = 3 bundles holding indices 0-99, 100-199 and
                // 200-249, and onCreate reads these back in order.
                int numberOfBundles = (int) Math.ceil((double)tracks.size() / 100);
                AppLog.log(false, TAG, "\t bundleCount: " + numberOfBundles);
                bundlePlaylist.putInt("KEY_BUNDLE_COUNT", numberOfBundles);
                data.putExtra("KEY_BUNDLE_INFO", bundlePlaylist);

                for(int start = 0; start < numberOfBundles; ++start){
                    Bundle nextBundle = new Bundle();
                    ArrayList<Track> nextList = new ArrayList<Track>(tracks.
                            subList(100 * start,
                                    Math.min(100 * (start + 1),
                                            tracks.size())));

                    nextBundle.putParcelableArrayList("KEY_TRACKS", nextList);
                    data.putExtra("KEY_BUNDLE_LIST_" + start, nextBundle);
                }
            }else{
                // An empty track list still returns the playlist, with no count, so the receiver
                // reads a count of zero.
                data.putExtra("KEY_BUNDLE_INFO", bundlePlaylist);
            }

            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    final void removeSelectedTracks(){
        selectedCount = 0;
        NavigableMap<Integer, Track> selectedTracks;
        selectedTracks = trackAdapter.getSelectedTracks();
        // Rows are removed from the highest position down, so earlier removals do not shift the
        // positions of rows not yet removed. With positions 2 and 5 selected, 5 goes first, and 2
        // is still correct.
        NavigableMap<Integer, Track> descendingTracksMap = selectedTracks.descendingMap();
        int removedCount = descendingTracksMap.size();
        removedTrackIds.clear();
        int removedDuration = 0;
        for(Map.Entry<Integer, Track> nextEntry : descendingTracksMap.entrySet()){
            trackAdapter.removeTrack(nextEntry.getValue(), nextEntry.getKey());
            removedDuration += nextEntry.getValue().getDuration();
            removedTrackIds.add(nextEntry.getValue().getId());
        }
        trackAdapter.clearSelection();
        trackAdapter.notifyDataSetChanged();

        tracksModified = true;
        int currentSize = playlist.getTotalTracks();
        int currentDuration = playlist.getDuration();
        // The stored totals are reduced by the removed count and duration, and the subtitle is
        // rebuilt from them.
        playlist.setTotalTracks(currentSize - removedCount);
        playlist.setDuration(currentDuration - removedDuration);
        headerSubtitleView.setText(buildSubtitle());
        // Needs an active action mode, and finishing it ends the selection.
        actionMode.finish();
    }

    final void updateSelectionTitle(){
        // Needs an active action mode, and shows selectedCount in its title.
        actionMode.setTitle(getString(R.string.edit_list_selected, selectedCount));
    }

    public void applyPlaylistEdits(Playlist updatedPlaylist) {
        // The new title becomes the playlist's name, and setting the flag makes the next save send
        // the playlist info.
        playlist.setName(updatedPlaylist.getTitle());
        playlist.setDescription(updatedPlaylist.getDescription());
        playlistModified = true;
    }

    @Override
    public void onLoadFailed() {
        AppLog.log(false, TAG, "onTracksLoadFailed");
        finishWithoutSaving();
    }

    @Override
    public void onLoadComplete() {
        AppLog.log(false, TAG, "onAllTracksLoaded");
        ((EditPlaylistActivity) getActivity()).showActionBar();
        loader.hide();
        trackListView.setVisibility(View.VISIBLE);

        /*
         * Set list selection listener only if tracks exist
         */
        if(tracks.size() > 0){
            trackAdapter.setSelectionListener(trackLoadListener);
        }else{
            trackAdapter.setSelectionListener(null);
        }
    }

    @Override
    public void onCancel() {
        AppLog.log(false, TAG, "onCancel");
        finishWithoutSaving();
    }

    public void finishWithoutSaving(){
        // In file storage mode the activity finishes without setting a result, while in bundle
        // mode RESULT_CANCELED is set first.
        if(useFileStorage){
            AppLog.log(false, TAG, "\t Via fileStorage.");
            getActivity().finish();
        }else{
            AppLog.log(false, TAG, "\t Via parcelable.");
            getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
            getActivity().finish();
        }
    }

    @Override
    public void onSave() {
        AppLog.log(false, TAG, "onSave");
        ((EditPlaylistActivity) getActivity()).disableButtons();
        finalizeChanges();
    }

    protected String getDeleteWarning(int numberSelected) {
        // The plural resource picks its wording from the number of selected tracks.
        return getString(R.string.edit_playlist_delete_warning, getResources().getQuantityString(R.plurals.edit_playlists_delete, numberSelected));
    }

    /**
     * Each factory wraps a task and its listener in a ListenerRequest and a RequestExecutable, and
     * the caller runs it with execute(lifecycleHelper).
     */
    private RequestExecutable createPlaylistsRequest(RetryingRequestListener<PlaylistsResponse> listener) {
        PlaylistLoader task = new PlaylistLoader();

        @SuppressWarnings("rawtypes")
        ListenerRequest request = new ListenerRequest<PlaylistsResponse>(task, listener);

        return new RequestExecutable(request);
    }

    private RequestExecutable createUpdatePlaylistRequest(Playlist playlist, RetryingRequestListener<Boolean> listener) {
        SavePlaylistTask task = new SavePlaylistTask(playlist);

        @SuppressWarnings("rawtypes")
        ListenerRequest request = new ListenerRequest<Boolean>(task, listener);

        return new RequestExecutable(request);
    }

    private RequestExecutable createTrackRequest(RetryingRequestListener<Boolean> listener) {
        TrackRequestTask trackTask = new TrackRequestTask();

        @SuppressWarnings("rawtypes")
        ListenerRequest request = new ListenerRequest<Boolean>(trackTask, listener);

        return new RequestExecutable(request);
    }
}
