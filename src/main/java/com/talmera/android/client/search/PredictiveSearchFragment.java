/*
 * Shows predictive results and a "Search for" trigger for the current query. The parent pushes
 * data in through setQuery and updateResults, which keep the values in fields. When the views are
 * first bound, bindViews re-applies any query and results already stored. rootView is inflated
 * once and reused across view recreations. The two click listeners read listView, query and
 * results directly from this fragment.
 */
package com.talmera.android.client.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.search.adapters.PredictiveSearchAdapter;
import com.talmera.androidsdk.model.SearchResult;

import java.util.ArrayList;

public class PredictiveSearchFragment extends BaseFragment {
    final String logTag = PredictiveSearchFragment.class.getSimpleName();
    private final boolean locked = false;
    /**
     * Package-visible, like query and results, because the click listeners read these fields.
     */
    ListView listView;
    private PredictiveSearchAdapter adapter;
    String query;
    ArrayList<SearchResult> results;
    private View rootView;
    private TextView triggerView;

    public PredictiveSearchFragment() {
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
            // rootView doesn't exist already, inflate rootView and bind to views.
            rootView = inflater.inflate(R.layout.fragment_search_predictive_result, parent, false);
            bindViews(rootView);
        }
        return rootView;
    }

    private void bindViews(View view) {
        AppLog.log(false, logTag, "init");
        listView = (ListView) view.findViewById(R.id.predictiveSearchResultList);
        listView.setOnItemClickListener(new PredictiveItemClickListener(this));
        triggerView = (TextView) view.findViewById(R.id.bottom_search_trigger);
        triggerView.setOnClickListener(new ExplicitSearchClickListener(this));

        // setQuery needs triggerView, so stored state is re-applied only after the lines above
        // have bound it.
        if (query != null) {
            setQuery(query);
        }
        if (results != null) {
            updateResults(results);
        }
    }

    /**
     * The adapter is created on the first call that has both an activity and non-null data; later
     * calls refill it in place. A call with null data before then shows nothing and leaves results
     * null.
     */
    public void updateResults(ArrayList<SearchResult> data) {
        AppLog.log(false, logTag, "updateAdapter");
        results = data;
        if (adapter == null) {
            if (this.getActivity()!= null && data != null) {
                adapter = new PredictiveSearchAdapter(this.getActivity(), data);
            }
        } else {
            adapter.clear();
            // Replaces the adapter's contents in place; null data leaves it empty.
            if (data != null) {
                adapter.addAll(data);
            }
        }

        if(adapter != null) {
            // The adapter is set again on every call, including after a refill.
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows the trigger only for queries of two or more characters: "a" hides it, "ab" shows it,
     * and null hides it. INVISIBLE keeps the trigger's space in the layout.
     */
    public void setQuery(String query) {
        this.query = query;
        if (this.query != null) {
            // the explicit search trigger is only shown for queries longer than one character
            if(query.length()<=1)
            {
                triggerView.setVisibility(View.INVISIBLE);
            }
            else
            {
                if(triggerView.getVisibility() != View.VISIBLE) {
                    triggerView.setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            triggerView.setVisibility(View.INVISIBLE);
        }

        // The text is set even while hidden; a null query gives the text Search for 'null'.
        triggerView.setText("Search for '" + query + "'");

    }
}
