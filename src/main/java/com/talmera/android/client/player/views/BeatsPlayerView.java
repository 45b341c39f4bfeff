package com.talmera.android.client.player.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.ViewUtils;
import com.talmera.android.client.player.PlaybackState;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.events.PlaybackProgressEvent;
import com.talmera.android.client.player.events.PlaybackStateEvent;
import com.talmera.android.client.player.events.TrackEvent;
import com.talmera.androidsdk.model.SentenceContainer;
import com.talmera.androidsdk.model.TrackGroup;

/**
 * Circular transport control with scrub, background, loaded and volume rings around a play button;
 * it follows the global player through event-bus events and only reacts to playback that matches
 * its album and track ids.
 */
public class BeatsPlayerView extends FrameLayout {

    private static final String TAG = BeatsPlayerView.class.getSimpleName();

    private int size;
    private int scrubBarWidth;
    private int loadedBarRadius;
    private int volumeBarRadius;
    private int volumeBarWidth;
    private int playButtonSize;

    private boolean showTime;

    private PlayerBinder player;

    private int barColor;
    private final int defaultBarColor;

    /** The size of this player */
    private ButtonSize size2;

    /** The scrubBar in the foreground that scrubs to our current song */
    CircularProgressBar scrubBar;

    /** The inner circle closest to us */
    CircularProgressBar backgroundBar;

    private boolean loading;

    private final boolean shouldAnimate;

    /** The play and pause button */
    private CirclePlayButtonView playButton;

    /** The volume bar */
    private CircularProgressBar volumeBar;

    /** the view showing the icon to turn on volume */
    private VolumeOverlayView volumeKnob;

    /** the bar showing loading progress */
    CircularProgressBar loadedBar;

    /** just to determine if we're currently playing */
    private boolean playing;

    /** Whether the player is shown in sentence mode */
    private boolean sentenceMode;

    /** A convenience method to hide our background bar */
    public void hideBackground() {
        backgroundBar.setHasBackground(false);
    }

    /** if we are in volume mode the volume bar and knob are shown instead of the scrub bar and play button */
    private boolean volumeMode = false;

    /** whether the child views have already been created */
    private boolean initialized = false;

    private boolean attached = false;

    /** index of the referenced track within its track list, -1 if not set */
    private int referenceIndex = -1;

    /** This field tells us that we are being killed, do not try to re-bind this view */
    private boolean released = false;

    private EventBus eventBus;

    private Context context;

    public BeatsPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        shouldAnimate = false;
        defaultBarColor = getResources().getColor(R.color.circular_seekbar_background_grey);
        // Defaults that initViews overwrites for every size.
        size = 314;
        scrubBarWidth = 75;
        eventBus = BeatsApplication.getInstance().getEventBus();
        this.context = context;

