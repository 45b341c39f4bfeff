/*
 * Full-screen player that shows either a controls fragment or a container fragment for the
 * player's current track group, and swaps between them with a card flip of two action bar buttons.
 * onPostResume hands PlayerUpdateListener to the player connection. When that listener runs, it
 * fills trackGroup, controlsFragment and containerFragment, and it reads the currentView and
 * stateSaved values kept here. Event bus registration between onStart and onStop bounds when
 * TrackEvent refreshes the title and artist in the action bar. The exit methods all finish with a
 * slide-down transition; depending on the method, they start MainBeatsActivity when no caller
 * awaits a result, or set result code 138 with extras.
 */
package com.talmera.android.client.player.activities;

import android.support.v7.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.CustomizableTextView;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.animation.CardFlipAnimator;
import com.talmera.android.client.player.controlbar.FullPlayerFragment;
import com.talmera.android.client.player.events.TrackEvent;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;

import de.greenrobot.event.EventBus;

public class FullPlayerActivity extends BaseActivity {

    /**
     * Log tag, also used by CloseClickListener and PlayerUpdateListener.
     */
    final static String TAG = FullPlayerActivity.class.getSimpleName();
    /**
     * Found or created by PlayerUpdateListener under the tag "controls_fragment"; it stays null
     * until that listener first runs, so onKeyDown and toggleFragment check for null.
     */
    FullPlayerFragment controlsFragment;
    /**
     * Chosen by PlayerUpdateListener from the track group's runtime type; it stays null for an
     * unhandled type.
     */
    Fragment containerFragment;

    private final boolean disabled = false;
    /**
     * True while an info fragment reported through onFragmentShown is on screen; the action bar
     * then shows a plain title instead of the player layout. The value survives recreation through
     * the saved state.
     */
    private boolean showingInfo;
    /**
     * Custom layout inflated by setupActionBar; updateTrackInfo writes into it and does nothing
     * while it is null.
     */
    private RelativeLayout actionBarView;
    private ImageButton switchViewButton;
    private ImageButton albumButton;
    /**
     * Holds either "view_player" or "view_container"; it decides which fragment
     * PlayerUpdateListener shows and which action bar button is opaque.
     */
    String currentView;
    /**
     * Restored from saved state in onCreate, then replaced by PlayerUpdateListener with the
     * player's group; its type picks the info title.
     */
    TrackGroup trackGroup;
    private EventBus eventBus;
    /**
     * Set in onSaveInstanceState and cleared in onCreate and onResume; while it is set, PlayerUpdateListener
     * makes no fragment transactions.
     */
    boolean stateSaved = false;

    public FullPlayerActivity(){
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be fetched here because onStart registers with it.
        eventBus = BeatsApplication.getInstance().getEventBus();
        setContentView(R.layout.activity_fullplayer);

        if (savedInstanceState != null) {
            currentView = savedInstanceState.getString("KEY_CURRENT_VIEW");
            showingInfo = savedInstanceState.getBoolean("KEY_CURRENT_VIEW_IS_INFO");
            trackGroup = savedInstanceState.getParcelable("KEY_CONTAINER");
        } else {
            // A fresh launch opens on the controls view.
            currentView = "view_player";
        }

        stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before saving, so a PlayerUpdateListener run arriving after this point makes no
        // fragment transaction until onResume clears the flag.
        stateSaved = true;
        outState.putString("KEY_CURRENT_VIEW", currentView);
        outState.putBoolean("KEY_CURRENT_VIEW_IS_INFO", showingInfo);
        outState.putParcelable("KEY_CONTAINER", trackGroup);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // register with the event bus unless already registered
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        // While an info fragment is up, its title bar is kept; onCreateOptionsMenu restores that
        // title instead.
        if (!showingInfo) {
            setupActionBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
        // Slides this screen up over a previous screen that stays in place.
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
        // Cleared again in onPause, so the application only points at this activity while it is
        // resumed.
        BeatsApplication.setCurrentActivity(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        BeatsApplication application = BeatsApplication.getInstance();
        // Hands the shared playerCallback to the player connection to run with the PlayerBinder;
        // onPause removes the same object if it is still pending.
        application.getPlayerConnection().runWhenConnected(playerCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The cast selects which setCurrentActivity overload receives the null.
        BeatsApplication.setCurrentActivity((FragmentActivity) null);

        BeatsApplication application = BeatsApplication.getInstance();
        application.getPlayerConnection().removePendingCallback(playerCallback);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // unregister from the event bus
        eventBus.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventConsumed = false;

        // Volume keys are taken over only while the controls fragment exists and is visible; in
        // that case the key also switches the fragment into volume mode.
        if (controlsFragment != null && controlsFragment.isVisible()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                controlsFragment.volumeUp();
                controlsFragment.setVolumeMode(true);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                controlsFragment.volumeDown();
                controlsFragment.setVolumeMode(true);
                return true;
            }
        }

        // BACK first leaves a shown info fragment for the container, and closes the player only
        // when no fragment is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shownFragment != null) {
                showContainer();
            } else {
                closePlayer();
            }
            eventConsumed = true;
        }

        // Any key other than BACK or a handled volume key returns false, so the system still
        // processes it.
        return eventConsumed;
    }

