/*
 * Runs a two-stage onboarding interview. The user first picks genres by popping and growing
 * bubbles, then picks artists, and finishing marks the user as onboarded and refreshes the account
 * token. onCreateView restores or sets up the START, GENRE or ARTIST state, fetches genres and
 * user data through request listeners held in fields, and wires click, touch and animation
 * listeners; each of these is its own class that takes this fragment. The bubbles view calls back
 * into public methods such as onBubblePopped, onBubblesChanged and onBubbleHold, which recompute
 * progress and which of the reset, next and more buttons are shown. Interaction counters and the
 * first action are collected along the way and sent as one onboarding event on completion or
 * abandonment. All delayed steps go through one Handler, which is cleared when the view is
 * destroyed.
 */
package com.talmera.android.client.onboarding.flow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics2.AdXTracker;
import com.talmera.android.client.analytics2.ShareProvider;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.CircleCropTransformation;
import com.talmera.android.client.common.views.CustomButton;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.graphics.transform.BubbleTransformation;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.onboarding.activities.OnboardingActivity;
import com.talmera.android.client.onboarding.views.Bubble;
import com.talmera.android.client.onboarding.views.BubbleSize;
import com.talmera.android.client.onboarding.views.BubbleType;
import com.talmera.android.client.onboarding.views.OnboardingBubblesView;
import com.talmera.android.client.onboarding.views.OnboardingProgressView;
import com.talmera.android.client.settings.activities.ChoosePictureActivity;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.SingleUserResponse;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.model.genres.Genre;
import com.talmera.androidsdk.model.genres.GenreResponse;
import com.talmera.androidsdk.model.onboarding.GenreRatingResponse;
import com.talmera.androidsdk.model.onboarding.MoreArtistsResponse;
import com.talmera.androidsdk.model.onboarding.OnboardingArtistRef;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.models.event.OnboardingEvent;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.onboarding.OnboardingApi;
import com.talmera.androidsdk.toolbox.core.auth.RefreshAccountRequest;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.requestparams.OnboardingParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class OnboardingFragment extends BaseFragment {

	static final String TAG = OnboardingFragment.class.getSimpleName();
	// Genre display name to bundled bubble image
	private static final Hashtable<String, Integer> genreIconIds = new GenreDrawableMap();
	TextView instructionsText;
	Interpolator interpolator;
	Button nextButton;
	View moreButton;
	private BitmapFactory.Options bitmapOptions;
	Handler handler;
	ArrayList<Genre> genres;
	/**
	 * Extra artist progress, added to bubblesView.getProgress() in calculateProgress. It grows by
	 * 1/32 for each artist the user selects while no fetch is running, and resetArtistSelection
	 * sets it back to zero.
	 */
	float progressBase;
	private OnboardingProgressView progressView;
	BeatsLoader loader;
	ArrayList<OnboardingArtistRef> artists;
	/**
	 * Ids of artist bubbles the user has popped. onBubblePopped adds each id at most once, and
	 * requestMoreArtists sends every id as a -1 rating.
	 */
	ArrayList<String> selectedArtistIds;
	/**
	 * Bubbles that were auto-popped when more artists were requested, or that onReset restored.
	 * Popping a bubble in this list does not count as selecting that artist.
	 */
	List<Bubble> dismissedArtists;
	String completeTitle;
	View profileBorder;
	int pendingStep;
	private int bubbleGrowCount;
	private int bubbleShrinkCount;
	private int bubblePopCount;
	private int bubbleSwipeCount;
	private int resetCount;
	int moreArtistsTapCount;
	private int moreInfoPromptCount;
	/**
	 * Event target sent with the onboarding event. It is GENRE_INTERVIEW for START and GENRE, and
	 * ARTIST_INTERVIEW for ARTIST and on completion.
	 */
	Event.TargetType targetType;
	private long timeToFirstAction;
	boolean revisited;
	private boolean abandoned;
	private boolean resumed;
	String targetId;
	private long startTime;
	/**
	 * Set to true when a more-artists request goes out and checked before sending another. While
	 * it is true, popped artists add nothing to progressBase and do not trigger the all-popped
	 * check.
	 */
	boolean fetchingMore;
	boolean genreSelectionMade;
	/**
	 * Genre bubbles listed here are never added to selectedGenreBubbles when popped.
	 */
	LinkedList<Bubble> previousGenreBubbles;
	private LinkedList<Bubble> selectedGenreBubbles;
	long timeStamp;
	String loginUserId;
	boolean relaunch;
	UserData userData;
	/**
	 * Bubble sizes per genre. They are taken from bubblesView and saved only in the GENRE state,
	 * then handed back to bubblesView when that state is restored.
	 */
	HashMap<String, BubbleSize> genreSizeMap;
	OnboardingState state;
	/**
	 * Every image load target started by this fragment, kept so onDestroyView can cancel pending
	 * loads.
	 */
	private List<BubbleImageTarget> imageTargets;
	OnboardingBubblesView bubblesView;
	private ImageView resetButton;
	OnboardingApi onboardingService;
	View moreGenresRequiredView;
	View moreArtistsRequiredView;
	View networkErrorView;
	View noNetworkView;
	private View allArtistsPoppedView;
	String userId;
	private String profilePhotoPath;
	ImageView profileImage;
	View profileWrapper;
	View choosePictureIcon;
	private View instructionsButtons;
	View startBackground;
	private CustomButton startButton;
	private View cancelButton;
	private TextView welcomeTitle;
	private TextView welcomeText;
	TextView tapInstructionsText;
	/**
	 * Null until the first pop, grow, swipe or abandon. The first of these fixes
	 * timeToFirstAction, and later actions leave both fields unchanged.
	 */
	private OnboardingEvent.ActionType firstAction = null;
	ShareProvider loginType = ShareProvider.INTERNAL;
	String socialUserId = "";
	/**
	 * These listeners and runnables are created once per fragment and hold this fragment. The same
	 * instance is therefore reused across requests, and a runnable can be removed from the handler
	 * with removeCallbacks before it is posted again.
	 */
	Runnable initialRunnable = new BubblesReadyRunnable(this);
	private View.OnClickListener resetClickListener = new NextStepClickListener(this);
	private View.OnClickListener moreArtistsBackClickListener = new MoreArtistsBackClickListener(this);
	private View.OnClickListener goBackClickListener = new SkipClickListener(this);
	private View.OnClickListener networkBackClickListener = new HideErrorsClickListener(this);
	private View.OnClickListener nextClickListener = new SubmitClickListener(this);
	RetryingRequestListener<GenreRatingResponse> genreRatingListener = new GenreRatingCallback(this);
	RetryingRequestListener<CodeResponse> codeResponseListener = new ArtistSubmitCallback(this);
	Runnable pendingRunnable = new LaunchMainRunnable(this);
	private View.OnTouchListener overlayTouchListener = new ConsumeTouchListener(this);
	private Animator.AnimatorListener completeFadeListener = new ShowCompleteAnimatorListener(this);
	Runnable introStepRunnable = new ArtistStepRunnable(this);
	Runnable introFinishRunnable = new SlideUpRunnable(this);
	private Runnable completionRunnable = new CompletionRunnable(this);
	View.OnClickListener instructionsClickListener = new ResetPositionClickListener(this);
	private View.OnClickListener moreClickListener = new MoreClickListener(this);
	private RetryingRequestListener<MoreArtistsResponse> moreArtistsListener = new MoreArtistsCallback(this);
	Runnable introHintRunnable = new FadeInRunnable(this);
	private Animator.AnimatorListener instructionsFadeListener = new InstructionsFadeListener(this);
	private View.OnClickListener backToGenresClickListener = new GenreModeClickListener(this);
	Runnable delayedRunnable = new DelayedRefreshRunnable(this);
	private RetryingRequestListener<GenreResponse> genresListener = new GenresRequestCallback(this);
	Runnable genreImagesRunnable = new GenreImagesRunnable(this);
	private RetryingRequestListener<SingleUserResponse> userListener = new SingleUserCallback(this);

	/**
	 * The relaunch flag travels in the arguments and is read back in onCreate. It changes the
	 * welcome and completion texts, adds a cancel button and changes the screen name that is
	 * tracked.
	 */
	public static OnboardingFragment newInstance(boolean relaunch) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("relaunch", relaunch);
		OnboardingFragment fragment = new OnboardingFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Arguments take priority. The saved bundle's "relaunch" value, written by
		// onSaveInstanceState, is read only when the fragment has no arguments.
		Bundle arguments = getArguments();
		if (arguments != null) {
			relaunch = arguments.getBoolean("relaunch");
		} else if (bundle != null) {
			relaunch = bundle.getBoolean("relaunch");
		}
		// loginUserId, loginType and socialUserId are used only by the stage tracking calls.
		loginUserId = PreferencesStore.getUserId();
		UserTokens.TokenType type = PreferencesStore.getOauthProvider();
		// Only the two social token types change loginType. With any other token type, or none, it
		// stays INTERNAL and socialUserId stays empty.
		if (type != null) {
			if (type == UserTokens.TokenType.FB_TOKEN) {
				loginType = ShareProvider.FACEBOOK;
				socialUserId = PreferencesStore.getFbUserId();
				AppLog.log(false, TAG,
						"\t DaisySDKSharedPreferencesHelper.getFbUserId(): "
						+ PreferencesStore.getFbUserId());
			} else if (type == UserTokens.TokenType.TWITTER_TOKEN) {
				loginType = ShareProvider.TWITTER;
				// Concatenating with an empty string turns the returned id into a String, whatever
				// its type.
				socialUserId = "" + PreferencesStore.getTwitterUserId();
				AppLog.log(false, TAG,
						"\t DaisySDKSharedPreferencesHelper.getTwitterUserId(): "
						+ PreferencesStore.getTwitterUserId());
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		super.onCreateView(inflater, group, bundle);
		// Resetting the metrics here also restarts startTime, so total time and time to first
		// action are measured from view creation.
		resetMetrics();
		// A saved bundle restores the state, genres, artists and user data, so none of them are
		// fetched again. saved_state is always written by onSaveInstanceState. genreSizeMap is
		// null unless the fragment was saved in GENRE.
		if (bundle != null) {
			state = OnboardingState.valueOf(bundle.getString("saved_state"));
			genres = bundle.getParcelableArrayList("saved_genres");
			userId = bundle.getString("saved_user_id");
			userData = bundle.getParcelable("saved_user_data");
			artists = bundle.getParcelableArrayList("saved_artists");
			genreSizeMap = (HashMap) bundle.getSerializable("saved_genre_size_bubbles");
		} else {
			state = OnboardingState.START;
		}
		View view;
		// All view setup sits inside this try. If memory runs out, the activity is finished and an
		// empty View is returned, so onCreateView still returns a view.
		try {
			onboardingService = ApiRegistryProvider.getRegistry().getApi(OnboardingApi.class);
			handler = new Handler();
			bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inPurgeable = true;
			interpolator = new AccelerateDecelerateInterpolator();
			view = inflater.inflate(R.layout.fragment_onboarding, group, false);
			bubblesView = (OnboardingBubblesView) view.findViewById(R.id.onboarding_bubbles);
			bubblesView.setFragment(this);
			nextButton = (Button) view.findViewById(R.id.onboarding_next);
			moreButton = view.findViewById(R.id.onboarding_more);
			moreButton.setOnClickListener(moreClickListener);
			resetButton = (ImageView) view.findViewById(R.id.onboarding_reset);
			resetButton.setOnClickListener(resetClickListener);
			nextButton.setOnClickListener(nextClickListener);
			profileBorder = view.findViewById(R.id.onboarding_profileBorder);
			moreGenresRequiredView = view.findViewById(R.id.onboarding_moreGenresRequired);
			// The same touch listener is attached to all four overlay views: more genres required,
			// more artists required, network error and no network.
			moreGenresRequiredView.setOnTouchListener(overlayTouchListener);
			moreArtistsRequiredView = view.findViewById(R.id.onboarding_moreArtistsRequired);
			moreArtistsRequiredView.setOnTouchListener(overlayTouchListener);
			networkErrorView = view.findViewById(R.id.onboarding_networkError);
			networkErrorView.setOnTouchListener(overlayTouchListener);
			noNetworkView = view.findViewById(R.id.onboarding_errorNoNetwork);
			noNetworkView.setOnTouchListener(overlayTouchListener);
			allArtistsPoppedView = view.findViewById(R.id.onboarding_allArtistsPopped);
			loader = (BeatsLoader) view.findViewById(R.id.onboarding_loader);
			view.findViewById(R.id.onboarding_goBack).setOnClickListener(goBackClickListener);
			view.findViewById(R.id.onboarding_goBackMoreArtists).setOnClickListener(moreArtistsBackClickListener);
			view.findViewById(R.id.onboarding_goBackNoNetwork).setOnClickListener(networkBackClickListener);
			view.findViewById(R.id.onboarding_goBackNetwork).setOnClickListener(networkBackClickListener);
			welcomeText = (TextView) view.findViewById(R.id.onboarding_welcomeText);
			int welcomeTextId = relaunch ? R.string.onboarding_welcome_text_relaunch
					: R.string.onboarding_welcome_text;
			welcomeText.setText(welcomeTextId);
			welcomeTitle = (TextView) view.findViewById(R.id.onboarding_welcomeTitle);
			tapInstructionsText = (TextView) view.findViewById(R.id.onboarding_instructionsTap);
			tapInstructionsText.setOnClickListener(instructionsClickListener);
			instructionsButtons = view.findViewById(R.id.onboarding_instructions_buttons);
			startBackground = view.findViewById(R.id.onboarding_start_background);
			startButton = (CustomButton) view.findViewById(R.id.onboarding_startInstructions);
			startButton.setOnClickListener(new RetriggerClickListener(this));
			// The cancel button is found and wired only on relaunch. Otherwise cancelButton stays
			// null, which is why startOnboarding checks it before use.
			if (relaunch) {
				startButton.setText(R.string.onboarding_get_start);
				cancelButton = view.findViewById(R.id.onboarding_cancel);
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.setOnClickListener(new LaunchMainClickListener(this));
			}
			instructionsText = (TextView) view.findViewById(R.id.onboarding_instructions);
			instructionsText.setOnClickListener(instructionsClickListener);
			progressView = (OnboardingProgressView) view.findViewById(R.id.onboarding_progress);
			// Null genres means a fresh start, so they are fetched through genresListener.
			// Restored genres are shown at once, and the start background is hidden for any state
			// past START.
			if (genres == null) {
				onboardingService.fetchGenres(genresListener).execute(lifecycleHelper);
			} else {
				if (state != OnboardingState.START) {
					startBackground.setVisibility(View.GONE);
				}
				showGenres();
			}
			choosePictureIcon = view.findViewById(R.id.onboarding_choose_picture_icon);
			profileImage = (ImageView) view.findViewById(R.id.onboarding_profile);
			profileWrapper = view.findViewById(R.id.onboarding_profileWrapper);
			profileWrapper.setOnClickListener(new ProfileClickListener(this));
			UserApi userService = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
			// A restored userId takes priority over the id of the current SDK user.
			if (userId == null) {
				userId = userService.getUser().getUserId();
			}
			// The welcome title needs userData. Restored data is used at once; otherwise the user
			// is fetched through userListener.
			if (userData == null) {
				userService.fetchUser(userListener, userService.getUser()).execute(lifecycleHelper);
			} else {
				showWelcomeTitle();
			}
			// These collections are recreated on every view creation, even after a restore, so
			// selections and dismissals do not survive recreation; only genres and artists do.
			// showGenres above only posts its image loading, which runs after this method returns,
			// so imageTargets exists by then.
			selectedArtistIds = new ArrayList<>();
			dismissedArtists = new ArrayList<>();
			selectedGenreBubbles = new LinkedList<>();
			imageTargets = new ArrayList<>();
			int completeTitleId = relaunch ? R.string.onboarding_complete_title_relaunch
					: R.string.onboarding_complete_title;
			completeTitle = getResources().getString(completeTitleId);
			// The profile image stays hidden until a photo is set. onActivityResult makes it
			// visible after a crop.
			profileImage.setVisibility(View.GONE);
			loadProfilePhoto();
			switch (state) {
				case START:
					targetType = Event.TargetType.GENRE_INTERVIEW;
					break;
				case GENRE:
					targetType = Event.TargetType.GENRE_INTERVIEW;
					showGenres();
					hideWelcome();
					bubblesView.setGenreSizeMap(genreSizeMap);
					break;
				case ARTIST:
					{
						targetType = Event.TargetType.ARTIST_INTERVIEW;
						if (artists != null) {
							showArtists();
							resetArtistSelection();
						}
						((OnboardingActivity) getActivity()).setGoBackAllowed(false);
						nextButton.setText(R.string.onboarding_finish);
						int remainingId = relaunch ? R.plurals.onboarding_artists_remaining_relaunch
								: R.plurals.onboarding_artists_remaining;
						// Counts down from three selected artist bubbles and never goes below
						// zero. For example, one selected gives 2 remaining and five selected
						// gives 0.
						int remaining = Math.max(0, 3 - bubblesView.getSelectedBubbleCount());
						String remainingText = getResources().getQuantityString(remainingId, remaining, Integer.valueOf(remaining)).toUpperCase();
						instructionsText.setText(remainingText);
						tapInstructionsText.setText(R.string.onboarding_artist_instructions);
						hideWelcome();
						break;
					}
				default:
					break;
			}
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "Ran out of memory while initializing onboarding fragment", e);
			getActivity().finish();
			view = new View(getActivity());
		}
		return view;
	}

	/**
	 * Used when restoring past START. It hides the welcome block and registers a listener that
	 * reacts once instructionsText has been laid out.
	 */
	private void hideWelcome() {
		instructionsText.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
		instructionsButtons.setVisibility(View.GONE);
		welcomeTitle.setVisibility(View.GONE);
		welcomeText.setVisibility(View.GONE);
		choosePictureIcon.setVisibility(View.GONE);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		bubblesView.reset();
		for (BubbleImageTarget target : imageTargets) {
			ImageLoader.with(getActivity()).cancelRequest(target);
		}
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		bundle.putBoolean("relaunch", relaunch);
		bundle.putString("saved_state", state.name());
		bundle.putParcelableArrayList("saved_genres", genres);
		bundle.putParcelableArrayList("saved_artists", artists);
		// The size map is read from the bubbles only in GENRE. In the other states no size map is
		// saved.
		if (state == OnboardingState.GENRE) {
			genreSizeMap = bubblesView.getGenreSizeMap();
			bundle.putSerializable("saved_genre_size_bubbles", genreSizeMap);
		}
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (relaunch) {
			EventTracker.getInstance()
					.recordEvent(new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, "tune_your_taste"));
		} else {
			EventTracker.getInstance()
					.recordEvent(new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, "welcome"));
			AdXTracker.sendEvent(getActivity().getApplicationContext(), "sv_welcome");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// -1 is Activity.RESULT_OK. Request code 2 is the crop screen started below. A result for
		// code 1 supplies the image data that is passed into that crop screen.
		if (resultCode == -1) {
			if (requestCode == 2) {
				Uri imageUri = intent.getParcelableExtra("imageUri");
				if (imageUri != null) {
					ImageLoader.with(getActivity()).load(imageUri).skipMemoryCache()
							.transform(new CircleCropTransformation(ProfileImageSize.CIRCLE_ONBOARDING)).into(profileImage);
					profileImage.setVisibility(View.VISIBLE);
					profileBorder.setVisibility(View.GONE);
				}
				// Invalidating the cached large profile URL makes later loads fetch the new photo
				// instead of the old cached one.
				ImageLoader.invalidate(ImageLoaderHelper.buildSizedUrl(profilePhotoPath, ImageSize.LARGE));
			} else if (requestCode == 1) {
				Intent cropIntent = new Intent(getActivity(), ChoosePictureActivity.class);
				cropIntent.putExtra("Mode", 0);
				cropIntent.putExtra("Image", intent.getData());
				startActivityForResult(cropIntent, 2);
			}
		}
	}

	/**
	 * Looks up the user's image URL, requests the LARGE size and loads it circle-cropped into
	 * profileImage. Any exception is only logged, which leaves the image as it was.
	 */
	final void loadProfilePhoto() {
		try {
			// This is the UserApi from the userapi package, a different class from the imported
			// UserApi used in onCreateView.
			profilePhotoPath = ApiRegistryProvider.getRegistry().getApi(com.talmera.androidsdk.toolbox.core.userapi.UserApi.class).getUserImageUrl(userId);
			String url = ImageLoaderHelper.buildSizedUrl(profilePhotoPath, ImageSize.LARGE);
			ImageLoader.with(getActivity()).load(url).transform(new CircleCropTransformation(ProfileImageSize.CIRCLE_ONBOARDING)).into(profileImage, new ProfileImageCallback(this));
		} catch (Exception e) {
			Log.e(TAG, "Could not look up profile photo", e);
		}
	}

	/**
	 * Restores the popped bubbles, then clears the selections for the current stage and refreshes
	 * the instructions, buttons and progress. Each call counts as one reset in the metrics.
	 */
	final void onReset() {
		// restoreBubbles returns the bubbles that were removed. They become the new dismissed list,
		// replacing anything cleared by resetArtistSelection.
		List<Bubble> bubbles = bubblesView.restoreBubbles();
		if (state == OnboardingState.ARTIST) {
			resetArtistSelection();
		} else {
			genreSelectionMade = false;
			selectedGenreBubbles.clear();
		}
		dismissedArtists = bubbles;
		showInstructions();
		updateResetButton();
		updateNextButton();
		updateProgress();
		resetCount++;
	}

	final void showInstructions() {
		allArtistsPoppedView.setVisibility(View.GONE);
		instructionsText.setVisibility(View.VISIBLE);
		tapInstructionsText.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the artist selections and dismissals and sets progressBase to zero, then recomputes
	 * the buttons and the remaining-count text.
	 */
	final void resetArtistSelection() {
		selectedArtistIds.clear();
		dismissedArtists.clear();
		progressBase = 0.0F;
		updateResetButton();
		hideMoreButton();
		updateArtistInstructions(true);
		updateNextButton();
	}

	/**
	 * Fills the bubbles view with the artists, then posts image loading 100 ms per artist later;
	 * for example, 12 artists wait 1.2 s. If memory runs out, the activity is finished.
	 */
	final void showArtists() {
		try {
			bubblesView.setArtists(artists);
			bubblesView.populate(state);
			new GenreRatingResponse().setData(artists);
			ArtistImagesRunnable artistImagesRunnable = new ArtistImagesRunnable(this);
			handler.postDelayed(artistImagesRunnable, artists.size() * 100);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "Ran out of memory while building artist bubbles", e);
			getActivity().finish();
		}
	}

	/**
	 * Loads a MEDIUM-size image into the artist's bubble, tinted with the bubble's colour. Nothing
	 * is loaded when the artist has no image URL or no matching bubble exists. Each target is kept
	 * so it can be cancelled.
	 */
	void loadArtistImage(OnboardingArtistRef ref) {
		String imageUrl = ref.getImageUrl();
		if (imageUrl != null) {
			BubbleImageTarget target = new BubbleImageTarget(this, ref.getId());
			String url = ImageLoaderHelper.buildSizedUrl(imageUrl, ImageSize.MEDIUM);
			Bubble bubble = bubblesView.findBubble(ref.getId());
			if (bubble != null) {
				int color = bubble.getColor();
				int dimensionPixelSize = getResources()
						.getDimensionPixelSize(R.dimen.onboarding_bubble_size);
				BubbleTransformation transformation = new BubbleTransformation(dimensionPixelSize,
						color, true);
				ImageLoader.with(getActivity()).load(url).transform(transformation).into(target);
				imageTargets.add(target);
			}
		}
	}

	/**
	 * When no bubbles remain, the all-popped notice replaces both instruction texts.
	 */
	private void checkAllPopped() {
		if (bubblesView.getNumberOfBubbles() == 0) {
			Log.w(TAG, "Congratulations! All bubbles popped!");
			allArtistsPoppedView.setVisibility(View.VISIBLE);
			instructionsText.setVisibility(View.GONE);
			tapInstructionsText.setVisibility(View.GONE);
		}
	}

	/**
	 * resetMetrics runs after the event is sent, so any later event counts from zero.
	 */
	final void completeOnboarding() {
		targetType = Event.TargetType.ARTIST_INTERVIEW;
		// The completion flag is saved before the event is sent and the token refreshed, so it is
		// already set if the refresh fails.
		PreferencesStore.setOnboarded(true);
		sendOnboardingEvent();
		resetMetrics();
		refreshToken();
	}

	/**
	 * Sends a token refresh request that is marked to retry on failure. The result goes to
	 * AccountRefreshCallback, which receives the same registry.
	 */
	private void refreshToken() {
		ApiRegistry sdk = ApiRegistryProvider.getRegistry();
		AccountRefreshCallback listener = new AccountRefreshCallback(this, sdk);
		RefreshAccountRequest spec = new RefreshAccountRequest(ApiRoute.RefreshToken_daisy,
				sdk, true);
		DaisySpiceManager queue = sdk.getApi(DaisyCoreApi.class)
				.getSpiceManager();
		SpiceRequest request = new SpiceRequest<>(spec, listener);
		request.setShouldRetryOnFail(true);
		new RequestExecutable(request).execute(queue);
	}

	/**
	 * Updates the text without the fade, then runs completionRunnable 2.5 s later.
	 */
	final void scheduleCompletion() {
		updateArtistInstructions(false);
		handler.postDelayed(completionRunnable, 2500L);
	}

	/**
	 * Once progress reaches 1.0, the instructions fade out so the completion title can show; this
	 * is skipped when animateComplete is false or the title is already displayed. Below 1.0, the
	 * remaining-count text is shown, for example "2 remaining" with one artist selected.
	 */
	private void updateArtistInstructions(boolean animateComplete) {
		int remaining = Math.max(0, 3 - bubblesView.getSelectedBubbleCount());
		if (calculateProgress() >= 1.0F) {
			if (animateComplete && !completeTitle.equals(instructionsText.getText())) {
				fadeOutForComplete();
			}
		} else {
			int remainingId = relaunch ? R.plurals.onboarding_artists_remaining_relaunch
					: R.plurals.onboarding_artists_remaining;
			String remainingText = getResources().getQuantityString(remainingId, remaining, Integer.valueOf(remaining)).toUpperCase();
			instructionsText.setText(remainingText);
			tapInstructionsText.setText(R.string.onboarding_artist_instructions);
		}
	}

	/**
	 * Fades both instruction texts out over 500 ms. completeFadeListener reacts when the fade
	 * ends.
	 */
	private void fadeOutForComplete() {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator animator = ObjectAnimator.ofFloat(instructionsText, "alpha", new float[]{1.0F, 0.0F});
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(tapInstructionsText, "alpha", new float[]{1.0F, 0.0F});
		set.setDuration(500L);
		set.addListener(completeFadeListener);
		set.playTogether(animator, animator1);
		set.start();
	}

	final void showGenreInstructions() {
		instructionsText.setText(R.string.onboarding_instructionsGrow);
		tapInstructionsText.setText(R.string.onboarding_instructionsTap);
	}

	/**
	 * Fades the welcome block out over 250 ms and makes the start and cancel buttons unclickable,
	 * so the intro cannot start twice. Then it runs the intro animation.
	 */
	void startOnboarding(View view) {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator animator = ObjectAnimator.ofFloat(instructionsButtons, "alpha", new float[]{1.0F, 0.0F});
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(welcomeTitle, "alpha", new float[]{1.0F, 0.0F});
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(welcomeText, "alpha", new float[]{1.0F, 0.0F});
		set.setDuration(250L);
		set.playTogether(animator, animator1, animator2);
		set.start();
		startButton.setClickable(false);
		if (cancelButton != null) {
			cancelButton.setClickable(false);
		}
		animateIntro();
	}

	/**
	 * Sets the intro timing. The step runnable runs at 500 ms, and the slide-up and hint runnables
	 * run at 2250 ms. The hint and step runnables are removed before they are posted, so repeated
	 * calls leave one pending copy of each.
	 */
	final void animateIntro() {
		tapInstructionsText.setAlpha(0.0F);
		instructionsText.setAlpha(0.0F);
		// Places the instructions just above the vertical middle. For example, a 1920 px screen
		// and 60 px of text give y = 900.
		int instructionsY = ImageLoaderHelper.getScreenHeight() / 2 - instructionsText.getHeight();
		// Moves the profile picture down to the bottom of the screen
		ObjectAnimator animator = ObjectAnimator.ofFloat(profileWrapper, "y",
				new float[]{profileWrapper.getTop(),
				ImageLoaderHelper.getScreenHeight() - (profileWrapper.getHeight()
				+ getResources().getDimension(R.dimen.onboarding_profile_bottom_margin))});
		animator.setDuration(750L);
		animator.addListener(new ShowButtonsAnimatorListener(this));
		animator.start();
		instructionsText.setOnClickListener(instructionsClickListener);
		instructionsText.setY(instructionsY);
		// The tap hint sits 16 dp below the instructions. For example, y 900, height 60 and
		// density 3 give 900 + 60 + 48 = 1008.
		float tapY = instructionsText.getY() + instructionsText.getHeight() + 16.0F * ImageLoaderHelper.getDensity();
		tapInstructionsText.setY(tapY);
		handler.postDelayed(introFinishRunnable, 2250);
		handler.removeCallbacks(introHintRunnable);
		handler.postDelayed(introHintRunnable, 2250);
		handler.removeCallbacks(introStepRunnable);
		handler.postDelayed(introStepRunnable, 500L);
	}

	/**
	 * Does nothing while a fetch is running. NORMAL-size bubbles are marked auto-popped and added
	 * to dismissedArtists before they are popped, so onBubblePopped neither treats them as
	 * selections nor counts them as user pops.
	 */
	final void requestMoreArtists() {
		if (!fetchingMore) {
			fetchingMore = true;
			OnboardingParams params = new OnboardingParams("objects",
					userId);
			bubblesView.addBubbleAttributes(params);
			for (Bubble bubble : bubblesView.bubblesWithSize(BubbleSize.NORMAL)) {
				bubble.setAutoPopped(true);
				dismissedArtists.add(bubble);
			}
			bubblesView.popNormalBubbles();
			// Artists already chosen are sent as dislikes so they are not offered again
			for (String artistId : selectedArtistIds) {
				params.put(artistId, -1);
			}
			onboardingService.rateArtists(params, moreArtistsListener).execute(lifecycleHelper);
		}
	}

	/**
	 * When no new artists come back, the dismissed list is cleared and artists are requested
	 * again, so dismissed ones can return. With nothing dismissed, the method only logs. The retry
	 * goes out only if fetchingMore is false by then.
	 */
	final void onNoMoreArtists() {
		Log.w(TAG, "Requested artists, but no more are available.");
		if (dismissedArtists.size() > 0) {
			Log.w(TAG, "Cycling back to previously-dismissed artists.");
			dismissedArtists.clear();
			requestMoreArtists();
		}
	}

	/**
	 * Fades out only text that is visible and not already transparent. The fade starts from the
	 * current alpha after a 250 ms delay.
	 */
	final void hideInstructions() {
		if (instructionsText.getVisibility() != View.GONE && instructionsText.getAlpha() != 0.0F) {
			AnimatorSet set = new AnimatorSet();
			ObjectAnimator animator = ObjectAnimator.ofFloat(instructionsText, "alpha", new float[]{instructionsText.getAlpha(), 0.0F});
			ObjectAnimator animator1 = ObjectAnimator.ofFloat(tapInstructionsText, "alpha", new float[]{tapInstructionsText.getAlpha(), 0.0F});
			set.setStartDelay(250L);
			set.setDuration(250L);
			set.playTogether(animator, animator1);
			set.addListener(instructionsFadeListener);
			set.start();
		}
	}

	/**
	 * Called by the bubbles view. The artist text is refreshed only in ARTIST; progress and both
	 * buttons are refreshed in every state.
	 */
	public final void onBubblesChanged() {
		if (state == OnboardingState.ARTIST) {
			updateArtistInstructions(true);
		}
		updateProgress();
		updateResetButton();
		updateNextButton();
	}

	/**
	 * Shows the revert icon when a bubble is big enough or a selection exists. Otherwise, ARTIST
	 * shows a back arrow that returns to genres, and every other state hides the button and
	 * removes its listener. For example, GENRE with nothing grown and no pop hides it.
	 */
	public final void updateResetButton() {
		if (!bubblesView.hasEnoughBubbles(1) && (state != OnboardingState.ARTIST || selectedArtistIds.size() <= 0) && (state != OnboardingState.GENRE || !genreSelectionMade)) {
			if (state == OnboardingState.ARTIST) {
				resetButton.setImageResource(R.drawable.reg_back);
				resetButton.setVisibility(View.VISIBLE);
				resetButton.setOnClickListener(backToGenresClickListener);
			} else {
				resetButton.setVisibility(View.GONE);
				resetButton.setOnClickListener(null);
			}
		} else {
			resetButton.setVisibility(View.VISIBLE);
			resetButton.setImageResource(R.drawable.u_revert);
			resetButton.setOnClickListener(resetClickListener);
		}
	}

	/**
	 * && binds tighter than ||. Next shows in GENRE once a bubble is big enough, and in ARTIST
	 * once progress reaches 1.0.
	 */
	final void updateNextButton() {
		if (state == OnboardingState.GENRE && bubblesView.hasEnoughBubbles(1) || state == OnboardingState.ARTIST && calculateProgress() >= 1.0F) {
			nextButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The more button is hidden only in GENRE and is left as it is in other states.
	 */
	final void hideMoreButton() {
		if (state == OnboardingState.GENRE) {
			moreButton.setVisibility(View.GONE);
		}
	}

	final void showMoreButton() {
		moreButton.setVisibility(View.VISIBLE);
		ObjectAnimator animator = ObjectAnimator.ofFloat(moreButton, "alpha", new float[]{0.0F, 1.0F});
		animator.setInterpolator(interpolator);
		animator.setDuration(500L);
		animator.start();
	}

	/**
	 * Removing all bubbles first means repeated calls do not duplicate the genre bubbles.
	 * genreSelectionMade is cleared, and images load 100 ms per genre later.
	 */
	final void showGenres() {
		bubblesView.removeAllBubbles();
		bubblesView.setGenres(genres);
		bubblesView.populate(state);
		genreSelectionMade = false;
		handler.postDelayed(genreImagesRunnable, genres.size() * 100);
	}

	/**
	 * Each genre's bundled image is found by its display name. A genre with no entry in the map,
	 * or no bubble, gets no image. If memory runs out, the activity is finished.
	 */
	final void loadGenreImages() {
		try {
			for (Genre genre : genres) {
				Integer imageId = genreIconIds.get(genre.getRef().getDisplay());
				if (imageId != null) {
					Bubble bubble = bubblesView.findBubble(genre.getId());
					if (bubble != null) {
						int color = bubble.getColor();
						int dimensionPixelSize = getResources()
								.getDimensionPixelSize(R.dimen.onboarding_bubble_size);
						BubbleTransformation transformation = new BubbleTransformation(dimensionPixelSize,
								color, false);
						BubbleImageTarget target = new BubbleImageTarget(this, genre.getId());
						imageTargets.add(target);
						ImageLoader.with(getActivity()).load(imageId.intValue()).transform(transformation).into(target);
					}
				}
			}
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "Ran out of memory building genre bubbles", e);
			getActivity().finish();
		}
	}

	/**
	 * Takes the centre of the profile image in window coordinates; width and height are halved
	 * with integer division. The radius returned by auto-popping the normal bubbles is passed to
	 * popSelectedBubbles, whose result is returned.
	 */
	final int transferBubblesToProfile() {
		int[] location = new int[2];
		profileImage.getLocationInWindow(location);
		float centerX = location[0] + profileImage.getWidth() / 2;
		float centerY = location[1] + profileImage.getHeight() / 2;
		int radius = bubblesView.autoPopNormalBubbles();
		return bubblesView.popSelectedBubbles(centerX, centerY, radius);
	}

	/**
	 * Uses the uppercased text before the first space, or the whole name when there is no space.
	 * For example, "first second" gives "FIRST".
	 */
	final void showWelcomeTitle() {
		String fullName = userData.getFullName();
		String upperName = fullName.toUpperCase(Locale.getDefault());
		String firstName = fullName.indexOf(' ') != -1 ? upperName.substring(0, fullName.indexOf(' ')) : upperName;
		String title = getResources().getString(R.string.onboarding_welcome_title, firstName)
				.toUpperCase();
		welcomeTitle.setText(title);
	}

	/**
	 * An artist counts once and not after a dismissal. While no fetch is running, each selection
	 * adds 1/32; for example, four picks add 0.125. A genre pop counts only in GENRE, and popping
	 * the last genre bubble shows the more-genres-required overlay. Auto-pops do not add to the
	 * pop count.
	 */
	public final void onBubblePopped(Bubble bubble) {
		if (bubble.getType() == BubbleType.ARTIST) {
			if (!selectedArtistIds.contains(bubble.getID()) && !dismissedArtists.contains(bubble)) {
				selectedArtistIds.add(bubble.getID());
				if (!fetchingMore) {
					progressBase += 0.03125F;
					checkAllPopped();
				}
			}
			updateArtistInstructions(true);
		} else if (bubble.getType() == BubbleType.GENRE && state == OnboardingState.GENRE) {
			genreSelectionMade = true;
			if ((previousGenreBubbles == null || !previousGenreBubbles.contains(bubble)) && !selectedGenreBubbles.contains(bubble)) {
				selectedGenreBubbles.add(bubble);
			}
			if (bubblesView.getBubbles().size() == 0) {
				moreGenresRequiredView.setVisibility(View.VISIBLE);
			}
		}
		updateResetButton();
		updateNextButton();
		updateProgress();
		if (!bubble.isAutoPopped()) {
			bubblePopCount++;
		}
		if (firstAction == null) {
			firstAction = OnboardingEvent.ActionType.BUBBLE_POP;
			timeToFirstAction = System.currentTimeMillis() - startTime;
		}
	}

	// The artist stage, and the genre stage once a genre is chosen, start half way
	final float calculateProgress() {
		// Stages past the first start at 0.5. For example, in ARTIST a progressBase of 0.0625 plus
		// a bubble progress of 0.2 gives 0.7625; at 1.0 the next button appears.
		float progress = progressBase + bubblesView.getProgress();
		return state == OnboardingState.ARTIST || state == OnboardingState.GENRE && bubblesView.hasEnoughBubbles(1) ? (float) (progress + 0.5) : progress;
	}

	/**
	 * Animates from the shown value to the computed one, and does nothing if they are equal. The
	 * first move from zero takes 500 ms, and later moves take 100 ms.
	 */
	final void updateProgress() {
		float progress = progressView.getProgress();
		float target = calculateProgress();
		if (progress != target) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "progress", new float[]{progress, target});
			animator.setInterpolator(interpolator);
			if (progress == 0.0F) {
				animator.setDuration(500L);
			} else {
				animator.setDuration(100L);
			}
			animator.start();
		}
	}

	/**
	 * Shows the seconds left of a hold in place of the tap hint. A value of zero or less changes
	 * nothing.
	 */
	public void onBubbleHold(int secondsLeft) {
		if (secondsLeft > 0) {
			tapInstructionsText.setVisibility(View.GONE);
			String holdText = getResources()
					.getString(R.string.onboarding_keep_holding, Integer.valueOf(secondsLeft))
					.toUpperCase();
			instructionsText.setText(holdText);
		}
	}

	/**
	 * The tap hint is not restored while the all-popped notice is visible. The artist text is
	 * restored without the completion fade.
	 */
	public void onHoldReleased() {
		if (allArtistsPoppedView.getVisibility() != View.VISIBLE) {
			tapInstructionsText.setVisibility(View.VISIBLE);
		}
		if (state == OnboardingState.GENRE) {
			instructionsText.setText(R.string.onboarding_instructionsGrow);
		} else {
			updateArtistInstructions(false);
		}
	}

	/**
	 * Zeroes all counters and flags and restarts the timer. It runs at view creation, after
	 * completion and in markResumed.
	 */
	final void resetMetrics() {
		bubbleGrowCount = 0;
		bubbleShrinkCount = 0;
		bubblePopCount = 0;
		bubbleSwipeCount = 0;
		resetCount = 0;
		moreArtistsTapCount = 0;
		moreInfoPromptCount = 0;
		firstAction = null;
		timeToFirstAction = 0L;
		revisited = false;
		abandoned = false;
		resumed = false;
		targetId = null;
		startTime = System.currentTimeMillis();
	}

	public final void onBubbleGrow() {
		bubbleGrowCount++;
		if (firstAction == null) {
			firstAction = OnboardingEvent.ActionType.BUBBLE_GROW;
			timeToFirstAction = System.currentTimeMillis() - startTime;
		}
	}

	public final void onBubbleShrink() {
		bubbleShrinkCount++;
	}

	public final void onBubbleSwipe() {
		bubbleSwipeCount++;
		if (firstAction == null) {
			firstAction = OnboardingEvent.ActionType.BUBBLE_SWIPE;
			timeToFirstAction = System.currentTimeMillis() - startTime;
		}
	}

	public final void onAbandon() {
		abandoned = true;
		if (firstAction == null) {
			firstAction = OnboardingEvent.ActionType.ABANDON;
			timeToFirstAction = System.currentTimeMillis() - startTime;
		}
		sendOnboardingEvent();
	}

	/**
	 * resumed is set after the reset, so that flag survives into the next event.
	 */
	public final void markResumed() {
		resetMetrics();
		resumed = true;
	}

	/**
	 * The timestamp is in seconds, while the durations are in milliseconds cast to int. The
	 * more-artists tap count is sent only in ARTIST.
	 */
	final void sendOnboardingEvent() {
		OnboardingEvent event = new OnboardingEvent(Event.EventType.USER_ONBOARD, targetType, targetId, null);
		event.setAbandoned(abandoned);
		event.setFirstAction(firstAction);
		event.setResumed(resumed);
		event.setRevisited(revisited);
		if (targetId != null) {
			event.setTargetId(targetId);
		}
		if (state == OnboardingState.ARTIST) {
			event.setTotalMoreArtistsTaps(moreArtistsTapCount);
		}
		event.setTimestamp(System.currentTimeMillis() / 1000L);
		event.setTimeToFirstAction((int) timeToFirstAction);
		event.setTotalBubbleGrows(bubbleGrowCount);
		event.setTotalBubblePops(bubblePopCount);
		event.setTotalBubbleShrinks(bubbleShrinkCount);
		event.setTotalBubbleSwipes(bubbleSwipeCount);
		event.setTotalMoreInfoPrompts(moreInfoPromptCount);
		event.setTotalResets(resetCount);
		event.setTotalTimeTaken((int) (System.currentTimeMillis() - startTime));
		EventTracker.getInstance().recordEvent(event);
	}

	/**
	 * Records the stage screen view, then sends the same stage to the second tracker along with
	 * the login user, the provider and the social id.
	 */
	final void trackStageOne() {
		ImpressionEvent event = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN,
				"onboarding_stage_1");
		EventTracker.getInstance().recordEvent(event);
		AdXTracker.sendEventWithProvider(getActivity().getApplicationContext(), "sv_onboarding_stage_1", loginUserId, loginType,
				socialUserId);
	}

	final void trackStageTwo() {
		ImpressionEvent event = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN,
				"onboarding_stage_2");
		EventTracker.getInstance().recordEvent(event);
		AdXTracker.sendEventWithProvider(getActivity().getApplicationContext(), "sv_onboarding_stage_2", loginUserId, loginType,
				socialUserId);
	}
}
