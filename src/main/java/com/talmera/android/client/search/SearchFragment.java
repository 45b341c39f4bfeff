/*
 * Runs the search screen as a small stack of child pages. Typing reaches onTextTyped through
 * QueryTextWatcher; it pops back to the root pair and switches between the previous searches and
 * the predictive page. An explicit search goes through restoreSearch, which pushes one aggregated
 * page and fills it from the server or, offline, through LocalSearch. searchByType pushes a page
 * for one type on top of that. addRootPages must have run, from the first onCreateView, before
 * either path, since both use previousFragment and predictiveFragment. typedText,
 * predictiveFragment and localResults are package-visible so the other classes of this package can
 * reach them.
 */
package com.talmera.android.client.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.FederatedSearchResult;
import com.talmera.androidsdk.model.SearchResult;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.SearchEvent;
import com.talmera.androidsdk.toolbox.core.requestparams.RequestParam;
import com.talmera.androidsdk.toolbox.core.requestparams.RequestParamEnumDict.SearchType;
import com.talmera.androidsdk.toolbox.core.requestparams.SearchRequestParam;
import com.talmera.androidsdk.toolbox.core.search.SearchApi;
import com.talmera.androidsdk.toolbox.core.track.TrackApi;

import java.util.ArrayList;

/**
 * The search screen: a search field over one area, which shows the previous searches while the
 * field is empty, the predictive results while typing, the results of a search grouped by type,
 * and all the results of one type. Offline, a search looks through what is stored on the device.
 * The area's pages are child fragments on the child back stack, whose first entry is the previous
 * and predictive pair.
 */
public class SearchFragment extends BaseFragment {
    final String logTag = SearchFragment.class.getSimpleName();
    /**
     * The tags let addRootPages find the root pages the child manager restored after recreation,
     * rather than adding a second pair.
     */
    private static final String PREVIOUS_TAG = "search_previous";
    private static final String PREDICTIVE_TAG = "search_predictive";
    /**
     * The first page of all the results of one type; the list asks for the rest as it is scrolled.
     */
    private static final int TYPE_PAGE_SIZE = 20;

    private View rootView;
    private EditText searchField;
    /**
     * The text the field held when it was last handled, so that setting the same text again (as
     * when the view's state is restored) starts nothing.
     */
    String typedText = "";
    /**
     * The query that searchByType asks about; it is set only by restoreSearch, and only to
     * non-blank text.
     */
    private String query;
    /**
     * Both root pages are null until addRootPages runs.
     */
    private PreviousSearchFragment previousFragment;
    PredictiveSearchFragment predictiveFragment;
    /**
     * The last offline search's results, for showing all the results of one type.
     */
    FederatedSearchResult localResults;

    public SearchFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        AppLog.log(false, logTag, "onCreateView");
        // The view is kept across onCreateView calls, so the field keeps its text.
        if (rootView != null) {
            // A view that still has a parent cannot be added to a new container, so the kept view
            // is detached before it is returned.
            Utils.removeFromParent(rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_search, parent, false);
            searchField = (EditText) rootView.findViewById(R.id.search_field);
            // The watcher leads to onTextTyped, which needs the root pages; addRootPages runs in
            // this same branch, before any typing can happen.
            searchField.addTextChangedListener(new QueryTextWatcher(this));
            searchField.setOnEditorActionListener(new QueryActionListener(this));
            addRootPages();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showChrome();
        setActivityTitle(getString(R.string.leftpanelitem_search));
    }

