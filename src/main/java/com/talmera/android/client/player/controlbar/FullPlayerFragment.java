/*
 * Drives the full-screen player UI. It inflates the player layout, binds the call-to-action menu,
 * the transport buttons, the circular play and scrub view and an image switcher for album art, and
 * keeps them in step with the shared player binder. Updates arrive in two ways: EventBus events
 * handled on the main thread, and bundles passed to restoreState, the PlayerCallback method. The
 * fragment registers with PlayerStateNotifier from onStart to onStop. Lifecycle order matters:
 * onAttach creates the handler, onCreate fetches the player and the bus, and onViewCreated
 * registers the bus, which onDestroyView unregisters. Album art reloads only when the album ID
 * changes.
 */
package com.talmera.android.client.player.controlbar;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.fragments.RatingOverlayFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.BroadcastConstants;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.views.CTAMenu;
import com.talmera.android.client.common.views.CTAMoreOptionsMenu;
import com.talmera.android.client.player.PlaybackState;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.player.events.DownloadProgressEvent;
import com.talmera.android.client.player.events.PlaybackProgressEvent;
import com.talmera.android.client.player.events.PlaybackStateEvent;
import com.talmera.android.client.player.events.PlayerUpdateEvent;
import com.talmera.android.client.player.events.RepeatModeEvent;
import com.talmera.android.client.player.events.ShuffleEvent;
import com.talmera.android.client.player.events.TrackEvent;
import com.talmera.android.client.player.events.TrackReadyEvent;
import com.talmera.android.client.player.model.PlayerStateNotifier;
import com.talmera.android.client.player.playback2.PanelListener;
import com.talmera.android.client.player.playback2.PlayerCallback;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.android.client.player.views.PlayerRepeatButton;
import com.talmera.android.client.ratings.RatingController;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.models.ratings.Rating;

import java.io.File;

public class FullPlayerFragment extends BaseFragment implements PlayerCallback{

    static final String TAG = FullPlayerFragment.class.getSimpleName();

    /**
     * Shared player binder taken from the application in onCreate; most uses here check it for
     * null first.
     */
    PlayerBinder player;

    /**
     * Track whose ratings and album art are bound. bindLoveHate compares it by reference with the
     * player's current track so it can skip rebinding.
     */
    Track currentTrack;

    BeatsPlayerView playerView;

    RelativeLayout playerFrame;

    ImageButton shuffleButton;
    PlayerRepeatButton repeatButton;
    ImageButton previousButton;
    ImageButton nextButton;

    /**
     * Source of the music stream volume, set in onViewCreated; the volume fraction helpers need
     * that step to have run.
     */
    private AudioManager audioManager;
    /**
     * Created in onAttach; the delayed tasks here are posted on it, and onDetach removes the four
     * held in fields.
     */
    Handler handler;
    /**
     * Latest progress task built by scheduleSeekUpdate; null until the first matching download or
     * ready event.
     */
    private Runnable seekUpdateRunnable;

    //Slider
    ImageSwitcher coverSwitcher;

    private BeatsApplication appComponent;
    /**
     * Target of the pending album art request, kept so that a newer load or onDestroyView can
     * cancel it.
     */
    private AlbumBitmapTarget albumArtTarget;

    CTAMenu ctaMenu;
    /**
     * Read from AppPreferences in each onCreateView. It picks the CTA binding and whether album
     * art comes from local storage or from a URL.
     */
    private boolean offlineMode;

    private EventBus eventBus;
    /**
     * Defines the direction of album art transition between tracks
     */
    TransitionType playbackDirection;

    FrameLayout coverContainer;
    /**
     * Set in onActivityCreated. setVolumeFromFraction checks it for null, and volumeUp and
     * volumeDown need it set.
     */
    private FullPlayerActivity activity;

    RelativeLayout rootView;
    View overlayView;
    /**
     * May stay null, so onStop and resetAddButton check it before animating it out.
     */
    CTAMoreOptionsMenu moreOptionsMenu = null;

    /**
     * Remember the currently shown album art by album ID
     */
    private String currentAlbumId;

    /**
     * Set true on the first PLAYING_NEWTRACK bundle and only ever set true in this class; after
     * that, TOGGLE_PLAYER_STATE no longer resets progress.
     */
    private boolean trackStarted = false;

    /**
     * Picks resetForward over reset for the scrub bar on a new track; the progress handler clears
     * it when a track nears its end.
     */
    boolean scrubForward = false;

