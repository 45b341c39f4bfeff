/*
 * Adapts a list of SearchResult objects to predictive-search rows. getView reuses a recycled row
 * through the PredictiveViewHolder kept in its tag and writes the display text. It shows the
 * detail line only for tracks, albums and playlists that have one, and maps the result type to a
 * SearchItemType for the type label and icon. The list passed in is kept by reference and also
 * handed to ArrayAdapter, so both read the same data.
 */
package com.talmera.android.client.search.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.androidsdk.model.SearchResult;

import java.util.ArrayList;

public class PredictiveSearchAdapter extends ArrayAdapter {
    ArrayList<SearchResult> results;
    Context context;
    Resources resources;

    @Override
    public Object getItem(int i) {
        return getResult(i);
    }

    public PredictiveSearchAdapter(Context context, ArrayList<SearchResult> results) {
        // Resource and field ids of 0 do not matter here because getView is overridden and never
        // uses ArrayAdapter's own row inflation.
        super(context, 0, 0, results);

        this.results = results;
        this.context = context;
        this.resources = this.context.getResources();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    public SearchResult getResult(int i) {
        return results.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        PredictiveViewHolder viewHolder;

        if (view == null) {
            // Inflating with a null parent skips the parent's layout params. The holder caches the
            // four child views so recycled rows avoid repeated lookups.
            view = LayoutInflater.from(context).inflate(R.layout.listitem_predictivesearch, null);
            viewHolder = new PredictiveViewHolder(this);
            viewHolder.titleView = (TextView) view.findViewById(R.id.searchMainText);
            viewHolder.detailView = (TextView) view.findViewById(R.id.searchSubText);
            viewHolder.typeView = (TextView) view.findViewById(R.id.searchItemType);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.type_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PredictiveViewHolder) view.getTag();
        }

        SearchResult result = results.get(position);

        viewHolder.titleView.setText(result.getDisplay());

        switch (result.getResultType()) {
            case TRACK:
            case ALBUM:
            case PLAYLIST:
                if ((result.getDetail() != null) && (result.getDetail().length() > 0)) {
                    viewHolder.detailView.setText(result.getDetail());
                    viewHolder.detailView.setVisibility(View.VISIBLE);
                }
                else {
                    // Rows are recycled, so the old detail text is cleared and hidden rather than
                    // left over from a previous result.
                    viewHolder.detailView.setText(null);
                    viewHolder.detailView.setVisibility(View.GONE);
                }
                break;
            default:
                viewHolder.detailView.setVisibility(View.GONE);
        }

        // valueOf matches by constant name, so each result type shown must have a same-named
        // SearchItemType constant or IllegalArgumentException is thrown.
        SearchItemType searchItemType = SearchItemType.valueOf(result.getResultType().name());
        viewHolder.typeView.setText(searchItemType.label);
        viewHolder.iconView.setImageDrawable(resources.getDrawable(searchItemType.iconRes));

        return view;
    }
}
