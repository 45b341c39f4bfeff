package com.talmera.android.client.home.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.cache.ObjectCache;
import com.talmera.android.client.common.adapters.LoadListener;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.home.adapters.HomeModuleAdapter;
import com.talmera.android.client.home.callback.LoadStateListener;
import com.talmera.android.client.home.model.HomeImageLoader;
import com.talmera.android.client.home.model.HomePageListItemData;
import com.talmera.android.client.home.views.DiscoverHeaderEducationView;
import com.talmera.android.client.home.views.FeaturedCarouselView;
import com.talmera.android.client.home.views.HomescreenOfflineShuffleView;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Recommendation;
import com.talmera.androidsdk.model.RecommendationsResponse;
import com.talmera.androidsdk.toolbox.core.discovery.DiscoveryApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.JustForYouParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Just for You: the recommendations the server makes for the user, page by page. The top ones
 * (and any track) show in the featured carousel; the rest in rows of two albums and a playlist.
 * Offline, the page shuffles the songs kept on the device instead.
 */
public class JustForYouFragment extends BaseFragment implements LoadListener, LoadStateListener {
    static final String TAG = JustForYouFragment.class.getSimpleName();

    /**
     * Recommendations asked for per page; a row takes three.
     */
    static final int PAGE_SIZE = 15;
    /**
     * How many of the first recommendations go to the featured carousel.
     */
    static final int FEATURED_COUNT = 3;

    private ListView listView;
    private FrameLayout offlineContainer;
    private View loadingView;
    FeaturedCarouselView featuredView;
    HomeModuleAdapter adapter;
    private HomeImageLoader imageLoader;

    private final ArrayList<HomePageListItemData> rows = new ArrayList<HomePageListItemData>();
    final Set<DaisyObjectWithId> verifiedItems = new HashSet<DaisyObjectWithId>();
    private final ArrayList<Recommendation> featured = new ArrayList<Recommendation>();
    // Albums and playlists not yet placed in a row, in the order they came.
    private final ArrayList<Recommendation> pendingAlbums = new ArrayList<Recommendation>();
    private final ArrayList<Playlist> pendingPlaylists = new ArrayList<Playlist>();

