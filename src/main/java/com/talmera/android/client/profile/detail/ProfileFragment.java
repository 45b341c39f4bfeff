/*
 * Profile screen for one user, built on BaseUserProfileFragment, with the UserApi held in the
 * inherited item field. It starts two requests, for the user record and for the three most
 * recently updated playlists, and tracks replies in apiCallsTotal and apiCallsReturned.
 * Alternatively it restores both from saved state. The overridden hooks then fill the header, add
 * a footer and build the list adapter. Broadcast receivers for playlist and profile changes are
 * registered in onCreate and unregistered in onDestroy. onResume chooses a reload from the
 * playlistsDirty, profileUpdated and imagesUpdated flags. The settings menu and chrome are shown
 * only on the signed-in user's own profile.
 */
package com.talmera.android.client.profile.detail;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.mymusic.views.NewPlaylistRow;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.playlist.fragments.PlaylistEventType;
import com.talmera.android.client.profile.favourites.ProfileEmptyAdapter;
import com.talmera.android.client.profile.favourites.ProfileSectionsAdapter;
import com.talmera.android.client.settings.fragments.ProfileEditFragment;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetType;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.requestparams.SortOrder;
import com.talmera.androidsdk.toolbox.core.userapi.UserApi;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ProfileFragment extends BaseUserProfileFragment<UserApi, String[]> {

    static final String TAG = ProfileFragment.class.getSimpleName();
    private final boolean initialFlag;
    UserData userData;
    private PlaylistApi playlistApi;
    /**
     * Latest playlists, at most three per request. A null or empty list makes loadAnimations true,
     * which switches to the empty adapter and allows the create-playlist footer.
     */
    ArrayList<Playlist> playlists;
    private MenuItem settingsMenuItem;
    protected View headerView;

    /**
     * Profile owner's id from the arguments, or the signed-in user's id when none was given.
     */
    String userId;
    /**
     * Set by saveScrollPosition. PlaylistHeaderClickListener matches header text against it, and
     * fetchUserInfo uses it as the section title.
     */
    String playlistsTitle;
    private StickyListHeadersListView.OnHeaderClickListener playlistHeaderClickListener;
    private View.OnClickListener createPlaylistListener;

    private BroadcastReceiver playlistUpdateReceiver;
    private BroadcastReceiver profileUpdateReceiver;

    private String defaultImageUrl;
    private String coverImageUrl;
    
    /**
     * Read in onResume; postHeaderResize clears it.
     */
    boolean imagesUpdated;
    boolean playlistsDirty;
    boolean profileUpdated;

    /**
     * The id is stored under pageIdKey, which onCreate reads back; a null id makes onCreate fall
     * back to the signed-in user.
     */
    public static ProfileFragment newInstance(String userId) {
        ProfileFragment profileFragmentTwo = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(pageIdKey, userId);
        profileFragmentTwo.setArguments(args);
        return profileFragmentTwo;
    }

    /**
     * The listeners and receivers are created once per instance, so onDestroy unregisters the same
     * objects that onCreate registered.
     */
    public ProfileFragment() {
        initialFlag = false;
        playlistHeaderClickListener =  new PlaylistHeaderClickListener(this);
        createPlaylistListener = new CreatePlaylistClickListener(this);
        playlistUpdateReceiver = new PlaylistUpdateReceiver(this);
        profileUpdateReceiver = new ProfileUpdateReceiver(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so loadData can rebuild the screen without new requests.
        outState.putParcelable("user_data", userData);
        outState.putParcelableArrayList("playlist_data", playlists);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.log(false, TAG, "onCreate");
        // The inherited item field holds the UserApi used for every user request in this class.
        item = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
        playlistApi = ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class);
        if (getArguments() != null && getArguments().getString(pageIdKey) != null) {
            userId = getArguments().getString(pageIdKey);
        } else {
            userId = PreferencesStore.getUserId();
        }

        // Resolves both image URLs before the receivers are registered and before super.onCreate
        // is called.
        refreshUserInfo();

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        IntentFilter playlistFilter = new IntentFilter();
        playlistFilter.addAction(PlaylistEventType.UPDATED.toString());
        playlistFilter.addAction(PlaylistEventType.DELETED.toString());
        localBroadcastManager.registerReceiver(playlistUpdateReceiver, playlistFilter);

        IntentFilter userFilter = new IntentFilter();
        userFilter.addAction(ProfileUpdateAction.UPDATED.toString());
        userFilter.addAction(ProfileUpdateAction.IMAGE_UPDATE.toString());
        localBroadcastManager.registerReceiver(profileUpdateReceiver, userFilter);

        AppLog.log(false, TAG, "\t " + getClassName() + " - broadcastUpdatePlaylist registered.");
        AppLog.log(false, TAG, "\t " + getClassName() + " - broadcastUpdateProfile registered.");

        setHasOptionsMenu(true);

        super.onCreate(savedInstanceState);
    }

    /**
     * Each URL is fetched in its own try, so one failure does not stop the other. A failed lookup
     * leaves that field at its earlier value, null on the first call.
     */
    final void refreshUserInfo() {
        try {
            defaultImageUrl = item.getUserImageUrl(userId);
        } catch (Exception e) {
            Log.w(TAG, "Unable to obtain default user image URL", e);
        }

        try {
            coverImageUrl = item.getUserCoverImageUrl(userId);
        } catch (Exception e) {
            Log.w(TAG, "Unable to obtain user cover image URL", e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        markLoaded();
    }

    @Override
    public void onResume() {
        AppLog.log(false, TAG, "onResume");
        super.onResume();
        // Both set: reload everything. Only playlistsDirty: reload playlists. Only profileUpdated:
        // reload user data only.
        if(playlistsDirty && profileUpdated ) {
            startRequests();
        } else if ( playlistsDirty) {
            // incrementApiCallsReturned resets the counters to one expected reply and refetches
            // only the playlists.
            showLoading();
            incrementApiCallsReturned();
        } else if ( profileUpdated) {
            // refreshSections refetches only the user record.
            refreshSections();
        }

        if(imagesUpdated){
            // Reloads both images and clears imagesUpdated.
            postHeaderResize();
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.unregisterReceiver(playlistUpdateReceiver);
        localBroadcastManager.unregisterReceiver(profileUpdateReceiver);
        AppLog.log(false, TAG, "\t " + getClassName() + " - broadcastUpdatePlaylist unregistered.");
        AppLog.log(false, TAG, "\t " + getClassName() + " - broadcastUpdateProfile unregistered.");
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Only the owner gets the settings item, so settingsMenuItem stays null on other profiles.
        if (PreferencesStore.getUserId().equals(userId)) {
            inflater.inflate(R.menu.profile_menu, menu);
            settingsMenuItem = menu.findItem(R.id.menu_settings);
            settingsMenuItem.setCheckable(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.menu_settings:
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_USERDATA", userData);
                ((MainBeatsActivity) getActivity()).showDetailFragment(ProfileEditFragment.class, bundle);
                break;
        }
        // Returns true for every item, so the selection counts as handled even when it is not the
        // settings item.
        return true;
    }


    @Override
    protected void initViews() {
        super.initViews();
        loadProfileImage(backgroundImage, coverImageUrl, ImageSize.LARGE, R.drawable.profile_cover_default);
        postHeaderResize();
        // Records one content-view impression for this user each time the views are initialised.
        ImpressionEvent event = new ImpressionEvent(Event.EventType.CONTENT_VIEW, Event.TargetType.USER, userId, null);
        EventTracker.getInstance().recordEvent(event);
    }

    private void postHeaderResize() {
        loadProfileImage(backgroundImage, coverImageUrl, ImageSize.LARGE, R.drawable.profile_cover_default);
        loadCircleProfileImage(profileImage, defaultImageUrl, ImageSize.MEDIUM);
        // Cleared so onResume does not reload the images again until the flag is set anew.
        imagesUpdated = false;
    }


    @Override
    protected void loadData(Bundle savedInstanceState) {
        AppLog.log(false, TAG, "getDataFromSavedBundle");
        // Either value can be null, for example when state was saved before a reply arrived; then
        // the full request round starts again.
        userData = savedInstanceState.getParcelable("user_data");
        playlists = savedInstanceState.getParcelableArrayList("playlist_data");
        setShareObject(userData);
        if(userData != null && playlists !=  null) {
            // No request is made on this path. The counters are reset and checkIfDataIsComplete is
            // called directly with the restored data.
            apiCallsReturned = -1;
            apiCallsTotal = 0;
            checkIfDataIsComplete(true, false);
        } else {
            startRequests();
        }

    }


    @Override
    protected View createHeaderView(StickyListHeadersListView listView) {
        // Inflated with the wrapped list as parent for layout parameters but not attached to it.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_daisy_profile_header, listView.getWrappedList(), false);
        return headerView;
    }

    @Override
    protected void onHeaderReady(View view) {

    }



    @Override
    protected void fetchData() {
        AppLog.log(false, TAG, "setProfileHeader");
        // Names and follow counts are set only when a full name exists; the verified badge is set
        // whenever userData is present.
        if (userData != null) {
            if (userData.getFullName() != null) {
                setNames(userData.getFullName(), userData.getUsername());
                setFollowCounts(userData.getFollowingCount(), userData.getFollowersCount());
            }
            setVerified(userData.isVerified());
        }
    }


    @Override
    protected void resetAdapter() {
        AppLog.log(false, TAG, "setProfileFooter");
        // The footer appears only on the owner's own profile and only while there are no
        // playlists.
        if (listView != null && loadAnimations() && userId.equals(PreferencesStore.getUserId())) {
            NewPlaylistRow createPlaylistRow = new NewPlaylistRow(getActivity().getApplicationContext(), createPlaylistListener);
            listView.addFooterView(createPlaylistRow);
        }
    }

    @Override
    protected void clearData() {
        AppLog.log(false, TAG, "setProfileBody");
        if (listView != null) {
            // Header, title, scroll and header-click setup is skipped when playlistsDirty is set;
            // the adapter is rebuilt and reattached either way.
            if(!playlistsDirty) {
                setupListHeader();
                // Only sets playlistsTitle. It must run before onRefresh, which uses that title
                // for the playlists section.
                saveScrollPosition();
                listView.setOnScrollListener(scrollListener);
                listView.setOnHeaderClickListener(playlistHeaderClickListener);
                
            }
            // onRefresh replaces the adapter field, so it must run before setAdapter.
            onRefresh();
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onRefresh() {
        AppLog.log(false,TAG, "initAdapter");
        ArrayList dataToShow = fetchUserInfo();
        // With no playlists an empty-profile adapter is shown instead of the sections.
        if(loadAnimations()){
            adapter = new ProfileEmptyAdapter(getActivity(), userId);
        }else{
            adapter = new ProfileSectionsAdapter(getActivity() , dataToShow);
        }
        // dataCallback is attached to whichever adapter was built.
        adapter.setActionListener(dataCallback);
    }

    protected void setupListView(StickyListHeadersListView listView) {

    }

    @Override
    protected void onHeaderClick() {
        Bundle bundle = new Bundle();
        bundle.putString(BaseUserProfileFragment.pageIdKey, userId);
        // Needs userData to be loaded; the bio screen takes the id and full name as its page id
        // and title.
        bundle.putString(BaseUserProfileFragment.pageTitleKey, userData.getFullName());
        ((MainBeatsActivity) getActivity()).showDetailFragment(ProfileBioFragment.class, bundle);
    }

    @Override
    protected String getProfileUserId() {
        return userData.getId();
    }

    @Override
    protected TargetType getUserType() {
        return userData.getFollowsType();
    }

    @Override
    protected String getUserName() {
        return userData.getFullName();
    }

    @Override
    protected boolean shouldRefresh() {
        // The getters above dereference userData; this reports whether it has been set.
        return userData != null;
    }


    @Override
    protected void onRetry() {
        // Pending requests are cancelled before a fresh round resets the counters and starts both
        // calls.
        lifecycleHelper.cancelAll();
        startRequests();
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.profile_failed_to_load);
    }

    private boolean loadAnimations(){
        // Example: a null or empty list gives true; one or more playlists give false.
        return playlists == null || playlists.size() == 0;
    }

    private void markLoaded() {
        // Chrome is shown on the owner's own profile and hidden on anyone else's.
        if (userId.equals(PreferencesStore.getUserId())) {
            showChrome();
        } else {
            hideChrome();
        }
        setActivityTitle(getString(R.string.profile));
    }

    @Override
    protected void startRequests() {
        AppLog.log(false, TAG, "makeUserApiCalls");
        // Clears any vertical translation of the list before reloading.
        listView.setTranslationY(0);

        // Two replies are expected: the user record and the playlists.
        apiCallsTotal = 2;
        apiCallsReturned = 0;

        item.getUser(userId, new UserDataListener(this), userId).execute(lifecycleHelper);
        PlaylistParams playlistsParams = new PlaylistParams(userId);
        // At most three playlists, most recently updated first.
        playlistsParams.setLimit(3);
        playlistsParams.setSortOrder(SortOrder.UPDATED_AT_DESC);
        playlistApi.fetchPlaylists(playlistsParams, new PlaylistsListener(this)).execute(lifecycleHelper);
    }

    @Override
    protected void setupAdapter() {
        // Refetches the user record, passing true as UserDataListener's extra argument. The follow
        // and unfollow dialog listeners call this after a follow change.
        item.getUser(userId, new UserDataListener(this, true), userId).execute(lifecycleHelper);
    }



    private void refreshSections() {
        AppLog.log(false,TAG,"reloadHeaderData");
        // Only one reply is expected: the user record.
        apiCallsTotal = 1;
        apiCallsReturned = 0;

        item.getUser(userId, new UserDataListener(this), userId).execute(lifecycleHelper);
    }



    private void incrementApiCallsReturned() {
        AppLog.log(false,TAG, "reloadPlaylists");
        AppLog.log(false,TAG, "\t List TranslationY: " + listView.getTranslationY());
        listView.setTranslationY(0);

        apiCallsTotal = 1;
        apiCallsReturned = 0;

        PlaylistParams playlistsParams = new PlaylistParams(userId);
        playlistsParams.setLimit(3);
        playlistsParams.setSortOrder(SortOrder.UPDATED_AT_DESC);
        playlistApi.fetchPlaylists(playlistsParams, new PlaylistsListener(this)).execute(lifecycleHelper);
    }

    private void saveScrollPosition() {
        // Only loads the localised playlists title; no scroll state is touched.
        playlistsTitle = getResources().getString(R.string.profile_playlists);
    }

    private ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>> fetchUserInfo() {
        ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>> sections = new ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>>();
        // Builds a single section whose title array holds playlistsTitle and an empty string,
        // paired with the playlists list, which may be null.
        sections.add(new Pair(new String[]{playlistsTitle, ""}, playlists));
        return sections;
    }



}