    /**
     * Image size used when loading album art
     */
    private ImageSize cacheKey = ImageLoaderHelper.getLargeImageSize();

    private Runnable hideControlsRunnable = new VolumeModeResetTask(this);

    /**
     * Package-visible, unlike its neighbours; resetAddButton and onDetach cancel it.
     */
    Runnable hideCoverRunnable = new HideControlsTask(this);

    /**
     * Posted 4000 ms out by scheduleVolumeHide, which first removes any pending copy, so each
     * volume change restarts the delay.
     */
    private Runnable hideVolumeRunnable = new DelayedVolumeResetTask(this);

    /**
     * Receives seek bar slides from restoreState. It starts as a PlaybackControlListener and is
     * replaced in onViewCreated when the host activity is itself a PanelListener.
     */
    PanelListener playerListener;

    {
        playerListener = new PlaybackControlListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created before any view exists, so getHandler and the posting helpers have a handler for
        // the whole attached period.
        handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appComponent = BeatsApplication.getInstance();

        // Both come from the application singleton; player can be null, and later calls guard
        // against that.
        player = appComponent.getPlayer();
        eventBus = appComponent.getEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        /* Inflate the layout for this fragment */
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_full_player,
                container, false);

        offlineMode = AppPreferences.isOfflineMode();

        // Online, the share and add buttons get listeners; offline, the add listener is cleared
        // and disableAllButtons is called on the menu.
        if (!offlineMode) {
            bindCtaForTrial(rootView);
        } else {
            bindCtaForSubscriber(rootView);
        }

        playerFrame = (RelativeLayout) rootView.findViewById(R.id.player_cover_art_frame);

