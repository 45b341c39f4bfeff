/*
 * Shows a catalog artist's profile as a header plus a sectioned list. The header holds names,
 * follow counts, images and a verified badge. The sections are latest release, top songs,
 * essentials, up to three playlists, an active promotion when there is one, and similar artists.
 * startRequests fires seven artist API requests, each with a listener that receives this fragment,
 * and tracks progress in apiCallsTotal and apiCallsReturned. loadData restores a saved artist and
 * skips the requests only when the saved counts show every call had returned. onRefresh rebuilds
 * the ProfileSectionAdapter from the artist through buildSections, and header and section taps
 * navigate through MainBeatsActivity.
 */
package com.talmera.android.client.profile.detail;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.favourites.ProfileSectionAdapter;
import com.talmera.android.client.profile.models.CatalogArtist;
import com.talmera.android.client.profile.models.SimilarArtistGroup;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.ArtistPromotions;
import com.talmera.androidsdk.model.ArtistPromotions.PROMO_STATUS;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.toolbox.core.artist.ArtistApi;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The main fragment to display the artist profile
 *
 */
public class ArtistProfileFragment extends BaseUserProfileFragment<ArtistApi, String[]> {

    static final String TAG = ArtistProfileFragment.class.getSimpleName();

    /**
     * Aggregated artist data that drives the header and every list section. startRequests creates
     * it empty when it is null, and onSaveInstanceState saves it across recreation.
     */
    CatalogArtist artist;
    /**
     * Artist id read from the fragment arguments in onCreate. It is used for every request, the
     * impression event and the adapter's filter text.
     */
    protected String artistId;

    private View headerView;

    /**
     * These listeners are created once per fragment and reused each time onRefresh builds a new
     * adapter.
     */
    private StickyListHeadersListView.OnHeaderClickListener sectionHeaderListener =
            new SectionHeaderClickListener(this);
    private AlbumActionListener discographyListener = new DiscographyClickListener(this);
    private StringCallback promoListener = new PromoClickListener(this);
    private ItemClickListener similarArtistsListener = new ItemNavigator(this);

    /**
     * Section titles loaded in onCreate. SectionHeaderClickListener compares a tapped header's
     * title with these in order, so the first title that matches decides where the tap goes.
     */
    String discographyTitle;
    String playlistTitle;
    String similarArtistsTitle;
    String promoTitle;

