/*
 * Hosts the two-page home pager and keeps it in step with offline mode and with requests to open
 * The Sentence. It is registered with BeatsApplication as a LoadStateListener from onCreate to
 * onDestroy. Each offline change jumps to the first page and locks swiping, and onCreateView
 * applies the current mode once. Sentence values reach the page directly when the SentenceFragment
 * already exists. Otherwise they are parked in pendingSentenceValues until the page takes them
 * with takeSentenceValues.
 */
package com.talmera.android.client.home.discover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.views.PagingControlViewPager;
import com.talmera.android.client.home.adapters.HomePagerAdapter;
import com.talmera.android.client.home.adapters.HomeSection;
import com.talmera.android.client.home.callback.LoadStateListener;
import com.talmera.android.client.sentence.fragments.SentenceFragment;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * The main screen's default page: Just for You and The Sentence, side by side in a pager. Offline
 * only Just for You can be reached, since a sentence is made by the server.
 */
public class HomeFragment extends BaseFragment implements LoadStateListener {
    static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * The ids of place, activity, people and genre a sentence starts from, from a link or a
     * notification.
     */
    static final String SENTENCE_VALUES = "sentence_values";

    private View rootView;
    /**
     * Null until onCreateView, and every method that uses it checks for null, so calls made before
     * the view exists do nothing.
     */
    PagingControlViewPager viewPager;
    /**
     * Sentence values for The Sentence page that has not been made yet.
     */
    private String[] pendingSentenceValues;
    private TitlePageIndicator pageIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeHomeListener in onDestroy, so the registration spans the fragment's
        // whole lifetime, not just its view's.
        BeatsApplication.getInstance().addHomeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        viewPager = (PagingControlViewPager) rootView.findViewById(R.id.home_view_pager);
        // Uses the child fragment manager, so the page fragments belong to this fragment and
        // findSentenceFragment can find them.
        viewPager.setAdapter(new HomePagerAdapter(getActivity(), getChildFragmentManager()));

        pageIndicator = (TitlePageIndicator) rootView.findViewById(R.id.home_view_pager_indicator);
        pageIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new HomePageChangeListener(this));

        // Applies the mode in effect now, because the view did not exist for any earlier
        // notification.
        onStateChanged(AppPreferences.isOfflineMode());

        // Opened from a sentence link or notification before this page existed: the sentence
        // values came as arguments, or with an earlier goToSentence.
        if (savedInstanceState == null && getArguments() != null && getArguments().containsKey(SENTENCE_VALUES)) {
            // Skipped on a restore, when savedInstanceState is set, so a recreated screen does not
            // apply the arguments again.
            goToSentence(getArguments());
        } else if (pendingSentenceValues != null) {
            // An earlier goToSentence parked values before the view existed. Only the page is
            // switched here, and the values wait for takeSentenceValues.
            viewPager.setCurrentItem(HomeSection.THE_SENTENCE.ordinal());
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showChrome();
        setActivityTitle(getString(R.string.leftpanelitem_home));
    }

    @Override
    public void onDestroy() {
        BeatsApplication.getInstance().removeHomeListener(this);
        super.onDestroy();
    }

    public void goToFirstPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Shows The Sentence; with sentence values in the extras, the builder starts from them.
     */
    public void goToSentence(Bundle extras) {
        // With no extras or no array, the call only switches the page.
        String[] values = extras != null ? extras.getStringArray(SENTENCE_VALUES) : null;
        if (values != null) {
            SentenceFragment sentenceFragment = findSentenceFragment();
            if (sentenceFragment != null) {
                sentenceFragment.setSentenceValues(values);
            } else {
                // Held until the page is made; a later call replaces values that have not been
                // taken yet.
                pendingSentenceValues = values;
            }
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(HomeSection.THE_SENTENCE.ordinal());
        }
    }

    /**
     * The sentence values given before The Sentence page was made, once; null when there are none.
     */
    public String[] takeSentenceValues() {
        String[] values = pendingSentenceValues;
        // Cleared, so the same values are handed out at most once.
        pendingSentenceValues = null;
        return values;
    }

    private SentenceFragment findSentenceFragment() {
        // getFragments can return null before any child fragment is added, and isAdded avoids
        // asking an unattached fragment for its child manager.
        if (isAdded() && getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof SentenceFragment) {
                    return (SentenceFragment) fragment;
                }
            }
        }
        return null;
    }

    public int getCurrentPage() {
        // Falls back to 0, the first page, when there is no view yet.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    @Override
    public void onStateChanged(boolean offline) {
        if (viewPager != null) {
            if (offline) {
                // Going offline first moves to Just for You and then disables swiping, so the user
                // is never left on The Sentence with paging locked. Going online only re-enables
                // swiping and leaves the current page unchanged.
                goToFirstPage();
            }
            viewPager.setPagingEnabled(!offline);
        }
    }
}