        postCoverUpdate();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if(!isHidden) {
            // rootView is null until onCreateView, so showing the fragment before that posts
            // nothing.
            if (rootView != null) {
                postCoverUpdate();
            }
        }
    }

    private void postCoverUpdate() {
        // Queued on rootView's UI message queue, so AlbumArtLayoutTask runs after the current call
        // returns, not inside onCreateView or onHiddenChanged.
        rootView.post(new AlbumArtLayoutTask(this));
    }

    private void bindCtaForSubscriber(RelativeLayout rootView) {
        ctaMenu = (CTAMenu) rootView.findViewById(R.id.full_player_cta_menu);
        ctaMenu.getAddButton().setOnClickListener(null);
        ctaMenu.disableAllButtons();
    }

    private void bindCtaForTrial(RelativeLayout rootView) {
        ctaMenu = (CTAMenu) rootView.findViewById(R.id.full_player_cta_menu);
        ctaMenu.getShareButton().setOnClickListener(new FullPlayerClickListener(this));
        ctaMenu.getAddButton().setOnClickListener(addClickListener);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paired with the unregister in onDestroyView, so the onEventMainThread handlers run only
        // while the views exist.
        eventBus.register(this);

        setupCoverSwitcher(rootView);

        // A host activity that implements PanelListener replaces the default listener set in the
        // instance initializer.
        if (getActivity() instanceof PanelListener) {
            playerListener = (PanelListener) getActivity();
        }

        playerView = (BeatsPlayerView) rootView.findViewById(R.id.circular_progressbar);
        playerView.release();

        playerView.getPlayButton().setOnClickListener(new PlayButtonClickListener(this));

        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        overlayView = rootView.findViewById(R.id.full_player_overlay);
        overlayView.setOnClickListener(new ControlsClickListener(this));
    }

    private void setupCoverSwitcher(View rootView) {
        coverSwitcher = (ImageSwitcher) rootView.findViewById(R.id.cover_art_view_pager);
        coverSwitcher.setFactory(new AlbumImageViewFactory(this));
        coverSwitcher.setOnTouchListener(new TouchConsumer(this));
        // This starting fade-in is later replaced by the slide animations that slideCover sets.
        coverSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
                android.R.anim.fade_in));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host is not a FullPlayerActivity.
        activity = (FullPlayerActivity) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();

        // bind the buttons
        shuffleButton = (ImageButton)getView().findViewById(R.id.button_shuffle);

        // One listener serves the repeat, shuffle, previous and next buttons.
        TransportClickListener listener = new TransportClickListener(this);

        repeatButton = (PlayerRepeatButton) getView().findViewById(R.id.button_repeat);
        repeatButton.setOnClickListener(listener);

        if (player != null) {
            repeatButton.setMode(player.getRepeatMode());
        }

        shuffleButton.setOnClickListener(listener);

        if (player != null) {
            // The shuffle button's selected state is taken from the shuffle flag here, and
            // ShuffleEvent later updates it.
            shuffleButton.setSelected(player.isShuffling());
        }

        previousButton = (ImageButton)getView().findViewById(R.id.button_previous);
        previousButton.setOnClickListener(listener);

        nextButton = (ImageButton)getView().findViewById(R.id.button_next);
        nextButton.setOnClickListener(listener);

        refreshTrackUi();

        updateTrackLength();

        // Shows " 0:00" and an empty bar until the first progress event; a paused player then gets
        // its saved position back below.
        updateTimeText(0, 0, 0, 0);
        resetProgress();

        playerView.getScrubBar().setProgress(0);

        if (player != null) {
            setLoadedProgress(player.getDownloadProgress());

            // When paused, the scrub bar is not touchable and shows the playback progress.
            if (player.getPlaybackState() == PlaybackState.PAUSED) {
                playerView.getScrubBar().setTouchable(false);
                playerView.fadeScrubBar(false);
                playerView.getPlayButton().setTimeVisibility(false);
                playerView.getScrubBar().setProgress(player.getProgress());
            } else if (player.getPlaybackState() == PlaybackState.LOADING) {
                playerView.showLoading();
            }

            if (getActivity() instanceof FullPlayerActivity) {
                ((FullPlayerActivity) getActivity()).updateTrackInfo();
            }
        }

        // Removed in onStop, so bundle updates arrive only while the fragment is started.
        PlayerStateNotifier.addListener(this);

        // A screen-view impression is recorded on every onStart, including each return to the
        // foreground.
        ImpressionEvent impressionEvent = new ImpressionEvent(Event.EventType.SCREEN_VIEW,
                Event.TargetType.SCREEN, "big_transport", null);
        EventTracker.getInstance().recordEvent(impressionEvent);

    }

    /**
     * bindLoveHate must run first. It skips when currentTrack already is the player's track, and
     * loadCurrentTrack inside refreshNavigation sets currentTrack to that track, so the reverse
     * order would never rebind the rating buttons. bindLoveHate also sets currentTrack, which lets
     * refreshNavigation's null check pass on the first call.
     */
    final void refreshTrackUi(){
        bindLoveHate();
        refreshNavigation();
    }

    @Override
    public void onStop() {
        // Removed before super.onStop, mirroring the registration in onStart.
        PlayerStateNotifier.removeListener(this);

        if (moreOptionsMenu != null) {
            moreOptionsMenu.animateOut();
        }

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        eventBus.unregister( this);

        // Cancels any pending album art request so that its target is not called after the views
        // are gone.
        if(albumArtTarget!= null)
            ImageLoader.getInstance(getActivity()).cancelRequest(albumArtTarget);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the latest seek task is referenced, so that is the one removed.
        if(handler!=null) {
            handler.removeCallbacks(hideControlsRunnable);
            handler.removeCallbacks(hideCoverRunnable);
            handler.removeCallbacks(hideVolumeRunnable);
            handler.removeCallbacks(seekUpdateRunnable);
        }
    }

    public void resetProgress() {
        // Delegates to the player view; it runs on start and after every playback state event.
        playerView.syncWithPlayer();
    }

    /**
     * Enable or disable volume mode.
     *
     * @param disabled true to enter volume mode, false to leave volume mode
     */
    public void setVolumeMode(boolean disabled) {
        playerView.setVolumeMode(disabled);

        // Entering volume mode starts the hide timer and seeds the bar with the current volume;
        // leaving volume mode does neither.
        if (disabled) {
            scheduleVolumeHide();

            // remember to sync the starting volume value
            float volume = getVolumeFraction();
            playerView.setVolumeProgress(volume);
        }
    }

    private void scheduleVolumeHide() {
        handler.removeCallbacks(hideVolumeRunnable);
        handler.postDelayed(hideVolumeRunnable, 4000);
    }

    private float getVolumeFraction() {
        // Fraction of the stream's maximum; for example, volume 5 of a maximum of 15 gives 0.333.
        // The float casts avoid integer division, which would give 0.
        return (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
               (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private void setVolumeFromFraction(float volume) {
        // Does nothing before onActivityCreated sets activity; each slider move restarts the hide
        // timer.
        if (activity != null) {
            scheduleVolumeHide();

            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Truncates: a fraction of 0.5 with a maximum of 15 gives 7.5, which is stored as 7.
            int scaledVolume = (int)(maxVolume * volume);

            playerView.setVolumeProgress(volume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, scaledVolume, 0);
        }
    }

    /**
     * Increase the device volume by one step. If the device volume is at maximum, then do
     * nothing.
     */
    public void volumeUp() {
            // Fetches its own AudioManager from activity instead of using the field, so it needs
            // onActivityCreated but not onViewCreated.
            AudioManager audioManager = (AudioManager) activity.getSystemService(
                    Context.AUDIO_SERVICE);

            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (currentVolume < maxVolume + 1) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, 0);
        }
    }

    /**
     * Decrease the device volume by one step. If the device volume is zero, then do nothing.
     */
    public void volumeDown() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(
                Context.AUDIO_SERVICE);

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // At volume 0 nothing changes; at volume 1 it drops to 0.
        if (currentVolume >= 1) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, 0);
        }
    }

    private void updateTimeText(int hours, int minutes, int seconds, int millis) {
        String friendlyString;

        // %2d pads a single digit with a space: 0 h, 3 min, 7 s gives " 3:07", and 1 h, 2 min, 5 s
        // gives " 1:02:05". Hours appear only when above zero.
        if (hours > 0) {
            friendlyString = String.format("%2d:%02d:%02d", hours, minutes, seconds);
        } else {
            friendlyString = String.format("%2d:%02d", minutes, seconds);
        }

        playerView.getPlayButton().setTimePlayedText(friendlyString);
    }

    private void updateTrackLength() {
        if(player!=null && player.getCurrentTrack()!=null) {
            // The duration is treated as seconds and split only into minutes and seconds: 245
            // gives " 4:05", and 3725 gives "62:05".
            int totalSeconds = player.getCurrentTrack().getDuration();

            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;

            String friendlyString = String.format("%2d:%02d", minutes, seconds);
            playerView.getPlayButton().setTimeTrackLengthText(friendlyString);
        }
    }

    void setLoadedProgress(float progress) {
        // Caps the scrub bar's maximum at the same value as the loaded bar; a LOADING state resets
        // both to 0.
        playerView.getLoadedBar().setProgress(progress);
        playerView.getScrubBar().setMaxProgress(progress);
    }

    public void refreshCurrentTrack() {
        loadCurrentTrack();
        clearAlbumArt();
    }

    public void onEventMainThread(PlaybackProgressEvent event) {
        playerView.getScrubBar().setProgress(event.getProgress());

        updateTimeText(event.getHours(), event.getMinutes(), event.getSeconds(), event.getMillis());

        // sync to the album art
        if (event.getProgress() > .98) {
            scrubForward = false;
            if (playbackDirection != TransitionType.FORWARD) {
                slideCover(false);
                playbackDirection = TransitionType.FORWARD;
            }
        }
    }

    public void onEventMainThread(PlaybackStateEvent event) {
        // LOADING also zeroes the scrub and loaded bars; every state, including those not listed,
        // ends with resetProgress.
        switch (event.getState()) {
            case PAUSED:
                playerView.hideLoading();
                playerView.setPlayPauseButtonToPlaying(false);
                break;
            case LOADING:
                playerView.showLoading();
                playerView.getScrubBar().setProgress(0);
                setLoadedProgress(0);
                break;
            case PLAYING:
                playerView.hideLoading();
                playerView.setPlayPauseButtonToPlaying(true);
                break;
            default:
                break;
        }

        resetProgress();
    }

    public void onEventMainThread(TrackEvent event) {
        // Clears the time text to " 0:00" and reruns the track-dependent UI.
        updateTimeText(0, 0, 0, 0);
        refreshTrackUi();

        updateTrackLength();

        // The same reset choice is made for a PLAYING_NEWTRACK bundle.
        if (scrubForward) {
            playerView.getScrubBar().resetForward();
        } else {
            playerView.getScrubBar().reset();
        }
    }

    /**
     * Player, repeat and shuffle changes can each change whether a next track exists, so each one
     * rechecks the next button.
     */
    public void onEventMainThread(PlayerUpdateEvent event) {
        updateNextEnabled();
    }

    public void onEventMainThread(RepeatModeEvent event) {
        repeatButton.setMode(event.getMode());
        updateNextEnabled();
    }

    public void onEventMainThread(ShuffleEvent event) {
        shuffleButton.setSelected(event.getShuffle());
        updateNextEnabled();
    }

    public void onEventMainThread(DownloadProgressEvent event) {
        scheduleSeekUpdate(event.getTrackId(), event.getProgress());
    }

    /**
     * A ready track goes through the same path as download progress, with progress 1.
     */
    public void onEventMainThread(TrackReadyEvent event) {
        scheduleSeekUpdate(event.getTrackId(), 1);
    }

    private void scheduleSeekUpdate(String trackId, float progress) {
        // Ignored when the player has no current track. Updates for other tracks, or while
        // detached, are ignored.
        Track playingTrack = BeatsApplication.getInstance().getPlayer().getCurrentTrack();
        if (playingTrack != null && playingTrack.getTrackId()
            .equals(trackId) && getActivity() != null) {

            // Posted 100 ms out on handler with the event's progress value; the track match uses
            // the ID string from getTrackId.
            seekUpdateRunnable = new ProgressUpdateTask(this, progress);
            handler.removeCallbacks(seekUpdateRunnable);
            handler.postDelayed(seekUpdateRunnable, 100);
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        // A touch value with a sender tag wins over the event name; otherwise the name picks one
        // branch, and unknown names or tags change nothing.
        String eventName = bundle.getString("PLAYER_EVENT_NAME");

        if (bundle.containsKey("CIRCULAR_PROGRESSBAR_TOUCH_EVENT")
            && bundle.containsKey("SENDER_TAG")) {
            float progress = bundle.getFloat(
                "CIRCULAR_PROGRESSBAR_TOUCH_EVENT");

            String tag = bundle.getString("SENDER_TAG");

            // SEEK_BAR slides go to playerListener, and VOLUME_BAR values set the music volume.
            if ("SEEK_BAR".equals(tag)) {
                playerListener.onSlide(progress);
            } else if ("VOLUME_BAR".equals(tag)) {
                setVolumeFromFraction(progress);
            }
        } else if ("ENABLE_PLAYBUTTON".equals(eventName)) {
            playerView.getPlayButton().setEnabled(
                bundle.getBoolean("ENABLE_PLAYBUTTON"));
        } else if ("PLAYING_NEWTRACK".equals(eventName)){
            trackStarted = true;

            if (scrubForward) {
                playerView.getScrubBar().resetForward();
            } else {
                playerView.getScrubBar().reset();
            }

            refreshTrackUi();
        } else if (BroadcastConstants.TRACKS_LOADED.equals(eventName)) {
            updateNextEnabled();
        } else if ("TOGGLE_PLAYER_STATE".equals(eventName)) {
            // Only before the first new track has started; see trackStarted.
            if (!trackStarted) {
                resetProgress();
            }
        } else if (BroadcastConstants.VOLUME_BUTTON_PRESSED.equals(eventName)) {
            setVolumeMode(true);
        } else if ("PLAYBACK_STARTED".equals(eventName)) {
            updateTrackLength();
            // Every state except PAUSED, including LOADING, shows the button as playing.
            if (player != null) {
                playerView.setPlayPauseButtonToPlaying(
                    player.getPlaybackState() != PlaybackState.PAUSED);
            }
        }
    }

    @Override
    public Handler getHandler() {
        // Returns the handler that onAttach creates; null before then.
        return handler;
    }

    private void bindLoveHate() {
        if (player != null && player.getCurrentTrack() != null) {
            // Compares by reference: the same Track object means the ratings are already bound,
            // while an equal but distinct object is rebound.
            if (currentTrack == player.getCurrentTrack()) {
                return;
            }

            currentTrack = player.getCurrentTrack();
            final String trackId = currentTrack.getId();

            // Cleared before the rating loads so the previous track's rating does not carry over.
            ctaMenu.getLoveButton().setSelected(false);
            ctaMenu.getHateButton().setSelected(false);

            final RatingController ratingController = new RatingController(getActivity(),
                ctaMenu.getLoveButton(), ctaMenu.getHateButton());

            ratingController.setListener(new RatingListener(this));

            // In offline mode the buttons are only cleared; no rating is loaded and no click
            // listeners are set here.
            if (!AppPreferences.isOfflineMode()) {
                ratingController.loadRating(currentTrack, lifecycleHelper);

                ctaMenu.getLoveButton()
                    .setOnClickListener(new LikeToggleListener(this, ratingController, trackId));

                ctaMenu.getHateButton()
                    .setOnClickListener(new DislikeToggleListener(this, ratingController, trackId));
            }
        }
    }

    /**
     * Shows the overlay that tells what a rating does.
     */
    final void showRatingsDialog(Rating.RatingType type) {
        RatingOverlayFragment.newInstance(type).show(getFragmentManager(),
            RatingOverlayFragment.class.getSimpleName());
    }

    /**
     * Field initializers run at construction, so this listener exists before onCreateView binds
     * it, even though it is declared below.
     */
    private View.OnClickListener addClickListener = new MoreOptionsClickListener(this);

    private void refreshNavigation() {
        if(currentTrack != null){
            refreshCurrentTrack();
        }
        updateNextEnabled();
    }

    private void setChromeVisible(boolean visible) {
        // Only the next button changes. The null check matters because bus events can arrive after
        // onViewCreated registers, before onStart binds the button.
        if (nextButton != null) {
            nextButton.setEnabled(visible);
        }
    }

    private void updateNextEnabled() {
        // The next button is enabled only when the player has a next track; with no player it is
        // disabled.
        boolean hasNext = player != null ? player.hasNext() : false ;
        setChromeVisible(hasNext);
    }

    final void slideCover(boolean playingBackwards) {
        final Animation inAnimation;
        final Animation outAnimation;
        // Only swaps the animations for the next image change: backwards slides in from the left
        // and out to the right, forwards does the mirror image. The image itself does not change
        // here.
        if (playingBackwards) {
            inAnimation = AnimationUtils
                    .loadAnimation(getActivity(), R.anim.slide_in_from_the_left);
            outAnimation = AnimationUtils
                    .loadAnimation(getActivity(), R.anim.slide_out_to_the_right);
        } else {
            inAnimation = AnimationUtils
                    .loadAnimation(getActivity(), R.anim.slide_in_from_the_right);
            outAnimation = AnimationUtils
                    .loadAnimation(getActivity(), R.anim.slide_out_to_the_left);
        }
        coverSwitcher.setInAnimation(inAnimation);
        coverSwitcher.setOutAnimation(outAnimation);
    }

    final void resetAddButton() {
        // Cancels a pending hideCoverRunnable so it cannot run after this reset.
        if (handler != null && hideCoverRunnable != null) {
            handler.removeCallbacks(hideCoverRunnable);
        }

        ctaMenu.getAddButton().setSelected(false);

        if (moreOptionsMenu != null) {
            moreOptionsMenu.animateOut();
        }
    }

    /**
     * Takes the player's current track, or the first track of the player's track group if there
     * is none, and loads its album art.
     */
    private void loadCurrentTrack() {
        if (player != null) {
            currentTrack = player.getCurrentTrack();

            // With no current track but a non-empty group, the group's first track is used
            // instead.
            if (currentTrack == null && player.getTrackGroup() != null
                && player.getTrackGroup().getTracksList().size() > 0) {
                currentTrack = player.getTrackGroup().getTracksList().get(0);
            }
        }

        // When the player is null, the previous currentTrack is reused.
        if (currentTrack != null) {
            loadAlbumArt();
        }
    }

    /**
     * Load album art. Decides whether to use local album art or from the network. This method will
     * check to see if the album ID is the same as before. If so, then do nothing.
     */
    private void loadAlbumArt() {
        String albumId = currentTrack.getAlbumId();

        // currentAlbumId starts null, so the first track loads; later tracks from the same album
        // keep the art already shown.
        if (albumId.equals(currentAlbumId)) {
            Log.v(TAG, "Identical album ID detected. Not loading album art.");
            return;
        }

        currentAlbumId = albumId;

        // The old album's request is cancelled before a new target is made for this one.
        if (albumArtTarget != null) {
            ImageLoader.getInstance(getActivity()).cancelRequest(albumArtTarget);
        }

        albumArtTarget = new AlbumBitmapTarget(this);

        if (offlineMode) {
            // Offline art is looked up by track ID at cacheKey's size. With no stored path nothing
            // loads, and since currentAlbumId is already updated, the same album is not tried
            // again.
            String albumArtPath = ImageStore.queryImageColumn(currentTrack.getId(), cacheKey);

            if (albumArtPath != null) {
                File localFile = new File(albumArtPath);

                ImageLoader.getInstance(getActivity()).load(localFile).into(albumArtTarget);
            }
        } else {
            try {
                // Online art comes from a size-specific URL and skips the memory cache; any
                // exception while building or starting the load is logged, and the art is left as
                // it is.
                String albumUrl = ImageLoaderHelper
                    .buildSizedUrl(currentTrack.getAlbumImageUrl(), cacheKey);

                ImageLoader.getInstance(getActivity())
                    .load(albumUrl).skipMemoryCache()
                    .into(albumArtTarget);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    private void clearAlbumArt() {
    }
}