    /**
     * Saves the loaded artist data.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved before the artist exists, so loadData then reads null and restarts all
        // requests.
        if (artist != null) {
            outState.putParcelable("catalog_artist_data", artist);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads the artist id, gets the artist api and loads the section titles.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log(false, TAG, "onCreate");

        Bundle extras = this.getArguments();
        // getArguments must be non-null and should hold pageIdKey. Without arguments this line
        // throws NullPointerException.
        artistId = extras.getString(pageIdKey);

        // The artist API used for every fetch below and for the cover image url.
        item = ApiRegistryProvider
                .getRegistry()
                .getApi(ArtistApi.class);

        Resources resources = getResources();
        discographyTitle = resources.getString(R.string.discography);
        playlistTitle = resources.getString(R.string.beats_playlist);
        similarArtistsTitle = resources.getString(R.string.similar_artists);
        promoTitle = resources.getString(R.string.artist_promo);
    }

    /**
     * When the user starts this fragment, record an impression event
     * and refresh the user info.
     */
    @Override
    public void onStart() {
        super.onStart();
        // An impression is recorded on every start, so each return to this fragment is counted
        // again.
        ImpressionEvent event = new ImpressionEvent(Event.EventType.CONTENT_VIEW, Event.TargetType.ARTIST, artistId, null);
        EventTracker.getInstance().recordEvent(event);
        // Called here and in onCreateView, so the chrome and title are set when the view is built
        // and each time the fragment starts.
        refreshUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        refreshUserInfo();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Hides the chrome and sets the container's title to the artist title.
     */
    private void refreshUserInfo() {
        hideChrome();
        setActivityTitle(getString(R.string.artist_title));
    }

    @Override
    protected View createHeaderView(StickyListHeadersListView listView) {
        // Inflated with the wrapped list as parent for its layout params but not attached (false);
        // the returned view is added by the caller.
        headerView = LayoutInflater.from(getActivity()).
                inflate(R.layout.view_daisy_profile_header, listView.getWrappedList(), false);
        return headerView;
    }

    @Override
    protected void onHeaderReady(View headerView) {
        // The sub-name line is hidden for artists.
        subnameText.setVisibility(View.GONE);
    }

    @Override
    protected void fetchData() {
        // Does nothing until the artist lookup has supplied an Artist, although artist itself must
        // already be non-null.
        if (artist.getArtist() != null) {
            Artist actualArtist = artist.getArtist();
            // The second name is the same name lowercased in the English locale and trimmed: "The
            // Band " becomes "the band".
            setNames(actualArtist.getName(), actualArtist.getName().toLowerCase(Locale.ENGLISH).trim());
            setFollowCounts(actualArtist.getFollowingCount(), actualArtist.getFollowersCount());

            try {
                loadProfileImage(backgroundImage,
                        item.getArtistImageUrl(actualArtist.getId()),
                        ImageSize.LARGE,
                        R.drawable.profile_cover_default);
            } catch (Exception e) {
                // Any failure building the url or loading the cover falls back to the default
                // cover drawable.
                Log.e(TAG, "Unable to load the Imageview for the background due to error: "
                        + Log.getStackTraceString(e));
                backgroundImage.setImageResource(R.drawable.profile_cover_default);
            }

            try {
                loadCircleProfileImage(profileImage, actualArtist.getImageUrl(),
                        ImageSize.SMALL);
            } catch (Exception e) {
                // On failure the circular avatar is loaded with an empty url instead.
                loadCircleProfileImage(profileImage, "",
                        ImageSize.SMALL);
            }

            setVerified(actualArtist.isVerified());
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        AppLog.log(false, TAG, "\t Grabbing savedInstance!");
        // savedInstanceState must be non-null here; a missing key yields a null artist and leads
        // to startRequests.
        artist = savedInstanceState.getParcelable("catalog_artist_data");

        // keep the ongoing apiCall numbers
        apiCallsTotal = savedInstanceState.getInt("total_api_calls");
        apiCallsReturned = savedInstanceState.getInt("made_api_calls");

        // This is a test to make sure the object is still valid before updating the layout.
        // If not, make the API calls
        if (artist != null && apiCallsTotal == apiCallsReturned) {
            // The saved data is reused only when the artist exists and the saved counts match, for
            // example 7 of 7. A count of 5 of 7 restarts every request.
            setShareObject(artist.getArtist());
            // The counters are set to -1 returned of 0 total before the completion check, so they
            // no longer match as they did when saved.
            apiCallsReturned = -1;
            apiCallsTotal = 0;
            checkIfDataIsComplete(true, false);
        } else {
            startRequests();
        }
    }

    @Override
    protected void resetAdapter() {
    }

    @Override
    protected void clearData() {
        // Acts only once listView exists. It rebuilds the list header, makes a fresh adapter
        // through onRefresh, and rebinds the scroll and header-click listeners.
        if (listView != null) {
            setupListHeader();
            onRefresh();
            listView.setAdapter(adapter);
            listView.setOnScrollListener(scrollListener);
            listView.setOnHeaderClickListener(sectionHeaderListener);
        }
    }

    @Override
    protected void onRefresh() {
        // Each call creates a new adapter from the current artist, so artist must be non-null and
        // its playlist list must be set.
        ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>> sections =
                buildSections(artist);
        adapter = new ProfileSectionAdapter(getActivity(), sections);
        adapter.setFilterText(artistId);
        adapter.setActionListener(dataCallback);
        ((ProfileSectionAdapter) adapter).setSectionListener(discographyListener);
        ((ProfileSectionAdapter) adapter).setArtistClickListener(similarArtistsListener);
        ((ProfileSectionAdapter) adapter).setPromoClickListener(promoListener);
    }

    /**
     * Only the artist lookup is repeated here, with the true flag; the other six requests are not
     * issued.
     */
    @Override
    protected void setupAdapter() {
        // silently reloads the artist data
        item.fetchArtist(new ArtistLookupListener(this, true), artistId).execute(lifecycleHelper);
    }

    @Override
    protected void onHeaderClick() {
        Bundle bundle = new Bundle();
        bundle.putString(BaseUserProfileFragment.pageIdKey, artistId);
        // Requires artist.getArtist() to be non-null, since its name becomes the bio page title.
        bundle.putString(BaseUserProfileFragment.pageTitleKey, artist.getArtist().getName());
        // Only the first active promotion is passed, and the key is left out when there is none.
        ArtistPromotions promo = postHeaderResize();
        if (promo != null) {
            bundle.putParcelable(ArtistBioFragment.KEY_ARTIST_PROMOTIONS, promo);
        }
        List<Artist> similarArtists = artist.getArtists();
        if (similarArtists != null && !similarArtists.isEmpty()) {
            // Copied into a new ArrayList because putParcelableArrayList takes an ArrayList.
            bundle.putParcelableArrayList(ArtistBioFragment.KEY_SIMILAR_ARTISTS,
                    new ArrayList<Artist>(similarArtists));
        }
        ((MainBeatsActivity) getActivity()).showDetailFragment(ArtistBioFragment.class, bundle);
    }

    /**
     * Returns the first active promotion of the artist, or null if there is none.
     */
    private ArtistPromotions postHeaderResize() {
        List<ArtistPromotions> promotions = artist.getPromotions();
        if (promotions != null) {
            for (ArtistPromotions promo : promotions) {
                // Status values are compared against ACTIVE's status. The first active promotion
                // in list order wins, and a null list or no active entry gives null.
                if (promo.getStatus() == PROMO_STATUS.ACTIVE.getStatus()) {
                    return promo;
                }
            }
        }
        return null;
    }

    /**
     * This getter and the two below need artist.getArtist() to be non-null, which is exactly what
     * shouldRefresh checks.
     */
    @Override
    protected String getProfileUserId() {
        return artist.getArtist().getId();
    }

    @Override
    protected TargetType getUserType() {
        return artist.getArtist().getFollowsType();
    }

    @Override
    protected String getUserName() {
        return artist.getArtist().getName();
    }

    @Override
    protected boolean shouldRefresh() {
        return this.artist != null && this.artist.getArtist() != null;
    }

    @Override
    protected void onRetry() {
        // Pending requests are cancelled before startRequests resets the counters and issues a new
        // round.
        lifecycleHelper.cancelAll();
        startRequests();
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.artist_failed_to_load);
    }

    @Override
    protected void startRequests() {
        // An existing artist object is kept, so a retry refills the same object instead of a new
        // one.
        if (artist == null) {
            artist = new CatalogArtist();
        }
        AppLog.log(false, TAG, "makeCatalogArtistApiCalls");
        // Must equal the number of fetches issued below: seven requests, one listener each.
        apiCallsTotal = 7;
        apiCallsReturned = 0;
        item.fetchArtist(new ArtistLookupListener(this), artistId).execute(lifecycleHelper);
        item.fetchLatestArtistAlbum(new LatestReleaseListener(this), artistId, artistId).execute(lifecycleHelper);
        // Top tracks start at offset 0 and are ordered by popularity.
        item.fetchArtistTracks(new TopSongsListener(this),
                artistId, artistId, 0, SortOrder.POPULARITY.getOrderBy())
                .execute(lifecycleHelper);
        item.fetchArtistEssentials(new EssentialsListener(this), artistId, artistId).execute(lifecycleHelper);
        item.fetchArtistPlaylists(new EditorialPlaylistsListener(this), artistId, artistId).execute(lifecycleHelper);
        item.fetchSimilarArtists(new SimilarArtistListener(this), artistId, artistId).execute(lifecycleHelper);
        item.fetchArtistPromotions(new PromotionsListener(this), artistId).execute(lifecycleHelper);
    }

    private ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>> buildSections(
            CatalogArtist newArtist) {
        // Each header is three strings: section title, subtitle and see-all label. The subtitle is
        // empty for playlists, similar artists and promo. The three discography sections share one
        // title, so one header route covers all three.
        String viewAllNormal = this.getString(R.string.profile_pages_see_all);
        String viewAllOffers = this.getString(R.string.artist_promo_view_offer);
        String[] albumHeader = {discographyTitle, getResources().
                getString(R.string.latest_release), viewAllNormal};
        String[] songHeader = {discographyTitle, getResources().
                getString(R.string.top_songs), viewAllNormal};
        String[] collectionHeader = {discographyTitle, getResources().
                getString(R.string.essentials), viewAllNormal};
        String[] playlistHeader = {playlistTitle, "", viewAllNormal};
        String[] artistHeader = {similarArtistsTitle, "", viewAllNormal};
        String[] promoHeader = {promoTitle, "", viewAllOffers};

        // All similar artists are wrapped in a single group, so that section has one item, or none
        // when there are no similar artists.
        List<SimilarArtistGroup> similarList = new ArrayList<SimilarArtistGroup>();
        List<Artist> similarArtists = newArtist.getArtists();
        if (similarArtists != null && !similarArtists.isEmpty()) {
            SimilarArtistGroup group = new SimilarArtistGroup(similarArtists);
            similarList.add(group);
        }

        ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>> sectionList =
                new ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>>();
        // Sections go in this order: latest release, top songs, essentials, playlists, the
        // optional promo, then similar artists.
        sectionList.add(new Pair<String[], List<? extends DaisyObjectWithId>>(albumHeader,
                newArtist.getAlbums()));
        sectionList.add(new Pair<String[], List<? extends DaisyObjectWithId>>(songHeader,
                newArtist.getTracks()));
        sectionList.add(new Pair<String[], List<? extends DaisyObjectWithId>>(collectionHeader,
                newArtist.getRelatedAlbums()));
        // At most three playlists are shown: 5 available gives subList(0, 3), and 2 gives
        // subList(0, 2). getPlaylists() must be non-null.
        sectionList.add(new Pair<String[], List<? extends DaisyObjectWithId>>(playlistHeader,
                newArtist.getPlaylists().subList(0, Math.min(newArtist.getPlaylists().size(), 3))));
        List<ArtistPromotions> promoList = new ArrayList<ArtistPromotions>();
        // The promo section is added only when an active promotion exists, and then holds just
        // that one.
        ArtistPromotions promotions = postHeaderResize();
        if (promotions != null) {
            promoList.add(promotions);
            sectionList.add(new Pair<String[], List<? extends DaisyObjectWithId>>(promoHeader,
                    promoList));
        }
        sectionList.add(new Pair<String[], List<? extends DaisyObjectWithId>>(artistHeader,
                similarList));
        return sectionList;
    }

    /**
     * Builds the extras with the artist and its id for the discography fragment.
     */
    final Bundle loadAnimations() {
        // Base bundle for DiscographyFragment; each caller adds its own section and sort keys to
        // it.
        Bundle extras = new Bundle();
        // Holds null until the artist lookup has filled getArtist(); SectionHeaderClickListener
        // checks for that before navigating.
        extras.putParcelable("extra_artist", artist.getArtist());
        extras.putString("extra_artist_id", artistId);
        return extras;
    }
}
