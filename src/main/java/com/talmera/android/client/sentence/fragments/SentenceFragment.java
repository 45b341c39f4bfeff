/*
 * Hosts two child fragments, a builder and a transport, and routes actions between them and the
 * player. The builder reports a changed sentence through onSentenceChanged and asks to play
 * through playSentence, which waits for the player connection and hands the refs to
 * SentencePlayCallback. The transport reports play, skip, add-menu, track and rating actions
 * through the SentenceActionCallback methods. The fragment stays registered on the application
 * event bus from its first resume until onDestroy. When a SentenceRefreshEvent arrives, it moves
 * the last committed sentence, stored as JSON in the app preferences, to the top of
 * SentenceHistory.
 */
package com.talmera.android.client.sentence.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.fragments.RatingOverlayFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.views.CTAMoreOptionsMenu;
import com.talmera.android.client.home.discover.HomeFragment;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.sentence.events.SentenceRefreshEvent;
import com.talmera.android.client.sentence.model.SentenceHistory;
import com.talmera.androidsdk.model.SentenceRef;
import com.talmera.androidsdk.toolbox.core.models.ratings.Rating;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * The Sentence: the builder where the user picks place, activity, people and genre, over the
 * transport that plays the mix the server makes for the sentence. Shown as a page of the home
 * screen and by SentenceActivity.
 */
public class SentenceFragment extends BaseFragment implements SentenceActionCallback {
    public static final String CLASS_NAME = SentenceFragment.class.getCanonicalName();

    /**
     * Tags under which the children are added, so a recreated view finds the instances the child
     * fragment manager restored instead of adding second copies.
     */
    static final String BUILDER_TAG = SentenceBuilderFragment.class.getCanonicalName();
    static final String TRANSPORT_TAG = SentenceTransportFragment.class.getCanonicalName();

