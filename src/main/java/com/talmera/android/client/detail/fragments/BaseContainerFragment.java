/*
 * Coordinates a container page's lifecycle with its loaders. onCreate reads the arguments and
 * registers on the event bus until onDestroy, and onCreateView wraps the empty-state layout in
 * LoadingState before the subclass builds its header and adapter. The page is also the adapter's
 * AppendListener. Pages of tracks accumulate in tracks and are mirrored into trackGroup, while
 * loadType, pendingLoad and tracksLoaded record what the latest load covered. Subclasses plug
 * their requests into the empty hooks (callTracksApi, onRefresh, onReload, onLoadStarted and the
 * others).
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.AppendListener;
import com.talmera.android.client.common.adapters.BaseAlbumAdapter;
import com.talmera.android.client.common.adapters.TrackAdapter;
import com.talmera.android.client.common.fragments.BaseListFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.util.ViewUtils;
import com.talmera.android.client.common.views.CTAMenu;
import com.talmera.android.client.common.views.EmptyStateWithListViewLayout;
import com.talmera.android.client.common.views.FooterListView;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.android.client.trackgroup.header.TrackGroupHeaderView;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.model.TracksResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Base of the pages that show one container of tracks (an album, a playlist, a list of songs):
 * a header, a call-to-action bar whose add button opens the menu for the container and whose share
 * button each page wires, and the track list over a loading and an error state. The page reads its
 * arguments (checkArgs), builds its header and adapter, then loads its data (loadDataOrCallApi);
 * further pages of tracks are asked for when the list's end is drawn (callTracksApi), unless lazy
 * loading is off.
 */
public abstract class BaseContainerFragment extends BaseListFragment implements AppendListener {

    /**
     * The container shown; may be a shell (see shell) until the full object is loaded.
     */
    public TrackGroup trackGroup;
    public String containerId;
    /**
     * The tracks held so far; their count is the offset of the next page.
     */
    protected List<Track> tracks = new ArrayList<Track>();
    /**
     * Set by createAdapter. The track click listener and appendTracks use it, so it must exist
     * before any page of tracks arrives.
     */
    public TrackAdapter adapter;

    protected View rootView;
    protected TrackGroupHeaderView headerView;
    protected FooterListView listView;
    protected CTAMenu shareMenu;
    protected ImageView coverView;
    /**
     * Created in onCreateView. appendTracks, setContentState and the append callbacks all call it,
     * so they expect the view to exist.
     */
    protected LoadingState loadingState;

    /**
     * Whether trackGroup only holds the few fields of a reference, so the full object is loaded.
     */
    protected boolean shell = false;
    protected boolean loading = false;
    /**
     * 2 for a full load (the container and its tracks), 1 for a partial one (the tracks only).
     */
    protected int loadType = 0;
    protected int pageOffset = 0;
    protected int currentPage = 1;
    /**
     * Set once a page of tracks has arrived.
     */
    boolean tracksLoaded = false;

    /**
     * The track to bring into view, and whether it still has to be.
     */
    protected String trackId;
    protected boolean pendingLoad = false;

    /**
     * The adapters ask this page for the next page of tracks.
     */
    protected AppendListener appendListener = this;
    protected AdapterView.OnItemClickListener itemClickListener = new TrackItemClickListener(this);
    protected View.OnClickListener addClickListener = new ContainerMenuClickListener(this);

    /**
     * The first onResume follows onCreateView's own load, so only later returns to the front
     * trigger onReload.
     */
    private boolean resumedBefore = false;

    /**
     * Reads the page's arguments: the container or its id, and the track to highlight.
     */
    protected abstract void checkArgs(Bundle args);

    /**
     * The list's header, or null for none.
     */
    protected abstract View createHeaderView();

    /**
     * Builds the adapter and sets it on the list.
     */
    protected abstract void createAdapter();

    protected abstract String getContainerId();

    /**
     * Loads the container itself.
     */
    protected abstract void callApi();

