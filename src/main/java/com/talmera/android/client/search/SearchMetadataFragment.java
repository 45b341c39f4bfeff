/*
 * Shows the results of a single search type under an upper-cased title. The type comes from the
 * arguments set by newInstance, or from saved state after recreation, and onSaveInstanceState
 * writes it back under the same key. updateResults stores data, type and total in fields and
 * refreshes the title and list when they are bound. bindViews re-applies stored results when the
 * view is first inflated with a type. The adapter is created once and refilled afterwards;
 * MetadataItemClickListener reads it through the package-visible field.
 */
package com.talmera.android.client.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.LoadingFooterListView;
import com.talmera.android.client.search.adapters.SearchResultsAdapter;
import com.talmera.androidsdk.model.SearchResult;
import com.talmera.androidsdk.toolbox.core.requestparams.RequestParamEnumDict.SearchType;

import java.util.List;
import java.util.Locale;

public class SearchMetadataFragment extends BaseFragment {
    /**
     * Bundle key qualified with the class name, used both for arguments and for saved state.
     */
    private static final String SEARCH_TYPE_ARG = SearchMetadataFragment.class.getCanonicalName() + ".searchType";
    private final boolean locked = false;
    private LoadingFooterListView listView;
    private List<SearchResult> results;
    /**
     * updateResults can also set this, so the saved value is the latest type passed in.
     */
    private SearchType searchType;
    private TextView titleView;
    private View rootView;
    private int totalResults;
    final String logTag = SearchMetadataFragment.class.getSimpleName();
    SearchResultsAdapter adapter;

    public SearchMetadataFragment() {
        super();
    }

    /**
     * The type goes into the arguments so a fragment recreated by the system still receives it.
     */
    public static SearchMetadataFragment newInstance(SearchType searchType) {
        Bundle args = new Bundle();
        args.putParcelable(SEARCH_TYPE_ARG, searchType);
        SearchMetadataFragment fragment = new SearchMetadataFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority because updateResults may have changed the type since
        // creation. Without saved state, the fragment must have been made through newInstance,
        // since the arguments are read without a null check.
        if (savedInstanceState != null) {
            searchType = savedInstanceState.getParcelable(SEARCH_TYPE_ARG);
        } else {
            Bundle b = getArguments();
            searchType = b.getParcelable(SEARCH_TYPE_ARG);
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outBundle) {
        // A null type is not written, and a later restore then reads null from the saved bundle
        // rather than falling back to the arguments.
        if (searchType != null) {
            outBundle.putParcelable(SEARCH_TYPE_ARG, searchType);
        }

        super.onSaveInstanceState(outBundle);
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
            // rootView doesn't exist already, inflate rootView and bind to views.
            rootView = inflater.inflate(R.layout.fragment_search_musicmetadata_result, parent, false);
            bindViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        ((SearchFragment)this.getParentFragment()).clearSearchFocus();
    }

    private void bindViews(View view) {
        // With no type, the list and title are left unbound, so later updates skip them.
        if (searchType != null) {
            listView = (LoadingFooterListView) view.findViewById(R.id.metadataSearchResultList);
            titleView = (TextView) view.findViewById(R.id.title);
            listView.setOnItemClickListener(new MetadataItemClickListener(this));
            if (results != null) {
                // results arrived before the views existed, apply them now
                updateTitle();
                // Passes the stored fields back in, which leaves them unchanged and builds the
                // adapter now that listView exists.
                updateResults(results, searchType, totalResults);
            }
        }
    }

    /**
     * Upper-cases with Locale.US so the title does not change with the device locale, for example
     * with Turkish dotted i rules.
     */
    private void updateTitle() {
        if (searchType != null && titleView != null) {
            String typeName = searchType.getSearchName();
            typeName = typeName.toUpperCase(Locale.US);
            titleView.setText(typeName);
        }
    }

    /**
     * With no activity or no bound list, only the fields change.
     */
    public void updateResults(List<SearchResult> data, SearchType searchType, int totalResults) {
        results = data;
        this.searchType = searchType;
        this.totalResults = totalResults;
        // Skips titleView, which is null until bindViews has run with a type set.
        updateTitle();
        // update list adapter itself with the list.
        if (this.getActivity() != null && listView != null) {
            final String query = ((SearchFragment) this.getParentFragment()).getQuery();
            if (adapter == null) {
                // The query and type are passed only here, so later refills keep the first ones
                // and only the items and total change.
                adapter = new SearchResultsAdapter(this.getActivity(), data, searchType, query, totalResults, lifecycleHelper);
            } else {
                adapter.clear();
                adapter.addAll(data);
                adapter.setTotalCount(totalResults);
            }
            adapter.notifyDataSetChanged();
            // The adapter is set on every call, including after a refill.
            listView.setAdapter(adapter);
        }
    }

}
