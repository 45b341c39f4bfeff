/*
 * Drives the sentence player bar: it shows either a builder prompt or the current track with skip
 * and play controls, plus a CTA menu of add, share, love and hate buttons. Player work goes
 * through the application's player connection. Each request hands runWhenConnected a callback
 * class from this package, and those callbacks read and write this fragment's package-private
 * fields. Player events arrive over the EventBus while the fragment is registered: from onResume
 * until onDestroy, or until a callback sees sentence mode end. The flags sentenceActive, idle and
 * showGetStarted together choose the layout in updateTransportViews.
 */
package com.talmera.android.client.sentence.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.views.CTAMenu;
import com.talmera.android.client.player.PlaybackMode;
import com.talmera.android.client.player.PlaybackState;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.events.PlaybackProgressEvent;
import com.talmera.android.client.player.events.PlaybackStateEvent;
import com.talmera.android.client.player.events.PlayerResetEvent;
import com.talmera.android.client.player.events.TrackEvent;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.androidsdk.model.Track;

import de.greenrobot.event.EventBus;

public class SentenceTransportFragment extends BaseFragment {
	public static final String TAG = SentenceTransportFragment.class.getCanonicalName();

    /**
     * Set by PlayerStateCallback. It is null until the request made in onResume completes, and
     * refreshFromPlayer does nothing while it is null.
     */
    PlayerBinder player;

	private BeatsApplication app;

	private TextView artistNameText;
	private TextView trackNameText;
	private RelativeLayout rootLayout;
	CTAMenu ctaMenu;
	private LinearLayout trackInfoLayout;
	private TextView builderText;
	BeatsPlayerView playerView;
	private ImageButton skipButton;
	EventBus eventBus;

	Track track;
	/**
	 * Chooses the prompt while not building: true shows the get-started text and false the
	 * play-new-sentence text. setSentenceActive clears it and resetSentence sets it again.
	 */
	private boolean showGetStarted = true;

	SentenceActionCallback callback;

	ImageView caretView;
	View separatorView;
	private View.OnClickListener playClickListener = new PlayClickListener(this);
	private View.OnClickListener addClickListener = new AddButtonClickListener(this);
	/**
	 * When true, PlayerStateChangeCallback skips the loading indicator on the next sentence-mode
	 * track change and then clears it.
	 */
	boolean suppressScrub = false;

    // Are we currently building and playing a sentence
	private static boolean sentenceActive = false;

    // Are we idle in the middle of building a sentence
	boolean idle = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken in onCreate because onResume, onDestroy and the callbacks all use it. onDestroy
		// also tolerates it being null.
		eventBus = BeatsApplication.getInstance().getEventBus();
        app = BeatsApplication.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootLayout = (RelativeLayout)inflater.inflate(R.layout.fragment_sentence_transport, container, false);

		trackInfoLayout = (LinearLayout)rootLayout.findViewById(R.id.playercontrol_textlayout);
		trackInfoLayout.setOnClickListener(new TrackOpenClickListener(this));

		artistNameText = (TextView)rootLayout.findViewById(R.id.playercontrol_text_artistname);
		trackNameText = (TextView)rootLayout.findViewById(R.id.playercontrol_text_trackname);

		playerView = (BeatsPlayerView)rootLayout.findViewById(R.id.mini_player_sentence_view);
        playerView.release();
        playerView.getPlayButton().setOnClickListener(playClickListener);

        playerView.resetSentenceMode();

		builderText = (TextView)rootLayout.findViewById(R.id.builder_transport_text);

		skipButton = (ImageButton)rootLayout.findViewById(R.id.sentence_skip_button);
		skipButton.setOnClickListener(new SkipClickListener(this));

		caretView = (ImageView) rootLayout.findViewById(R.id.sentence_transport_caret);
		separatorView = rootLayout.findViewById(R.id.view_separator);

		ctaMenu = (CTAMenu) rootLayout.findViewById(R.id.cta_menu_view);
		ctaMenu.getAddButton().setOnClickListener(addClickListener);
		ctaMenu.getShareButton().setOnClickListener(new ShareClickListener(this));

