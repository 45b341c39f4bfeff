/*
 * Abstract base for profile screens. It loads profile data through several API calls and
 * cross-fades between a loader, an error view and a sticky-header list. It also builds a header
 * with name, photo, share button and a follow bar. onCreateView inflates the layout, wires the
 * views in initViews and starts loading in initData. Subclasses report each finished call to
 * checkIfDataIsComplete, which counts replies against apiCallsTotal and picks the error or content
 * state. The follow bar is built only after setShareObject supplies an object, and the follow
 * button stays disabled until loading completes.
 */
package com.talmera.android.client.profile.detail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.util.ViewUtils;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.CustomizableButton;
import com.talmera.android.client.common.views.CustomizableTextView;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.android.client.detail.fragments.CTAMenuFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.events.EnabledEvent;
import com.talmera.android.client.profile.favourites.ProfileBaseAdapter;
import com.talmera.android.client.cache.SocialRequests;
import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.follow.SingleFollowResponse;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.follow.FollowApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetRequestParams;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetType;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

import java.util.concurrent.atomic.AtomicBoolean;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * T is the type of the item field and S the row type of the adapter; subclasses supply the data,
 * adapter, header and error text through the abstract methods.
 */
public abstract class BaseUserProfileFragment<T extends Api, S> extends BaseFragment {
    protected static final String logTag = BaseUserProfileFragment.class.getCanonicalName();
    public static final String pageIdKey = ExtraKey.PAGE_ID.toString();
    public static final String pageTitleKey = ExtraKey.PAGE_TITLE.toString();
    public ProfileBaseAdapter<S> adapter;
    private final boolean canLoad = false;
    protected String currentUserId;
    protected boolean isFollowing;
    protected View footerView;
    protected final CtaMenuListener dataCallback = new CtaMenuListener(this);
    /**
     * True once every API call has returned and content is shown; onCreateView keeps the existing
     * layout only while this is true.
     */
    protected AtomicBoolean isLoaded;
    protected int loadCount;
    protected FrameLayout rootLayout;
    protected ImageSize offlineQuality = ImageSize.MEDIUM;
    Handler handler;
    DaisyObjectWithId shareObject;
    protected FollowApi profileRequestService;
    protected T item;
    Runnable refreshTask = new DelayedRefreshTask(this);
    /**
     * Counts every reported reply, failed or not; compared against apiCallsTotal, which subclasses
     * set to the number of calls they start.
     */
    protected int apiCallsReturned = 0;
    protected int apiCallsTotal = 0;
    protected int failedApiCalls = 0;
    /**
     * Set when the main data call is reported; after that checkIfDataIsComplete ignores reports
     * until RetryClickListener clears it.
     */
    protected boolean mainDataLoaded = false;
    protected View.OnClickListener nameClickListener = new HeaderClickListener(this);
    protected View.OnClickListener followClickListener = new FollowClickListener(this);
    protected AbsListView.OnScrollListener scrollListener = new ListScrollTracker(this);
    private View.OnClickListener followersClickListener = new FollowersClickListener(this);
    private View.OnClickListener followingClickListener = new FollowingClickListener(this);
    protected View.OnClickListener shareClickListener = new ShareClickListener(this);
    private RetryingRequestListener<SingleFollowResponse> followResponseCallback = new FollowStatusListener(this);
    protected BeatsLoader loader;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    protected View listHeaderView;
    protected ImageView backgroundImage;
    protected ImageView chevronImage;
    protected StickyListHeadersListView listView;
    private RelativeLayout emptyStateView;
    protected ImageView profileImage;
    protected TextView nameText;
    protected TextView subnameText;
    protected ImageView verifiedIcon;
    protected TextView followersCountView;
    protected TextView followingCountView;
    protected ImageButton shareButton;
    protected Button followButton;
    private RelativeLayout profileNameWrapper;
    /**
     * First visible list position and that row's top offset in pixels, saved in
     * onSaveInstanceState and applied when onCreateView reuses the kept layout.
     */
    private int savedListPosition;
    private int savedListOffset;
    /**
     * False on the user's own profile, where the follow bar has no button; it also gates
     * follow-status refreshes.
     */
    private boolean hasFollowButton;

    CTAMenuFragment playerController;
    private de.greenrobot.event.EventBus eventBus;