    /**
     * The error state's text.
     */
    protected abstract String getLoadFailedMessage();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view exists: onCreateView uses the trackId and container fields that
        // checkArgs sets.
        checkArgs(getArguments());
        // Stays registered until onDestroy, so the page receives bus events even while its view is
        // hidden.
        BeatsApplication.getInstance().getEventBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_track_container, container, false);

        EmptyStateWithListViewLayout emptyState =
                (EmptyStateWithListViewLayout) rootView.findViewById(R.id.track_container_empty_state);
        // The error text is set once, here, from the subclass's message.
        loadingState = new LoadingState(emptyState);
        loadingState.setErrorText(getLoadFailedMessage());
        // Two retry buttons: the full-screen error retry calls onRetryClicked (everything), while
        // the list footer's retry calls onRetryTracksClicked (the tracks only).
        emptyState.setErrorStateRetryOnClickListener(new ContainerRetryListener(this, false));
        emptyState.setListViewRetryOnClickListener(new ContainerRetryListener(this, true));
        listView = emptyState.getListView();
        shareMenu = (CTAMenu) rootView.findViewById(R.id.track_container_cta_menu);

        View header = createHeaderView();
        if (header != null) {
            // Added as a non-selectable row with no data, before createAdapter attaches the
            // adapter to the list.
            listView.addHeaderView(header, null, false);
        }
        createAdapter();
        // Wired now, and again in populateContent once the container is known.
        setupShareButton();

        // A highlight is pending only when a track id was passed; each page that appendTracks adds
        // then tries to scroll to it.
        pendingLoad = !TextUtils.isEmpty(trackId);
        // The loader is shown before the load starts, so the state set by the load's own result is
        // the one that stays.
        loadingState.showLoading();
        loadDataOrCallApi();
        return rootView;
    }

    /**
     * Back in front, as from the full player: the page reloads.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumedBefore) {
            onReload();
        }
        resumedBefore = true;
    }

    /**
     * Shown again after another page covered it: the page refreshes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        BeatsApplication.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public TrackGroup getTrackGroup() {
        return trackGroup;
    }

    @Override
    public FooterListView getListView() {
        return listView;
    }

    @Override
    public BaseAlbumAdapter<? extends DaisyObjectWithId> getListAdapter() {
        return adapter;
    }

    /**
     * Shows the container held, or loads it; by default it is loaded.
     */
    protected void loadDataOrCallApi() {
        callApi();
    }

    /**
     * Loads the container and its tracks from the first page.
     */
    protected void makeFullCall() {
        loadType = 2;
        callApi();
        // Both requests go out at once and may finish in either order, which is why
        // AlbumRequestListener copies onto the album any tracks that were already appended.
        callTracksApi();
    }

    /**
     * Loads the tracks only, from the first page.
     */
    protected void makePartialCall() {
        loadType = 1;
        callTracksApi();
    }

    /**
     * Loads the next page of tracks; containers whose tracks come with them load none.
     */
    protected void callTracksApi() {
    }

    /**
     * The error state's retry: everything is loaded again.
     */
    protected void onRetryClicked() {
        makeFullCall();
    }

    /**
     * The list's retry: the tracks are loaded again.
     */
    protected void onRetryTracksClicked() {
        callTracksApi();
    }

    /**
     * Whether further pages of tracks are loaded as the list's end is drawn.
     */
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    /**
     * Whether the header keeps room for the call-to-action bar: only online, where it acts.
     */
    protected boolean showPlaceholderCta() {
        return !AppPreferences.isOfflineMode();
    }

    /**
     * Fills the header from the container; the subclasses fill in the rest.
     */
    protected void populateContent() {
        if (headerView != null) {
            headerView.getPlaceHolderCTA().setVisibility(showPlaceholderCta() ? View.VISIBLE : View.GONE);
        }
        setupShareButton();
    }

    /**
     * The bar's add button opens the menu for the container; the pages wire the share button.
     */
    protected void setupShareButton() {
        // Guards against layouts without the bar or without its add button.
        if (shareMenu != null && shareMenu.getAddButton() != null) {
            shareMenu.getAddButton().setOnClickListener(addClickListener);
        }
    }

    /**
     * Opens the call-to-action menu for the container over the given view.
     */
    void showContainerMenu(View view) {
        // Before the container is known, nothing opens; ctaListener is inherited and receives the
        // tapped view with the container.
        if (trackGroup != null) {
            ctaListener.onItemClick(view, trackGroup);
        }
    }

    /**
     * Appends a page of tracks; an empty page ends the paging.
     */
    protected void appendTracks(TracksResponse response) {
        // Marked loaded before anything else, so even an empty page counts.
        tracksLoaded = true;
        // The adapter's appending flag and the footer spinner are cleared first, so the list can
        // ask for the next page again.
        adapter.setAppending(false);
        loadingState.hideProgress();
        // Recreated if null, so the offset count starts again at 0.
        if (tracks == null) {
            tracks = new ArrayList<Track>();
        }
        List<Track> newTracks = response.getData();
        if (newTracks != null && !newTracks.isEmpty()) {
            tracks.addAll(newTracks);
            if (trackGroup != null) {
                // The container receives a copy: after two pages of 20, tracks holds 40 and
                // trackGroup gets its own 40-element list, which later appends do not change.
                trackGroup.setTracksList(new ArrayList<Track>(tracks));
            }
            // The response's total is handed to the adapter before the new items.
            adapter.setTotalCount(response.getInfo().getTotal());
            adapter.onItemsLoaded(newTracks);
            // Retried on every page, because the highlighted track may only arrive on a later one.
            if (pendingLoad) {
                applyPendingLoad();
            }
        } else {
            // A null or empty page stops further append requests; subclasses react in onLoadEmpty.
            adapter.setKeepOnAppending(false);
            onLoadEmpty();
        }
        // Content is shown in both cases, so an empty page replaces the loader with the list
        // rather than with the error state.
        setContentState(true, false);
    }

    /**
     * After a load: the content once something is loaded, the error state when it failed with
     * nothing to show, otherwise the loader just goes away.
     */
    public void setContentState(boolean loaded, boolean failed) {
        // For example, (true, any) shows the content, (false, true) the error, and (false, false)
        // only removes the loader, as AlbumRequestListener does when a load fails after an album
        // is already shown.
        if (loaded) {
            loadingState.showContent();
        } else if (failed) {
            loadingState.showError();
        } else {
            loadingState.hideLoading();
        }
    }

    /**
     * Brings the highlighted track into view, once it is among the tracks held.
     */
    protected void applyPendingLoad() {
        // Runs after every appended page while pendingLoad is set. Only onHighlightedTrackShown
        // clears pendingLoad, so a later page can select the track again.
        if (tracks != null) {
            for (int i = 0; i < tracks.size(); i++) {
                if (trackId.equals(tracks.get(i).getId())) {
                    // Header rows come first: with one header, the track at index 3 is list
                    // position 4.
                    listView.setSelection(i + listView.getHeaderViewsCount());
                    return;
                }
            }
        }
    }

    /**
     * The highlighted track's row has been drawn.
     */
    public void onHighlightedTrackShown() {
        pendingLoad = false;
    }

    /**
     * Images are left as placeholders while the page is hidden; they load when it shows again.
     */
    protected boolean isPlaceholderShown() {
        return isHidden();
    }

    /**
     * Whether the player's container is a list of tracks read from a cursor.
     */
    protected boolean shouldUseCursor() {
        TrackGroup playing = BeatsApplication.getInstance().getPlayerBinder().getTrackGroup();
        // A player with no container gives false.
        return playing != null && playing.getType() == DaisyTypeWithId.CURSOR_SONG_LIST;
    }

    /**
     * The image behind the list goes with the header: a page without one hides it.
     */
    protected boolean shouldHideImage() {
        return headerView == null;
    }

    protected boolean isLandscape() {
        return ViewUtils.isLandscape();
    }

    /**
     * The cover, from the image store when offline (found by the container's id).
     */
    protected void loadCoverImage(String url, String id) {
        if (coverView != null) {
            ImageLoaderHelper.loadOfflineImage(getActivity(), coverView, url, ImageSize.LARGE,
                    R.drawable.u_placeholder_container_l, id);
        }
    }

    protected void loadArtistIcon(ImageView view, String url) {
        ImageLoaderHelper.loadImageWithCallback(getActivity(), view, url, ImageSize.SMALL,
                R.drawable.artist_profile_circle_empty_sm, ProfileImageSize.CIRCLE_PROFILE_XS);
    }

    protected void showExplicitIcon(TextView title, ImageView icon, boolean explicit) {
        icon.setVisibility(explicit ? View.VISIBLE : View.GONE);
    }

    protected void setVerifiedIcon(ImageView icon, boolean verified) {
        icon.setVisibility(verified ? View.VISIBLE : View.GONE);
    }

    /**
     * Seconds as m:ss, or h:mm:ss from an hour up.
     */
    protected String formatDuration(int seconds) {
        // For 3725 s: hours is 1, minutes is 62 − 60 = 2 and rest is 3725 − 3720 = 5, giving
        // 1:02:05. For 125 s there are no hours, so the result is 2:05.
        long hours = TimeUnit.SECONDS.toHours(seconds);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.HOURS.toMinutes(hours);
        long rest = seconds - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds));
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, rest) : String.format("%d:%02d", minutes, rest);
    }

    public void goBack() {
        // Needs an attached page, since getActivity() is null once the fragment is detached.
        getActivity().onBackPressed();
    }

    /*
        Paging, as the adapter asks for it
     */

    @Override
    public void onAppendRequested() {
        // With lazy loading off the request is ignored, so the list grows only through explicit
        // loads.
        if (isLazyLoadEnabled()) {
            // The footer spinner shows before the request. appendTracks, onAppendFinished or
            // onKeepOnAppendingChanged(false) hide it again.
            listView.showLoading();
            callTracksApi();
        }
    }

    @Override
    public void onAppendStarted() {
        onLoadStarted();
    }

    @Override
    public void onAppendFinished() {
        loadingState.hideProgress();
    }

    @Override
    public void onAppendFailed() {
        onLoadCancelled();
    }

    @Override
    public void onKeepOnAppendingChanged(boolean keepOnAppending) {
        // Once the adapter stops paging, no later page would arrive to clear a spinner left in the
        // footer.
        if (!keepOnAppending) {
            loadingState.hideProgress();
        }
    }

    /**
     * Empty by default; onHiddenChanged calls it each time the page is shown again.
     */
    protected void onRefresh() {
    }

    /**
     * Empty by default; onResume calls it on every resume after the first.
     */
    protected void onReload() {
    }

    /**
     * A page of tracks started loading.
     */
    protected void onLoadStarted() {
    }

    /**
     * Loading a page of tracks stopped without a result.
     */
    protected void onLoadCancelled() {
    }

    /**
     * A page came back without tracks.
     */
    protected void onLoadEmpty() {
    }
}
