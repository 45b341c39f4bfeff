/*
 * Shows a genre's profile page: a header with names, follow counts and images, and up to four list
 * sections (playlists, new releases, featured, editors' picks) filled by separate API calls.
 * startRequests either takes a Genre from the arguments and fires the four section requests, or
 * first looks the genre up, and GenreLookupListener then starts the sections. Each listener writes
 * into the shared genreData and calls checkIfDataIsComplete, after setLoadingState has set the
 * pending-call counters. markLoaded turns genreData into adapter rows, and its labels are what
 * GenreHeaderClickListener matches. genreData and genre survive recreation through
 * onSaveInstanceState and loadData.
 */
package com.talmera.android.client.genre.detail2;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.genre.model.GenreData;
import com.talmera.android.client.genre.playlists.PlaylistRowAdapter;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.detail.BaseUserProfileFragment;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.genres.Genre;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.genre.GenreApi;
import com.talmera.androidsdk.toolbox.core.requestparams.PagedRequestParam;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnHeaderClickListener;

public class GenreFragment extends BaseUserProfileFragment<GenreApi, String[]> {

    /**
     * Log tag, also used by the listener classes in this package.
     */
    static final String TAG = GenreFragment.class.getSimpleName();

    private String genreId;

    /**
     * Package-private so the listeners can replace it. getProfileUserId, getUserType and
     * getUserName dereference it without a check, so they need a loaded genre.
     */
    Genre genre;
    /**
     * Holds the section responses. createGenreData creates it, and the four section listeners fill
     * it in place.
     */
    GenreData genreData;

    /**
     * Section titles, assigned in markLoaded and compared by GenreHeaderClickListener to tell
     * which section header was tapped.
     */
    String playlistsLabel;
    String newReleasesLabel;
    String featuredLabel;
    String editorsPicksLabel;
    private AtomicBoolean headerInitialized = new AtomicBoolean(false);

    /**
     * Set by loadAnimations from the genre id and read by fetchData to load the round profile
     * image and the cover.
     */
    private String mediumImageUrl;
    private String largeImageUrl;