    private View.OnClickListener retryClickListener = new RetryClickListener(this);
    private CustomizableTextView errorText;
    private CustomizableButton retryButton;
    protected RelativeLayout alreadyMutedLayout;
    protected ViewSwitcher muteSwitcher;
    protected ImageButton muteProfileButton;
    protected TextView muteProfileText;
    protected TextView mutedText;
    protected TextView mutedSubtext;
    protected RelativeLayout notMutedLayout;
    RelativeLayout headerPhotoContainer;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        AppLog.log(false, logTag, this.getClassName() + " - " + "onCreate");

        // Each onCreate starts unloaded, so onCreateView inflates a fresh layout the first time.
        isLoaded = new AtomicBoolean(false);

        profileRequestService = ApiRegistryProvider.getRegistry().getApi(FollowApi.class);
        UserApi userApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
        // The signed-in user's id is compared with getProfileUserId in updateFollowBar to detect
        // the own-profile case.
        currentUserId = userApi.getCurrentUser().getUserId();
        eventBus = BeatsApplication.getInstance().getEventBus();
        loadAnimations();
    }

    protected abstract String getErrorMessage();

    /**
     * Runs right after rootLayout is inflated. The header and empty-state views are looked up
     * before updateFollowBar and initEmptyState read them. The list starts hidden behind the
     * loader.
     */
    protected void initViews() {
        listView = (StickyListHeadersListView)rootLayout.findViewById(R.id.user_profile_listview);
        listView.setForeground(null);

        loader = (BeatsLoader)rootLayout.findViewById(R.id.user_profile_interstitial);
        listHeaderView = createHeaderView(listView);
        emptyStateView = (RelativeLayout) rootLayout.findViewById(R.id.profile_fragment_empty_state_view);
        initHeader(listHeaderView);
        onHeaderReady(listHeaderView);
        this.updateFollowBar();
        initEmptyState(emptyStateView);
        this.showLoading();

        FrameLayout bottomView = new FrameLayout(getActivity());
        bottomView.setId(10101010);
        rootLayout.addView(bottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initFooter(listView);
        showLoading();
    }

    protected abstract View createHeaderView(StickyListHeadersListView listView);

    protected abstract void onHeaderReady(View headerView);

    @Override
    public View onCreateView(LayoutInflater inflater,
              ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        AppLog.log(false, logTag, "onCreateView");

        // The existing view tree is reused only if a previous load completed. Otherwise a new
        // layout is inflated and loading starts again.
        if (rootLayout != null && isLoaded.get()) {
            // The fragment manager may already have taken it out when it destroyed the view.
            Utils.removeFromParent(rootLayout);
            if (listView != null) {
                // Applies the position stored by saveScrollPosition to the inner list.
                listView.getWrappedList().setSelectionFromTop(savedListPosition, savedListOffset);
            }
        } else {

            rootLayout = (FrameLayout) inflater.inflate(
                    R.layout.fragment_user_profile, container, false);
            initViews();

            // initData uses the loader and empty-state views that initViews just looked up.
            initData(savedInstanceState);
        }
        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subclass decides whether returning to the screen refetches the follow status.
        if(shouldRefresh()) {
            refreshUserInfo();
        }
    }

    protected abstract boolean shouldRefresh();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Bound to the thread running onAttach, so refreshTask runs there when posted through it.
        handler = new Handler();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Captures the list position before the bundle is written.
        saveScrollPosition();
        outState.putParcelable("share_object", shareObject);
        // The call counters go into the same bundle that initData later hands to loadData.
        outState.putInt("total_api_calls", apiCallsTotal);
        outState.putInt("made_api_calls", apiCallsReturned);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes a pending refreshTask so it does not run after the fragment is detached.
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
        // Registered only by initHeader and unregistered by the first EnabledEvent, so a
        // registration may or may not still exist here.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    protected abstract void onRetry();

    protected void initData(Bundle savedInstanceState) {
        // A restored fragment rebuilds from the saved bundle through loadData instead of starting
        // requests; only the share object is read back here.
        if (savedInstanceState != null) {
            shareObject = savedInstanceState.getParcelable("share_object");
            emptyStateView.setVisibility(View.GONE);
            loadData(savedInstanceState);
        } else {
            loader.setVisibility(View.VISIBLE);
            startRequests();
        }
    }

    /**
     * Builds the follow bar once: the null check on followersCountView turns later calls into
     * no-ops, and nothing happens until the header exists and shareObject is set. The own profile
     * gets a bar without a button but with a following count, artists get a button but no
     * following count, and other users get both. The chosen bar is shown with its button disabled.
     */
    private void updateFollowBar() {
        SocialRequests.getInstance();
        if (followersCountView == null && listHeaderView != null) {
            if(shareObject != null) {

                hasFollowButton = true;

                View followBar = null;
                boolean showFollowing = false;
                if(currentUserId.equals(getProfileUserId())) {
                    followBar = listHeaderView.findViewById(R.id.follow_bar_no_btn);
                    hasFollowButton = false;
                    showFollowing = true;
                } else if(getUserType() == TargetType.ARTISTS) {
                    followBar = listHeaderView.findViewById(R.id.follow_bar_no_following);
                } else {
                    followBar = listHeaderView.findViewById(R.id.follow_bar);
                    showFollowing = true;
                }

                if(hasFollowButton) {
                    followButton = (Button)followBar.findViewById(R.id.user_profile_header_follow_btn);
                    followButton.setOnClickListener(followClickListener);
                }

                if(showFollowing) {
                    followingCountView = (TextView) followBar
                            .findViewById(R.id.user_profile_header_following_num);
                    followBar.findViewById(R.id.following_btn).setOnClickListener(followingClickListener);
                }
                followersCountView = (TextView) followBar
                        .findViewById(R.id.user_profile_header_followers_num);
                followBar.findViewById(R.id.followers_btn).setOnClickListener(followersClickListener);


                followBar.setVisibility(View.VISIBLE);
                disableFollowButton();
            }
        }
    }

    private void refreshUserInfo() {
        // Follow status is only fetched when there is a follow button to reflect it.
        if(hasFollowButton) {
            fetchUserInfo();
        }
    }

    private void initHeader(View header) {
        // On small landscape screens the header photo is sized to the fragment's height. If the
        // player is not visible, the resize is redone when an EnabledEvent arrives.
        headerPhotoContainer = (RelativeLayout) listHeaderView.findViewById(R.id.profile_header_photo_container);
        if(ViewUtils.isSmallLandscape()) {
            if(!((MainBeatsActivity)getActivity()).isPlayerVisible() && !eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
            postHeaderResize();
        }

        backgroundImage = (ImageView)header.findViewById(R.id.user_profile_header_background_iv);
        chevronImage = (ImageView)header.findViewById(R.id.user_profile_header_chevron);

        profileNameWrapper = (RelativeLayout)header.findViewById(R.id.profile_name_wrapper);
        nameText = (TextView)header.findViewById(R.id.user_profile_header_name);
        subnameText = (TextView)header.findViewById(R.id.user_profile_header_subname);
        profileImage = (ImageView)header.findViewById(R.id.user_profile_header_profile_image);
        verifiedIcon = (ImageView)header.findViewById(R.id.user_profile_header_profile_verified_icon);
        shareButton  = (ImageButton)header.findViewById(R.id.user_profile_header_share);

        profileNameWrapper.setOnClickListener(nameClickListener);
        profileImage.setOnClickListener(nameClickListener);

        shareButton.setOnClickListener(shareClickListener);
    }

    private void postHeaderResize() {
        // The post runs after the next layout pass so the view height is measured; with no
        // fragment view, nothing is posted.
        if(getView() != null) {
            getView().post(new HeaderResizeTask(this));
        }
    }

    protected void initFooter(StickyListHeadersListView listView) {
        // Inflated against the list only for layout params, with attach set to false, so it is not
        // added to the list here.
        footerView = LayoutInflater.from(getActivity().getApplicationContext())
                .inflate(R.layout.view_user_profile_listview_footer, listView, false);
        muteSwitcher = (ViewSwitcher)footerView.findViewById(R.id.user_profile_footer_mute_switcher);

        notMutedLayout = (RelativeLayout)footerView.findViewById(R.id.user_profile_footer_not_muted);
        muteProfileText = (TextView)footerView.findViewById(R.id.user_profile_footer_mute_profile_txt);
        muteProfileButton = (ImageButton)footerView.findViewById(R.id.user_profile_footer_mute_profile_btn);


        alreadyMutedLayout = (RelativeLayout)footerView.findViewById(R.id.user_profile_footer_already_muted);
        mutedText = (TextView)footerView.findViewById(R.id.user_profile_footer_muted_txt);
        mutedSubtext = (TextView)footerView.findViewById(R.id.user_profile_footer_muted_subtxt);

    }

    private void initEmptyState(RelativeLayout emptyStateView) {
        retryButton = (CustomizableButton)emptyStateView.findViewById(R.id.error_state_full_screen_retry_btn);
        errorText = (CustomizableTextView) emptyStateView.findViewById(R.id.screen_failed_to_load_txt);
        // The message comes from the subclass before any data loads.
        errorText.setText(getErrorMessage());
        retryButton.setOnClickListener(retryClickListener);
    }

    private void loadAnimations() {
        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
    }

    protected void showLoading() {
        crossFade(loader, listView, emptyStateView);
        loader.show();
    }

    protected void showError() {

        crossFade(emptyStateView, loader, listView);
        loader.hide();
    }

    protected void showContent() {

        crossFade(listView, emptyStateView, loader);
        loader.hide();
    }

    /**
     * The first view fades in and the other two fade out.
     */
    private void crossFade(View targetView, View fromView0, View fromView1) {
        ViewUtils.transition(targetView, fromView0, fromView1, fadeInAnimation,
                fadeOutAnimation, true);
    }

    protected abstract void startRequests();

    protected abstract void loadData(Bundle savedInstanceState);

    protected abstract void fetchData();

    protected abstract void setupAdapter();

    /**
     * Called once per finished API call. Example with apiCallsTotal 3: if the third reply arrives
     * with one earlier failure, content is shown and fetchData runs; if all three failed, the
     * error view is shown. A report with isMainDataCall true shows the error, cancels outstanding
     * requests and makes later reports ignored.
     */
    public void checkIfDataIsComplete(boolean success, boolean isMainDataCall) {
        AppLog.log(false, logTag, "checkIfDataIsComplete - isSuccess: " + success + ", isMainDataCall: " + isMainDataCall);
        incrementApiCallsReturned();
        AppLog.log(false, logTag, "\t mApiCalls: " + apiCallsTotal);
        AppLog.log(false, logTag, "\t mApisReturned: " + apiCallsReturned);

        if (!success) {
            failedApiCalls++;
        }

        AppLog.log(false, logTag, "\t failedApiCalls: " + failedApiCalls);
        if (!mainDataLoaded) {
            if (isMainDataCall) {
                mainDataLoaded = true;
                showError();
                isLoaded.set(false);
                lifecycleHelper.cancelRequests();
            } else if(failedApiCalls == apiCallsTotal && failedApiCalls != 0){
                showError();
                isLoaded.set(false);
            }
            else if (apiCallsTotal == apiCallsReturned) {

                // Rebuilds the sections before the follow bar is completed and the button enabled.
                markLoaded();
                showContent();
                isLoaded.set(true);
                updateFollowBar();
                enableFollowButton();

                fetchData();
            }
        } else {
            Log.w(logTag, "\t Main call failed. Ignoring..");
        }
    }

    private void markLoaded() {
        refreshSections();
        isLoaded.set(true);
    }

    /**
     * Clears subclass data, refetches, resets the adapter and shows the list, in that order.
     */
    private void refreshSections() {
        clearData();
        fetchData();
        resetAdapter();
        showContent();
    }

    protected abstract void clearData();

    /**
     * Synchronized on the fragment so replies reported from different threads do not lose
     * increments.
     */
    private synchronized void incrementApiCallsReturned() {
        apiCallsReturned++;
    }

    protected abstract void resetAdapter();

    protected abstract void onRefresh();

    protected abstract void onHeaderClick();

    protected void setNames(String name, String subname) {
        nameText.setText(name);
        // Example: subname "artist" is shown as "@artist".
        subnameText.setText('@' + subname);
    }

    protected void setFollowCounts(int followingCount, int followersCount) {

        // Either view is null until the follow bar is built; followingCountView also stays null on
        // artist profiles.
        if(followersCountView != null) {
            followersCountView.setText(Utils.formatCount(followersCount));
        }
        if(followingCountView != null) {
            followingCountView.setText(Utils.formatCount(followingCount));
        }
        // After the counts are shown, the follow status is also refetched when a follow button
        // exists.
        refreshUserInfo();
    }

    protected abstract String getUserName();

    protected abstract String getProfileUserId();

    protected abstract TargetType getUserType();

    protected void setupListHeader() {
        AppLog.log(false, logTag, "setListViewHeaderFooter");
        int headerCount = listView.getHeaderViewsCount();

        // The header is added only once, so repeated calls do not stack copies; the chevron's
        // touch-area expansion is posted so it runs after layout.
        if (headerCount == 0) {
            AppLog.log(false, logTag, "\t Adding new mListViewHeader");

            listView.addHeaderView(listHeaderView);
            listView.post(new TouchAreaExpander(BaseUserProfileFragment.this, chevronImage));
        }
    }

    private void saveScrollPosition() {

        if(listView != null) {

            final ListView lv = listView.getWrappedList();
            {

                // The offset is the first child's top, or 0 when the list has no children.
                savedListPosition = lv.getFirstVisiblePosition();
                View v = lv.getChildAt(0);
                savedListOffset = (v == null) ? 0 : v.getTop();
            }
        }
    }

    protected void loadCircleProfileImage(ImageView imageView, String url, ImageSize imageSize) {
        // imageSize chooses the fetched size; the placeholder and circle size are fixed to the XL
        // profile values.
        ImageLoaderHelper.loadImageWithCallback(getActivity(),
                imageView,
                url,
                imageSize,
                R.drawable.artist_profile_circle_empty_xl, ProfileImageSize.CIRCLE_PROFILE_XL);
    }

    protected void loadProfileImage(ImageView imageView, String url, ImageSize imageSize, int placeholderResource) {
        ImageLoaderHelper.loadImage(getActivity(),
                imageView,
                url,
                imageSize,
                placeholderResource);
    }

    protected void setVerified(boolean isVerified) {
        if(verifiedIcon != null) {
            verifiedIcon.setVisibility(isVerified ? View.VISIBLE : View.GONE);
        }
    }

    protected void setFollowingState(Button targetView) {

        Button targetButton = (Button)targetView;
        // The label and selected flag are switched together; setFollowState reverses both.
        targetButton.setText(getString(R.string.following));
        targetButton.setSelected(true);
    }

    protected void setFollowState(TextView targetView) {
        targetView.setText(getString(R.string.follow));
        targetView.setSelected(false);
    }

    protected void setShareObject(DaisyObjectWithId daisyObj) {
        shareObject = daisyObj;
        // Setting the share object is what first lets updateFollowBar build the follow bar.
        updateFollowBar();
    }

    private void fetchUserInfo() {
        // No request is made in offline mode. The reply goes to followResponseCallback, and the
        // request is attached to lifecycleHelper.
        if(!AppPreferences.isOfflineMode()) {
            TargetRequestParams params = new TargetRequestParams(getProfileUserId());
            params.setTargetId(getProfileUserId());
            // The type is always USERS, even on artist profiles.
            params.setType(TargetType.USERS);
            params.setUserId(PreferencesStore.getUserId());
            profileRequestService.getFollowStatus(params, followResponseCallback).attachTo(lifecycleHelper);
        }
    }

    /**
     * The keys NA, ID and UT carry the name, id and user type to the follow pager opened by the
     * followers and following listeners.
     */
    final Bundle createArguments() {
        Bundle args = new Bundle();
        args.putString("NA", getUserName());
        args.putString("ID", getProfileUserId());
        args.putSerializable("UT", getUserType());
        return args;
    }

    // screen y of the view minus the screen space left below the list
    int computeHeaderOffset(View parentView) {
        // Example: a 1920 screen with a visible 150 player bar and a 1500-high list at top 100
        // leaves 170 px; a view at screen y 1800 gives 1630.
        boolean isPlayerVisible = false;
        if(getActivity() instanceof MainBeatsActivity) {
            isPlayerVisible = ((MainBeatsActivity) getActivity()).isPlayerVisible();
        }

        int sr  = ImageLoaderHelper.getScreenHeight();
        // The player bar height counts only when the activity is a MainBeatsActivity that shows
        // the player.
        int pbHeight = (int) ((isPlayerVisible ? getResources().getDimension(R.dimen.player_bar_height) : 0));
        int tHeight = listView.getMeasuredHeight();
        int sTop = listView.getTop();

        int cVisible = sr - tHeight - sTop - (int) pbHeight;

        int[] footerXY = new int[2];
        parentView.getLocationOnScreen(footerXY);
        return footerXY[1] - cVisible;
    }

    protected void enableFollowButton() {
        // Null when the follow bar is not built or belongs to the user's own profile.
        if(followButton != null) {
            followButton.setEnabled(true);
        }
    }

    protected void disableFollowButton() {
        if(followButton != null) {
            followButton.setEnabled(false);
        }
    }

    /**
     * EventBus delivers this on the main thread; unregistering first means each registration
     * triggers one header resize.
     */
    public void onEventMainThread(EnabledEvent e) {
        eventBus.unregister(this);
        postHeaderResize();
    }
}
