/*
 * Shows recommendations in a paging carousel with a page indicator. The constructor inflates the
 * layout, links the indicator to the pager and attaches a CarouselTouchListener.
 * bindRecommendations then installs a FeaturedPagerAdapter, and the frame getter and setter read
 * or move the pager's current page.
 */
package com.talmera.android.client.home.views;

import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.PagingControlViewPager;
import com.talmera.android.client.home.adapters.FeaturedPagerAdapter;
import com.talmera.android.client.home.model.HomeImageLoader;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.views.PageIndicator;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Recommendation;

import java.util.Collection;
import java.util.List;

public class FeaturedCarouselView extends BaseModuleView {

    private PagingControlViewPager viewPager;
    private PageIndicator pageIndicator;
    /**
     * Field initializers run after super() returns and before the constructor body, so this
     * listener already exists when initViews attaches it.
     */
    private View.OnTouchListener touchListener = new CarouselTouchListener(this);
    private List<Recommendation> recommendations;

    public FeaturedCarouselView(MainBeatsActivity activity) {
        this(activity, null);
    }

    public FeaturedCarouselView(MainBeatsActivity activity, AttributeSet attrs) {
        super(activity, attrs);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_discover_featured_carousel, this, true);
        viewPager = (PagingControlViewPager) findViewById(R.id.discover_featured_carousel_view_pager);
        pageIndicator = (PageIndicator) findViewById(R.id.discover_featured_carousel_page_indicator);
        // The indicator is linked before any adapter is set. Adapters installed later go onto the
        // same pager.
        pageIndicator.setViewPager(viewPager);

        viewPager.setOnTouchListener(touchListener);
    }

    public void bindRecommendations(List<Recommendation> recommendations, Collection<DaisyObjectWithId> recentlyLoadedImages, HomeImageLoader homeImageLoader) {
        this.recommendations = recommendations;

        // The cast requires getContext() to be a MainBeatsActivity. Each call replaces the whole
        // adapter.
        viewPager.setAdapter(new FeaturedPagerAdapter((MainBeatsActivity) getContext(), this.recommendations,
                recentlyLoadedImages, homeImageLoader));
    }

    public void setCurrentFrame(int currentFrame) {
        if (viewPager != null) {
            // getAdapter() is null until bindRecommendations has run, so call this afterwards.
            // Frames at or past the count are ignored. For example, with 3 pages, a frame of 3
            // leaves the page unchanged.
            if (viewPager.getAdapter().getCount() > currentFrame) {
                viewPager.setCurrentItem(currentFrame);
            }
        }
    }

    public int getCurrentFrame() {

        if (viewPager != null) {
            return viewPager.getCurrentItem();
        } else {
            // Falls back to frame 0 when the pager is missing.
            return 0;
        }
    }
}
