/*
 * Shows one album as a header (title, year, track count, duration, cover art and artist) above a
 * paged track list. checkArgs picks the album source from the arguments: a parcelled track group
 * that may be only a shell, a bare id, a page id, or the player's current track group.
 * loadDataOrCallApi then does one of two things: it runs a full load of the album and its tracks
 * when there is no album or only a shell, or it fills the header at once and fetches tracks only
 * if none are held. Online requests go to AlbumApi with all three streamable filters, and offline
 * requests go to MediaApi; tracks are paged 200 at a time from tracks.size(). Every request is
 * bound to lifecycleHelper, and the retry handlers cancel everything pending before sending new
 * requests.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.cache.ObjectCache;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.album.adapters.AlbumTracksAdapter;
import com.talmera.android.client.trackgroup.header.TrackGroupHeaderView;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.player.events.TrackGroupEvent;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.RefsMetaDataDetails;
import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.album.AlbumApi;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.requestparams.FilterableRequestParams;
import com.talmera.androidsdk.toolbox.core.requestparams.StreamableStatus;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fragment shows a single album.
 *
 */
public class AlbumFragment extends BaseContainerFragment {

	static final String TAG = AlbumFragment.class.getSimpleName();

	/**
	 * Saved state key for the highlighted track.
	 */
	private final String trackHighlightKey = "trackHighlight";

	/**
	 * Saved index for selected track in list.
	 */
	protected int selectedIndex = 0;

	/**
	 * Whether the fragment has been initialized with content.
	 */
	boolean initialized = false;

	/**
	 * Header click listener.
	 */
	protected View.OnClickListener headerClickListener = new HeaderClickListener(
			this);

