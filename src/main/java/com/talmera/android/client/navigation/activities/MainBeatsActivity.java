/*
 * Hosts the app's main screen: a left navigation drawer, a right notifications drawer, a content
 * frame of master and detail fragments, and a player control bar. onCreate sends users without an
 * API token to login, builds the views, then either starts on the home section and routes the
 * launch intent or deep link, or restores the section and fragments after recreation. Master
 * fragments go on the back stack under their class's canonical name and detail fragments go
 * unnamed; section clicks and back handling depend on that naming. Subscription data is fetched or
 * restored, copied into PreferencesStore, and drives the limited-user banner, the drawer items and
 * trial reminders. The cached offline flag decides whether the notifications feed, its badge and
 * the right drawer are available.
 */
package com.talmera.android.client.navigation.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.cache.SocialRequests;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.common.listener.Validator;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.LoadingFooterListView;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.detail.fragments.MoreArtistsFragment;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.detail.fragments.SubscribersFragment;
import com.talmera.android.client.download.downloads.DownloadsFragment;
import com.talmera.android.client.download.views.DrawerDownloadIndicator;
import com.talmera.android.client.downloadmanager.service.BindMode;
import com.talmera.android.client.downloadmanager.service.DownloadManagerService;
import com.talmera.android.client.genre.detail2.GenreFragment;
import com.talmera.android.client.home.adapters.HomeSection;
import com.talmera.android.client.home.callback.LoadStateListener;
import com.talmera.android.client.home.discover.HomeFragment;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.navigation.DeepLinkParser;
import com.talmera.android.client.navigation.drawer.DrawerAdapter;
import com.talmera.android.client.navigation.menu.NavItem;
import com.talmera.android.client.notifications.click.NotificationFeedAdapter;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.player.controlbar.PlayerControlBarFragment;
import com.talmera.android.client.player.events.EnabledEvent;
import com.talmera.android.client.player.events.PlayerResetEvent;
import com.talmera.android.client.player.events.SubscriptionStateEvent;
import com.talmera.android.client.player.events.TrackEvent;
import com.talmera.android.client.profile.detail.ArtistProfileFragment;
import com.talmera.android.client.profile.detail.CuratorFragment;
import com.talmera.android.client.profile.detail.ProfileFragment;
import com.talmera.android.client.search.SearchFragment;
import com.talmera.android.client.sentence.activities.SentenceActivity;
import com.talmera.android.client.sentence.fragments.SentenceHistoryFragment;
import com.talmera.android.client.settings.fragments.GeneralSettingsFragment;
import com.talmera.android.client.settings.fragments.SoundQualityFragment;
import com.talmera.android.client.share.ShareContentFragment;
import com.talmera.android.client.trial.dialog.TrialRemainingDialog;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Subscription;
import com.talmera.androidsdk.model.SubscriptionsProductsCollectionResponse;
import com.talmera.androidsdk.toolbox.core.api.token.RenewTokenCallback;
import com.talmera.androidsdk.toolbox.core.auth.RefreshAccountRequest;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.notifications.NotificationsApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.user.UserApi;
import com.talmera.androidsdk.toolbox.core.userapi.AccountApi;
import com.talmera.androidsdk.toolbox.core.userapi.BillingSource;
import com.facebook.Session;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LoadStateListener through onStateChanged, and is registered with the application in
 * onCreate and removed in onDestroy.
 */
public class MainBeatsActivity extends BaseActivity implements LoadStateListener {
    /**
     * When a launch or new intent has this boolean set, routeIntentBundle posts an
     * ActivityRefreshTask instead of opening a page.
     */
    public static final String SHOW_NOTIFICATIONS_EXTRA = MainBeatsActivity.class.getCanonicalName() + ".show_notifications";
    /**
     * Registered in onStart and unregistered in onStop for the BindMode.BOUNDED action, so
     * download broadcasts arrive only while the activity is started.
     */
    protected BroadcastReceiver downloadReceiver = new DownloadServiceReceiver(this);
    final String logTag = MainBeatsActivity.class.getSimpleName();
    protected PlayerControlBarFragment playerTransportFragment;
    Handler handler;
    /**
     * Removed from the handler in onPause, so a queued refresh cannot run while the activity is
     * paused.
     */
    Runnable pendingRefresh = new PendingRefreshTask(this);
    /**
     * Cached unread count that setupNotificationMenu hands to updateNotificationBadge whenever the
     * menu is rebuilt.
     */
    int unreadCount = 0;
    EventBus eventBus;
    NotificationFeedAdapter notificationAdapter;
    /**
     * The one notifications request tracked at a time; fetchNotifications,
     * checkForNewNotifications and onResume cancel it before a new request replaces it.
     */
    RequestExecutable notificationsRequest;
    /**
     * Holds a download notification id that arrived while serviceBinding was still null.
     */
    Integer pendingNotificationId = null;
    MenuItem notificationsMenuItem;
    /**
     * Gate for the TrackEvent handler: hidePlayerTransport(true) clears it and showPlayerTransport
     * sets it, so a suppressed bar is not reshown by track changes.
     */
    boolean playerShowable = true;
    /**
     * Saved and restored under "subscription_data_key"; updateTrialState dereferences it, so it
     * must be non-null there.
     */
    Subscription subscription;
    RelativeLayout drawerContainer;
    DrawerLayout drawerLayout;
    FrameLayout rightDrawerContainer;
    /**
     * True after showDetailFragment and false after a master replace or a pop to a master;
     * showPlayerTransport uses it to allow the bar over the home sentence page.
     */
    private boolean detailShown = false;
    /**
     * When true, onPrepareOptionsMenu hides every action bar item.
     */
    boolean navigationLocked;
    private View.OnClickListener drawerDownloadClickListener = new ClearNotificationsClickListener(this);
    private View.OnClickListener upgradeClickListener = new SettingsClickListener(this);
    private NavItem currentSection;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Boxed copy of AppPreferences.isOfflineMode, assigned in onCreate and refreshOfflineMode; it
     * is unboxed in many places, so it must be set before those run.
     */
    private Boolean offline;
    private SwipeRefreshLayout.OnRefreshListener pullRefreshListener = new PullRefreshListener(this);
    private Runnable trialCheckRunnable = new SubscriptionTrialCheck(this);
    private ActionBar actionBar;
    /**
     * Current master fragment; detail fragments are never stored here, which is why the instanceof
     * checks below see only master screens.
     */
    private Fragment contentFragment;
    private TextView offlineWarning;
    private final boolean initialized = false;
    View.OnClickListener notificationButtonListener = new DrawerButtonClickListener(this);
    private View limitedUserWarning;
    private DrawerDownloadIndicator drawerDownloadIndicator;
    private Button notificationButton;
    private DeepLinkParser deepLinkParser = new DeepLinkParser();
    LoadingFooterListView rightDrawerList;
    SwipeRefreshLayout swipeContainer;
    private SwipeRefreshLayout swipeContainerEmpty;
    /**
     * onResume skips re-fetching the feed while this is true.
     */
    boolean notificationsPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log(false, logTag, "onCreate");