        // Views are only built when attributes are given; with a null attribute set size2 and
        // child views stay null and most methods would fail.
        if (attributeSet != null) {
            TypedArray array = context.obtainStyledAttributes(attributeSet, ClientStyleables.BeatsPlayerArguments);

            showTime = array.getBoolean(3, false);
            barColor = array.getColor(4, defaultBarColor);
            // The stored integer is used as an ordinal of ButtonSize, so it must stay in range of
            // the enum's order.
            size2 = ButtonSize.values()[array.getInt(5, DEFAULT_SIZE
                    .ordinal())];
            sentenceMode = false;

            if (array.hasValue(1)) {
                sentenceMode = array.getBoolean(1, false);
            }

            array.recycle();
            player = BeatsApplication.getInstance().getPlayer();
            initViews();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.log(false, TAG, "onAttachedToWindow");

        // released blocks re-registration once release has been called.
        if (!attached && !released) {
            attached = true;
            eventBus.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLog.log(false, TAG, "onDetachedFromWindow");

        // reset when out of view
        reset();

        // After release attached stays true, which keeps onAttachedToWindow from registering
        // again.
        if (!released) {
            attached = false;
        }

        // Unregisters only when registered, so repeated detaches are harmless.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /** convenience method to make sure we are no longer listening to events */
    public void release() {
        released = true;
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /** Sets the referenced album id */
    public void setReferenceTrackIds(String albumId) {
        // Index -1 and a null track id mean only the album is matched.
        setCurrentTrack(-1, null, albumId);
    }

    /** Sets the referenced track and album ids */
    public void setTrackIds(String trackId, String albumId) {
       setCurrentTrack(-1, trackId, albumId);
    }

    /**
     * Method to set referenced track ids.
     *
     * @param trackId     - track id to match to current played track
     * @param albumId     - albumId we are in
     * @param referenceIndex - the index of this track within its tracklist
     */

    public void setCurrentTrack(int referenceIndex, String trackId, String albumId) {
        this.referenceIndex = referenceIndex;
        this.trackId = trackId;
        this.albumId = albumId;

        // Brings the new reference in line with the player right away instead of waiting for the
        // next event.
        if (isCurrentPlayer()) {
            float currentPosition = player.getProgress();
            getScrubBar().setProgress(currentPosition);

            PlaybackState state = player.getPlaybackState();
            switch (state) {
                case PLAYING:
                    setPlayPauseButtonToPlaying(true);
                    break;
                case PAUSED:
                    setPlayPauseButtonToPlaying(false);
                    break;
                case LOADING:
                    setPlayPauseButtonToPlaying(true);
                    showLoading();
                    break;
            }
        }
    }

    /**
     * Builds child views in z order: background ring, then loaded and volume rings on LARGE, then
     * scrub ring, spinner, play button and volume knob.
     */
    private void initViews() {
        // do not reinitialize this view, if we're already initialized, do not allow stuff to be added a second time
        if (initialized) {
            return;
        }

        initialized = true;

        Resources resources = getResources();

        loadingSpinner = new ImageView(getContext());
        loadingSpinner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // init our sizes based on our enum
        boolean hideInnerKnob = true;

        switch (size2) {
            case SMALL:
                loadingSpinner.setImageResource(R.drawable.u_transport_loader);
                size = (int) resources.getDimension(R.dimen.player_small);
                scrubBarWidth = (int) resources.getDimension(R.dimen.small_medium_scrub_bar);
                // MEDIUM leaves playButtonSize unset, at 0.
                playButtonSize = size / 3;
                innerSize = size - (scrubBarWidth * 2);
                break;
            case MEDIUM:
                loadingSpinner.setImageResource(R.drawable.u_homescreen_loader);
                size = (int) resources.getDimension(R.dimen.player_medium);
                scrubBarWidth = (int) resources.getDimension(R.dimen.small_medium_scrub_bar);
                innerSize = size - (scrubBarWidth * 2);
                break;
            // LARGE derives its rings from screen width. For example with size 600 and inner 300:
            // scrub width 150, volume width 50, loaded ring 400, volume ring 450.
            case LARGE:
                hideInnerKnob = false;

                // set size depending on screen size
                innerSize = (int) resources.getDimension(R.dimen.player_inner_circle);

                // on tablets only half of the screen width is used
                boolean isTablet = ViewUtils.isLargeScreen();
                // On tablets only half the screen width is used.
                int deviceWidth = ImageLoaderHelper.getScreenWidth() / (isTablet ? 2 : 1);

                // Width minus twice the doubled margin, capped at max_player_large; narrow screens
                // below min_total_width use the small margin.
                size = (int) Math.min(deviceWidth - (int) (2f * resources.getDimension((deviceWidth < resources.getDimension(R.dimen.min_total_width)) ? R.dimen.player_view_margin_small : R.dimen.player_view_margin)) * 2, resources.getDimension(R.dimen.max_player_large));

                playButtonSize = (int) (size / 2.5);
                scrubBarWidth = (size - innerSize) / 2;
                volumeBarWidth = scrubBarWidth / 3;
                loadedBarRadius = size - scrubBarWidth - volumeBarWidth;
                volumeBarRadius = loadedBarRadius + volumeBarWidth;

                loadingSpinner.setImageResource(R.drawable.u_player_loading);

                // create the loaded bar and the volume bar
                loadedBar = new CircularProgressBar(context, innerSize, loadedBarRadius, volumeBarWidth, resources.getColor(R.color.circular_seekbar_dark_loaded_grey), 0, size2);
                loadedBar.setTag("LOADED_BAR");

                // create the volume bar
                volumeBar = new CircularProgressBar(context, innerSize, volumeBarRadius, volumeBarWidth, resources.getColor(R.color.circular_seekbar_volume), 0, size2);
                volumeBar.setTag("VOLUME_BAR");

                // fire continuous events while dragging along the volume bar
                volumeBar.setFireContinuousEventsForMove(true);

                // create our knob
                volumeKnob = new VolumeOverlayView(context);
                volumeKnob.setVisibility(View.GONE);
                break;
        }

        // create the background progress bar
        backgroundBar = new CircularProgressBar(context, innerSize, size, scrubBarWidth, barColor, 0, size2, true, hideInnerKnob);
        backgroundBar.setTag("BACKGROUND_BAR");
        backgroundBar.setTouchable(false);

        // fill the background bar completely
        backgroundBar.setProgress(100);
        addCentered(backgroundBar, size);

        // add our loaded bar and our volume bar
        if (size2.equals(ButtonSize.LARGE)) {
            addCentered(loadedBar, loadedBarRadius);
            addCentered(volumeBar, volumeBarRadius);

            loadedBar.setTouchable(false);
        }

        // create the scrub bar (red)
        scrubBar = new CircularProgressBar(context,
                innerSize,
                size,
                scrubBarWidth,
                resources.getColor(R.color.circular_seekbar_scrub_red),
                resources.getColor(size2.equals(ButtonSize.LARGE) ? R.color.circular_seekbar_scrub_purple : R.color.circular_seekbar_scrub_red),
                size2);
        scrubBar.setTag("SEEK_BAR");

        if (ButtonSize.LARGE == size2) {
            // A max progress of 0 is applied to the LARGE scrub bar.
            scrubBar.setMaxProgress(0);
        }

        // add scrubBar
        addCentered(scrubBar, size);

        // determine loading spinner size and add it
        int distance = size2.equals(ButtonSize.LARGE) ? innerSize : LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(distance, distance, Gravity.CENTER);

        loadingSpinner.setVisibility(View.GONE);
        addView(loadingSpinner, layoutParams);

        // add our Play Button View
        playButton = new CirclePlayButtonView(context, size2, sentenceMode, showTime);
        addView(playButton);

        if (size2.equals(ButtonSize.LARGE)) {
            playButton.setLayoutParams(new FrameLayout.LayoutParams(playButtonSize, size / 2, Gravity.CENTER));

            // front knob
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addView(volumeKnob, layoutParams);
        }

        // set both bars to zero
        scrubBar.setProgress(0f);

        // set our loadedBar and volume bar to zero
        if (size2.equals(ButtonSize.LARGE)) {
            loadedBar.setProgress(0f);
            volumeBar.setProgress(0f);
        }

        // Only the LARGE scrub bar can be touched for seeking.
        if (!size2.equals(ButtonSize.LARGE)) {
            scrubBar.setTouchable(false);
        }
    }

    /** To add something to the center */
    private void addCentered(CircularProgressBar progressBar, int radius) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(radius, radius, Gravity.CENTER);
        progressBar.setLayoutParams(layoutParams);
        addView(progressBar, layoutParams);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /** Set if we should we be operating in volume mode */
    public void setVolumeMode(boolean isVolumeMode) {
        // Volume mode exists only on LARGE, and only real changes start a fade.
        if (isVolumeMode != this.volumeMode && size2 == ButtonSize.LARGE) {

            volumeMode = isVolumeMode;

            fadeBarAndView(volumeBar, volumeKnob, volumeMode);

            // only operate on things if we're already playing
            if (playing) {
                fadeBarAndView(scrubBar, playButton, !volumeMode);
            }
        }
    }

    private void fadeBarAndView(final CircularProgressBar bar, final View view, final boolean fadingIn) {
        // Views are made visible before fading in; a fade out hides them once the value nears
        // zero.
        if (fadingIn) {
            bar.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }

        ValueAnimator animator = ValueAnimator.ofFloat(fadingIn ? 0 : 1, fadingIn ? 1 : 0);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new FadeUpdateListener(this, bar, view, fadingIn));
        animator.start();
    }

    public CircularProgressBar getScrubBar() {
        return scrubBar;
    }

    public CircularProgressBar getLoadedBar() {
        return loadedBar;
    }

    public CircularProgressBar getVolumeBar() {
        return volumeBar;
    }

    public CirclePlayButtonView getPlayButton() {
        return playButton;
    }

    /**
     * The scrub bar and time are updated only when the player's playing flag changes.
     */
    public void syncWithPlayer() {
        if (player != null) {
            boolean playing = player.isPlaying();
            setPlayPauseButtonToPlaying(playing);

            if (this.playing != playing) {
                this.playing = playing;

                if (size2.equals(ButtonSize.LARGE)) {
                    scrubBar.setTouchable(this.playing);
                    fadeScrubBar(this.playing);
                    getPlayButton().setTimeVisibility(this.playing);
                }
            }
        }
    }

    public static final ButtonSize DEFAULT_SIZE = ButtonSize.SMALL;

    private String trackId;

    private String albumId;

    private ImageView loadingSpinner;

    private int innerSize;

    /** switches the play button between its playing and paused look */
    public void setPlayPauseButtonToPlaying(boolean isPlaying) {
        playButton.setToPlaying(isPlaying);

        // set things correctly when in sentence mode
        if (sentenceMode) {
            // white thick bar
            backgroundBar.setColor(getResources().getColor(R.color.circular_seekbar_sentence_transport));
            backgroundBar.invalidate();
            scrubBar.setVisibility(View.VISIBLE);
        }
    }

    public void fadeScrubBar(boolean fadeIn) {
        // Fades between 0.03 and 1 rather than 0, so the rings never collapse fully.
        ValueAnimator animator = ValueAnimator.ofFloat(fadeIn ? 0.03f : 1f, fadeIn ? 1f : 0.03f);
        animator.setDuration(220);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ScrubFadeListener(this));
        animator.start();
    }

    public void resetSentenceMode() {
        if (sentenceMode) {
            playButton.setToPlaying(false);

            // -1 is passed as the background bar color.
            backgroundBar.setColor(-1);
            scrubBar.setVisibility(View.GONE);
            backgroundBar.invalidate();
        }
    }

    /** Sets the volume knob and the volume bar to the given level */
    public void setVolumeProgress(float progress) {
      volumeKnob.setVolume(progress);
      getVolumeBar().setProgress(progress);
    }

    /**
     * Returns the view to idle; run on detach, on every new track and for state events of other
     * tracks.
     */
    public void reset() {
        playing = false;

        playButton.setToPlaying(playing);

        scrubBar.setProgress(0f);
        if (size2.equals(ButtonSize.LARGE)) {
            loadedBar.setProgress(0f);
            fadeScrubBar(false);
            getPlayButton().setTimeVisibility(false);
        }
        hideLoading();
    }

    public void onEventMainThread(PlaybackProgressEvent playbackProgressEvent) {
        if (isCurrentPlayer()) {
            getScrubBar().setProgress(playbackProgressEvent.getProgress());
        }
    }

    public void onEventMainThread(TrackEvent playbackNewTrackEvent) {
        AppLog.log(false, TAG, "PlaybackNewTrackEvent");

        // Reset first so a view no longer matching the new track drops its playing look.
        reset();
        if (isCurrentPlayer()) {
            BeatsApplication app = BeatsApplication.getInstance();
            handlePlaybackStatus(app.getPlayer().getPlaybackState());
        }
    }

    public void onEventMainThread(PlaybackStateEvent playbackStateEvent) {
        AppLog.log(false, TAG, "PlaybackStateChangeEvent: " + playbackStateEvent.getState().name());

        boolean currentPlayer = isCurrentPlayer();
        AppLog.log(false, TAG, "\t isCurrentPlayer[" + trackId + "]: " + currentPlayer);

        if (currentPlayer) {
            handlePlaybackStatus(playbackStateEvent.getState());
        } else {
            reset();
        }
    }

    /**
     * Updates the play button and the loading spinner for the given playback state.
     */
    protected void handlePlaybackStatus(PlaybackState state) {
        switch (state) {
            case LOADING:
                setPlayPauseButtonToPlaying(true);
                showLoading();
                break;
            case PLAYING:
                setPlayPauseButtonToPlaying(true);
                hideLoading();
                break;
            case PAUSED:
                setPlayPauseButtonToPlaying(false);
                hideLoading();
                break;
        }
    }

    /**
     * Matches by album first, then by track id or queue index; a null trackId matches the whole
     * album. Falls back to a sentence containing this album.
     */
    private boolean isCurrentPlayer() {
        if (player != null) {
            boolean match;
            if (player.isCurrentCollection(albumId)) {
                match = (trackId == null || player.isCurrentTrackId(trackId));
            } else {
                // Otherwise match the album of the last requested load (which may still be
                // loading) and, for a track, that load's start index.
                match = player.isSameCollection(albumId) && (trackId == null || player.isSameStartIndex(referenceIndex));
            }

            // else fall back to checking whether a sentence containing this album is playing
            if (!match) {
                match = isPlayingSentence();
            }

            return match;
        }

        return false;
    }

    /**
     * Sentence playback matches when the current track is this one and its album id equals this
     * view's album.
     */
    private boolean isPlayingSentence() {
        if (player.isCurrentTrackId(trackId)) {
            TrackGroup trackGroup = player.getTrackGroup();

            if (trackGroup != null && trackGroup instanceof SentenceContainer) {
                String albumId = player.getCurrentTrack().getAlbumId();
                if (albumId != null && albumId.equals(this.albumId)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void showLoading() {
        // Guarded so repeated LOADING states do not restart the spin or the fade.
        if (!loading) {
            // rotate the loading spinner
            Animation rotateClockwise = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_clockwise);
            rotateClockwise.setDuration(size2.equals(ButtonSize.LARGE) ? 2400 : 1400);

            loadingSpinner.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loadingSpinner, "alpha", 0f, 1f);
            objectAnimator.setDuration(200).start();

            loadingSpinner.startAnimation(rotateClockwise);

            loading = true;
        }
    }

    public void hideLoading() {
        if (loading) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loadingSpinner, "alpha", 1f, 0f);
            objectAnimator.setDuration(200).start();
            // The view is hidden at once, so the 200 ms fade out is not seen.
            loadingSpinner.setVisibility(View.GONE);
            loadingSpinner.clearAnimation();
            loading = false;
        }
    }
}
