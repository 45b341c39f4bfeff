/*
 * Shows one playlist's detail page: a header with name, cover, subtitle and creator row, above an
 * editable track list that is filled in pages of up to 100 tracks. Arguments set the starting
 * state. A complete playlist that already has tracks is shown directly; otherwise a full call
 * requests both the playlist and its first track page, online through the playlist API or locally
 * in offline mode. Requests get listener objects built with a reference to this fragment, and
 * populateContent redraws the header from trackGroup and the excluded, restricted and shell flags.
 * Local broadcasts for playlist update and deletion are registered in onCreate and unregistered in
 * onDestroy, and results for request code 1243 replace the track list.
 */
package com.talmera.android.client.detail.fragments;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.cache.ObjectCache;
import com.talmera.android.client.common.adapters.ErrorStateAdapter;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.trackgroup.header.TrackGroupHeaderView;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.player.events.TrackGroupEvent;
import com.talmera.android.client.playlist.adapter.EditablePlaylistAdapter;
import com.talmera.android.client.playlist.fragments.PlaylistEventType;
import com.talmera.androidsdk.ImageType;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.RefsMetaDataDetails;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.TaskRequest;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.requestparams.StreamableStatus;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;

import java.util.ArrayList;
import java.util.Arrays;

public class PlaylistDetailFragment extends BaseContainerFragment {

    static final String TAG = PlaylistDetailFragment.class.getSimpleName();

    private final String errorResourceNotFound = "ResourceNotFound";
    private final String errorNotAuthorized = "NotAuthorized";
    /**
     * Bundle key that lets checkStatus survive recreation; onSaveInstanceState writes it and
     * onCreate reads it back.
     */
    private final String keyCheckStatus = "checkStatus";
    /**
     * Set by checkArgs when the TRACK_GROUP_CHECK key is present. While it is true,
     * loadDataOrCallApi and onRetryTracksClicked make a full call even when a playlist was passed
     * in.
     */
    boolean checkStatus = false;         // True if need to checkStatus
    /**
     * Set when a private playlist belongs to someone other than the logged-in user. It hides the
     * cover, placeholder CTA and track detail, and it skips the subscriber lookup.
     */
    boolean excluded = false;
    /**
     * When true, hides the cover art, subtitle, track detail and placeholder CTA through the show*
     * predicates.
     */
    boolean restricted = false;
    /**
     * Cleared by any result for request 1243. On a cancelled result, a set flag also swaps the
     * loading screen back to content.
     */
    boolean awaitingFileStorage = false;
    /**
     * Set while the playlist's own request is out.
     */
    boolean playlistPending = false;

    /**
     * Both receivers are created once at field initialisation, so the same instances registered in
     * onCreate are the ones unregistered in onDestroy.
     */
    private BroadcastReceiver playlistUpdatedReceiver = new ContentChangeReceiver(this);
    private BroadcastReceiver playlistDeletedReceiver = new PlaylistDeletedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(getActivity());
        // The filter actions are the enum values' toString results, so senders must broadcast with
        // those same strings.
        localManager.registerReceiver(playlistUpdatedReceiver, new IntentFilter(PlaylistEventType.UPDATED.toString()));
        localManager.registerReceiver(playlistDeletedReceiver, new IntentFilter(PlaylistEventType.DELETED.toString()));
        AppLog.log(false, TAG, "\t " + getClassName() + " - mPlaylistDeletedReceiver registered.");

        // A fresh start keeps the default false; only a saved state that holds the key restores a
        // previous value.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(keyCheckStatus)) {
                checkStatus = savedInstanceState.getBoolean(keyCheckStatus);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Enabling the options menu makes onCreateOptionsMenu run, which calls updateActionBar a
        // second time once the menu exists.
        setHasOptionsMenu(true);

        // An impression is recorded on every onStart, so each return to the page counts as another
        // content view of containerId.
        ImpressionEvent event =
                new ImpressionEvent(Event.EventType.CONTENT_VIEW, Event.TargetType.PLAYLIST, containerId, null);
        EventTracker.getInstance().recordEvent(event);

        updateActionBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When the page becomes visible again the cover is reloaded from the current playlist;
        // trackGroup is cast to Playlist, so it must hold one.
        if (hidden == false) {
            if (trackGroup != null) {
                Playlist pl = (Playlist)trackGroup;
                String image = pl.getImageUrl();
                String imageId = pl.getId();
                loadCoverImage(image, imageId);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        updateActionBar();
    }

    /**
     * Inside the full player only the action bar title is hidden; any other host hides its chrome
     * and shows the playlist page title instead.
     */
    private void updateActionBar() {
        FragmentActivity activity = getActivity();
        if (activity instanceof FullPlayerActivity) {
            activity.getActionBar().setDisplayShowTitleEnabled(false);
        }
        else {
            hideChrome();
            setActivityTitle(getString(R.string.fragment_title_playlist));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // checkStatus is the only flag persisted here. shell comes back from the arguments through
        // checkArgs, and excluded is set again as content loads.
        outState.putBoolean(keyCheckStatus, checkStatus);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the same two receiver instances that onCreate registered.
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(getActivity());
        localManager.unregisterReceiver(playlistUpdatedReceiver);
        localManager.unregisterReceiver(playlistDeletedReceiver);
        AppLog.log(false, TAG, "\t " + getClassName() + " - mPlaylistDeletedReceiver unregistered.");

    }

    /**
     * The playlist shown was deleted: the page goes away.
     */
    void onPlaylistDeleted() {
        goBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.log(false, TAG, "onActivityResult");

        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code leaves the page
        // unchanged.
        if (resultCode == android.app.Activity.RESULT_OK) {
            AppLog.log(false, TAG, "RESULT_OK");

            switch (requestCode) {
                // Request 1243 is the only code handled. Its result either asks for a reload from
                // file storage or carries the playlist and its tracks directly in the intent.
                case 1243:
                    awaitingFileStorage = false; // Reset
                    // data is read without a null check, so an OK result for this request must
                    // come with an intent.
                    boolean useFileStorage = data.getBooleanExtra("KEY_USE_FILE_STORAGE", false);
                    if (useFileStorage) {
                        AppLog.log(false, TAG, "\t useFileStorage");
                        // The loading view is shown only if it is not already up, so a running
                        // load screen is not restarted.
                        if (!loadingState.isLoading()) {
                            loadingState.showLoading();
                        }
                        RetryingRequestListener<PlaylistsResponse> listener = new PlaylistsRequestListener(this);
                        // Load the data from the file-storage on disk.
                        RequestExecutable loadRequest = createLoadPlaylistsRequest(listener);
                        // Running through lifecycleHelper ties the request to this fragment, so
                        // cancelAll in the retry handlers also stops it.
                        loadRequest.execute(lifecycleHelper);

                    }
                    else {
                        AppLog.log(false, TAG, "\t Using bundle");
                        // Tracks come split across bundleCount extras named KEY_BUNDLE_LIST_0 up
                        // to KEY_BUNDLE_LIST_(count-1). For bundleCount 3, the KEY_TRACKS lists of
                        // parts 0, 1 and 2 are joined in that order. A missing part or list is
                        // skipped, so the result can be shorter than the sum.
                        Bundle dataBundle = data.getBundleExtra("KEY_BUNDLE_INFO");
                        if (dataBundle != null) {
                            trackGroup = dataBundle.getParcelable("KEY_PLAYLIST");
                            // getInt gives 0 when the key is absent, so the loop does not run and
                            // tracks ends up empty.
                            int bundleCount = dataBundle.getInt("KEY_BUNDLE_COUNT");
                            AppLog.log(false, TAG, "\t bundleCount: " + bundleCount);
                            tracks = new ArrayList<Track>();
                            for (int i=0; i < bundleCount; i++) {
                                Bundle partialData = data.getBundleExtra("KEY_BUNDLE_LIST_" + i);
                                if (partialData != null) {
                                    ArrayList<Track> tempTracks = partialData.getParcelableArrayList("KEY_TRACKS");
                                    if (tempTracks != null) {
                                        tracks.addAll(tempTracks);
                                    }
                                }
                            }

                            // Update the track count
                            if (trackGroup != null) {
                                // The adapter's total comes from the playlist's own track total,
                                // not from the size of the list just rebuilt.
                                adapter.setTotalCount(trackGroup.getTotalTracks());

                                // trackGroup gets a copy, so later appends to tracks do not change
                                // the group's list.
                                ArrayList<Track> updatedList = new ArrayList<Track>(tracks);
                                trackGroup.setTracksList(updatedList);

                                // Update the detail view
                                populateContent();
                            }

                            // The adapter is updated even when the bundle held no playlist.
                            adapter.setTracks(tracks);
                        }
                    }
                    break;
            } // End switch
        }
        else if (resultCode == android.app.Activity.RESULT_CANCELED) {
            if (requestCode == 1243) {
                AppLog.log(false, TAG, "RESULT_CANCELED");
                // Update tracks from the adapter
                tracks = adapter.getItems();
                AppLog.log(false, TAG, "\t tracks: " + tracks.size());

                ArrayList<Track> updatedList = new ArrayList<Track>(tracks);
                trackGroup.setTracksList(updatedList);

                if (awaitingFileStorage) {
                    awaitingFileStorage = false;
                    loadingState.showContent();
                }
            }
        }

    }

    @Override
    protected void checkArgs(Bundle bundle) {
        AppLog.log(false, TAG, "checkArgs");
        // Keys are checked in a fixed priority: TRACK_GROUP, then TRACK_GROUP_ID, PAGE_ID and
        // MUSIC_SERVICE, and only the first one present is used. The check and shell flags are
        // read only alongside TRACK_GROUP, and only the presence of their keys matters.
        if (bundle != null) {
            if (bundle.containsKey( ExtraKey.TRACK_GROUP.toString())) {
                trackGroup = bundle.getParcelable(ExtraKey.TRACK_GROUP.toString());
                if (trackGroup != null) {
                    containerId = trackGroup.getId();
                }
                if (bundle.containsKey(ExtraKey.TRACK_GROUP_CHECK.toString())) {
                    checkStatus = true;
                }
                if (bundle.containsKey(ExtraKey.TRACK_GROUP_SHELL.toString())) {
                    shell = true;
                }
            }
            else if (bundle.containsKey(ExtraKey.TRACK_GROUP_ID.toString())) {
                containerId = bundle.getString(ExtraKey.TRACK_GROUP_ID.toString());
            }
            else if (bundle.containsKey(ExtraKey.PAGE_ID.toString())) {
                containerId = bundle.getString(ExtraKey.PAGE_ID.toString());

            } else if (bundle.containsKey(ExtraKey.MUSIC_SERVICE.toString())) {
                // Takes the group the player currently holds and copies its tracks. With
                // checkStatus and shell false, loadDataOrCallApi can then show those tracks
                // without fetching.
                PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayerBinder();
                if (playerBinder != null) {
                    trackGroup = playerBinder.getTrackGroup();
                    if (trackGroup != null) {
                        containerId = trackGroup.getId();
                        tracks = new ArrayList<Track>(trackGroup.getTracksList());
                    }
                }
            }

            AppLog.log(false, TAG, "*** trackContainerId: " + containerId);
            AppLog.log(false, TAG, "*** tracks.size(): " + (tracks == null ? 0 : tracks.size()));
            AppLog.log(false, TAG, "*** checkStatus: " + checkStatus);
            AppLog.log(false, TAG, "*** isShell: " + shell);
        }
    }

    @Override
    protected void populateContent() {
        super.populateContent();
        AppLog.log(false, TAG, "populateContent");

        // trackGroup must be a non-null Playlist here; every header field below reads from it.
        Playlist playlist = (Playlist)trackGroup;

        boolean isOwner = isOwner();

        // The header is built once and reused on every later call.
        if (headerView == null)
            createHeaderView();

        boolean isOffline = AppPreferences.isOfflineMode();

        // Placeholder CTA
        if (showPlaceholderCta()) {
            // Visible only when online and the playlist is neither excluded nor restricted.
            headerView.getPlaceHolderCTA().setVisibility(View.VISIBLE);
        }
        else {
            headerView.getPlaceHolderCTA().setVisibility(View.GONE);
        }

        // NAME / TITLE
        headerView.getName().setText(playlist.getName());
        showExplicitIcon(headerView.getName(), headerView.getExplicitIcon(), playlist.isParentalAdvisory());

        // COVER ART
        coverView = headerView.getCover();
        if (showCoverArt()) {
            // Set Default Image
            String image = playlist.getImageUrl();
            String imageId = playlist.getId();
            // An excluded or restricted playlist passes null URL and id instead, which the else
            // branch uses for the restricted image.
            loadCoverImage(image, imageId);
        }
        else {
            // Set Restricted Image
            loadCoverImage(null, null);
        }

        // TRACK DETAIL
        if (showTrackDetail()) {
            // Tapping the header opens detail only when online and the playlist is full,
            // unrestricted and not excluded; otherwise the click listener is removed.
            headerView.getInfoButton().setVisibility(View.VISIBLE);
            headerView.setOnClickListener(infoClickListener);
        }
        else {
            headerView.setOnClickListener(null);
            headerView.getInfoButton().setVisibility(View.GONE);
        }

        // CREATOR / ARTIST INFO
        if (showCreatorInfo()) {
            // Shell objects skip this whole creator block; a restricted playlist clears the
            // subtitle text.
            if (showSubtitle()) {
                CharSequence text = buildSubtitle(trackGroup, isOwner);
                headerView.getSubtitle().setText(text);
            }
            else {
                headerView.getSubtitle().setText("");
            }

            // The owner gets the edit button when online and outside the full player
            if (isOwner && !isOffline && !(getActivity() instanceof FullPlayerActivity)) {
                // Show EDIT Playlist
                headerView.getEditViewSwitcher().setDisplayedChild(1);
                // setDisplayedChild(1) flips the switcher to its second child, the edit control,
                // and the shared editClickListener handles taps on it.
                headerView.getEditLayout().setOnClickListener(editClickListener);
                // Playlist owner is the logged in user, so the artist info is hidden
                headerView.getArtistIconNameContainer().setVisibility(View.GONE);
            }
            else {
                // Set creator display name
                headerView.getCreator().setText(playlist.getUserDisplayName());

                // Leading space between DisplayName (Owner) and AuthorName (Creator)
                String authorName = " " + playlist.getAuthorName();

                // When author and owner ids match, the generic 'by' string is used without the
                // author name.
                boolean isAuthor = playlist.getAuthorId().equals(playlist.getUserId());
                // Portrait also loads the owner's avatar and the verified icon; landscape only
                // sets the 'by … for' text, and only when author and owner differ.
                if (!isLandscape()) {
                    if (!isAuthor) { // Playlist 'by' author
                        headerView.getArtistIconNameContainer().getByTextView().setText(getString(R.string.by) + authorName);
                    }
                    else {
                        headerView.getArtistIconNameContainer().getByTextView().setText(getString(R.string.homescreen_playlist_by));
                    }

                    RefsMetaDataDetails userRef = playlist.getRefs().getUser();
                    // The avatar URL is built from the user reference's type and id at the DEFAULT
                    // image size.
                    String userImgUrl = DaisyObjectWithId.getImageUrlForIntent(userRef.getRefType(), userRef.getId(), ImageType.DEFAULT.name());
                    loadArtistIcon(headerView.getArtistIcon(), userImgUrl);

                    // The cache loads this one playlist, and the callback gets both the fragment
                    // and the playlist to apply the verified icon.
                    ObjectCache.getInstance().loadObjects(Arrays.asList(playlist), new VerifiedIconCallback(this, playlist));

                }
                else {
                    if (!isAuthor) { // Playlist 'by' author 'for' profileName
                        ((TextView)headerView.getArtistIconNameContainer().findViewById(R.id.landscape_container_by_creator)).
                                setText(
                                        getString(R.string.by)
                                                + authorName
                                                + " " + getString(R.string.forString));
                    }
                }

                // Subscribers are fetched only in this non-edit branch, so an owner who sees the
                // edit button online outside the full player never triggers the lookup from here.
                if (showSubtitle() && !excluded) {
                    onSubscriptionStatusChange();
                }

                // Offline, the creator row stays visible but does nothing when tapped.
                if (!isOffline) {
                    headerView.getArtistIconNameContainer().setOnClickListener(new OwnerClickListener(this, playlist));
                }
                headerView.getArtistIconNameContainer().setVisibility(View.VISIBLE);
            }
        }
        else {
            headerView.getArtistIconNameContainer().setVisibility(View.GONE);
        }

        headerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setupShareButton() {
        super.setupShareButton();

        if (shareMenu != null) {
            ImageButton shareButton = shareMenu.getShareButton();
            if (shareButton != null) {
                // A shell object gets a listener that reports the share as failed instead of
                // sharing incomplete data.
                if (!shell) // Is object complete/ready
                    shareButton.setOnClickListener(new PlaylistClickListener(this, (Playlist)trackGroup));
                else
                    shareButton.setOnClickListener(new ShareFailedClickListener(this));
            }
        }
    }

    @Override
    protected void appendTracks(TracksResponse response) {
        AppLog.log(false, TAG, "appendTrackData");
        // Marks the requested page as arrived before the response is examined.
        adapter.setAppending(false);
        if (tracks == null) {
            tracks = new ArrayList<Track>();
        }
        loadingState.hideProgress();
        // The cast assumes the response data is an ArrayList of tracks.
        ArrayList<Track> newTracks = (ArrayList<Track>) response.getData();
        if (newTracks != null && newTracks.size() > 0) {
            // New tracks are appended to the running list, and the group is then given a copy of
            // the whole list.
            tracks.addAll(new ArrayList<Track>(newTracks));
            AppLog.log(false, TAG, "\t Starting with: " + newTracks.get(0).getTitle());
            if (trackGroup != null) {
                ArrayList<Track> updatedList = new ArrayList<Track>(tracks);
                trackGroup.setTracksList(updatedList);
            }
            else {
                // Without a group yet, a bare Playlist is created around the first page so the
                // adapter cast below has an object.
                ensureTrackGroup(newTracks);
            }
            ((EditablePlaylistAdapter)adapter).setPlaylist((Playlist)trackGroup);
            // The total comes from the response info, so paging can continue until the adapter
            // holds that many tracks.
            adapter.setTotalCount(response.getInfo().getTotal());
            adapter.onItemsLoaded(newTracks);
        }
        else {
            // An empty or missing page stops further appending.
            adapter.setKeepOnAppending(false);
        }
        setContentState(true, false);
    }

    /**
     * Does nothing if a group exists. Otherwise the new Playlist holds the given list itself, not
     * a copy.
     */
    protected void ensureTrackGroup(ArrayList<Track> list) {
        if (trackGroup == null) {
            trackGroup = new Playlist();
            trackGroup.setTracksList(list);
        }
    }

    /**
     * Four cases. A public playlist seen by its owner shows count, duration, the public label and
     * subscribers. A private one seen by its owner drops the subscribers and uses the private
     * label. A public one seen by anyone else shows count, duration and subscribers. A private one
     * seen by anyone else shows only the private label.
     */
    CharSequence buildSubtitle(TrackGroup group, boolean isOwner) {
        String trackCount = Integer.toString(group.getTotalTracks());
        String duration = formatDuration(group.getDuration());
        boolean isPublic = ((Playlist)group).getAccess().equals(Playlist.ACCESSLEVEL.PUBLIC);
        int totalSubscribers = ((Playlist)group).getTotalSubscribers();
        String publicLabel = getResources().getString(R.string.public_playlist_solo);
        String privateLabel = getResources().getString(R.string.private_playlist_solo);
        CharSequence subtitle = privateLabel;
        if (isOwner) {
            subtitle = isPublic
                    ? formatSubtitle(trackCount, duration, publicLabel, totalSubscribers)
                    : formatSubtitle(trackCount, duration, privateLabel);
        }
        else if (isPublic) {
            subtitle = formatSubtitle(trackCount, duration, totalSubscribers);
        }
        return subtitle;
    }

    /**
     * For 12 tracks and 3 subscribers in portrait this builds "12 <songs> ·
     * <duration><br><label><br>3 <subscribers>". Html.fromHtml turns each br into a line break,
     * and landscape uses " · " instead so the subtitle stays on one line.
     */
    private CharSequence formatSubtitle(String trackCount, String duration, String accessLabel, int subscribers) {
        String songsLabel = getResources().getString(R.string.album_info_songs);
        String subscribersLabel = getResources().getString(R.string.subscribers);
        return Html.fromHtml(new StringBuffer().append(trackCount).append(" " + songsLabel + " \u00b7 ").append(duration)
                .append(isLandscape() ? " \u00b7 " : "<br>").append(accessLabel)
                .append(isLandscape() ? " \u00b7 " : "<br>").append(subscribers)
                .append(" " + subscribersLabel).toString());
    }

    /**
     * Same layout as the four-argument form without the subscriber part.
     */
    private CharSequence formatSubtitle(String trackCount, String duration, String accessLabel) {
        String songsLabel = getResources().getString(R.string.album_info_songs);
        return Html.fromHtml(new StringBuffer().append(trackCount).append(" " + songsLabel + " \u00b7 ").append(duration)
                .append(isLandscape() ? " \u00b7 " : "<br>").append(accessLabel).toString());
    }

    /**
     * Same layout as the four-argument form without the access label.
     */
    private CharSequence formatSubtitle(String trackCount, String duration, int subscribers) {
        String songsLabel = getResources().getString(R.string.album_info_songs);
        String subscribersLabel = getResources().getString(R.string.subscribers);
        return Html.fromHtml(new StringBuffer().append(trackCount).append(" " + songsLabel + " \u00b7 ").append(duration)
                .append(isLandscape() ? " \u00b7 " : "<br>").append(subscribers)
                .append(" " + subscribersLabel).toString());
    }

    /**
     * One listener instance, created at field initialisation, serves every populateContent call
     * that shows the edit control.
     */
    private View.OnClickListener editClickListener = new EditClickListener(this);

    @Override
    protected View createHeaderView() {
        // The header needs an attached activity; without one, and with no earlier header, this
        // returns null.
        if (headerView == null && getActivity() != null) {
            headerView = new TrackGroupHeaderView(getActivity());

            TextView tv = (TextView)headerView.findViewById(R.id.music_object_edit_tv);
            tv.setText(R.string.edit_playlist);
        }
        return headerView;
    }

    @Override
    protected void makeFullCall() {
        AppLog.log(false, TAG, "makeFullCall");

        // Paging state is reset and tracks cleared before callTracksApi, because that method takes
        // its offset from tracks.size(); this ensures the first page is requested.
        loadingState.showLoading();
        loading = false;
        loadType = 2;
        pageOffset = 0;
        tracks = new ArrayList<Track>();
        adapter.resetContent();

        // The playlist request and the first track page are sent one after the other, without
        // waiting for each other.
        callApi();

        callTracksApi();
    }

    @Override
    protected void makePartialCall() {
        AppLog.log(false, TAG, "makePartialCall");
        // Only tracks are requested and tracks is not cleared, so the offset sent is the current
        // list size, not pageOffset.
        loadType = 1;
        pageOffset = 0;

        callTracksApi();
    }

    protected void callApi() {
        // A null containerId shows the error state and sends no request.
        loadingState.showLoading();

        if (containerId == null) {
            loadingState.showError();
        }
        else {
            // Set before either request runs. Offline mode reads the playlist through MediaApi
            // with executeLocally, and online mode goes through PlaylistApi.
            playlistPending = true;
            if (AppPreferences.isOfflineMode()) {
                ApiRegistryProvider.getInstance().getApi(MediaApi.class).getPlaylist(containerId, new PlaylistRequestListener(this)).executeLocally(lifecycleHelper);
            } else {
                ApiRegistryProvider.getInstance().getApi(PlaylistApi.class).getPlaylist(new PlaylistParams(containerId), new PlaylistRequestListener(this)).execute(lifecycleHelper);
            }
        }
    }

    @Override
    protected void callTracksApi() {
        // The list is created if missing so its size can serve as the paging offset.
        if (tracks == null) {
            tracks = new ArrayList<Track>();
        }
        AppLog.log(false, TAG, "callTracksApi: " + tracks.size());

        if (containerId == null) {
            loadingState.showError();
        }
        else {
            if (AppPreferences.isOfflineMode()) {
                // Offline mode requests the playlist's tracks from local media with no limit or
                // offset.
                ApiRegistryProvider.getInstance().getApi(MediaApi.class)
                        .getPlaylistTracks(containerId, new TracksRequestListener(this)).executeLocally(lifecycleHelper);
            } else {
                PlaylistParams params = new PlaylistParams(containerId);

                PlaylistApi api = ApiRegistryProvider.getInstance()
                        .getApi(PlaylistApi.class);

                // Pages hold up to 100 tracks starting at the number already loaded: with 200
                // loaded, this asks for offset 200 and limit 100. All three streamable statuses
                // are included, and the key is built from id, offset and limit, so each page gets
                // its own key.
                params.setLimit(100);
                params.setOffset(tracks.size());
                params.setStreamableFilter(StreamableStatus.STREAMABLE, true);
                params.setStreamableFilter(StreamableStatus.NEVER_STREAMABLE, true);
                params.setStreamableFilter(StreamableStatus.FUTURE_STREAMABLE, true);
                String key = Utils.buildKeyFull(containerId, null, params.getOffset(), params.getLimit());

                api.getPlaylistTracks(params, new TracksRequestListener(this), key).execute(lifecycleHelper);
            }
        }
    }

    @Override
    protected void createAdapter() {
        // User Playlist (this class) allows for EDITABLE playlists.
        AppLog.log(false, TAG, "createAdapter");

        // The adapter starts empty and takes containerId, so containerId must be set before this
        // runs; onEventMainThread later matches events against it.
        adapter = new EditablePlaylistAdapter(getActivity(), R.layout.listview_row_track, new ArrayList<Track>(), lifecycleHelper);
        adapter.setContainerId(containerId);
        adapter.setAppendListener(appendListener);
        adapter.setActionOverlayListener(ctaListener);

        listView.setAdapter(adapter);

        if (!AppPreferences.isOfflineMode()) {
            // Item clicks are wired only online.
            listView.setOnItemClickListener(itemClickListener);
        }

        adapter.resetContent();
    }

    /**
     * Replaces the track adapter with a single error view and removes item clicks and dividers, so
     * the list shows only the message.
     */
    protected void createErrorAdapter(String title, String subTitle) {
        AppLog.log(false, TAG, "createErrorAdapter" + " - " + title + ", " + subTitle);

        listView.setAdapter(new ErrorStateAdapter(getActivity(), title, subTitle));
        listView.setOnItemClickListener(null);

        listView.setDivider(null);
        listView.setDividerHeight(0);
    }

    @Override
    protected String getContainerId() {
        return containerId;
    }

    @Override
    protected void loadDataOrCallApi() {
        AppLog.log(false, TAG, "loadDataOrCallApi");

        // A missing, status-checked or shell playlist always goes through a full call. Only a
        // complete playlist from the arguments is shown without refetching it.
        if (trackGroup == null) {
            makeFullCall();
        }
        else if (checkStatus) {
            makeFullCall(); // Must do full object call
        }
        else if (shell) {
            makeFullCall(); // Must do full object call
        }
        else {
            loading = true;

            Playlist playlist = (Playlist)trackGroup;

            // A private playlist that belongs to someone else gets the header in restricted form
            // and an error list instead of tracks.
            if (playlist.getAccess() == Playlist.ACCESSLEVEL.PRIVATE && !isOwner()) {
                excluded = true;
                // Make sure we load the restricted playlist
                populateContent();
                createErrorAdapter(getString(R.string.playlist_is_private_title),
                  getString(R.string.playlist_is_private_description));
                loadingState.showContent();
            }
            else {
                ((EditablePlaylistAdapter)adapter).setPlaylist(playlist);

                populateContent();

                AppLog.log(false, TAG, "\t tracks.size(): " + (tracks == null ? 0 : tracks.size()));
                // With no tracks from the arguments only the first page is fetched; otherwise the
                // given tracks are shown and appending is switched off.
                if (tracks == null || tracks.isEmpty()) {
                    makePartialCall();
                }
                else {
                    adapter.onItemsLoaded(tracks);
                    adapter.setKeepOnAppending(false);
                    loadingState.showContent();
                }
            }
        }
    }

    @Override
    /* Retry callback for error-screens */
    protected void onRetryClicked() {
        AppLog.log(false, TAG, "onRetryClicked");
        // Pending requests are cancelled first, so stale responses cannot land after the reset.
        lifecycleHelper.cancelAll();
        makeFullCall();
    }

    @Override
    protected void onRetryTracksClicked() {
        AppLog.log(false, TAG, "onRetryTracksClicked");
        lifecycleHelper.cancelAll();
        // When the playlist itself is incomplete, a full reload is needed; otherwise the tracks
        // request continues from the current list size.
        if (checkStatus || shell) {
            makeFullCall();
        }
        else {
            callTracksApi();
        }
    }

    @Override
    protected String getLoadFailedMessage() {
        return getString(R.string.playlist_failed_to_load);
    }

    @Override
    protected boolean showPlaceholderCta() {
        boolean okToShow = !AppPreferences.isOfflineMode() && !excluded && !restricted;
        return okToShow;
    }

    /**
     * Returns false when there is no group or its user id is empty; otherwise compares that id
     * with the stored user id.
     */
    private boolean isOwner() {
        boolean isOwner = false;
        if (trackGroup != null) {
            String userId = ((Playlist) trackGroup).getUserId();
            if (!TextUtils.isEmpty(userId)) {
                isOwner = userId.equals(PreferencesStore.getUserId());
            }
        }
        return isOwner;
    }

    /**
     * With no group yet, the playlist becomes the group and the copy below copies it onto itself.
     */
    void setPlaylist(Playlist playlist) {
        if (trackGroup == null) {
            trackGroup = playlist;
        }
        copyPlaylistData(playlist);
    }

    /**
     * Fields are copied onto the existing object so it keeps its identity; its tracks list is not
     * among the copied fields and is left as it was.
     */
    private void copyPlaylistData(Playlist playlist) {
        // Update the playlist to use the *new/updated* values
        Playlist original = (Playlist)trackGroup;
        if (original != null && playlist != null) {

            original.setId(playlist.getId());
            original.setDescription(playlist.getDescription());
            original.setUserDisplayName(playlist.getUserDisplayName());

            original.setName(playlist.getName());
            original.setAccess(playlist.getAccess());
            original.setDuration(playlist.getDuration());
            original.setTotalTracks(playlist.getTotalTracks());
            original.setRefs(playlist.getRefs());
            original.setStreamable(playlist.isStreamable());
            original.setType(playlist.getType());

            // excluded can only be set here, never cleared.
            if (playlist.getAccess() == Playlist.ACCESSLEVEL.PRIVATE && !isOwner()) {
                excluded = true;
            }
        }
        else {
            // A null group or argument leaves everything unchanged apart from this log line.
            Log.e(TAG, "Playlist is NULL! Unable to set track data for Playlist.");
        }
    }

    /**
     * trackGroup must not be null. Without an id no request is sent; otherwise the listener gets
     * the playlist and the owner flag computed at call time.
     */
    protected void onSubscriptionStatusChange() {
        AppLog.log(false, TAG, "onSubscriptionStatusChange");
        Playlist playlist = (Playlist) trackGroup;

        if (playlist.getId() != null) {
            PlaylistParams params = new PlaylistParams(playlist.getId());

            PlaylistApi apiObject = ApiRegistryProvider.getInstance().getApi(PlaylistApi.class);
            apiObject.getSubscribers(params, new SubscribersRequestListener(this, playlist, isOwner())).execute(lifecycleHelper);
        }
    }

    protected View.OnClickListener infoClickListener = new InfoClickListener(this);

    private boolean showCreatorInfo() {
        // Creator info when object is in full state
        return !shell;
    }

    /**
     * Cover art uses the playlist image only when the playlist is neither restricted nor excluded.
     */
    private boolean showCoverArt() {
        return !restricted && !excluded;
    }

    /**
     * Track detail needs all four conditions: online, not excluded, not a shell and not
     * restricted.
     */
    private boolean showTrackDetail() {
        return !AppPreferences.isOfflineMode() && !excluded && !shell && !restricted;
    }

    private boolean showSubtitle() {
        return !restricted && !shell;
    }

    /* Loads the stored playlists */
    private RequestExecutable createLoadPlaylistsRequest(RetryingRequestListener<PlaylistsResponse> listener) {
        PlaylistLoader loader = new PlaylistLoader();

        TaskRequest<PlaylistsResponse> request = new TaskRequest<PlaylistsResponse>(loader, listener);

        return new RequestExecutable(request);
    }

    /* Saves the given playlist */
    RequestExecutable createSavePlaylistRequest(Playlist playlist, RetryingRequestListener<Boolean> listener) {
        SavePlaylistTask loader = new SavePlaylistTask(playlist);

        TaskRequest<Boolean> request = new TaskRequest<Boolean>(loader, listener);

        return new RequestExecutable(request);
    }

    /* Deletes the stored playlist */
    RequestExecutable createDeletePlaylistRequest(RetryingRequestListener<Boolean> listener) {
        DeletePlaylistTask deletePlaylistTask = new DeletePlaylistTask();

        TaskRequest<Boolean> request = new TaskRequest<Boolean>(deletePlaylistTask, listener);

        return new RequestExecutable(request);
    }

    /**
     * Replaces the adapter's tracks only when the event's group id equals the adapter's container
     * id. That id must be non-null, and the adapter gets a copy of the event's list.
     */
    public void onEventMainThread(TrackGroupEvent event) {
        AppLog.log(false, TAG, "onEventMainThread - ContainerMoreTracksLoadedEvent");
        if (adapter != null) {
            EditablePlaylistAdapter mAdapter = (EditablePlaylistAdapter)adapter;
            String eventId = event.getTrackGroup().getId();
            if (mAdapter.getContainerId().equals(event.getTrackGroup().getId())) {
                AppLog.log(false, TAG, "*** Swapping with updated tracks.");
                ArrayList<Track> countList = new ArrayList<Track>(event.getTrackGroup().getTracksList());
                mAdapter.setTracks(countList);
            } else {
                AppLog.log(false, TAG, "*** containerId(" + eventId + ") does not match. Ignoring.");
            }
        }
    }

}