    public void closePlayer() {
        Log.d(TAG, "closeThePlayer");

        // When no activity started this one for a result, MainBeatsActivity is started in a new
        // task, so closing does not leave the user without a main screen.
        if (getCallingActivity() == null) {
            Intent i = new Intent(this, MainBeatsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        finish();
        // Called after finish so that the exit slides the player down over a screen that stays in
        // place.
        overridePendingTransition(R.anim.stay, R.anim.slide_back_down);
    }

    public void setResultWithPage(String id, String title, DaisyTypeWithId type) {
        // In offline mode the request is ignored and the player stays open.
        if (AppPreferences.isOfflineMode()){
            return;
        }

        Intent i = new Intent();
        i.putExtra(ExtraKey.PAGE_ID.toString(), id);
        i.putExtra(ExtraKey.PAGE_TITLE.toString(), title);
        // The type is sent as its enum constant name, so the receiver can map it back with
        // valueOf.
        i.putExtra(ExtraKey.PAGE_TYPE.toString(), type.name());
        // Result code 138 is shared by every result-setting method in this class; the extras tell
        // the caller what to open.
        setResult(138, i);

        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_back_down);
    }

    public void returnMoreArtists(Bundle instance){
        Intent i = new Intent();
        // The whole bundle travels as a single nested extra under MORE_ARTISTS.
        i.putExtra(ExtraKey.MORE_ARTISTS.toString(), instance);
        setResult(138, i);

        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_back_down);
    }

