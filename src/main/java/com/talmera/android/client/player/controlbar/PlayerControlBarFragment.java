/*
 * Mini player bar that shows the current track's title, artist and cover, along with a play/pause
 * button, a scrub bar and fast-forward. Track data arrives through ServiceCallbacks run once the
 * player connection is up. Playback state, progress and track changes arrive as EventBus events
 * handled on the main thread. Views are bound in onCreateView and the bus is registered in
 * onViewCreated. onDestroyView unregisters the bus, cancels any pending cover load and stops the
 * spice manager. albumImageUrl remembers the last cover requested online, so the same image is not
 * requested twice.
 */
package com.talmera.android.client.player.controlbar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.events.MessageEvent;
import com.talmera.android.client.player.events.PlaybackProgressEvent;
import com.talmera.android.client.player.events.PlaybackStateEvent;
import com.talmera.android.client.player.events.PlayerUpdateEvent;
import com.talmera.android.client.player.events.TrackEvent;
import com.talmera.android.client.player.playback2.PanelListener;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.io.File;

public class PlayerControlBarFragment extends Fragment implements ViewSwitcher.ViewFactory {

    TrackGroup trackGroup;
    /**
     * Medium size used to build online cover URLs, computed once for the class.
     */
    private static final ImageSize mediumImageSize = ImageLoaderHelper.getMediumImageSize();

    private final boolean sticky = false;

    /**
     * Created in onAttach, started in onCreateView and stopped in onDestroyView.
     */
    protected DaisySpiceManager playerModel;
    ImageButton fastForwardButton;
    ImageSwitcher albumCover;
    LinearLayout textLayout;
    BeatsPlayerView miniPlayerView;
    /**
     * URL of the last cover requested online. loadAlbumArt compares each track against it to skip
     * repeat loads. Offline loads leave it unchanged.
     */
    private String albumImageUrl;

    private TextView trackNameView;
    private TextView artistNameView;

    private de.greenrobot.event.EventBus eventBus;
    private BeatsApplication app;
    /**
     * Target of the current cover load. Each new load cancels the previous target and replaces it.
     */
    private CoverArtCallback albumArtTarget;
    /**
     * Set only when the host activity implements PanelListener; otherwise it stays null.
     */
    private PanelListener playbackListener;
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new spice manager is created on each attach. onCreateView, which runs after attach,
        // starts it.
        playerModel = new DaisySpiceManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = BeatsApplication.getInstance();

        if (getActivity() instanceof PanelListener) {
            playbackListener = (PanelListener) getActivity();
        }

