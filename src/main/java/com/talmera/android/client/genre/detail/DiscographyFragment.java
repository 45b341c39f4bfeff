/*
 * Hosts the genre detail screen: a pager of list tabs over one GenreData, with a title indicator
 * above it. Genre id, name, starting tab and data come from the saved-instance bundle when it has
 * them, and otherwise from the fragment arguments. onSaveInstanceState writes them back under the
 * same keys. onCreateView keeps a single root view across view recreation, and onViewCreated wires
 * the pager, adapter and indicator onto that root. The child tab fragments read the shared data
 * through getGenreData, so genreData is resolved before the adapter is set on the pager.
 */
package com.talmera.android.client.genre.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.PagingControlViewPager;
import com.talmera.android.client.genre.adapters.GenrePagerAdapter;
import com.talmera.android.client.genre.adapters.GenreTab;
import com.talmera.android.client.genre.model.GenreData;
import com.viewpagerindicator.TitlePageIndicator;
import com.viewpagerindicator.TitlePageIndicator.IndicatorStyle;

public class DiscographyFragment extends BaseFragment {

    private final String TAG = DiscographyFragment.class.getCanonicalName();
    private final boolean isLoaded = false;
    /**
     * Cached root view, returned again on later onCreateView calls instead of being reinflated.
     */
    private View rootView;
    private GenreData genreData;
    private String genreId;
    private String genreName;
    /**
     * Tab to show first; it is saved by its enum name.
     */
    private GenreTab discoverType;
    private GenrePagerAdapter pagerAdapter;
    private PagingControlViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Local variable shadowing the field; on both branches it ends up as this.rootView.
        View rootView;

        // Reuse the existing view hierarchy by detaching it from its previous parent
        if (this.rootView == null || viewPager == null) {
            // Inflation happens on first creation, or when onViewCreated has not yet assigned
            // viewPager.
            this.rootView = inflater.inflate(R.layout.fragment_discography, container, false);
            rootView = this.rootView;
        } else {
            // The fragment manager may already have taken it out when it destroyed the view.
            Utils.removeFromParent(this.rootView);
            rootView = this.rootView;
        }

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        hideChrome();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppLog.log(false, TAG, "onViewCreated");

        Bundle extras = getArguments();

        // Saved values are read first, so a restored fragment keeps the state it last saved rather
        // than its arguments.
        if (savedInstanceState != null) {
            genreId = savedInstanceState.getString("genre_id");
            genreName = savedInstanceState.getString("genre_name");
            String discoverTypeString = null;
            // discover_type is written only for a non-null discoverType, so the key may be absent;
            // valueOf is then skipped and the field keeps its prior value.
            if (savedInstanceState.containsKey("discover_type")) {
                discoverTypeString = savedInstanceState.getString("discover_type");
            }
            if (discoverTypeString != null) {
                discoverType = GenreTab.valueOf(discoverTypeString);
            }
            genreData = savedInstanceState.getParcelable("genre_data");
        }

        // The arguments are read only when saved state gave neither an id nor data. They must hold
        // a valid key_genre_discover_type, because GenreTab.valueOf throws on a null or unknown
        // name.
        if (genreId == null && genreData == null) {

            genreId = extras.getString("key_genre_id");
            genreName = extras.getString("key_genre_name");

            discoverType = GenreTab.valueOf(extras.getString("key_genre_discover_type"));
            genreData = extras.getParcelable("key_genre_data");
        }

        // Looked up on this.rootView, which is the same object as the view argument, since
        // onCreateView always returns the cached root.
        viewPager = (PagingControlViewPager) this.rootView.findViewById(R.id.discography_view_pager);

        // The child fragment manager makes the tab fragments children of this fragment, which is
        // what lets them cast getParentFragment to DiscographyFragment.
        pagerAdapter = new GenrePagerAdapter(getActivity(), getChildFragmentManager(), genreData);
        viewPager.setAdapter(pagerAdapter);
        // Jumps straight to the requested tab without animation; getTabPosition maps the GenreTab
        // to its page index.
        viewPager.setCurrentItem(pagerAdapter.getTabPosition(discoverType), false);

        TitlePageIndicator titleIndicator = (TitlePageIndicator) this.rootView.findViewById(R.id.discography_view_pager_indicator);
        titleIndicator.setTitlePadding(getResources().getDimension(R.dimen.view_pager_indicator_title_padding));
        titleIndicator.setFooterIndicatorStyle(IndicatorStyle.None);
        titleIndicator.setViewPager(viewPager);
        // Set on the indicator after setViewPager, since the indicator takes the pager's
        // page-change slot and relays events to this listener.
        titleIndicator.setOnPageChangeListener(new DiscographyPageChangeListener(this));

        // genreName may be null here if neither bundle supplied it.
        setActivityTitle(genreName);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onViewCreated.
        outState.putString("genre_id", genreId);
        outState.putString("genre_name", genreName);
        if (discoverType != null) {
            outState.putString("discover_type", discoverType.name());
        }
        outState.putParcelable("genre_data", genreData);

        super.onSaveInstanceState(outState);

    }

    /**
     * Read by the tab fragments and both load-more listeners; null until onViewCreated has
     * resolved the data.
     */
    public GenreData getGenreData() {
        return this.genreData;
    }

}