    protected View headerView;
    private OnHeaderClickListener headerClickListener = new GenreHeaderClickListener(this);


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These three keys are the ones loadData reads back.
        outState.putParcelable("genre_data", genreData);
        outState.putParcelable("genre", genre);
        outState.putString("genre_id", genreId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        AppLog.log(false, TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Every request in this class goes through item, so it has to be set here before any of
        // them start.
        item = ApiRegistryProvider.getRegistry().getApi(GenreApi.class);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLog.log(false, TAG, "onCreateView");

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void initViews() {

        super.initViews();

        postHeaderResize();
        headerInitialized.set(true);
    }


    @Override
    public void onStart() {

        super.onStart();
        refreshUserInfo();

    }

    @Override
    protected View createHeaderView(final StickyListHeadersListView lv) {
        // Inflating against the wrapped list gives the header that list's layout params, while
        // attachToRoot false leaves adding it to the caller.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_daisy_profile_header, lv.getWrappedList(), false);
        return headerView;
    }

    @Override
    protected void onHeaderReady(View headerView) {

    }

    @Override
    protected void fetchData() {

        AppLog.log(false, TAG, "setProfileHeader");


        // Does nothing until a genre is set. The image URLs come from loadAnimations, and
        // profile_cover_default is passed as the default cover.
        if (genre != null) {
            setNames(genre.getName(), genre.getUsername());
            setFollowCounts(genre.getFollowingCount(), genre.getFollowersCount());
            loadProfileImage(this.backgroundImage, this.largeImageUrl, ImageSize.LARGE, R.drawable.profile_cover_default);
            loadCircleProfileImage(this.profileImage, this.mediumImageUrl, ImageSize.MEDIUM);
            setVerified(genre.isVerified());
        }

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

        // Reads the three keys written by onSaveInstanceState.
        genreData = savedInstanceState.getParcelable("genre_data");
        genre = (Genre) savedInstanceState.getParcelable("genre");
        genreId = savedInstanceState.getString("genre_id");


        // Restored state is reused only when both the data and the genre came back. Otherwise
        // everything is requested again through startRequests.
        if (genreData != null && genre != null) {
            mainDataLoaded = false;

            loadAnimations();

            if (genreData.getPlaylistsResponse() != null) {
                // No request is sent in this branch, so the counters are set to -1 returned of 0
                // total before one direct completion call.
                apiCallsReturned = -1;
                apiCallsTotal = 0;
                checkIfDataIsComplete(true, false);
            } else {
                // Playlists were not yet stored, so the four section requests are sent again into
                // the restored genreData.
                loadGenreSections(genre.getId());
            }

            setFollowCounts(genre.getFollowingCount(), genre.getFollowersCount());

        } else {
            startRequests();
        }
    }


    @Override
    protected void startRequests() {


        // A Genre passed in the arguments under pageIdKey skips the lookup, and the sections start
        // at once with four pending calls. Otherwise the id is taken from the arguments and the
        // lookup runs with five.
        genre = getGenreFromArguments(this.getArguments());

        if (genre != null) {
            createGenreData(genre);
            loadGenreSections(genre.getId());
        } else {
            extractPageId(this.getArguments());
            loadGenreFromApi(this.genreId);
        }
    }

    private String extractPageId(Bundle pageData) {

        String pageId = null;

        // PAGE_ID is used only while no genre is set. Otherwise, or when PAGE_ID is absent,
        // profile_id is tried.
        if (pageData.containsKey(ExtraKey.PAGE_ID.toString()) && genre == null)
            pageId = pageData.getString(ExtraKey.PAGE_ID.toString());
        else if (pageData.containsKey("profile_id"))
            pageId = pageData.getString("profile_id");


        // genreId keeps its previous value when neither key is present.
        if (pageId != null)
            this.genreId = pageId;

        return pageId;
    }

    private Genre getGenreFromArguments(Bundle pageData) {
        if (pageData.containsKey(this.pageIdKey)) {
            Genre genre = pageData.getParcelable(this.pageIdKey);
            if (genre != null) {
                return genre;
            }
        }
        return null;
    }

    private void loadGenreFromApi(String genreId) {

        AppLog.log(false, TAG, "initGenresFullApi");

        // Five calls: the genre lookup plus the four section requests that GenreLookupListener
        // starts after it.
        setLoadingState(5);

        RequestParams requestParams = new RequestParams();
        requestParams.addParam(":id", genreId);
        // The last argument is false here and true in setupAdapter, which also puts the listener
        // in follower-updating mode.
        item.getGenre(
                requestParams,
                new GenreLookupListener(this),
                genreId,
                false)
                .execute(lifecycleHelper);


    }

    void loadGenreSections(String genreId) {

        AppLog.log(false, TAG, "initGenresPartialApi");

        // Must match the number of requests below, so adding or removing a section means changing
        // this count.
        setLoadingState(4);

        // The third argument is the method name plus the id, so for id "42" this one is
        // "getGenrePlaylists42". The three other sections share createGenreRequest, and playlists
        // use their own ordered params.
        item.getGenrePlaylists(createPlaylistsRequest(genreId), new PlaylistsListener(this), "getGenrePlaylists" + genreId)
                .execute(lifecycleHelper);


        item.getGenreEditorsPick(createGenreRequest(genreId), new EditorsPicksListener(this), "getGenreEditorsPick" + genreId)
                .execute(lifecycleHelper);

        item.getGenreFeatured(createGenreRequest(genreId), new FeaturedListener(this), "getGenreFeatured" + genreId)
                .execute(lifecycleHelper);

        item.getGenreNewReleases(createGenreRequest(genreId), new NewReleasesListener(this), "getGenreNewReleases" + genreId)
                .execute(lifecycleHelper);

    }


    @Override
    protected void setupAdapter() {

        // Fetches the genre again in follower-updating mode. That mode refreshes the header and
        // genreData's genre but starts no section requests and reports no completion.
        if (genre != null) {
            final String genreId = genre.getId();
            if (genreId != null) {
                RequestParams requestParams = new RequestParams();
                requestParams.addParam(":id", genreId);

                item.getGenre(requestParams,
                        new GenreLookupListener(this, true),
                        genreId,
                        true).execute(lifecycleHelper);

            } else {
                Log.e(TAG, "GenreId is NULL! Cannot updateFollowersCount.");
            }

        }
    }


    void createGenreData(Genre genre) {

        AppLog.log(false, TAG, "createGenreData");

        // Image URLs are computed from genre first. The new GenreData replaces the previous
        // object, so section responses have to be stored after this call.
        setShareObject(genre);
        loadAnimations();
        this.genreData = new GenreData(genre);

    }


    @Override
    protected void clearData() {
        // onRefresh builds the adapter, so it has to run before setAdapter. Without a list view
        // nothing is rebuilt.
        if (listView != null) {
            onRefresh();
            listView.setAdapter(adapter);
            listView.setOnHeaderClickListener(headerClickListener);
        }
    }

    @Override
    protected void onRefresh() {
        //initiates the genre playlists and builds Genre profile page
        ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>> objectsList = markLoaded();
        // A new adapter is made on each refresh, and GenreHeaderClickListener reads titles from
        // whichever adapter is current.
        adapter = new PlaylistRowAdapter(getActivity(), objectsList);
        adapter.setActionListener(dataCallback);

    }

    @Override
    protected void onHeaderClick() {

        Bundle extras = new Bundle();

        // These three keys are the ones GenreBioFragment.onViewCreated reads, and genreData must
        // already exist here.
        extras.putString("key_genre_id", genreData.getGenre().getId());
        extras.putString("key_genre_name", genreData.getGenre().getName());
        extras.putString("key_genre_user_name", genreData.getGenre().getUsername());

        ((MainBeatsActivity) getActivity()).showDetailFragment(GenreBioFragment.class, extras);


    }


    @Override
    protected String getProfileUserId() {
        return genre.getId();
    }

    @Override
    protected TargetType getUserType() {
        return genre.getFollowsType();
    }

    @Override
    protected String getUserName() {
        return genre.getName();
    }

    @Override
    protected void resetAdapter() {

    }

    @Override
    protected boolean shouldRefresh() {
        return genre != null;
    }

    @Override
    protected void onRetry() {
        // Pending requests are cancelled before a known genre is looked up again by id, with five
        // pending calls, and then initData(null) runs.
        lifecycleHelper.cancelAllRequests();

        if (genre != null) {
            loadGenreFromApi(genre.getId());
        }

        initData(null);
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.genre_failed_to_load);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        hideChrome();
        setActivityTitle(getResources().getString(R.string.genre));
    }

    // Resets the counters used to track the pending section requests.
    private void setLoadingState(int numberOfCallsTotal) {
        // Callers pass 4 for the section requests alone and 5 when the genre lookup comes first.
        apiCallsReturned = 0;
        apiCallsTotal = numberOfCallsTotal;
    }


    final void postHeaderResize() {

        AppLog.log(false, TAG, "initHeaderData");

        // Sets up the list header before filling it. The username is lowercased with the English
        // locale and trimmed, so it must be non-null whenever genre is set.
        super.setupListHeader();
        if (genre != null) {
            AppLog.log(false, TAG, "\t Genre is not null. Initiating data..");
            setNames(genre.getName(), genre.getUsername().toLowerCase(Locale.ENGLISH).trim());
            setFollowCounts(genre.getFollowingCount(), genre.getFollowersCount());
        }
    }


    private void loadAnimations() {
        try {
            // An exception from either lookup is only logged, and a URL the try block has not yet
            // reached keeps its previous value.
            this.mediumImageUrl = item.getGenreDefaultImageUrl(genre.getId());
            this.largeImageUrl = item.getGenreCoverUrl(genre.getId());
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }


    /**
     * Builds adapter rows in a fixed order: playlists, new releases (albums), featured (artists)
     * and editors' picks (tracks). A section is skipped when its response is null or reports a
     * count of 0. Each shows at most three items, so a count of 7 gives subList(0, 3) and a count
     * of 2 gives subList(0, 2), and the stored list must hold at least that many. Labels are
     * assigned first because the header click listener compares against them.
     */
    private ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>> markLoaded() {

        ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>> objectsList = new ArrayList<>();

        playlistsLabel = getString(R.string.playlist_caps);
        newReleasesLabel = getString(R.string.new_releases);
        featuredLabel = getString(R.string.featured);
        editorsPicksLabel = getString(R.string.editors_picks);


        if (genreData.getPlaylistsResponse() != null && genreData.getPlaylistsResponse().getInfo().getCount() > 0) {
            objectsList.add(new Pair<String[], List<? extends DaisyObjectWithId>>(
                            new String[]{playlistsLabel, ""},
                            genreData.getPlaylists().subList(0, Math.min(genreData.getPlaylistsResponse().getInfo().getCount(), 3))
                    )
            );
        }


        if (genreData.getAlbumsResponse() != null && genreData.getAlbumsResponse().getInfo().getCount() > 0) {
            objectsList.add(new Pair<String[], List<? extends DaisyObjectWithId>>(
                            new String[]{newReleasesLabel, ""},
                            genreData.getAlbums().subList(0, Math.min(genreData.getAlbumsResponse().getInfo().getCount(), 3))
                    )
            );
        }


        if (genreData.getArtistsResponse() != null && genreData.getArtistsResponse().getInfo().getCount() > 0) {
            objectsList.add(new Pair<String[], List<? extends DaisyObjectWithId>>(
                            new String[]{featuredLabel, ""},
                            genreData.getArtists().subList(0, Math.min(genreData.getArtistsResponse().getInfo().getCount(), 3))
                    )
            );
        }


        if (genreData.getTracksResponse() != null && genreData.getTracksResponse().getInfo().getCount() > 0) {
            objectsList.add(new Pair<String[], List<? extends DaisyObjectWithId>>(
                            new String[]{editorsPicksLabel, ""},
                            genreData.getTracks().subList(0, Math.min(genreData.getTracksResponse().getInfo().getCount(), 3))
                    )
            );
        }
        return objectsList;
    }


    private PagedRequestParam createGenreRequest(String genreId) {
        // New releases, featured and editors' picks each ask for up to 100 items, though
        // markLoaded shows at most three.
        PagedRequestParam requestParams = new PagedRequestParam(genreId);
        requestParams.setLimit(100);
        return requestParams;
    }

    private PlaylistParams createPlaylistsRequest(String genreId) {
        PlaylistParams requestParams = new PlaylistParams(genreId);
        // Playlists come back newest first by publication time, so the three shown are the latest.
        requestParams.setOrderBy("published_at desc");
        requestParams.setLimit(100);
        return requestParams;
    }




}