        this.eventBus = this.app.getEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_player_control, container, false);

        playerModel.start(this.getActivity());

        // Get references to our controls.
        albumCover = (ImageSwitcher) rootView.findViewById(R.id.playercontrol_albumcover);
        fastForwardButton = (ImageButton) rootView.findViewById(R.id.playercontrol_ff_button);
        textLayout = (LinearLayout) rootView.findViewById(R.id.playercontrol_textlayout);

        ControlBarClickListener clickListener = new ControlBarClickListener(this);
        textLayout.setOnClickListener(clickListener);
        albumCover.setOnClickListener(clickListener);
        // setFactory builds the switcher's children through makeView right away, so it must run
        // before any image is set.
        albumCover.setFactory(this);
        // The cover starts with the horizontal pair: slide in from the right, slide out to the
        // left.
        setAlbumSlideDirection(true);
        fastForwardButton.setOnClickListener(clickListener);
        artistNameView = (TextView) rootView.findViewById(R.id.playercontrol_text_artistname);
        trackNameView = (TextView) rootView.findViewById(R.id.playercontrol_text_trackname);

        miniPlayerView = (BeatsPlayerView) rootView.findViewById(R.id.mini_player_view);
        miniPlayerView.release();

        // The play button becomes enabled once the connected player has a current track.
        registerPlayerListener(new PlayerStateListener(this));
        miniPlayerView.getPlayButton().setOnClickListener(clickListener);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView limits event delivery to the period
        // while this fragment's views exist.
        this.eventBus.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume queues a fresh TrackChangeListener, so the title, cover and fast-forward
        // state catch up with changes made while paused.
        subscribeToPlayer();
        refreshPlayButton();
        PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayer();
        if (playerBinder!=null) {
            float progress = playerBinder.getProgress();
            // Fills the scrub bar from the playback progress.
            miniPlayerView.getScrubBar().setProgress(progress);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.eventBus.unregister(this);

        if (albumArtTarget != null) {
            // Cancelling stops a pending cover load from delivering to its target after the views
            // are gone.
            ImageLoader.with(getActivity()).cancelRequest(albumArtTarget);
        }

        this.playerModel.stopIfRunning();
    }

    /**
     * Hands the callback to the application's player connection, which runs it with the player
     * binder once connected.
     */
    void registerPlayerListener(ServiceCallback<PlayerBinder> listener) {
        //Subscribe to player changes
        BeatsApplication.getInstance().getPlayerConnection().runWhenConnected(listener);
    }

    /**
     * Brings the mini player's button into line with the player through syncWithPlayer. onResume
     * calls it every time.
     */
    public void refreshPlayButton() {
        Log.d("PlayerControlBarFragment", "setPlayButtonToState");

        miniPlayerView.syncWithPlayer();
    }

    public void setPlayButtonEnabled(boolean enabled) {
        miniPlayerView.getPlayButton().setEnabled(enabled);
    }

    /**
     * Ignores the call while fastForwardButton is still null.
     */
    private void setFastForwardEnabled(boolean enabled) {
        if (fastForwardButton != null) {
            fastForwardButton.setEnabled(enabled);
        }
    }

    /**
     * true loads the horizontal slide pair and false the vertical pair. They apply to the next
     * image swap on albumCover, which must already be bound.
     */
    final void setAlbumSlideDirection(boolean forward) {
        Animation in;
        Animation out;
        if (forward) {
            in = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slide_in_from_the_right);
            out = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slide_out_to_the_left);
        } else {
            in = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.album_slide_in_vertical);
            out = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.album_slide_out_vertical);
        }
        albumCover.setInAnimation(in);
        albumCover.setOutAnimation(out);
    }

    final void updateFastForwardState() {
        //Toggle FF button.
        final PlayerBinder playerService = BeatsApplication.getInstance().getPlayer();
        // Fast-forward is enabled only while the player has a next track; with no player bound it
        // is disabled.
        boolean hasNext = (playerService != null ? playerService.hasNext() : false);
        setFastForwardEnabled(hasNext);
    }

    /**
     * Called from onResume and on each TrackEvent. Each call queues a new TrackChangeListener
     * rather than reusing one.
     */
    public void subscribeToPlayer() {
        registerPlayerListener(new TrackChangeListener(this));
    }

    /**
     * setImageDrawable puts the image on the switcher's hidden child and shows it, running the
     * current in and out animations.
     */
    void setAlbumBitmap(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        albumCover.setImageDrawable(drawable);
    }

    /**
     * track must be non-null; TrackChangeListener checks this before calling.
     */
    void setTrackText(Track track) {
        trackNameView.setText(track.getTitle());
        artistNameView.setText(track.getArtistDisplayName());
    }

    /**
     * Online, loads the track's album image URL at medium size. Offline, loads the small image
     * file stored for the track id. Before either, any earlier request is cancelled and a new
     * CoverArtCallback is created.
     */
    void loadAlbumArt(Track track) {
        // The same album cover is already shown or loading; keep that load.
        if (!AppPreferences.isOfflineMode() && !TextUtils.isEmpty(track.getAlbumImageUrl())
                && track.getAlbumImageUrl().equals(albumImageUrl)) {
            return;
        }

        if (albumArtTarget != null) {
            ImageLoader.with(getActivity()).cancelRequest(albumArtTarget);
        }

        albumArtTarget = new CoverArtCallback(this);

        // If the image store has no entry for the track, no load starts, and the switcher keeps
        // whatever it shows.
        if (AppPreferences.isOfflineMode()) {
            String url = ImageStore.queryImageColumn(
                    track.getId(),
                    ImageSize.SMALL);
            if (url != null) {
                File imageFile = new File(url);
                ImageLoader.with(getActivity()).load(imageFile).into(albumArtTarget);
            }
        } else {
            // Any exception from building the sized URL or starting the load is logged instead of
            // reaching the caller.
            try {
                if (!TextUtils.isEmpty(track.getAlbumImageUrl())) {
                    if (!track.getAlbumImageUrl().equals(albumImageUrl)) {
                        // albumImageUrl is updated before the load starts, so a later call for the
                        // same track returns early even if this load fails.
                        albumImageUrl = track.getAlbumImageUrl();
                        final String url = ImageLoaderHelper.buildSizedUrl(albumImageUrl, mediumImageSize);
                        ImageLoader.with(getActivity()).load(url).into(albumArtTarget);
                    }
                }
            } catch (Exception e) {
                Log.e("PlayerControlBarFragment", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * ViewFactory method for albumCover. Each child is a center-cropped ImageView that fills the
     * switcher.
     */
    public View makeView() {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        return imageView;
    }

    public void onEventMainThread(MessageEvent event) {
        if ("com.talmera.android.client.player.play".equals(event.getMessage())){
        }
    }

    /**
     * States other than PAUSED, LOADING and PLAYING change nothing. LOADING shows the spinner,
     * sets the button to playing and resets the scrub bar to 0.
     */
    public void onEventMainThread(PlaybackStateEvent event) {
        switch (event.getState()) {
            case PAUSED:
                miniPlayerView.hideLoading();
                miniPlayerView.setPlayPauseButtonToPlaying(false);

                break;

            case LOADING:
                miniPlayerView.showLoading();

                miniPlayerView.setPlayPauseButtonToPlaying(true);

                miniPlayerView.getScrubBar().setProgress(0);
                break;

            case PLAYING:
                miniPlayerView.hideLoading();

                miniPlayerView.setPlayPauseButtonToPlaying(true);
                break;
        }
    }

    /**
     * A track change re-reads the title, cover and fast-forward state through a new
     * TrackChangeListener, and enables play without checking for a track.
     */
    public void onEventMainThread(TrackEvent event){
        subscribeToPlayer();
        setPlayButtonEnabled(true);
    }

    /**
     * Here only the fast-forward state depends on player updates.
     */
    public void onEventMainThread(PlayerUpdateEvent event){
        updateFastForwardState();
    }



    /**
     * Progress goes straight to the scrub bar, in the same units onResume reads from getProgress.
     */
    public void onEventMainThread(PlaybackProgressEvent event) {
        miniPlayerView.getScrubBar().setProgress(event.getProgress());
    }
}