    /**
     * The first entry of the child back stack: the previous searches, and the predictive results
     * hidden until something is typed.
     */
    private void addRootPages() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // After recreation the child manager has already restored the tagged pages, so they are
        // looked up first, and a new pair is made only when the previous page is missing.
        previousFragment = (PreviousSearchFragment) fragmentManager.findFragmentByTag(PREVIOUS_TAG);
        predictiveFragment = (PredictiveSearchFragment) fragmentManager.findFragmentByTag(PREDICTIVE_TAG);
        if (previousFragment == null) {
            previousFragment = new PreviousSearchFragment();
            predictiveFragment = new PredictiveSearchFragment();
            // One transaction on the back stack, so the pair is entry 0, the entry popToRootPages
            // returns to.
            fragmentManager.beginTransaction()
                    .add(R.id.search_content_frame, previousFragment, PREVIOUS_TAG)
                    .add(R.id.search_content_frame, predictiveFragment, PREDICTIVE_TAG)
                    .hide(predictiveFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * The query of the results shown, or null before the first search.
     */
    public String getQuery() {
        return query;
    }

    /**
     * The field's text changed: back to the first page, which shows the previous searches for an
     * empty field and the predictive results for the typed text.
     */
    void onTextTyped(String text) {
        AppLog.log(false, logTag, "onTextTyped: " + text);
        // It is stored first, so that QueryTextWatcher ignores the same text if it arrives again.
        typedText = text;
        // Any results page is left; for example a stack of root, aggregated and type pages drops
        // to the root entry alone.
        popToRootPages();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (text.length() == 0) {
            transaction.show(previousFragment).hide(predictiveFragment);
        } else {
            transaction.hide(previousFragment).show(predictiveFragment);
        }
        transaction.commit();
        // The show and hide take effect at once, before setQuery is called on the predictive page
        // below.
        getChildFragmentManager().executePendingTransactions();

        if (text.length() > 0) {
            predictiveFragment.setQuery(text);
            // The predictive results come from the server; offline only the explicit search is
            // offered.
            if (!AppPreferences.isOfflineMode()) {
                SearchRequestParam params = new SearchRequestParam();
                params.setQuery(text);
                SearchApi searchApi = ApiRegistryProvider.getRegistry().getApi(SearchApi.class);
                searchApi.predictiveSearch(params, new PredictiveResultsListener(this, text)).execute(lifecycleHelper);
            }
        }
    }

    /**
     * Runs a search for query and shows its results by type; an empty query does nothing. With
     * updateField, the field is set to the query first (a previous search was tapped).
     */
    public void restoreSearch(String query, SearchSource source, boolean updateField) {
        AppLog.log(false, logTag, "restoreSearch: " + query + ", " + source);
        // A null or blank query, such as "  ", returns without touching query, the field or the
        // history.
        if (query == null || query.trim().length() == 0) {
            return;
        }
        this.query = query;
        if (updateField) {
            // typedText is set before setText, so the watcher sees equal text and does not call
            // onTextTyped, which would put the predictive page over the results.
            typedText = query;
            searchField.setText(query);
            // The caret goes to the end; for "abc" the selection is 3.
            searchField.setSelection(query.length());
        }
        clearSearchFocus();
        previousFragment.addToHistory(query);

        SearchEvent event = new SearchEvent(Event.EventType.SEARCH_EXECUTE, source.targetType, query, null);
        EventTracker.getInstance().recordEvent(event);

        // Popping before the push keeps the stack at the root plus one aggregated page, so
        // repeated searches do not pile up pages.
        popToRootPages();
        AggregatedSearchFragment aggregatedFragment = new AggregatedSearchFragment();
        showPage(aggregatedFragment);

        if (AppPreferences.isOfflineMode()) {
            new LocalSearch(this, aggregatedFragment, query).start();
        } else {
            SearchRequestParam params = new SearchRequestParam();
            params.setQuery(query);
            SearchApi searchApi = ApiRegistryProvider.getRegistry().getApi(SearchApi.class);
            searchApi.federatedSearch(params, new FederatedResultsListener(aggregatedFragment)).execute(lifecycleHelper);
        }
    }

    /**
     * Shows all the results of one type for the current query, a page at a time.
     */
    public void searchByType(SearchType type) {
        AppLog.log(false, logTag, "searchByType: " + type);
        // The type page is pushed above the aggregated page, so going back returns to the grouped
        // results.
        SearchMetadataFragment metadataFragment = SearchMetadataFragment.newInstance(type);
        showPage(metadataFragment);

        if (AppPreferences.isOfflineMode()) {
            // Offline, everything comes at once: the list is copied, and its size is given as the
            // total, so there are no further pages to ask for.
            ArrayList<SearchResult> results = new ArrayList<SearchResult>(localResultsOf(type));
            metadataFragment.updateResults(results, type, results.size());
        } else {
            SearchRequestParam params = new SearchRequestParam();
            params.setQuery(query);
            params.setSearchType(type);
            params.setLimit(TYPE_PAGE_SIZE);
            // Cached per query, type and offset, as the list caches its further pages.
            String cacheKey = "search_" + query + "_" + SearchType.toSingular(type) + "_0";
            SearchApi searchApi = ApiRegistryProvider.getRegistry().getApi(SearchApi.class);
            searchApi.searchMusicMetadata(params, new TypeResultsListener(metadataFragment, type), cacheKey).execute(lifecycleHelper);
        }
    }

    /**
     * The offline search finds stored songs, albums and playlists only.
     */
    private ArrayList<SearchResult> localResultsOf(SearchType type) {
        // An empty list is returned when there are no offline results yet, and for any type other
        // than the three below.
        ArrayList<SearchResult> results = new ArrayList<SearchResult>();
        if (localResults != null) {
            switch (type) {
                case TRACKS:
                    // This is the result set's own list, not a copy; searchByType copies it before
                    // handing it on.
                    results = localResults.getTracks();
                    break;
                case ALBUMS:
                    results = localResults.getAlbums();
                    break;
                case PLAYLISTS:
                    results = localResults.getPlaylists();
                    break;
            }
        }
        return results;
    }

    /**
     * Opens the result's page; a song opens its album with the song marked, or offline the album
     * or playlist it was stored with.
     */
    public void openSearchResult(SearchResult result) {
        AppLog.log(false, logTag, "openSearchResult: " + result.getId());
        clearSearchFocus();
        if (result.getResultType() == DaisyTypeWithId.TRACK) {
            if (AppPreferences.isOfflineMode()) {
                // The song is looked up in the device's store; an unknown id gives null, and then
                // nothing opens.
                Track track = TrackQueueManager.getTrack(getActivity(), result.getId());
                if (track != null) {
                    openTrack(track.getParentContainerId(), track.getId());
                }
            } else {
                RequestParam params = new RequestParam();
                params.setId(result.getId());
                TrackApi trackApi = ApiRegistryProvider.getRegistry().getApi(TrackApi.class);
                // Online, the song's record is fetched first, and TrackAlbumListener opens the
                // album that record names.
                trackApi.getTrack(params, new TrackAlbumListener(this), result.getId()).execute(lifecycleHelper);
            }
        } else {
            Bundle extras = new Bundle();
            // Any other result opens its own page, by type name and id.
            extras.putString(ExtraKey.PAGE_TYPE.toString(), result.getResultType().name());
            extras.putString(ExtraKey.PAGE_ID.toString(), result.getId());
            ((MainBeatsActivity) getActivity()).loadPageInActivity(extras);
        }
    }

    /**
     * Opens the album (a song's page) or playlist that holds the song, with the song marked.
     */
    void openTrack(String containerId, String trackId) {
        // A missing container, or a fragment no longer attached (as when an answer comes late),
        // opens nothing.
        if (containerId == null || getActivity() == null) {
            return;
        }
        DaisyTypeWithId containerType = DaisyTypeWithId.naivelyGetTypeFromId(containerId);
        Bundle extras = new Bundle();
        extras.putString(ExtraKey.PAGE_TYPE.toString(),
                (containerType == DaisyTypeWithId.ALBUM ? DaisyTypeWithId.TRACK : containerType).name());
        extras.putString(ExtraKey.PAGE_ID.toString(), containerId);
        extras.putString(ExtraKey.TRACK_ID.toString(), trackId);
        ((MainBeatsActivity) getActivity()).loadPageInActivity(extras);
    }

    /**
     * Keeps a chosen predictive result among the previous searches.
     */
    public void filterHistory(String text) {
        previousFragment.addToHistory(text);
    }

    /**
     * Hides the keyboard and takes the focus off the field.
     */
    public void clearSearchFocus() {
        // searchField is null until the first onCreateView, and the keyboard call needs an
        // activity.
        if (searchField != null && getActivity() != null) {
            Utils.hideSoftKeyboard(getActivity());
            searchField.clearFocus();
        }
    }

    /**
     * The number of pages on the child back stack; more than one means a page of results is
     * shown, which the back key leaves through goBack2.
     */
    public int getBackStackCount() {
        return getChildFragmentManager().getBackStackEntryCount();
    }

    /**
     * Goes back one page inside the search screen.
     */
    public void goBack2() {
        getChildFragmentManager().popBackStack();
    }

    private void popToRootPages() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // With only the root entry, or none, there is nothing to pop. popBackStackImmediate with
        // flag 0 removes every entry above entry 0 but keeps entry 0 itself, and it runs at once,
        // so the transaction that follows sees the root pages.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(0).getId(), 0);
        }
    }

    /**
     * Puts a page of results on the child back stack, its view made at once so that results can
     * be given to it.
     */
    private void showPage(BaseFragment page) {
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.search_content_frame, page)
                .addToBackStack(null)
                .commit();
        fragmentManager.executePendingTransactions();
    }
}
