/*
 * Adapts a list of previous search strings to single-line rows. Each row is inflated from a light
 * or default layout picked by the lightTheme flag. Its text view is cached in a
 * PreviousSearchViewHolder stored in the row's tag, so recycled rows only need their text
 * replaced. The list is kept by reference and shared with ArrayAdapter.
 */
package com.talmera.android.client.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talmera.android.client.R;

import java.util.ArrayList;

public class PreviousSearchAdapter extends ArrayAdapter {
    ArrayList<String> results;
    Context context;
    private boolean lightTheme;

    @Override
    public Object getItem(int i) {
        return getSearchText(i);
    }

    public PreviousSearchAdapter(Context context, ArrayList<String> results) {
        // Defaults to the non-light row layout.
        this(context, results, false);
    }

    public PreviousSearchAdapter(Context context, ArrayList<String> results, boolean lightTheme) {
        super(context, 0, 0, results);

        this.results = results;
        this.lightTheme = lightTheme;
        this.context = context;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    public String getSearchText(int i) {
        return results.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PreviousSearchViewHolder viewHolder;

        if (view == null) {
            // The layout is chosen only when a row is first inflated. Since lightTheme is fixed at
            // construction, recycled rows already use the matching layout.
            int layoutId = lightTheme ? R.layout.listitem_previoussearch_light : R.layout.listitem_previoussearch;
            view = LayoutInflater.from(context).inflate(layoutId, null);
            viewHolder = new PreviousSearchViewHolder(this);
            viewHolder.textView = (TextView) view.findViewById(R.id.searchMainText);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PreviousSearchViewHolder) view.getTag();
        }

        String searchText = results.get(position);

        viewHolder.textView.setText(searchText);

        return view;
    }
}