    public void closePlayerWithShare(Bundle shareBundle){
        // Without a waiting caller, the share bundle goes to a newly started MainBeatsActivity;
        // otherwise it goes back as the result.
        if (getCallingActivity() == null) {
            Intent i = new Intent(this, MainBeatsActivity.class);
            i.putExtra(ExtraKey.SHARE_BUNDLE.toString(), shareBundle);
            startActivity(i);
        } else {
            Intent i = new Intent();
            i.putExtra(ExtraKey.SHARE_BUNDLE.toString(), shareBundle);
            setResult(138, i);
        }

        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_back_down);
    }

    public void closeToShowTrack(String albumId, String trackId) {
        AppLog.d(false, TAG, "closeThePlayerToShowAlbum");
        if (AppPreferences.isOfflineMode()) {
            return;
        }

        // Both branches send the same three extras: albumId under PAGE_ID, the TRACK type name,
        // and trackId. Only the delivery differs, as a new activity or as a result.
        if (getCallingActivity() == null) {
            Intent i = new Intent(this, MainBeatsActivity.class);

            i.putExtra(ExtraKey.PAGE_ID.toString(), albumId);
            i.putExtra(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.TRACK.name());
            i.putExtra(ExtraKey.TRACK_ID.toString(), trackId);

            startActivity(i);
        } else {
            Intent i = new Intent();
            i.putExtra(ExtraKey.PAGE_ID.toString(), albumId);
            i.putExtra(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.TRACK.name());
            i.putExtra(ExtraKey.TRACK_ID.toString(), trackId);
            setResult(138, i);
        }

        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_back_down);
    }

    public void returnSubscribers(Bundle subscribers, boolean singleSubscriber){
        Intent i = new Intent();
        // SINGLE_SUBSCRIBER is only put when it is true, so the receiver must treat a missing
        // extra as false.
        if (singleSubscriber) {
            i.putExtra(ExtraKey.SINGLE_SUBSCRIBER.toString(), true);
        }
        i.putExtra(ExtraKey.SUBSCRIBERS_BUNDLE.toString(), subscribers);

        setResult(138, i);

        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_back_down);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu");
        // Rebuilds the action bar whenever the menu is created; returning false means no options
        // menu is displayed.
        if (!showingInfo) {
            setupActionBar();
        } else {
            updateActionBarTitle();
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.d(TAG, "onPrepareOptionsMenu");
        // Returning false keeps the options menu from being shown.
        return false;
    }

    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // Hides the home button and the title so the custom player layout fills the bar.
        actionBar.setDisplayShowCustomEnabled(true);

        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new layout that replaces the previous custom view, so the button
        // fields and listeners are rebound below.
        actionBarView = (RelativeLayout) inflator.inflate(R.layout.actionbar_full_player, null);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        getSupportActionBar().setCustomView(actionBarView, layoutParams);

        // Runs only after actionBarView points at the new layout, so the track text lands in the
        // views that are on screen.
        updateTrackInfo();
        ImageButton close = (ImageButton) actionBarView.findViewById(R.id.actionbar_full_player_arrow_down);
        close.setOnClickListener(new CloseClickListener(this));

        switchViewButton = (ImageButton) actionBarView.findViewById(R.id.actionbar_full_player_switch_view);
        switchViewButton.setOnClickListener(new SwitchViewClickListener(this));

        albumButton = (ImageButton) actionBarView.findViewById(R.id.actionbar_full_player_album_button);
        albumButton.setOnClickListener(new AlbumClickListener(this));

        // Only one of the two overlapping buttons is opaque: the album button in the container
        // view, and the switch button in the player view. animateViewSwitch later flips between
        // them.
        if (currentView.equals("view_container")) {
            switchViewButton.setAlpha(0f);
            albumButton.setAlpha(1f);
        } else {
            albumButton.setAlpha(0f);
            switchViewButton.setAlpha(1f);
        }
    }

    @Override
    public void onFragmentShown(Fragment fragment) {
        super.onFragmentShown(fragment);
        // From here on, onStart and onCreateOptionsMenu keep the info title instead of the player
        // layout.
        showingInfo = true;
        updateActionBarTitle();
    }

    private void updateActionBarTitle() {
        // Album groups get the album info title; any other group, null included, gets the playlist
        // info title.
        String title = getString(trackGroup instanceof Album ? R.string.fragment_title_album_info : R.string.fragment_title_playlist_info);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomizableTextView view = (CustomizableTextView) inflator.inflate(R.layout.actionbar_title_layout, null);
        view.setText(title);

        // Replaces the player layout, but actionBarView keeps referring to the old one until
        // setupActionBar runs again.
        actionBar.setCustomView(view);
    }

    @Override
    public void showContainer() {
        super.showContainer();
        showingInfo = false;
        // Leaving an info fragment always lands on the container view, and the player action bar
        // is rebuilt to match.
        currentView = "view_container";
        setupActionBar();
    }

    public void updateTrackInfo() {
        BeatsApplication application = BeatsApplication.getInstance();
        // Each missing link makes this a no-op: no application, no bound player, no current track,
        // or no inflated bar.
        if (application != null) {
            PlayerBinder player = application.getPlayerBinder();
            if (player != null) {
                Track track = player.getCurrentTrack();
                if (track != null) {
                    if (actionBarView != null) {
                        String artist = track.getArtistDisplayName();
                        String title = track.getTitle();

                        TextView trackTitle = (TextView) actionBarView.findViewById(R.id.actionbar_full_player_track_title);
                        TextView trackArtist = (TextView) actionBarView.findViewById(R.id.actionbar_full_player_track_artist);

                        trackTitle.setText(title);
                        trackArtist.setText(artist);
                    }
                }
            }
        }
    }

    final void toggleViews() {
        // Each fragment is toggled in its own transaction, and only the one being shown updates
        // currentView, so the animation must run after both. Example: with controls visible and
        // container hidden, the controls are hidden, the container is shown and currentView
        // becomes "view_container", and then the album button flips in.
        toggleFragment(controlsFragment);
        toggleFragment(containerFragment);
        animateViewSwitch();
    }

    private void toggleFragment(Fragment fragment) {

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.grow_from_middle, R.anim.shrink_to_middle);

            if (fragment.isHidden()) {
                transaction.show(fragment);
                // currentView follows the fragment being revealed, never the one being hidden.
                currentView = fragment instanceof FullPlayerFragment ? "view_player" : "view_container";
            } else {
                transaction.hide(fragment);
            }

            // A plain commit, unlike the commitAllowingStateLoss used in PlayerUpdateListener.
            transaction.commit();
        }
    }

    public void animateViewSwitch() {
        CardFlipAnimator animator = CardFlipAnimator.getInstance(FullPlayerActivity.this);
        // The first argument to flip is the view that ends up visible, which matches the alpha
        // that setupActionBar gives each view.
        if (currentView.equals("view_container")) {
            animator.flip(albumButton, switchViewButton);
        } else {
            animator.flip(switchViewButton, albumButton);
        }
    }

    /**
     * EventBus calls this on the main thread for every TrackEvent while the activity is registered
     * between onStart and onStop.
     */
    public void onEventMainThread(TrackEvent event) {
        updateTrackInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eventHandled = false;

        // Home only returns to the container when an info fragment is shown; in every other case
        // it goes to the base class.
        if (item.getItemId() == android.R.id.home && shownFragment != null) {
            showContainer();
            eventHandled = true;
        } else {
            eventHandled = super.onOptionsItemSelected(item);
        }

        return eventHandled;
    }

    /**
     * A single instance per activity, so that onPause removes exactly the object that onPostResume
     * submitted.
     */
    private ServiceCallback<PlayerBinder> playerCallback = new PlayerUpdateListener(this);
}
