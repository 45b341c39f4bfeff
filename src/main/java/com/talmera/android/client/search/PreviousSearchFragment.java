/*
 * Lists recent search queries, stored as a JSON string array in AppPreferences. The history is
 * loaded when the view is first bound and then kept in memory. addToHistory moves a query to the
 * front, keeps at most five entries, notifies the adapter and writes the whole list back, so the
 * stored copy follows the in-memory one.
 */
package com.talmera.android.client.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.search.adapters.PreviousSearchAdapter;

import java.util.ArrayList;

public class PreviousSearchFragment extends Fragment {
    private PreviousSearchAdapter adapter;
    private ArrayList<String> history;

    public PreviousSearchFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        // Inflates through a themed context so the list picks up the style given here.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.BeatsNoDividerList);
        LayoutInflater localInflater = (LayoutInflater) contextThemeWrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rootView = localInflater.inflate(R.layout.fragment_search_previous_result, parent, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(final View rootView) {
        ListView listView = (ListView) rootView.findViewById(R.id.previousResultList);
        listView.setOnItemClickListener(new PreviousItemClickListener(this, listView));
        // Loaded only once, so later view recreations reuse the in-memory list that addToHistory
        // keeps up to date.
        if (history == null) {
            history = loadHistory();
        }
        adapter = new PreviousSearchAdapter(this.getActivity(), history);
        // A null history leaves the list without an adapter, and a null or empty history hides the
        // header.
        if (history != null) {
            listView.setAdapter(adapter);
        }
        if (history == null || history.size() < 1)
            rootView.findViewById(R.id.previous_results_header).setVisibility(View.GONE);
    }

    private ArrayList<String> loadHistory() {
        String json = AppPreferences.getPreviousSearches();
        ArrayList<String> result = null;
        if (json != null)
            result = parseHistory(json);
        return result;
    }

    private String serializeHistory(ArrayList<String> history) {
        return new com.google.gson.GsonBuilder().create().toJson(history, new PreviousHistoryTypeToken(this).getType());
    }

    private ArrayList<String> parseHistory(String string) {
        return (ArrayList<String>) new com.google.gson.GsonBuilder().create().fromJson(string, new PreviousHistoryTypeToken(this).getType());
    }

    /**
     * Adds query to the top of the history, keeping at most five entries.
     */

    public void addToHistory(String query) {
        if (history == null) {
            history = new ArrayList<>();
        }
        // The earlier copy is removed so the query appears only once; for example, [b, a, c] plus
        // a becomes [a, b, c]. A sixth distinct query pushes out index 5, the oldest entry.
        if (history.contains(query))
            history.remove(query);
        history.add(0, query);
        if (history.size() > 5) {
            history.remove(5);
        }
        // adapter stays null until the view is bound, and the history is saved either way.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (getView() != null) {
            // Shows the header that bindViews hid for an empty history.
            getView().findViewById(R.id.previous_results_header).setVisibility(View.VISIBLE);
        }

        AppPreferences.setPreviousSearches(serializeHistory(history));
    }
}
