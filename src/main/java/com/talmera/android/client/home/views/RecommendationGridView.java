/*
 * Shows recommendations in a grid that does not scroll. The number of columns is fixed at
 * construction, and bindRecommendations builds a FeaturedAdapter sized for that column count and
 * installs it on the grid.
 */
package com.talmera.android.client.home.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.NonScrollableGridView;
import com.talmera.android.client.home.adapters.FeaturedAdapter;
import com.talmera.android.client.home.model.HomeImageLoader;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Recommendation;

import java.util.Collection;
import java.util.List;

public class RecommendationGridView extends LinearLayout {

    private NonScrollableGridView gridView;
    private List<Recommendation> recommendations;
    /**
     * Passed to the adapter through setItemSize on each bind.
     */
    private int columns;

    public RecommendationGridView(Context context, int columns) {
        super(context);
        this.columns = columns;
        initViews();
    }

    private void initViews() {
        // The child found below is looked up by R.id.gridview and cast to NonScrollableGridView,
        // so this layout must contain such a view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_discover_featured_carousel, this, true);
        gridView = (NonScrollableGridView) findViewById(R.id.gridview);
    }

    public void bindRecommendations(List<Recommendation> recommendations, Collection<DaisyObjectWithId> recentlyLoadedImages, HomeImageLoader homeImageLoader) {
        this.recommendations = recommendations;

        // The cast requires getContext() to be a MainBeatsActivity. Each call builds a new
        // adapter.
        FeaturedAdapter adapter = new FeaturedAdapter((MainBeatsActivity)getContext(), this.recommendations,
                recentlyLoadedImages, homeImageLoader);

        adapter.setItemSize(columns);
        gridView.setAdapter(adapter);
    }
}