    /**
     * Set in onCreateView, and used without null checks by setSentenceValues, reset,
     * onSentenceChanged and onAddSelected, so those must not run before the first view is made.
     */
    SentenceBuilderFragment builderFragment;
    SentenceTransportFragment transportFragment;
    private View transportContainer;
    private FrameLayout moreOptionsContainer;
    /**
     * The add menu now in moreOptionsContainer, or null when none is open; hideMoreOptions relies
     * on this.
     */
    private CTAMoreOptionsMenu moreOptionsMenu;
    EventBus eventBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once here so onResume and onDestroy register and unregister on the same bus.
        eventBus = BeatsApplication.getInstance().getEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sentence, container, false);
        transportContainer = rootView.findViewById(R.id.sentence_transport_container);
        moreOptionsContainer = (FrameLayout) rootView.findViewById(R.id.sentence_more_options_container);

        ImageButton historyButton = (ImageButton) rootView.findViewById(R.id.sentence_history_button);
        historyButton.setOnClickListener(new HistoryClickListener(this));

        FragmentManager fm = getChildFragmentManager();
        // Both lookups return null on a first creation; after recreation they return the restored
        // children.
        builderFragment = (SentenceBuilderFragment) fm.findFragmentByTag(BUILDER_TAG);
        transportFragment = (SentenceTransportFragment) fm.findFragmentByTag(TRANSPORT_TAG);
        // Only the builder is checked, because both children are always created and added together
        // in one transaction.
        if (builderFragment == null) {
            builderFragment = new SentenceBuilderFragment();
            transportFragment = new SentenceTransportFragment();
            fm.beginTransaction()
                    .replace(R.id.sentence_builder_container, builderFragment, BUILDER_TAG)
                    .replace(R.id.sentence_transport_container, transportFragment, TRANSPORT_TAG)
                    .commit();
        }
        // Restored children are new objects without these references, so both are set on every
        // view creation.
        builderFragment.listener = this;
        transportFragment.setCallback(this);

        // Values from a sentence link or notification, given to the home screen before this page
        // was made.
        if (getParentFragment() instanceof HomeFragment) {
            String[] values = ((HomeFragment) getParentFragment()).takeSentenceValues();
            // A null result means no values were handed over, and the builder keeps its own state.
            if (values != null) {
                setSentenceValues(values);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard keeps one registration across repeated resumes; since unregistering happens
        // only in onDestroy, events also arrive while the fragment is paused.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * The builder starts from these ids of place, activity, people and genre.
     */
    public void setSentenceValues(String[] values) {
        builderFragment.selectValues(values);
    }

    /**
     * The player left sentence mode: back to building a sentence.
     */
    public void reset() {
        // Closes any open add menu before the builder is cleared and the transport is shown again.
        hideMoreOptions();
        builderFragment.reset();
        setContentVisible(true);
    }

    /**
     * Shows or hides the transport under the builder.
     */
    public void setContentVisible(boolean visible) {
        // transportContainer is null until onCreateView runs, so an earlier call does nothing;
        // GONE frees the space rather than just hiding it.
        if (transportContainer != null) {
            transportContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The sentence in the builder changed: the transport offers to play it, even while another
     * sentence plays.
     */
    final void onSentenceChanged() {
        // The false set here is undone only by SentencePlayCallback, once the player has switched
        // to the new sentence.
        transportFragment.setSentenceActive(false);
        transportFragment.setChromeVisible(true);
    }

    /**
     * Asks the server for the sentence's mix and plays it; the player refuses it without an
     * active subscription.
     */
    final void playSentence(ArrayList<SentenceRef> refs) {
        // runWhenConnected delays the work until the player is bound; the callback, not this
        // method, switches the player and marks the transport active.
        BeatsApplication.getInstance().getPlayerConnection().runWhenConnected(new SentencePlayCallback(this, refs));
    }

    /**
     * The first tracks of a new sentence arrived: the sentence last committed, the one the player
     * asked the server for, is kept in the history.
     */
    public void onEventMainThread(SentenceRefreshEvent event) {
        // Null when no sentence has been committed, and then nothing is added.
        String committedJson = AppPreferences.getSentenceCommittedOptionsRefsJson();
        if (committedJson != null) {
            // Parsed as a list of SentenceRef through the type token, then stored under the
            // signed-in user by SentenceHistory.add.
            ArrayList<SentenceRef> refs = new GsonBuilder().create()
                    .fromJson(committedJson, new SentenceRefListTypeToken(builderFragment).getType());
            SentenceHistory.add(refs);
        }
    }

    @Override
    public void onPlayRequested() {
        builderFragment.commitSelection();
    }

    @Override
    public void onSkip() {
        PlayerBinder player = BeatsApplication.getInstance().getPlayerBinder();
        // Null while the player is not bound, and then the skip is dropped.
        if (player != null) {
            player.skipNext();
        }
    }

    /**
     * Opens the add menu of the playing track just above the transport's action menu.
     */
    @Override
    public void onAddSelected(int menuHeight, ImageButton addButton) {
        // Removing any previous menu first keeps at most one menu in the container.
        hideMoreOptions();
        // With no playing track no menu opens, and the one closed above stays closed.
        if (transportFragment.track != null) {
            moreOptionsMenu = new CTAMoreOptionsMenu(getActivity());
            moreOptionsMenu.setMusicObjectWithId(transportFragment.track);
            moreOptionsMenu.populateRows(lifecycleHelper);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreOptionsContainer.getLayoutParams();
            // The bottom margin equals the height the transport reports, so a menuHeight of 120
            // gives a 120 px bottom margin.
            params.bottomMargin = menuHeight;
            moreOptionsContainer.setLayoutParams(params);
            moreOptionsContainer.addView(moreOptionsMenu);
            moreOptionsContainer.setVisibility(View.VISIBLE);
            moreOptionsMenu.animateIn();
        }
    }

    @Override
    public void onAddDeselected() {
        hideMoreOptions();
    }

    private void hideMoreOptions() {
        // Does nothing when no menu is open, so every handler can call it unconditionally.
        if (moreOptionsMenu != null) {
            moreOptionsContainer.removeView(moreOptionsMenu);
            moreOptionsContainer.setVisibility(View.GONE);
            moreOptionsMenu = null;
        }
    }

    /**
     * The transport's menu is up; nothing of the builder has to move for it.
     */
    @Override
    public void onMenuShown() {
    }

    @Override
    public void onTrackOpened() {
        hideMoreOptions();
    }

    /**
     * The first rating ever shows what loving or hating a track does.
     */
    @Override
    public void onTrackRated(Rating.RatingType rating) {
        RatingOverlayFragment.newInstance(rating).show(getFragmentManager(), RatingOverlayFragment.class.getCanonicalName());
    }
}