        // Fetched first because onResume, hidePlayerTransport and the event handlers all use it.
        eventBus = BeatsApplication.getInstance().getEventBus();

        UserApi userApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);

        // A null or empty token sends the user to LoginActivity, passing along any deep link URI
        // so login can redirect back to it.
        if (userApi.getAccount().getApiToken() == null || userApi.getAccount().getApiToken().length() == 0) {
            Intent loginIntent = new Intent(MainBeatsActivity.this, LoginActivity.class);
            final Uri redirectUri = getIntent().getData();
            if (redirectUri != null) {
                loginIntent.putExtra(LoginActivity.REDIRECT_URI, redirectUri);
            }
            startActivity(loginIntent);

            finish();
        }

        ((BeatsApplication) getApplication()).addHomeListener(this);

        offline = AppPreferences.isOfflineMode();
        setContentView(R.layout.activity_navigation_main);

        handler = new Handler();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        rightDrawerList = (LoadingFooterListView) findViewById(R.id.right_drawer_list);
        // The find-friends header is wired on both the list header and the empty-state header, so
        // it appears whether or not the feed has items.
        if (AppPreferences.shouldShowFindFriendsHeader()) {

            // notification drawer header
            View header = LayoutInflater.from(this).inflate(R.layout.notification_header_find_friends, rightDrawerList, false);
            header.setOnClickListener(createFindFriendsListener());
            header.findViewById(R.id.close).setOnClickListener(createCloseListener(header));
            rightDrawerList.addHeaderView(header);

            // header to show if there are no notifications
            View emptyHeader = findViewById(R.id.right_drawer_no_content_header);
            emptyHeader.setOnClickListener(createFindFriendsListener());
            emptyHeader.findViewById(R.id.close).setOnClickListener(createCloseListener(emptyHeader));
        }
        rightDrawerList.setOnTouchListener(new ToolbarTouchListener(MainBeatsActivity.this));

        offlineWarning = (TextView) findViewById(R.id.offline_warning);
        limitedUserWarning = findViewById(R.id.limited_user_warning);

        View upgradeButton = findViewById(R.id.limited_user_upgrade);
        upgradeButton.setOnClickListener(upgradeClickListener);

        // The same availability check decides in updateDrawerAdapter whether non-subscribers get
        // the full item list.
        if (!BeatsApplication.getInstance().createComponent().isAvailable()) {
            upgradeButton.setVisibility(View.GONE);
        }

        rightDrawerContainer = (FrameLayout) findViewById(R.id.right_drawer_container);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeContainerEmpty = (SwipeRefreshLayout) findViewById(R.id.swipe_container_empty);
        configureSwipeRefresh(swipeContainer);
        configureSwipeRefresh(swipeContainerEmpty);
        // The ListView shows swipeContainerEmpty while its adapter is empty; both swipe layouts
        // share one refresh listener so pulling works in either state.
        rightDrawerList.setEmptyView(swipeContainerEmpty);

        drawerContainer = (RelativeLayout) findViewById(R.id.drawer_container);
        drawerDownloadIndicator = (DrawerDownloadIndicator)findViewById(R.id.drawer_download_indicator);
        drawerDownloadIndicator.setParentActivity(this);
        drawerDownloadIndicator.setOnClickListener(drawerDownloadClickListener);

        //setup left drawer
        refreshOfflineMode();

        // Only on a fresh start: after recreation the FragmentManager has already restored the
        // fragments, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            String userId = userApi.getUser().getUserId();
            ApiRegistryProvider.getRegistry().getApi(AccountApi.class)
                    .getOnboarding(userId, new OnboardingCheckCallback(this)).execute(requestService);
            currentSection = NavItem.HOME;
            drawerLayout.closeDrawer(drawerContainer);
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            final Uri uri = getIntent().getData();
            if (uri != null) {
                // Deep link data is merged into the same extras bundle, so routing below treats a
                // link and intent extras alike.
                deepLinkParser.populateBundle(uri, extras);
            }

            // The master fragment is committed first so any detail fragment opened by routing
            // stacks above it and back returns to the master.
            replaceMasterFragment(currentSection.fragmentClass, extras);

            // A share bundle wins over any page or notification routing carried by the same
            // intent.
            Bundle shareBundle = getIntent().getBundleExtra(ExtraKey.SHARE_BUNDLE.toString());
            if (shareBundle != null) {
                showDetailFragment(ShareContentFragment.class, shareBundle);
            } else {
                routeIntentBundle(extras);
            }

            // add player
            addPlayerFragment();

        } else {
            // Reads the section name written by onSaveInstanceState; NavItem.valueOf maps it back
            // to the enum constant.
            currentSection = NavItem.valueOf(savedInstanceState.getString("current_selected_option"));

            // Restoring content fragment
            contentFragment = getSupportFragmentManager().findFragmentById(
                    R.id.content_frame);

            playerTransportFragment = (PlayerControlBarFragment) getSupportFragmentManager().findFragmentById(R.id.player_transport_container);
        }

        // The drawer list position is taken to be the NavItem ordinal.
        drawerList.setItemChecked(currentSection.ordinal(), true);

        actionBar = getSupportActionBar();

        if (actionBar != null) {
            // The toggle exists only when there is an action bar; setDrawerIndicator,
            // onPostCreate, onConfigurationChanged and onOptionsItemSelected all check it for
            // null.
            drawerToggle = new DrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
            drawerLayout.setDrawerListener(drawerToggle);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            // The right drawer starts locked closed here even though refreshOfflineMode may have
            // unlocked it; setupNotificationMenu unlocks it again when online.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        }

        showPlayerTransport();

        updateLimitedUserWarning();

        // Makes the hardware volume keys adjust the music stream on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Impression events and the social refresh run only on a fresh start, so a rotation does
        // not record the home screen again.
        if (savedInstanceState == null) {
            EventTracker.getInstance().setCurrentFeature("JUST_FOR_YOU");
            ImpressionEvent impressionEvent = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, "home", null);
            EventTracker.getInstance().recordEvent(impressionEvent);
            impressionEvent = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, "jfy_tab", null);
            EventTracker.getInstance().recordEvent(impressionEvent);

            if(!offline) {
                SocialRequests.getInstance().refresh();
            }
        } else {
            subscription = savedInstanceState.getParcelable("subscription_data_key");
        }

        //if we don't have subscription data, pull it from the api.
        if(subscription == null) {
            fetchSubscription(false);
        } else {
            // subscription is non-null here, which updateTrialState requires.
            updateTrialState();
        }
    }

    /**
     * checks if there are any current downloads and updates indicator
     */
    final void refreshDownloadIndicator(){
        // Shows and refreshes the indicator when online with at least one downloader, and hides it
        // otherwise; the else-if condition holds whenever the first one fails.
        if (!offline && DownloadManagerService.getDownloaders().size() > 0) {
            drawerDownloadIndicator.show();
            drawerDownloadIndicator.refreshState();
        } else if (offline || DownloadManagerService.getDownloaders().size() == 0 ) {
            drawerDownloadIndicator.hide();
        }
    }

    /**
     * Each header gets its own dismiss listener bound to the view passed in, so the list header
     * and the empty header are handled separately.
     */
    protected View.OnClickListener createCloseListener(View header) {
        return new DismissHeaderClickListener(this, header);
    }

    protected View.OnClickListener createFindFriendsListener() {
        return new UpgradeClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.log(false, logTag, "onStart");
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, new IntentFilter(BindMode.BOUNDED.toString()));
    }

    @Override
    public void onStop() {
        AppLog.log(false, logTag, "onStop");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.log(false, logTag, "onResume");

        // EventBus throws when an object registers twice, hence the check; subscribers receive
        // events only between onResume and onPause.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        if (!offline) {
            // The feed is refetched only when the notification drawer is already open and no fetch
            // is pending; any request still in flight is cancelled first.
            if (!notificationsPending && drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END)) {
                if (notificationsRequest != null) {
                    notificationsRequest.cancel();
                }
                callForNotifications();
            }
            // The badge count is refreshed from the server on every resume while online.
            calculateUnreadNotifications();
        }
        BeatsApplication.getInstance().getPlayerConnection().addListener(new PlayerStateListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.log(false, logTag, "onPause");

        if(eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }

        // Guards against a handler that was never created.
        if (handler != null)
            handler.removeCallbacks(pendingRefresh);
    }

    @Override
    protected void handleNotificationIntent(Intent newIntent) {
        final Bundle extras = newIntent.getExtras();
        if (extras != null) {
            final int actionId = getPendingNotificationId(extras);

            // For this id, with a bound service the downloads screen opens only if some downloader
            // exists; without a binding the id is kept in pendingNotificationId.
            if (actionId == 0x2DC) {
                //not ready yet: keep the id for later.
                if (serviceBinding != null) {
                    if (DownloadManagerService.getDownloaders().size() > 0) {
                        showDownloadsFragment(actionId);
                    }
                } else {
                    pendingNotificationId = actionId;
                }
            } else if (actionId == 0xC857) {
                // Opens settings with "key_subsettings_to_display" naming SoundQualityFragment;
                // nothing happens if settings is already the current section.
                if (currentSection != NavItem.SETTINGS) {
                    Bundle displayBundle = new Bundle();
                    displayBundle.putString("key_subsettings_to_display", SoundQualityFragment.class.getName());
                    currentSection = NavItem.SETTINGS;
                    replaceMasterFragment(GeneralSettingsFragment.class, displayBundle);
                }
            }
            // Clears the flag from the activity's own current intent, not from newIntent.
            getIntent().removeExtra("BUNDLE_FLAG");
        }
    }

    /**
     * Online, the subscription is requested and applySubscription-style handling happens in the
     * callback; offline, only the values already stored in PreferencesStore are used.
     */
    void fetchSubscription(final boolean startImmediately) {
        if (!offline) {
            AccountApi accountApi = ApiRegistryProvider.getRegistry().getApi(AccountApi.class);
            DaisyCoreApi coreApi = ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class);
            // startImmediately travels with the SubscriptionCallback so the outcome can decide
            // whether to refresh the token.
            accountApi.getSubscription(PreferencesStore.getUserId(), new SubscriptionCallback(this, startImmediately)).execute(coreApi.getSpiceManager());
        }else{
            // Offline there is no fresh end time, so the delay comes from the stored trial end and
            // the stored client time.
            if (PreferencesStore.getUserAccountType() == Subscription.AccountType.TRIAL){
                scheduleTrialReminder(getRemainingTrialMillis());
            }
            updateLimitedUserWarning();
        }
    }

    /**
     * A null subscription is ignored, leaving stored preferences and UI untouched.
     */
    void applySubscription(Subscription sub, boolean startImmediately) {
        if (sub != null) {
            this.subscription = sub;

            PreferencesStore.setAccountActive(sub.isActive());
            PreferencesStore.setAccountStatus(sub.getStatus());
            PreferencesStore.setUserAccountType(sub.getAccountType());
            PreferencesStore.setEpochTrialEndsAt(sub.getEndsAt());
            // Client time is stored in epoch seconds, like getEndsAt, so getRemainingTrialMillis
            // can later combine the two offline.
            PreferencesStore.setEpochClientCurrentTimeWhenStatusApiReturned(System.currentTimeMillis() / 1000);
            if (sub.getAccountType() == Subscription.AccountType.TRIAL) {
                // endsAt is in seconds, so the difference is scaled to milliseconds; e.g. 129600
                // seconds left becomes 129,600,000 ms, which is 36 hours and falls in the two-day
                // range.
                scheduleTrialReminder((sub.getEndsAt()  - System.currentTimeMillis() / 1000) * 1000);
            }
            if (sub.getAccountType() == Subscription.AccountType.EXPIRED) {
                // An expired account goes to showExpiredDialog, which either fetches promo
                // products or clears the session.
                showExpiredDialog();
            }

            updateLimitedUserWarning();
            updateDrawerAdapter();
            updateTrialState();
            // Rebuilds the action bar menu so visibility and the notifications button match the
            // new account state.
            invalidateOptionsMenu();
            if (startImmediately) {
                // Only when the caller asked for it, as onNewIntent does after a login redirect.
                refreshToken();
            }
        }
    }

    /**
     * Requires subscription to be non-null; both callers ensure that before calling.
     */
    private void updateTrialState(){
        if (subscription.getAccountType() == Subscription.AccountType.TRIAL) {
            scheduleTrialReminder((subscription.getEndsAt() - System.currentTimeMillis() / 1000) * 1000);
        }
        updateLimitedUserWarning();
        // Re-runs the offline check, which also rebuilds the left drawer items for the current
        // account type.
        refreshOfflineMode();
        invalidateOptionsMenu();
    }

    public void refreshToken() {
        final ApiRegistry registry = ApiRegistryProvider.getRegistry();
        final RenewTokenCallback callback = new RenewTokenCallback(registry);
        final RefreshAccountRequest request =
                new RefreshAccountRequest(ApiRoute.RefreshToken_daisy, registry, true);
        // A priority-0 refresh request that is not retried on failure, run through the core API's
        // spice manager with RenewTokenCallback handling the result.
        request.setPriority(0);
        final DaisyCoreApi daisyCoreApi = registry.getApi(DaisyCoreApi.class);
        final DaisySpiceManager spiceManager = daisyCoreApi.getSpiceManager();
        final SpiceRequest spiceRequest = new SpiceRequest<>(request, callback);
        spiceRequest.setCancelled(true);
        spiceRequest.setShouldRetryOnFail(false);
        new RequestExecutable(spiceRequest).execute(spiceManager);
    }

    /**
     * All values are epoch seconds until the final scaling; e.g. endsAt 10000, now 9000 and a
     * status time of 8800 give 200 elapsed and 10000 - 9000 - 200 = 800 seconds, returned as
     * 800000 ms.
     */
    private long getRemainingTrialMillis() {
        long remaining;
        long endsAt = PreferencesStore.getEpochTrialEndsAt();
        long now = System.currentTimeMillis() / 1000;
        long clientTimeFromResponse = PreferencesStore.getEpochClientCurrentTimeWhenStatusApiReturned();
        long timeSinceStatusObtained =  ((System.currentTimeMillis() / 1000) - clientTimeFromResponse);
        // A stored client time later than now, for example after the clock moved back, yields a
        // negative gap that is clamped to 0.
        timeSinceStatusObtained = timeSinceStatusObtained >= 0 ? timeSinceStatusObtained : 0;
        remaining = endsAt - now - timeSinceStatusObtained;
        return remaining * 1000;
    }

    /**
     * Between one and two days left (e.g. 36 hours) shows the TWO_DAYS dialog; between zero and
     * one day (e.g. 10 hours) shows ONE_DAY; each is skipped once its preference says it was
     * already shown.
     */
    private void scheduleTrialReminder(long delay){
        if (delay > 0 && delay < DateUtils.DAY_IN_MILLIS * 2 && delay > DateUtils.DAY_IN_MILLIS ){
            if (!AppPreferences.hasShowedTwoDayWarning()) {
                showTrialPeriodDialog(TrialPeriod.TWO_DAYS);
            }
        }else if (delay > 0 && delay < DateUtils.DAY_IN_MILLIS){
            if (!AppPreferences.hasShowedOneDayWarning()) {
                showTrialPeriodDialog(TrialPeriod.ONE_DAY);
            }
        }

        // Removing first keeps at most one trialCheckRunnable queued however often this is called.
        handler.removeCallbacks(trialCheckRunnable);
        handler.postDelayed(trialCheckRunnable, delay);
    }

    /**
     * The banner follows the stored active flag rather than the subscription field, so it also
     * works offline and after SubscriptionStateEvent.
     */
    private void updateLimitedUserWarning() {
        boolean active = PreferencesStore.isAccountActive();
        if(active) {
            limitedUserWarning.setVisibility(View.GONE);
        } else {
            limitedUserWarning.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The commit is asynchronous; playerTransportFragment is assigned at once so later null checks
     * see it before the transaction runs.
     */
    protected void addPlayerFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        playerTransportFragment = new PlayerControlBarFragment();
        fragmentTransaction.add(R.id.player_transport_container, playerTransportFragment);
        fragmentTransaction.commit();
    }

    /**
     * The index is passed to DownloadsFragment under "KEY" only when it is non-zero; re-selecting
     * downloads does not replace the fragment.
     */
    void showDownloadsFragment(int activeDownloadIndex) {
        if (currentSection != NavItem.DOWNLOADS) {
            replaceMasterFragment(DownloadsFragment.class);
            if (activeDownloadIndex != 0) {
                Bundle args = new Bundle();
                args.putInt("KEY", activeDownloadIndex);
                // replaceMasterFragment only schedules its commit, so the new fragment has not
                // started when its arguments are set here.
                contentFragment.setArguments(args);
            }
        }
        // Set even when downloads was already current, then the left drawer closes.
        currentSection = NavItem.DOWNLOADS;
        drawerLayout.closeDrawer(drawerContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((BeatsApplication) getApplication()).removeHomeListener(this);
        // Keeps a queued trial check from running after the activity is destroyed.
        handler.removeCallbacks(trialCheckRunnable);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate with NavItem.valueOf.
        if (currentSection != null)
            outState.putString("current_selected_option", currentSection.name());
        outState.putParcelable("subscription_data_key", subscription);
        super.onSaveInstanceState(outState);
    }

    /**
     * Re-selecting the current section pops to its master entry; choosing HOME pops to the first
     * back stack entry; any other section records an impression and replaces the master fragment.
     */
    public void onSectionClicked(NavItem section) {
        AppLog.log(false, logTag, "onItemClick: " + section.name());

        int itemPosition = section.ordinal();

        // HomeFragment.goToFirstPage also runs on re-selection, so tapping Home again resets it to
        // its first page.
        if (currentSection == section) {
            popUntilMainFragment(section);
            drawerLayout.closeDrawer(drawerContainer);

            if (section == NavItem.HOME) {
                if (contentFragment instanceof HomeFragment) {
                    ((HomeFragment)contentFragment).goToFirstPage();
                }
            }
            return;
        }

        // Home is not tracked or replaced here; popUntilHomeFragment sets currentSection and the
        // drawer check itself.
        if (section == NavItem.HOME) {
            popUntilHomeFragment();
            drawerLayout.closeDrawer(drawerContainer);
            if (contentFragment instanceof HomeFragment) {
                ((HomeFragment)contentFragment).goToFirstPage();
            }
        } else {
            trackSectionImpression(section);
            currentSection = section;
            drawerList.setItemChecked(itemPosition, true);
            replaceMasterFragment(currentSection.fragmentClass);
            drawerLayout.closeDrawer(drawerContainer);
        }
    }

    /**
     * Records a screen view for USER, MY_MUSIC and MY_PLAYLIST; SEARCH only sets the current
     * feature, and other sections record nothing.
     */
    public void trackSectionImpression(NavItem section) {
        if (section == NavItem.USER) {
            ImpressionEvent impressionEvent = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, "profile", null);
            EventTracker.getInstance().recordEvent(impressionEvent);
        } else if (section == NavItem.MY_MUSIC) {
            ImpressionEvent impressionEvent = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, "my_music", null);
            EventTracker.getInstance().recordEvent(impressionEvent);
        } else if (section == NavItem.MY_PLAYLIST) {
            ImpressionEvent impressionEvent = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, "my_playlists", null);
            EventTracker.getInstance().recordEvent(impressionEvent);
        } else if (section == NavItem.SEARCH) {
            EventTracker.getInstance().setCurrentFeature("SEARCH");
        }
    }

    /**
     * With flag 0, popBackStackImmediate pops everything above the most recent entry named after
     * the section's fragment class and leaves that entry in place.
     */
    private void popUntilMainFragment(NavItem section) {
        AppLog.log(false, logTag, "popUntilMainFragment");
        detailShown = false;
        FragmentManager fragmentManager = getSupportFragmentManager();
        //pop everything off the back stack to reach the master fragment
        fragmentManager.popBackStackImmediate(section.fragmentClass.getCanonicalName(), 0);
    }

    public void setDetailShown(boolean isShown) {
        this.detailShown = isShown;
    }

    /**
     * Does nothing on an empty back stack; otherwise pops to the first entry, keeping it, and
     * resyncs section, drawer check, contentFragment and the player bar.
     */
    public void popUntilHomeFragment() {
        AppLog.log(false, logTag, "popUntilHomeFragment");
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            detailShown = false;
            FragmentManager.BackStackEntry first = fragmentManager.getBackStackEntryAt(0);
            if (first != null) {
                fragmentManager.popBackStackImmediate(first.getId(), 0);

                currentSection = NavItem.HOME;
                drawerList.setItemChecked(currentSection.ordinal(), true);
                contentFragment = fragmentManager.getFragments().get(0);

                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                }

                // After the pop, Home may be on a page where the bar is allowed again.
                showPlayerTransport();
            }
        }
    }

    @Override
    public void setNavigationVisible(boolean visible) {
        if (actionBar == null)
            return;

        actionBar.setDisplayShowHomeEnabled(visible);
    }

    /**
     * Ignored when there is no drawer toggle.
     */
    public void setDrawerIndicator(boolean visible) {
        if (drawerToggle == null)
            return;

        drawerToggle.setDrawerIndicatorEnabled(visible);
        if (offline) //notification drawer unavailable in offline mode
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
    }

    @Override
    public void onBackPressed() {
        AppLog.log(false, logTag, "onBackPressed");
        // A SearchFragment that is really in the content frame and has more than one entry of its
        // own handles back itself before the activity back stack is touched.
        if ((contentFragment instanceof SearchFragment) && (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SearchFragment) && ((SearchFragment) contentFragment).getBackStackCount() > 1) {
            AppLog.log(false, logTag, "\t SearchFragment");
            ((SearchFragment) contentFragment).goBack2();
        } else if (contentFragment instanceof Validator) {
            AppLog.log(false, logTag, "\t KeyListener");
            if (((Validator) contentFragment).isValid()) {
                processBackPressed();
            }
        } else {
            // The player bar is reconsidered because the fragment revealed by the pop may allow
            // it.
            processBackPressed();

            showPlayerTransport();
        }
    }

    /**
     * One entry or none finishes the activity; a top entry named after the current section's
     * master pops to home; any other entry, such as an unnamed detail, is popped once. E.g. with
     * entries named after HomeFragment and DownloadsFragment while in DOWNLOADS, back returns to
     * home.
     */
    private void processBackPressed() {
        AppLog.log(false, logTag, "\t processBackPressed");
        FragmentManager supportedFragmentManager = getSupportFragmentManager();
        int count = supportedFragmentManager.getBackStackEntryCount();
        AppLog.log(false, logTag, "\t\t FragmentManager.count: " + count);
        String currentFragmentName = currentSection.fragmentClass.getCanonicalName();
        AppLog.log(false, logTag, "\t\t currentFragmentName: " + currentFragmentName);
        if (count <= 1) {
            //last nav frag and last backstack, kill it
            this.finish();
        } else {
            //if it's not null and the backstack name == the current section, pop all the way off.
            if (supportedFragmentManager.getBackStackEntryAt(count - 1).getName() != null
                    && supportedFragmentManager.getBackStackEntryAt(count - 1).getName().equals(currentFragmentName)) {
                //if it is the current nav section and a backstack, process the root backstack
                AppLog.log(false, logTag, "\t\t\t Matches current backstack");
                AppLog.log(false, logTag, "\t\t\t\t currentFragmentName: " + currentFragmentName);
                AppLog.log(false, logTag, "\t\t\t FragmentManager.count: " + supportedFragmentManager.getBackStackEntryCount());
                popUntilHomeFragment();
            } else {
                AppLog.log(false, logTag, "\t\t\t Pull supportedFragmentManager backstack");
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void closeDrawerIfOpen() {
        super.closeDrawerIfOpen();
        // Also closes the left navigation drawer if it is open.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.log(false, logTag, "onActivityResult - requestCode: " + requestCode + ", resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Results carrying this request code are forwarded to the active Facebook Session, if
        // there is one.
        if (requestCode == 64206) {
            Session lActiveSession = Session.getActiveSession();
            if (lActiveSession != null) {
                lActiveSession.onActivityResult(this, requestCode, resultCode, data);
            }
        }

        // This result code reads data without a null check, so it must always come with an Intent;
        // the first non-null of page id, share, more-artists and subscriber bundles decides the
        // screen.
        if (resultCode == 138) {
            String pageId = data.getStringExtra(ExtraKey.PAGE_ID.toString());
            Bundle shareBundle = data.getBundleExtra(ExtraKey.SHARE_BUNDLE.toString());
            Bundle moreArtistsBundle = data.getBundleExtra(ExtraKey.MORE_ARTISTS.toString());
            Bundle subscriberBundle = data.getBundleExtra(ExtraKey.SUBSCRIBERS_BUNDLE.toString());
            if (pageId != null) {
                String pageType = data.getStringExtra(ExtraKey.PAGE_TYPE.toString());
                String pageTitle = data.getStringExtra(ExtraKey.PAGE_TITLE.toString());
                Bundle bundle = new Bundle();
                bundle.putString(ExtraKey.PAGE_ID.toString(), pageId);
                bundle.putString(ExtraKey.PAGE_TYPE.toString(), pageType);
                // Only track pages go through loadPageInActivity; the other page types open a
                // detail fragment directly with a trimmed bundle.
                if (DaisyTypeWithId.TRACK.name().equals(pageType)) {
                    String trackId = data.getStringExtra(ExtraKey.TRACK_ID.toString());
                    bundle.putString(ExtraKey.TRACK_ID.toString(), trackId);
                    loadPageInActivity(bundle);
                } else if (DaisyTypeWithId.USER.name().equals(pageType)) {
                    showDetailFragment(ProfileFragment.class, bundle);
                } else if (DaisyTypeWithId.GENRE.name().equals(pageType)) {
                    bundle.putString(ExtraKey.PAGE_TITLE.toString(), pageTitle);
                    showDetailFragment(GenreFragment.class, bundle);
                } else if (DaisyTypeWithId.CURATOR.name().equals(pageType)) {
                    bundle.putString(ExtraKey.PAGE_TITLE.toString(), pageTitle);
                    showDetailFragment(CuratorFragment.class, bundle);
                } else if (DaisyTypeWithId.SENTENCE.name().equals(pageType)) {
                    showDetailFragment(SentenceHistoryFragment.class, bundle);
                } else {
                    bundle.putString(ExtraKey.PAGE_TITLE.toString(), pageTitle);
                    showDetailFragment(ArtistProfileFragment.class, bundle);
                }
            } else if (shareBundle != null) {
                showDetailFragment(ShareContentFragment.class, shareBundle);
            } else if (moreArtistsBundle != null) {
                showDetailFragment(MoreArtistsFragment.class, moreArtistsBundle);
            } else if (subscriberBundle != null) {
                // A single subscriber opens that user's profile; otherwise the subscriber list
                // opens.
                boolean isAFriend = data.getBooleanExtra(ExtraKey.SINGLE_SUBSCRIBER.toString(), false);
                if (isAFriend) {
                    showDetailFragment(ProfileFragment.class, subscriberBundle);
                } else {
                    showDetailFragment(SubscribersFragment.class, subscriberBundle);
                }
            }
        }
    }

    public void replaceMasterFragment(Class<? extends Fragment> clazz) {
        replaceMasterFragment(clazz, null);
    }

    /**
     * Closes and locks the notification drawer, clears detailShown, swaps in a new instance of
     * clazz as the master, then reconsiders the player bar.
     */
    public void replaceMasterFragment(Class<? extends Fragment> clazz, Bundle extras) {
        AppLog.log(false, logTag, "replaceMasterFragment");

        detailShown = false;

        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            contentFragment = clazz.newInstance();
            contentFragment.setHasOptionsMenu(true);

            if (extras != null) {
                contentFragment.setArguments(extras);
            }

            // The back stack entry and the fragment tag are both the class's canonical name;
            // popUntilMainFragment and processBackPressed find master entries by this name.
            fragmentTransaction.addToBackStack(clazz.getCanonicalName());
            fragmentTransaction.replace(R.id.content_frame, contentFragment, clazz.getCanonicalName());
            // Allows the commit even after state was saved, at the cost of that transaction being
            // lost if the activity is then restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (java.lang.InstantiationException e) {
            // On an instantiation failure nothing is committed and contentFragment keeps the
            // previous master.
            Log.w(logTag, e.getMessage());
        } catch (IllegalAccessException e) {
            Log.w(logTag, e.getMessage());
        }

        showPlayerTransport();
    }

    /**
     * Lock/unlock the notification drawer.
     * @param unlocked true for unlocked, false for locked
     */
    public void setRightDrawerLocked(boolean unlocked) {
        // The parameter means unlocked: true unlocks the drawer and false locks it closed.
        drawerLayout.setDrawerLockMode(unlocked ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
    }

    public void showDetailFragment(Class<? extends Fragment> clazz) {
        showDetailFragment(clazz, null);
    }

    /**
     * Pushes a new instance of clazz over the current screen on an unnamed back stack entry, so
     * back pops it alone; contentFragment is not changed.
     */
    public void showDetailFragment(Class<? extends Fragment> clazz, Bundle extras) {
        AppLog.log(false, logTag, "showDetailFragment");

        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        detailShown = true;

        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = clazz.newInstance();
            fragment.setHasOptionsMenu(true);

            if (extras != null) {
                fragment.setArguments(extras);
            }

            // Enter, exit, pop-enter and pop-exit animations: detail pages slide in from the right
            // and slide back out to the right on back.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_the_right, R.anim.slide_out_to_the_left, R.anim.slide_in_from_the_left, R.anim.slide_out_to_the_right);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.content_frame, fragment);

            fragmentTransaction.commitAllowingStateLoss();
        } catch (java.lang.InstantiationException e) {
            Log.e(logTag, Log.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            Log.e(logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Takes an already built fragment, so the caller sets its arguments; unlike the other
     * overloads it locks the notification drawer without closing it first.
     */
    public void showDetailFragment(Fragment fragment) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        detailShown = true;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_the_right, R.anim.slide_out_to_the_left, R.anim.slide_in_from_the_left, R.anim.slide_out_to_the_right);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showSentence(final Bundle extras) {
        AppLog.log(false, logTag, "showSentence");
        // Hides the bar with suppression, so TrackEvents do not bring it back while the sentence
        // page shows.
        hidePlayerTransportNow();

        if (!offline) {
            // Pages over Home (another section's, or one opened from Home such as the sentence
            // history, which leaves Home not added) are popped first; with none, this does nothing.
            // The cast below relies on the first fragment listed being the home fragment.
            popUntilHomeFragment();
            if (contentFragment.isAdded()) {
                drawerLayout.closeDrawer(Gravity.END);
                ((HomeFragment) contentFragment).goToSentence(extras);
            } else {
                AppLog.log(false, logTag, "\t MasterFragment is not added. showSentence cannot complete.");
            }
        } else {
            AppLog.log(false, logTag, "\t Offline mode. showSentence cannot complete.");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(logTag, "Received new intent");

        // If the bundle data exists, load the details page
        Bundle extras = intent.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }

        final Uri uri = intent.getData();
        if (uri != null) {
            deepLinkParser.populateBundle(uri, extras);
        }

        // A true login-redirect flag refetches the subscription with startImmediately set, which
        // leads to a token refresh.
        if (intent.hasExtra("LoginRedirectBaseActivity_key")) {
            if (intent.getBooleanExtra("LoginRedirectBaseActivity_key", false)) {
                fetchSubscription(true);
            }
        }

        routeIntentBundle(extras);
    }

    /**
     * Reads offline mode from AppPreferences directly, not the cached field; page type wins over
     * share bundle, which wins over the show-notifications flag.
     */
    private void routeIntentBundle(final Bundle extras) {
        if (!AppPreferences.isOfflineMode()) {
            if (extras.containsKey(ExtraKey.PAGE_TYPE.toString())) {
                loadPageInActivity(extras);
            } else if (extras.containsKey(ExtraKey.SHARE_BUNDLE.toString())) {
                showDetailFragment(ShareContentFragment.class, extras);
            } else if (extras.getBoolean(SHOW_NOTIFICATIONS_EXTRA, false)) {
                // Posting defers the refresh until the current lifecycle work on the main thread
                // has finished.
                handler.post(new ActivityRefreshTask(this));
            }
        }
    }

    /**
     * Every case except SENTENCE passes the caller's whole extras bundle to the detail fragment.
     */
    public void loadPageInActivity(Bundle extras) {
        AppLog.log(false, logTag, "loadPageInActivity");
        Bundle bundle = new Bundle();
        final String pageId = extras.getString(ExtraKey.PAGE_ID.toString());
        if (pageId != null) {
            bundle.putString(ExtraKey.PAGE_ID.toString(), pageId);
        }

        final String pageType = extras.getString(ExtraKey.PAGE_TYPE.toString());
        // pageType must be the name of a DaisyTypeWithId constant: valueOf throws
        // IllegalArgumentException for unknown names and NullPointerException for null.
        switch (DaisyTypeWithId.valueOf(pageType)) {
            case TRACK:
                String trackId = extras.getString(ExtraKey.TRACK_ID.toString());
                bundle.putString(ExtraKey.TRACK_ID.toString(), trackId);
            case ALBUM:
                showDetailFragment(AlbumFragment.class, extras);
                break;
            case PLAYLIST:
                showDetailFragment(PlaylistDetailFragment.class, extras);
                break;
            case ARTIST:
                showDetailFragment(ArtistProfileFragment.class, extras);
                break;
            case USER:
                showDetailFragment(ProfileFragment.class, extras);
                break;
            case GENRE:
                showDetailFragment(GenreFragment.class, extras);
                break;
            case CURATOR:
                showDetailFragment(CuratorFragment.class, extras);
                break;
            // The sentence page gets a new bundle holding only the page id and any
            // "sentence_values" array.
            case SENTENCE:
                final String[] sentenceValues = extras.getStringArray("sentence_values");
                if (sentenceValues != null) {
                    bundle.putStringArray("sentence_values", sentenceValues);
                }

                showSentence(bundle);
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notifications_menu, menu);
        setupNotificationMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on each invalidateOptionsMenu, so toggling navigationLocked and invalidating hides
        // or shows every item.
        setMenuItemsVisible(menu, !isNavigationLocked());
        return super.onPrepareOptionsMenu(menu);
    }

    public boolean isNavigationLocked() {
        return navigationLocked;
    }

    private void setMenuItemsVisible(Menu menu, boolean visible) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(visible);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            // Sync the toggle state after onRestoreInstanceState has occurred.
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selected = false;
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            AppLog.log(false, logTag, "onOptionsItemSelected: drawerToggle");
            selected = true;
            // Opening the left drawer from the app icon also closes the notification drawer if it
            // is open.
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                closeNotificationDrawer();
            }
        } else {
            selected = super.onOptionsItemSelected(item);
        }

        return selected;
    }

    /**
     * Offline shows the banner and the offline item list; online rebuilds the items through
     * updateDrawerAdapter, which also hides the banner.
     */
    public void refreshOfflineMode() {
        AppLog.log(false, logTag, "refreshOfflineMode");
        offline = AppPreferences.isOfflineMode();
        if (offline) {
            offlineWarning.setVisibility(View.VISIBLE);
            drawerList.setAdapter(new DrawerAdapter(this, NavItem.offlineItems, false, requestService));
        } else {
            updateDrawerAdapter();
        }
        // The menu is recreated, so setupNotificationMenu runs again with the new offline value.
        invalidateOptionsMenu();
    }

    /**
     * Unlocks the notification drawer unless settings is the current section.
     */
    protected void updateDrawerAdapter() {
        offlineWarning.setVisibility(View.GONE);

        if(currentSection != NavItem.SETTINGS)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);

        final NavItem[] items;

        final Subscription.AccountType accountType = PreferencesStore.getUserAccountType();
        if (accountType != null) {
            // Subscribed account types always get the main items; other types get all items only
            // when the created component is available.
            switch (accountType) {
                case SUBSCRIBED:
                case SUBSCRIBED_ATT_INDIVIDUAL:
                case SUBSCRIBED_ATT_FAMILY:
                    items = NavItem.mainItems;
                    break;
                default:
                    items = BeatsApplication.getInstance().createComponent().isAvailable() ? NavItem.allItems : NavItem.mainItems;
                    break;

            }
        } else {
            // With no stored account type the main items are used.
            items = NavItem.mainItems;
        }

        drawerList.setAdapter(new DrawerAdapter(this, items, false, requestService));
    }

    /**
     * configure swipe refresh widgets.
     */
    private void configureSwipeRefresh(SwipeRefreshLayout swipeWidget) {
        // Both swipe layouts share the one refresh listener and colour scheme.
        swipeWidget.setOnRefreshListener(pullRefreshListener);
        swipeWidget.setColorSchemeResources(R.color.beats_blue, R.color.beats_blue,
                R.color.beats_blue, R.color.white);
    }

    /**
     * show/dismiss refresh indicators for all swipe wrappers.
     */
    final void setRefreshing(final boolean visible) {
        // Both layouts are updated because only one of them is visible, depending on whether the
        // feed is empty.
        if (visible) {
            swipeContainer.setRefreshing(true);
            swipeContainerEmpty.setRefreshing(true);
        } else {
            swipeContainer.setRefreshing(false);
            swipeContainerEmpty.setRefreshing(false);
        }
    }

    /**
     * call for newer notifications or initial load if no notifications have been retrieved.
     */
    final void callForNotifications() {
        // Creates the adapter on first use, then loads the first page when it is empty or checks
        // for newer items otherwise.
        AppLog.log(false, logTag, "callForNotifications");
        setRefreshing(true);
        if (notificationAdapter == null) {
            createNotificationAdapter();
        }
        if (notificationAdapter.getCount() == 0) {
            fetchNotifications(0);
        } else {
            checkForNewNotifications();
        }
    }

    /**
     * retrieves notifications from the endpoint
     */
    @SuppressLint("DefaultLocale") //logging
    void fetchNotifications(final int offset) {
        AppLog.log(false, logTag, "callForNotifications: " + offset);

        // Lets the drawer layout and its parents intercept touch events again while the list
        // reloads.
        drawerLayout.requestDisallowInterceptTouchEvent(false);

        //stop any in progress requests to this endpoint.
        if (notificationsRequest != null) notificationsRequest.cancel();

        UserApi userApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
        // Results go to NotificationsCallCallback; offset selects the page, 0 for the first.
        notificationsRequest = ApiRegistryProvider.getRegistry().getApi(NotificationsApi.class)
                .getNotifications(userApi.getUser(), offset, new NotificationsCallCallback(this));
        notificationsRequest.execute(requestService);
    }

    /**
     * checks for newer notifications
     */
    private void checkForNewNotifications() {
        AppLog.log(false, logTag, "checkForNewNotifications");

        drawerLayout.requestDisallowInterceptTouchEvent(false);

        //stop any in progress requests to this endpoint.
        if (notificationsRequest != null) notificationsRequest.cancel();

        UserApi userApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
        // Always asks from offset 0, but the results go to NotificationsCheckCallback.
        notificationsRequest = ApiRegistryProvider.getRegistry().getApi(NotificationsApi.class)
                .getNotifications(userApi.getUser(), 0, new NotificationsCheckCallback(this));
        notificationsRequest.execute(requestService);
    }

    /**
     * marks all notifications in the feed as seen
     */
    final void markAllAsRead() {
        AppLog.log(false, logTag, "markAllAsRead");

        UserApi userApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
        // The request is not kept in notificationsRequest, so feed fetches do not cancel it.
        ApiRegistryProvider.getRegistry().getApi(NotificationsApi.class)
                .markAllAsRead(userApi.getUser(), new MarkAllReadCallback(this))
                .execute(requestService);
    }

    /**
     * creates a new notification feed adapter for display
     */
    private void createNotificationAdapter() {
        AppLog.log(false, logTag, "createNotificationAdapter");

        // Starts with an empty list; items come from the notification callbacks.
        notificationAdapter = new NotificationFeedAdapter(this, R.layout.listitem_notification_feed,
                new ArrayList<>(), requestService);
        // PaginationListener is told when the list needs more items appended.
        notificationAdapter.setAppendListener(new PaginationListener(this));
        rightDrawerList.setAdapter(notificationAdapter);
    }

    /**
     * configures the ui elements referenced by the notification menu item:
     * sets the click listener and shows the unread notification count.
     */
    public void setupNotificationMenu(Menu navMenu) {
        // The button lives inside the menu item's action view, so it is looked up again each time
        // the menu is created.
        notificationsMenuItem = navMenu.findItem(R.id.menu_notifications);
        notificationButton = (Button)MenuItemCompat.getActionView(notificationsMenuItem).findViewById(R.id.button_notification);
        if (!offline) { //hide the notifications in offline mode
            // Passing true unlocks the notification drawer while online.
            setRightDrawerLocked(true);
            notificationButton.setVisibility(View.VISIBLE);
            notificationButton.setOnClickListener(notificationButtonListener);
            updateNotificationBadge(unreadCount);
        } else {
            setRightDrawerLocked(false);
            notificationsMenuItem.setVisible(false);
            notificationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped until the menu has created the button.
     */
    void updateNotificationBadge(int count) {
        if (notificationButton != null) {
            notificationButton.setSelected(count > 0);
            // 0 shows empty text, 5 shows "5" and 150 shows "99+"; the selected state marks a
            // non-zero count.
            final String unreadCount = count == 0 ? "" : count > 99 ? "99+" : String.valueOf(count);
            notificationButton.setText(unreadCount);
            final String contentDescription =
                    getResources().getQuantityString(R.plurals.notification_count, count, count);
            notificationButton.setContentDescription(contentDescription);
        }
    }

    /**
     * Expands the right drawer to reveal the notifications feed
     */
    final void openNotificationDrawer() {
        AppLog.log(false, logTag, "openNotificationDrawer");

        drawerLayout.openDrawer(Gravity.END);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
        // A zero-width container has not been laid out yet, so the toggle's opened callback is
        // called directly.
        if (rightDrawerContainer.getWidth() == 0) {
            drawerToggle.onDrawerOpened(rightDrawerContainer);
        }
    }

    /**
     * Hides the right drawer
     */
    final void closeNotificationDrawer() {
        AppLog.log(false, logTag, "closeNotificationDrawer");
        drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * pulls the latest number of notifications from notifications endpoint and updates notification menu item.
     */
    public void calculateUnreadNotifications() {
        AppLog.log(false, logTag, "calculateUnreadNotifications");
        // Offline, no request is made and the badge keeps its last count.
        if (!offline) {
            UserApi userApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
            ApiRegistryProvider.getRegistry().getApi(NotificationsApi.class)
                    .getNotificationCount(userApi.getUser(), new UnreadCountCallback(this))
                    .execute(requestService);
        }
    }

    @Override
    public void onStateChanged(boolean newState) {
        AppLog.log(false, logTag, "offlineStateChanged: " + newState);
        refreshOfflineMode();

        if (!newState) {
            updateLimitedUserWarning();
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                refreshDownloadIndicator();
            }
        } else {
            // This mirrors the offline branch of fetchSubscription, scheduling the trial reminder
            // from stored values.
            if (PreferencesStore.getUserAccountType() == Subscription.AccountType.TRIAL) {
                scheduleTrialReminder(getRemainingTrialMillis());
            }
        }
    }

	/**
	 * Marks the bar showable, then slides it in only when it is hidden, a transport fragment,
	 * player and current track exist, and the content is not Home's sentence page unless a detail
	 * is shown.
	 */
	public void showPlayerTransport() {
        playerShowable = true;

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.player_transport_container);

        if ((frameLayout.getVisibility() != View.VISIBLE) &&
                (!(contentFragment instanceof HomeFragment) || (((HomeFragment) contentFragment).getCurrentPage() != HomeSection.THE_SENTENCE.ordinal()) || detailShown)) {
            PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayer();

            if (playerTransportFragment != null && playerBinder != null && playerBinder.getCurrentTrack() != null && frameLayout.getVisibility() != View.VISIBLE) {
                // Moves the bar from one full own height below its position to its place over 150
                // ms.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setAnimationListener(new TransportSlideListener(this));
                animation.setDuration(150);

                frameLayout.startAnimation(animation);
                frameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the full player over this screen. A page picked there comes back as result 138 (see
     * onActivityResult).
     */
    public void showFullPlayer() {
        startActivityForResult(new Intent(this, FullPlayerActivity.class), 0);
    }

    /**
     * Opens the sentence player for a result, handled like the full player in onActivityResult.
     */
    public void showSentencePlayer() {
        Intent intent = new Intent(this, SentenceActivity.class);
        intent.putExtra(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.SENTENCE.toString());
        startActivityForResult(intent, 0);
    }

    public boolean isPlayerVisible() {
        return ((FrameLayout) findViewById(R.id.player_transport_container)).getVisibility() == View.VISIBLE;
    }

    public void hidePlayerTransportNow() {
        hidePlayerTransport(true);
    }

    /**
     * Hides the bar at once and tells listeners through EnabledEvent(false); with suppress true,
     * TrackEvents stop reshowing it until showPlayerTransport runs.
     */
    public void hidePlayerTransport(boolean suppress) {
        playerShowable = !suppress;

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.player_transport_container);
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
            if (eventBus != null) {
                eventBus.post(new EnabledEvent(false));
            }
        }
    }

    /**
     * With promo keys, the subscription products are fetched first and PromotionCallback decides
     * the dialog; without them the plain dialog shows.
     */
    public void showTrialPeriodDialog(TrialPeriod trialPeriod) {
        String[] beatsPromoKeys = PreferencesStore.getBeatsPromoKeys();
        if (beatsPromoKeys != null && beatsPromoKeys.length > 0) {
            fetchSubscriptionProducts(new PromotionCallback(this, beatsPromoKeys, trialPeriod));
        } else {
            showTrialDialog(trialPeriod, null /*usePromoTitle*/, null /*usePromoMessage*/);
        }
    }

    void showTrialDialog(TrialPeriod trialPeriod, String promoTitle, String promoMessage) {
        if (BeatsApplication.getInstance().createComponent() != null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();

            // Looking up the "trial_end_dialog" tag keeps a second dialog from stacking on one
            // already showing.
            final TrialRemainingDialog dialog = (TrialRemainingDialog) fragmentManager.findFragmentByTag("trial_end_dialog");
            if (dialog == null) {
                TrialRemainingDialog.newInstance(trialPeriod, promoTitle, promoMessage).show(fragmentManager, "trial_end_dialog");
            }
        }
    }

    private void fetchSubscriptionProducts(RetryingRequestListener<SubscriptionsProductsCollectionResponse> subscriptionCallback) {
        AccountApi accountApi = ApiRegistryProvider.getRegistry().getApi(AccountApi.class);
        // Products are requested for the current user with the CASHBOX billing source.
        accountApi.getSubscriptionsProducts(PreferencesStore.getUserId(), BillingSource.CASHBOX, subscriptionCallback).execute(requestService);
    }

    /**
     * With promo keys, subscription products are fetched for SubscriptionProductsCallback; without
     * them the session is cleared.
     */
    private void showExpiredDialog() {
        String[] beatsPromoKeys = PreferencesStore.getBeatsPromoKeys();
        if (beatsPromoKeys != null && beatsPromoKeys.length > 0) {
            fetchSubscriptionProducts(new SubscriptionProductsCallback(this, beatsPromoKeys));
        } else {
            Utils.clearSession();
        }
    }

    /**
     * If no visible HomeFragment is found, pops to the first back stack entry and sets HOME, but,
     * unlike popUntilHomeFragment, leaves contentFragment and the drawer check unchanged.
     */
    public void ensureHomeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        boolean homeFragmentVisible = false;
        String baseClass = HomeFragment.class.getCanonicalName();
        for (Fragment fragment : fragments) {
            // The fragment list from the FragmentManager can hold null slots, which are skipped.
            if (fragment != null) {
                if (fragment.getClass().getCanonicalName().equals(baseClass) && fragment.isVisible()) {
                    homeFragmentVisible = true;
                    break;
                }
            }
        }

        if (!homeFragmentVisible && fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = fragmentManager.getBackStackEntryAt(0);
            fragmentManager.popBackStackImmediate(first.getId(), 0);
            currentSection = NavItem.HOME;
        }
    }

    /**
     * EventBus delivers these onEventMainThread handlers on the main thread, and only while
     * registered between onResume and onPause.
     */
    public void onEventMainThread(TrackEvent trackEvent) {
        if (playerShowable) {
            showPlayerTransport();
        }
    }

    /**
     * Refreshes the limited-user banner from the stored active flag.
     */
    public void onEventMainThread(SubscriptionStateEvent event) {
        updateLimitedUserWarning();
    }

    /**
     * A player reset hides the bar and suppresses it until it is shown again explicitly.
     */
    public void onEventMainThread(PlayerResetEvent event) {
        hidePlayerTransportNow();
    }
}