	/**
     *  Request listener for the album.
     */
	private final RetryingRequestListener<SingleAlbumResponse> albumRequestListener = new AlbumRequestListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // A saved bundle exists only when the fragment is recreated, and the key is there only if
        // onSaveInstanceState had a non-empty trackId to store.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(trackHighlightKey)) {
                this.trackId = savedInstanceState.getString(trackHighlightKey);
            }
        }
	}

	@Override
	public void onStart() {
		super.onStart();

		AppLog.log(false, TAG, "onStart");
		// Records a content view of an ALBUM with containerId each time the fragment starts, so
		// coming back to it records the view again; containerId is still null if checkArgs found
		// no id.
		ImpressionEvent evetTracker = new ImpressionEvent(
				Event.EventType.CONTENT_VIEW, Event.TargetType.ALBUM, containerId,
				null);
		EventTracker.getInstance().recordEvent(evetTracker);

		// onCreateOptionsMenu calls this too, so the title or chrome is set again whenever the
		// menu is rebuilt.
		updateActionBar();
	}

    /**
     * Load cover image if view visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The cover is reloaded each time the fragment is shown again; trackGroup must be an
        // Album, because it is cast without a check.
        if (!hidden && trackGroup != null) {
            Album album = (Album) trackGroup;
            loadCoverImage(album.getImageUrl(), album.getId());
        }
    }

    /**
     * Saves highlighted track id.
     * @param outState Bundle for saving state.
     */
	@Override
	public void onSaveInstanceState(Bundle outState) {
        // A null or empty id is not written, so onCreate finds no key and leaves trackId as it is.
        if (!TextUtils.isEmpty(trackId)) {
            outState.putString(trackHighlightKey, trackId);
        }
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void checkArgs(Bundle args) {

		if (args != null) {
			if (args.containsKey(ExtraKey.TRACK_GROUP.toString())) {
				// Only the first matching source among TRACK_GROUP, TRACK_GROUP_ID, PAGE_ID and
				// MUSIC_SERVICE is used; TRACK_ID is checked separately, after the chain.
				trackGroup = (TrackGroup) args.getParcelable(ExtraKey.TRACK_GROUP.toString());

				if (trackGroup != null) {
		            // If the parcel turns out to be null, containerId keeps its earlier value and
		            // trackGroup stays null, so a full load follows.
		            containerId = ((TrackGroup) trackGroup).getId();
				}

				// Special case to indicate this is only a shell of a music object.
				if (args.containsKey(ExtraKey.TRACK_GROUP_SHELL.toString())) {
					// A shell makes loadDataOrCallApi and onRetryTracksClicked reload everything,
					// and it hides the artist row, the header click and the info button.
					shell = true;
				}

			} else if (args.containsKey(ExtraKey.TRACK_GROUP_ID.toString())) {
				// Only an id is known, so trackGroup stays null and loadDataOrCallApi makes a full
				// call.
				containerId = args.getString(ExtraKey.TRACK_GROUP_ID.toString());

			} else if (args.containsKey(ExtraKey.PAGE_ID.toString())) {
				containerId = args.getString(ExtraKey.PAGE_ID.toString());

			} else if (args.containsKey(ExtraKey.MUSIC_SERVICE.toString())) {

				// Check the player now, one more time.
				PlayerBinder playerBinder = BeatsApplication.getInstance()
						.getPlayerBinder();
				// Takes the player's current group and copies its track list, so loadDataOrCallApi
				// can show these tracks without a tracks request; with no binder or no group,
				// nothing is set.
				if (playerBinder != null) {
					trackGroup = playerBinder
							.getTrackGroup();
					if (trackGroup != null) {
						containerId = trackGroup.getId();
                        tracks = new ArrayList<Track>(trackGroup.getTracksList());
					}
				}
			}

			// Store the id.
			if (args.containsKey(ExtraKey.TRACK_ID.toString())) {
				// This id is passed to the adapter as the highlighted track in createAdapter and
				// is kept across recreation by onSaveInstanceState.
				this.trackId = args.getString(ExtraKey.TRACK_ID.toString()); // selected track.
			}
		}
	}

	@Override
	protected View createHeaderView() {
		// The header is built once and reused on later calls, so the setup below runs only the
		// first time.
		if (headerView == null) {
			headerView = new TrackGroupHeaderView(getActivity());
			// Override strings in header
			((TextView) headerView.findViewById(R.id.music_object_edit_tv)).setText(R.string.edit);

			// Kept invisible until populateContent has filled every field, so an empty header
			// never shows.
			headerView.setVisibility(View.INVISIBLE);

			// The placeholder call to action is shown only online, matching
			// showPlaceholderCta.
			if (AppPreferences.isOfflineMode()) {
				headerView.getPlaceHolderCTA().setVisibility(View.GONE);
			} else {
				headerView.getPlaceHolderCTA().setVisibility(View.VISIBLE);
			}
			// Hide the partial album placeholder in offline mode.
			if (AppPreferences.isOfflineMode()) {
				// Online, this placeholder's visibility is not changed here.
				headerView.getPlaceHolderPartialAlbum().setVisibility(View.GONE);
			}

		}
		return headerView;
	}

	@Override
	protected void makeFullCall() {
		AppLog.log(false, TAG, "makeFullCall");

		// Sets loadType to 2 for a full load; makePartialCall uses 1.
		loadingState.showLoading();

		this.loading = false;
		this.loadType = 2; // full load

		// Tracks and the adapter are cleared before fetching because callTracksApi pages from
		// tracks.size(); old tracks would shift the offset.
		pageOffset = 0; // reset the offset.
        tracks = new ArrayList<Track>();
		adapter.resetContent();

		// The album and track requests are sent together without waiting on each other, so their
		// listeners may return in either order.
		callApi();
		callTracksApi();
	}

	@Override
	protected void makePartialCall() {
		AppLog.log(false, TAG, "makePartialCall");

		// Unlike a full call, the held tracks are not cleared, so callTracksApi starts its page at
		// the current tracks.size().
		this.loadType = 1; // partial load
		pageOffset = 0;
		callTracksApi();
	}

	/**
	 * With a null containerId this shows the error state and sends nothing; otherwise the single
	 * album request goes online or offline depending on the mode.
	 */
	protected void callApi() {
		AppLog.log(false, TAG, "callApi");

		// Check for invalid IDs.
		if (containerId == null) {
			loadingState.showError();
			return;
		}

		// Online, all three streamable statuses are requested, so tracks that never stream or will
		// stream later are included too.
		if (!AppPreferences.isOfflineMode()) {
			AlbumApi albumApi = ApiRegistryProvider.getRegistry().getApi(AlbumApi.class);
			FilterableRequestParams params = new FilterableRequestParams(containerId);
			params.addFilter(StreamableStatus.NEVER_STREAMABLE, true);
			params.addFilter(StreamableStatus.FUTURE_STREAMABLE, true);
			params.addFilter(StreamableStatus.STREAMABLE, true);

            albumApi.fetchAlbum(params, albumRequestListener, containerId)
                    .bindTo(lifecycleHelper);
		} else {
			// Offline, the album comes from MediaApi instead and has no filters.
			ApiRegistryProvider.getRegistry().getApi(MediaApi.class).getSingleAlbum(containerId, albumRequestListener)
                    .bindTo(lifecycleHelper);
		}
	}

	@Override
	protected void callTracksApi() {
		// Reading tracks.size() here needs tracks to be non-null, which makeFullCall or
		// checkArgs must have set.
		AppLog.log(false, TAG, "callTracksApi: " + tracks.size());

		// Check for invalid IDs.
		if (containerId == null) {
			loadingState.showError();
			return;
		}

		// Offline, all of the album's tracks are fetched by id in one request, with no limit or
		// offset.
		if (AppPreferences.isOfflineMode()) {

			ApiRegistryProvider.getRegistry().getApi(MediaApi.class).getTracksById(containerId,
					new TracksRequestListener(this)).bindTo(lifecycleHelper);

		} else {

			AlbumApi albumApi = ApiRegistryProvider.getRegistry().getApi(AlbumApi.class);

			// Set up request params.
			FilterableRequestParams params = new FilterableRequestParams(containerId);
			// Pages hold up to 200 tracks: with 200 already loaded the offset is 200, so this
			// request asks for tracks 200 to 399.
			params.setLimit(200);
			params.setOffset(tracks.size());
            params.addFilter(StreamableStatus.NEVER_STREAMABLE, true);
            params.addFilter(StreamableStatus.FUTURE_STREAMABLE, true);
            params.addFilter(StreamableStatus.STREAMABLE, true);

			// Build cache key.
            String cacheKey = Utils.buildKeyFull(ApiRoute.AlbumTracks + containerId, null, params.getLimit(), params.getOffset());

            albumApi.fetchAlbumTracks(params, new TracksRequestListener(this),
                        cacheKey).bindTo(lifecycleHelper);

		}
	}

	@Override
	protected void createAdapter() {
		AppLog.log(false, TAG, "createAdapter");

		// The adapter starts empty; tracks come later through setTracks, either from
		// loadDataOrCallApi or from the tracks listener.
		adapter = new AlbumTracksAdapter(getActivity(),
				new ArrayList<Track>(), containerId, lifecycleHelper);
		adapter.setAppendListener(appendListener);
		adapter.setActionOverlayListener(ctaListener);
		// trackId comes from checkArgs or from saved state, so the adapter must be created after
		// those have run for the highlight to apply.
		adapter.setHighlightTrackId(trackId);
		listView.setAdapter(adapter);
	}

	@Override
	protected void populateContent() {
		AppLog.log(false, TAG, "populateContent");

		super.populateContent();

		// Every header field below comes from this Album, so trackGroup must be set and be an
		// Album before this runs.
		Album album = (Album) trackGroup;

		headerView.getName().setText(album.getTitle());
		String year = album.getReleaseYear();
		int duration = album.getDuration();
		// The subtitle is set only when the year is known and the duration is positive; otherwise
		// it keeps its earlier text.
		if (year != null && duration > 0) {
			headerView.getSubtitle().setText(
					String.format(getString(R.string.album_container_track_details), year, album
							.getTotalTracks(), formatDuration(duration)));
		}

		// Load the album cover art.
		coverView = headerView.getCover();
		// coverView is set first, so loadCoverImage draws into this header's cover.
		loadCoverImage(album.getImageUrl(), album.getId());

		boolean offline = AppPreferences.isOfflineMode();

		// Don't show artist info for a shell object.
		if (shell) {
			// INVISIBLE, unlike GONE, keeps the artist row's space in the layout.
			headerView.getArtistIconNameContainer().setVisibility(View.INVISIBLE);
		} else {

			if (album.getRefs() != null && album.getRefs().getArtists() != null
					&& album.getRefs().getArtists().size() > 0) {

				// Only the first referenced artist is shown, even when the album lists several.
				RefsMetaDataDetails artistRef = album.getRefs().getArtists().get(0);
				headerView.getCreator().setText(artistRef.getDisplay());

				// While the placeholder is showing, neither the artist icon nor the cache lookup
				// runs.
				if (!isPlaceholderShown()) {

					loadArtistIcon(headerView.getArtistIcon(), album.getArtistImageUrl());

					ObjectCache.getInstance().loadObjects(Arrays.asList(album),
							new AlbumVerifiedCallback(this, album));
				}

				// The artist row opens the artist only online; offline it gets no click listener.
				if (!offline) {
					headerView.getArtistIconNameContainer()
							.setOnClickListener(
									new ArtistClickListener(this, album));
				}
			} else {
				// An album with no artist references is labelled with the various-artists string.
				headerView.getCreator().setText(R.string.various_artists);

				if (!isPlaceholderShown()) {
					headerView.getArtistIcon().setImageResource(
							R.drawable.artist_profile_circle_empty_sm);
				}

			}

			headerView.getArtistIconNameContainer().setVisibility(View.VISIBLE);

		}

		showExplicitIcon(headerView.getName(), headerView.getExplicitIcon(), album.isParentalAdvisory());

		// Header clicks work only online and for a full album; otherwise the info button is
		// removed.
		if (!offline && !shell) {
			headerView.setOnClickListener(headerClickListener);
		} else {
			headerView.getInfoButton().setVisibility(View.GONE);
		}
		headerView.setVisibility(View.VISIBLE); // can show the header now.

		// Check for pending load action.
		if (pendingLoad) {
			// The flag is cleared after applying, so a later populateContent does not apply the
			// same load again.
			applyPendingLoad();
			pendingLoad = false; // reset.
		}

	}

	@Override
	protected void setupShareButton() {
		super.setupShareButton();

		// A shell album is shared through DirectShareListener and a full album through
		// ContainerShareListener.
		if (shareMenu != null) {
			ImageButton shareButton = shareMenu.getShareButton();
			if (shareButton != null) {
				if (!shell) {
					shareButton.setOnClickListener(new ContainerShareListener(this));
				} else {
					shareButton.setOnClickListener(new DirectShareListener(this));
				}
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// No menu items are inflated here; creating the menu only refreshes the action bar.
		updateActionBar();
	}

	/**
	 * Updates the action bar according to FullPlayerActivity view or MainBeatsActivity view.
	 */
	private void updateActionBar() {
		// The cast needs the host to be an ActionBarActivity.
		ActionBarActivity activity = (ActionBarActivity)
				getActivity();

		// Check the type of activity.
		if (activity instanceof FullPlayerActivity) {
			// Inside the full player only the title is hidden; in any other host the chrome is
			// hidden and the album title is set.
			activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

		} else {
			hideChrome();
			setActivityTitle(getString(R.string.fragment_title_album));
		}
	}

	@Override
	protected String getContainerId() {
		return containerId;
	}

	protected void setPartialLoaded(boolean partialLoaded) {
		this.initialized = true;
	}

    /**
     * Find a track object by id.
     * @param result Track id.
     * @return Boolean.
     */
	public boolean containsTrack(String result) {
        // A linear scan of the tracks loaded so far, so tracks on pages not yet fetched are never
        // found.
        for (Track track : tracks) {
            if (track.getId().equals(result)) {
                return true;
            }
        }
		return false;
	}

	/**
	 * Loads everything when there is no album or only a shell, otherwise
	 * shows the album and loads the tracks if none are present.
	 */
	@Override
	protected void loadDataOrCallApi() {
		AppLog.log(false, TAG, "loadDataOrCallApi");

		// There are three cases: nothing passed in, only a shell, or a full album that is shown
		// right away.
		if (trackGroup == null) {
			// Nothing passed in so call both APIs.
			makeFullCall();
		} else if (shell) { // Only a shell, load everything again.
			makeFullCall();
		} else {
			loading = true;
			Album album = (Album) trackGroup;
			((AlbumTracksAdapter) adapter).setAlbum(album);
			populateContent();

			// Tracks are already present only in the MUSIC_SERVICE case, where they were copied
			// from the player; then no request is needed.
			if (tracks != null && !tracks.isEmpty()) {
				adapter.setTracks(tracks);
				adapter.setAppending(false);
				loadingState.showContent();
			} else {
				// ONLY make call for tracks data.
				makePartialCall();
			}
		}
	}

	@Override
	protected void onRetryClicked() {
		// Cancels every request bound to lifecycleHelper first, so responses from the failed
		// attempt cannot mix with the new full load.
		lifecycleHelper.cancelAll();
		makeFullCall();
	}

	@Override
	protected void onRetryTracksClicked() {
		lifecycleHelper.cancelAll();
		// A shell has no album data either, so both calls are repeated; for a full album only the
		// tracks are fetched again, from tracks.size().
		if (shell) { //Repeat both calls.
			makeFullCall();
		} else {
			callTracksApi();
		}
	}

	@Override
	protected String getLoadFailedMessage() {
		return getString(R.string.album_failed_to_load);
	}

	@Override
	protected boolean showPlaceholderCta() {
		// The placeholder call to action is shown only online.
		return !AppPreferences.isOfflineMode();
	}

    /**
     * Does nothing until createAdapter has run; an event for another container is logged and
     * ignored.
     */
    public void onEventMainThread(TrackGroupEvent event) {
        AppLog.log(false, TAG, "onEventMainThread - ContainerMoreTracksLoadedEvent");
        if (adapter != null) {
            AlbumTracksAdapter tracksAdapter =
                    (AlbumTracksAdapter) adapter;

            String eventId = event.getTrackGroup().getId();
            // Matches on the adapter's container id, and on a match replaces the adapter's tracks
            // with a copy of the event's list; the fragment's own tracks list is not changed.
            if (tracksAdapter.getContainerId().equals(event.getTrackGroup().getId())) {
                AppLog.log(false, TAG, "*** Swapping with updated tracks.");
                tracksAdapter.setTracks(new ArrayList<Track>(event.getTrackGroup().getTracksList()));
            } else {
                AppLog.log(false, TAG, "*** containerId(" + eventId + ") does not match. Ignoring.");
            }
        }
    }
}