    /**
     * Offset of the next page; -1 until the first page is asked for.
     */
    private int nextOffset = -1;
    private boolean requestInFlight;
    /**
     * Whether the last page has come.
     */
    private boolean allLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BeatsApplication.getInstance().addHomeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_just_for_you, container, false);
        MainBeatsActivity activity = (MainBeatsActivity) getActivity();

        listView = (ListView) rootView.findViewById(R.id.just_for_you_list);
        offlineContainer = (FrameLayout) rootView.findViewById(R.id.just_for_you_offline_container);
        loadingView = rootView.findViewById(R.id.just_for_you_loading);

        if (!AppPreferences.isJustForYouEducationalRead()) {
            DiscoverHeaderEducationView educationView = new DiscoverHeaderEducationView(activity);
            educationView.setTitle(R.string.home_just_for_you_education_title);
            educationView.setDescription(R.string.home_just_for_you_education_description);
            educationView.setEducationalPanelCloseListener(new EducationReadListener());
            listView.addHeaderView(educationView, null, false);
        }

        imageLoader = new HomeImageLoader(activity);
        featuredView = new FeaturedCarouselView(activity);
        featuredView.setVisibility(View.GONE);
        listView.addHeaderView(featuredView, null, false);

        adapter = new HomeModuleAdapter(activity, R.layout.view_homescreen_module, rows, verifiedItems, lifecycleHelper);
        adapter.setItemHeight(AbsListView.LayoutParams.WRAP_CONTENT);
        adapter.setLoadListener(this);
        // Back from another page: the recommendations already loaded show again.
        if (!featured.isEmpty()) {
            featuredView.setVisibility(View.VISIBLE);
            featuredView.bindRecommendations(featured, verifiedItems, imageLoader);
        }
        adapter.setTotalCount(rows.size() + (allLoaded ? 0 : 1));
        adapter.setKeepOnAppending(!allLoaded);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        showContent(AppPreferences.isOfflineMode());
    }

    @Override
    public void onDestroy() {
        BeatsApplication.getInstance().removeHomeListener(this);
        super.onDestroy();
    }

    @Override
    public void onStateChanged(boolean offline) {
        if (getView() != null) {
            showContent(offline);
        }
    }

    /**
     * Offline the shuffle of the device's songs, online the recommendations, loaded once.
     */
    private void showContent(boolean offline) {
        if (offline) {
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            offlineContainer.setVisibility(View.VISIBLE);
            if (offlineContainer.getChildCount() == 0) {
                offlineContainer.addView(new HomescreenOfflineShuffleView(getActivity(), lifecycleHelper,
                        AppPreferences.getLastListenedTrackId()));
            }
        } else {
            offlineContainer.setVisibility(View.GONE);
            offlineContainer.removeAllViews();
            listView.setVisibility(View.VISIBLE);
            if (nextOffset < 0) {
                loadingView.setVisibility(View.VISIBLE);
                loadPage(0);
            }
        }
    }

    private void loadPage(int offset) {
        nextOffset = offset;
        requestInFlight = true;
        JustForYouParams params = new JustForYouParams(PreferencesStore.getUserId());
        params.setTimeZone(Utils.getTimezoneOffset());
        params.setOffset(offset);
        params.setLimit(PAGE_SIZE);
        ApiRegistryProvider.getRegistry().getApi(DiscoveryApi.class)
                .getJustForYou(params, new JustForYouCallback(this)).execute(lifecycleHelper);
    }

    /**
     * Places a page of recommendations: the first ones and tracks in the carousel, albums and
     * playlists in rows as soon as a row is full; after the last page every playlist gets a row
     * and albums left over go to the carousel.
     */
    final void onRecommendations(RecommendationsResponse response) {
        requestInFlight = false;
        loadingView.setVisibility(View.GONE);
        adapter.setLoadingMore(false);

        List<Recommendation> page = response.getData() != null ? response.getData() : new ArrayList<Recommendation>();
        int total = response.getInfo() != null ? response.getInfo().getTotal() : 0;
        boolean firstPage = nextOffset == 0;
        nextOffset += page.size();
        boolean lastPage = page.isEmpty() || nextOffset >= total;
        allLoaded = lastPage;

        int featuredBefore = featured.size();
        for (int i = 0; i < page.size(); i++) {
            Recommendation recommendation = page.get(i);
            // A content type the SDK does not know comes as null.
            if (recommendation == null || recommendation.getMusicObject() == null) {
                continue;
            }
            DaisyObjectWithId musicObject = recommendation.getMusicObject();
            if ((firstPage && i < FEATURED_COUNT) || !(musicObject instanceof Album || musicObject instanceof Playlist)) {
                featured.add(recommendation);
            } else if (musicObject instanceof Album) {
                pendingAlbums.add(recommendation);
            } else {
                pendingPlaylists.add((Playlist) musicObject);
            }
        }

        ArrayList<HomePageListItemData> newRows = new ArrayList<HomePageListItemData>();
        while (!pendingPlaylists.isEmpty() && (pendingAlbums.size() >= 2 || lastPage)) {
            ArrayList<Album> albums = new ArrayList<Album>();
            ArrayList<String> reasons = new ArrayList<String>();
            while (albums.size() < 2 && !pendingAlbums.isEmpty()) {
                Recommendation albumRecommendation = pendingAlbums.remove(0);
                albums.add((Album) albumRecommendation.getMusicObject());
                List<String> blurbs = albumRecommendation.getBlurbs();
                reasons.add(blurbs != null && !blurbs.isEmpty() ? blurbs.get(0) : "");
            }
            newRows.add(new HomePageListItemData(albums, pendingPlaylists.remove(0), reasons.toArray(new String[reasons.size()])));
        }
        if (lastPage) {
            featured.addAll(pendingAlbums);
            pendingAlbums.clear();
        }

        if (featured.size() != featuredBefore) {
            featuredView.setVisibility(View.VISIBLE);
            featuredView.bindRecommendations(featured, verifiedItems, imageLoader);
        }

        loadVerifiedItems(newRows);
        adapter.setTotalCount(rows.size() + newRows.size() + (lastPage ? 0 : 1));
        adapter.onItemsLoaded(newRows);
        adapter.notifyDataSetChanged();

        // A page that filled no row adds no row to bind, so nothing would ask for the next one.
        if (newRows.isEmpty() && !lastPage) {
            loadPage(nextOffset);
        }
    }

    final void onRecommendationsFailed() {
        requestInFlight = false;
        loadingView.setVisibility(View.GONE);
        adapter.setLoadingMore(false);
    }

    /**
     * Marks the albums and playlists whose artist, owner or curator is verified.
     */
    private void loadVerifiedItems(List<HomePageListItemData> newRows) {
        List<DaisyObjectWithId> objects = new ArrayList<DaisyObjectWithId>();
        for (HomePageListItemData row : newRows) {
            objects.addAll(row.albums);
            objects.add(row.playlist);
        }
        if (!objects.isEmpty()) {
            ObjectCache.getInstance().loadObjects(objects, new VerifiedItemsCallback(this));
        }
    }

    final void onVerifiedItemsLoaded(List<DaisyObjectWithId> verified) {
        if (verifiedItems.addAll(verified) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        if (!requestInFlight) {
            loadPage(nextOffset);
        }
    }

    @Override
    public void onRetry() {
        if (!requestInFlight) {
            loadPage(Math.max(nextOffset, 0));
        }
    }

    /**
     * A row's playlist has its featured artists; rows show what they hold, so nothing is reloaded.
     */
    @Override
    public void onRefresh() {
    }
}
