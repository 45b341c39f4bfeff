/*
 * Shows federated search results grouped by type, with one list section for each type that has
 * results, or a no-results message followed by the stored previous searches. updateResults is the
 * entry point: it rebuilds resultsByType in the order the result's sequence gives, sets noResults,
 * then calls updateView. updateView clears earlier sections from the section container and
 * inflates new ones. Each section gets its own SearchResultsAdapter, item and view-all click
 * listeners, and an append listener; weak references to these adapters are kept and dropped in
 * onStop. rootView is kept across onCreateView calls, and updateView needs it inflated first.
 */
package com.talmera.android.client.search;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.LoadingFooterListView;
import com.talmera.android.client.search.adapters.PreviousSearchAdapter;
import com.talmera.android.client.search.adapters.SearchResultsAdapter;
import com.talmera.androidsdk.model.FederatedSearchResult;
import com.talmera.androidsdk.model.SearchResult;
import com.talmera.androidsdk.toolbox.core.requestparams.RequestParamEnumDict.SearchType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class AggregatedSearchFragment extends BaseFragment {
    final String logTag = AggregatedSearchFragment.class.getSimpleName();
    private final boolean searchPending = false;
    private boolean noResults = false;
    /**
     * Insertion-ordered so sections appear in sequence order; a type repeated in the sequence
     * keeps its first position but takes the later list.
     */
    private LinkedHashMap<SearchType, ArrayList<SearchResult>> resultsByType = new LinkedHashMap<>();
    /**
     * Holds only the adapter of the last section built; earlier ones stay reachable through their
     * list views and sectionAdapterRefs.
     */
    private SearchResultsAdapter sectionAdapter;
    /**
     * Created on the first non-empty section and cleared only in onStop, not on each rebuild, so
     * entries pile up across updateView calls.
     */
    private ArrayList<WeakReference<SearchResultsAdapter>> sectionAdapterRefs;
    /**
     * Inflated once and reused, so the section container keeps its children when the view is
     * recreated.
     */
    private View rootView;

    public AggregatedSearchFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        AppLog.log(false, logTag, "onCreateView");
        if (rootView != null) {
            // rootView exists already, detach it from its old parent so it can be re-attached;
            // the fragment manager may already have taken it out.
            Utils.removeFromParent(rootView);
        } else {
            // rootView doesn't exist already, inflate rootView.
            ((SearchFragment) this.getParentFragment()).clearSearchFocus();
            rootView = inflater.inflate(R.layout.fragment_search_aggregated_result, parent, false);
        }
        return rootView;
    }

    /**
     * Rebuilds the section container from resultsByType and noResults; it must run after
     * onCreateView has set rootView.
     */
    private void updateView() {
        AppLog.log(false, logTag, "updateView");
        // Without an attached activity there is no context to inflate sections, so the view is
        // left as it was until the next updateResults call.
        if (this.getActivity() == null)
            return;
        final FragmentActivity activity = this.getActivity();

        final Set<SearchType> types = resultsByType.keySet();

        final LinearLayout sectionContainer = (LinearLayout) rootView.findViewById(R.id.section_container);

        final TextView noResultsView = (TextView) sectionContainer.findViewById(R.id.noresults);
        // Walks backwards so that removeViewAt does not shift indices still to visit. A child is
        // kept only when findViewById on it returns noResultsView, meaning the noresults view
        // itself or a child holding it; earlier sections and previous-search lists are removed.
        for (int i = sectionContainer.getChildCount() - 1; i >= 0; i--) {
            if (sectionContainer.getChildAt(i).findViewById(R.id.noresults) != noResultsView)
                sectionContainer.removeViewAt(i);
        }
        if (noResults) {
            noResultsView.setVisibility(View.VISIBLE);
            // The stored history may be missing or empty, in which case only the no-results
            // message shows.
            List<String> prevSearches = loadPreviousSearches();
            if (prevSearches != null && prevSearches.size() > 0) {
                // Inflated without a parent, so the XML root's layout attributes are dropped and
                // the container's default params apply when it is added.
                final LinearLayout previousSearchFragment = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_search_previous_result_light, null);
                ListView previousSearchList = (ListView)previousSearchFragment.findViewById(R.id.previousResultList);

                PreviousSearchAdapter adapter = new PreviousSearchAdapter(activity, loadPreviousSearches(), true);
                previousSearchList.setAdapter(adapter);
                previousSearchList.setOnItemClickListener(new AggregatedPreviousClickListener(this, previousSearchList));

                sectionContainer.addView(previousSearchFragment);
            }
        } else {
            noResultsView.setVisibility(View.GONE);
            // The parent's current query is handed to every section adapter built below.
            final String query = ((SearchFragment)this.getParentFragment()).getQuery();
            // Sections from an earlier call are removed above, so calling updateView again
            // rebuilds them.
            for (SearchType type : types) {
                // Types with an empty list get no section at all.
                if (resultsByType.get(type).size() > 0) {
                    if (sectionAdapterRefs == null)
                        sectionAdapterRefs = new ArrayList<WeakReference<SearchResultsAdapter>>();

                    final RelativeLayout section_layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_aggregated_search_section, null);

                    sectionContainer.addView(section_layout);
                    final LoadingFooterListView sectionList = (LoadingFooterListView) section_layout.findViewById(R.id.sectionlist);
                    sectionAdapter = new SearchResultsAdapter(this.getActivity(), resultsByType.get(type), type, query, resultsByType.get(type).size(), lifecycleHelper);
                    sectionAdapter.setAppendListener(new SectionLoadingListener(this, sectionList));

                    sectionAdapterRefs.add(new WeakReference<SearchResultsAdapter>(sectionAdapter));
                    // A section of one or two results hides the view-all button and is sized to
                    // fit. For example, 2 results give 120dp, which is 240px at density 2.0.
                    // Larger sections keep the layout height, and both the button and the subtitle
                    // open the full typed search.
                    if (sectionAdapter.getCount() < 3) {
                        section_layout.findViewById(R.id.button_viewall).setVisibility(View.GONE);
                        // size the list to show every item at 60dp each
                        float items = sectionAdapter.getCount() * 60.0f;
                        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, items, getResources().getDisplayMetrics());
                        sectionList.getLayoutParams().height = size;
                    } else {
                        final RelativeLayout subtitle = (RelativeLayout) section_layout.findViewById(R.id.subtitle);
                        final TextView button = (TextView) section_layout.findViewById(R.id.button_viewall);
                        button.setOnClickListener(new SearchTypeClickListener(this, type));
                        subtitle.setOnClickListener(new SearchTypeClickListener(this, type));
                    }
                    sectionList.setAdapter(sectionAdapter);
                    // The listener reads items from this section's list, so ranks and totals are
                    // per section.
                    sectionList.setOnItemClickListener(new SearchResultClickListener(this, sectionList));
                    ((TextView) section_layout.findViewById(R.id.sectionname)).setText(type.getSearchName());
                }
            }

        }
    }


    /**
     * noResults starts true and turns false at the first type with any result, so a null result,
     * or one whose lists are all empty, shows the no-results view. For example, a sequence of
     * tracks with 0 results and albums with 4 keeps both keys, sets noResults to false and builds
     * one albums section.
     */
    public void updateResults(FederatedSearchResult federatedSearchResult) {
        AppLog.log(false, logTag, "updateAdapter");
        this.noResults = true;
        resultsByType.clear();
        if (federatedSearchResult != null) {
            final List<String> sequence = federatedSearchResult.getSequence();
            for (String sit : sequence) {
                // Sequence entries become types through SearchType.fromString, and map order
                // follows this loop.
                SearchType type = SearchType.fromString(sit);

                ArrayList<SearchResult> results = getResultsForType(type, federatedSearchResult);
                if (results.size() > 0) {
                    this.noResults = false;
                }
                resultsByType.put(type, results);
            }
        }
        updateView();
    }

    /**
     * Maps each type to the matching getter of the federated result.
     */
    private ArrayList<SearchResult> getResultsForType(SearchType type, FederatedSearchResult federatedSearchResult) {
        ArrayList<SearchResult> results = null;
        switch (type) {
            case TRACKS:
                results = federatedSearchResult.getTracks();
                break;
            case ALBUMS:
                results = federatedSearchResult.getAlbums();
                break;
            case GENRES:
                results = federatedSearchResult.getGenres();
                break;
            case ARTISTS:
                results = federatedSearchResult.getArtists();
                break;
            case CURATORS:
                results = federatedSearchResult.getCurators();
                break;
            case PLAYLISTS:
                results = federatedSearchResult.getPlaylists();
                break;
            case USERS:
                results = federatedSearchResult.getUsers();
                break;
        }
        return results;
    }

    @Override
    public void onStop() {
        // The list exists only once a non-empty section has been built. Clearing it drops the weak
        // references while the adapters stay set on their list views.
        if(sectionAdapterRefs != null) {
            sectionAdapterRefs.clear();
        }
        super.onStop();
    }

    /**
     * Returns null when AppPreferences holds no history; the caller checks for both null and an
     * empty list.
     */
    private ArrayList<String> loadPreviousSearches() {
        String json = AppPreferences.getPreviousSearches();
        ArrayList<String> result = null;
        if (json != null)
            result = parsePreviousSearches(json);
        return result;
    }


    private ArrayList<String> parsePreviousSearches(String history) {
        // The type token carries ArrayList<String> as the generic target, which a plain class
        // literal cannot express.
        return (ArrayList<String>) new com.google.gson.GsonBuilder().create().fromJson(history, new AggregatedHistoryTypeToken(this).getType());
    }
}