		return rootLayout;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The check avoids a second registration when, for example, PlayToggleCallback already
		// registered the fragment.
		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}

        // Each resume fetches the binder again and refreshes the UI from it, so the bar matches
        // whatever the player did meanwhile.
        BeatsApplication.getInstance().getPlayerConnection().runWhenConnected(new PlayerStateCallback(this));
	}

    /**
     * Only a playing or paused player in sentence mode keeps the sentence UI. In that case the
     * current track is shown; when not idle, the sentence is marked active and playback rechecked;
     * then ratings load. Any other state resets to idle. Either way, the add button ends
     * deselected and the callback is told.
     */
    final void refreshFromPlayer() {
        if(player != null) {

            PlaybackState state = player.getPlaybackState();

            if((state == PlaybackState.PLAYING || state == PlaybackState.PAUSED) &&
                player.getPlaybackMode() == PlaybackMode.SENTENCE) {

                track = player.getCurrentTrack();
                updateTrackInfo();
                // sentenceActive is static, so setting it here affects every instance of this
                // fragment.
                if (!idle) {
                    sentenceActive = true;
                    checkPlaybackState();
                }
                loadRatings();
            }
            else {
                resetSentence();
            }

            if(ctaMenu != null) {
                ctaMenu.getAddButton().setSelected(false);

                if(callback != null) {
                    callback.onAddDeselected();
                }
            }
        }
    }

    @Override
	public void onDestroy() {
		super.onDestroy();

		if (eventBus != null && eventBus.isRegistered(this)) {
			eventBus.unregister(this);
		}
	}

    /**
     * Skipped before onCreateView has set playerView, because PlayerStateCheckCallback may reset
     * it.
     */
    public void checkPlaybackState() {
        if(playerView != null) {
            BeatsApplication.getInstance().getPlayerConnection().runWhenConnected(new PlayerStateCheckCallback(this));
        }
    }

    /**
     * greenrobot EventBus delivers onEventMainThread handlers on the main thread, so view updates
     * from the callbacks are allowed here.
     */
    public void onEventMainThread(PlaybackProgressEvent event) {
        BeatsApplication.getInstance().getPlayerConnection().runWhenConnected(new ScrubProgressCallback(this, event));
    }

    public void onEventMainThread(PlaybackStateEvent event) {
        PlaybackState state = event.getState();

        // PLAYING clears idle, so later progress events switch the button to playing. PAUSED only
        // changes the button and leaves idle as it is. Other states are ignored.
        if (state == PlaybackState.PLAYING) {
            playerView.setPlayPauseButtonToPlaying(true);
            idle = false;
        } else if (state == PlaybackState.PAUSED) {
            playerView.setPlayPauseButtonToPlaying(false);
        }
    }

    /**
     * Every track change goes through PlayerStateChangeCallback, which either reloads the track or
     * leaves sentence mode.
     */
    public void onEventMainThread(TrackEvent event) {
        BeatsApplication.getInstance().getPlayerConnection().runWhenConnected(new PlayerStateChangeCallback(this));
    }

    public void onEventMainThread(PlayerResetEvent event) {
        BeatsApplication.getInstance().getPlayerConnection().runWhenConnected(new PlayerSentenceCallback(this));
    }

    public void loadCurrentTrack() {
        // use the current song if one is loaded, otherwise fall back to the first song in the group
        BeatsApplication.getInstance().getPlayerConnection().runWhenConnected(new PlayerTrackLoadCallback(this));
    }

    /**
     * Love and hate selection is cleared for the new track. Callers such as refreshFromPlayer and
     * PlayerTrackLoadCallback call loadRatings right after to fetch the real rating.
     */
    final void updateTrackInfo() {
        if(track != null) {
            artistNameText.setText(track.getArtistDisplayName());
            trackNameText.setText(track.getTitle());

            ctaMenu.getLoveButton().setSelected(false);
            ctaMenu.getHateButton().setSelected(false);
        }
    }

	/**
	 * Marks building active or inactive and turns off the get-started prompt, then redraws.
	 * sentenceActive is static, so the value is shared by all instances.
	 */
	public void setSentenceActive(boolean active) {
		sentenceActive = active;
		showGetStarted = false;

		updateTransportViews();
	}

    /**
     * Update the visibility of the views which belong to the sentence builder UI. Setup this screen as
     * appropriate for the state of the sentence builder.
     */
	private void updateTransportViews() {

        // Without an attached activity, getString would throw, so nothing is updated.
        if(getActivity() == null) {
            return;
        }

		// With an active sentence, the builder text is hidden, and the track info, skip button and
		// menu are shown.
		if (isSentenceActive()) {

			if (builderText != null) {
				builderText.setVisibility(View.GONE);
			}

			if (trackInfoLayout != null) {
				trackInfoLayout.setVisibility(View.VISIBLE);
				updateTrackInfo();
			}

			// idle is cleared, the menu shown and the play button re-enabled only when the skip
			// button exists, that is after onCreateView.
			if (skipButton != null) {
                idle = false;
				skipButton.setVisibility(View.VISIBLE);
				showMenu();
                setControlsEnabled(true);
			}

            checkPlaybackState();
		} else {
			// An idle bar or a pending get-started prompt shows the builder text. For example,
			// after resetSentence (showGetStarted true) it shows the get-started string. After
			// setSentenceActive(false) and then setChromeVisible(true), it shows the
			// play-new-sentence string.
			if (idle || showGetStarted) {
				if (builderText != null) {
					builderText.setVisibility(View.VISIBLE);

					int id = showGetStarted ? R.string.sentence_get_started : R.string.sentence_play_new_sentence;
					builderText.setText(getString(id));
				}

				if (trackInfoLayout != null) {
					trackInfoLayout.setVisibility(View.GONE);
				}

				if (skipButton != null) {
					skipButton.setVisibility(View.GONE);
				}

                if(playerView != null) {
                    playerView.resetSentenceMode();
                }
			}
            else {
                // hide builder text
                if (builderText != null) {
                    builderText.setVisibility(View.GONE);
                }

                // show track artist and name
                if (trackInfoLayout != null) {
                    trackInfoLayout.setVisibility(View.VISIBLE);
                    updateTrackInfo();
                }

                // show skip button
                if (skipButton != null) {
                    skipButton.setVisibility(View.VISIBLE);
                }

                // Not idle and not active means a sentence is still loaded, so the track stays
                // visible and the playback check keeps idle in step with the player.
                checkPlaybackState();
            }

			// The menu is hidden in both inactive cases, but only if it is not already gone.
			if (ctaMenu != null && ctaMenu.getVisibility() != View.GONE) {
				hideMenu();
			}
		}
	}

	/**
	 * Slides the whole root layout up from 31% of its own height to rest over 250 ms with
	 * deceleration. The menu and separator become visible before the slide, and
	 * ShowMenuAnimationListener finishes the work when it ends. Does nothing if the menu is
	 * already visible.
	 */
	public void showMenu() {
		if(ctaMenu != null && (ctaMenu.getVisibility() != View.VISIBLE)) {
			TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.31f,
				Animation.RELATIVE_TO_SELF, 0.0f);

			animation.setDuration(250);
            animation.setInterpolator(new DecelerateInterpolator());

			if(ctaMenu == null) {
				ctaMenu = (CTAMenu) rootLayout.findViewById(R.id.cta_menu_view);
			}
			ctaMenu.setVisibility(View.VISIBLE);
			separatorView.setVisibility(View.VISIBLE);

            animation.setAnimationListener(new ShowMenuAnimationListener(this));

            rootLayout.startAnimation(animation);
		}
	}

	/**
	 * Slides the root layout down by 31% of its own height over 250 ms. The menu is not set gone
	 * here; the end of the slide is handled by MenuHideAnimationListener.
	 */
	public void hideMenu() {
		if (ctaMenu != null && ctaMenu.getVisibility() != View.GONE) {
			TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.31f);

			animation.setDuration(250);
			animation.setAnimationListener(new MenuHideAnimationListener(this));

			rootLayout.startAnimation(animation);
		}
	}

	public boolean isSentenceActive() {
		return sentenceActive;
	}

	/**
	 * Sets idle from the argument and redraws. With no active sentence, true brings back the
	 * builder prompt.
	 */
	public void setChromeVisible(boolean visible) {
        idle = visible;
		updateTransportViews();
	}

    /**
     * Reset this player to the idle sentence mode state. The user is currently NOT in the middle of
     * building a sentence and the transport UI should be updated appropriately.
     */
	public void resetSentence() {
		// The flags are reset even without a view; the views are touched and redrawn only when the
		// fragment has one.
		showGetStarted = true;
		sentenceActive = false;
        idle = true;

		if (getView() != null) {
			if (ctaMenu != null) {
				ctaMenu.setVisibility(View.GONE);
			}

			if (caretView != null) {
				caretView.setBackgroundResource(R.drawable.sentence_player_arrow_background);
			}

			updateTransportViews();
		}
	}

	/**
	 * Ratings load through RatingLoadCallback, which builds a new RatingController on each call.
	 */
	final void loadRatings() {
        BeatsApplication.getInstance().getPlayerConnection().runWhenConnected(new RatingLoadCallback(this));
	}

	/**
	 * The callback may be null at any time; every use of it in this package checks for null first.
	 */
	public void setCallback(SentenceActionCallback callback) {
		this.callback = callback;
	}

	public void clearCallback() {
		this.callback = null;
	}

	/**
	 * Enable the player view and enable or disable its play button based on the argument
	 */
	public void setControlsEnabled(boolean isEnabled) {
        // The player view itself is always enabled. Only the play button follows the argument, for
        // example false while PlayToggleCallback requests a new sentence.
        playerView.setEnabled(true);
        playerView.getPlayButton().setEnabled(isEnabled);
	}

	public void setOverlayVisible(boolean visible) {
		// Looked up on each call through rootLayout, so this needs onCreateView to have run. A
		// layout without the overlay id makes it a no-op.
		View overlay = rootLayout.findViewById(R.id.sentence_transport_overlay);

		if (overlay != null) {
			overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
