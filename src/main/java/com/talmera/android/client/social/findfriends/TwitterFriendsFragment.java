/*
 * Shows the signed-in user's Twitter friends in a list and lets the user follow, unfollow or open
 * a friend's profile. The collections are created in onCreate and wired into the adapter and its
 * three listeners in onViewCreated. loadFriends then asks SocialApi for the account's Twitter
 * friends, sending the results to a FollowStatusCallback that holds this fragment. The fragment
 * stays registered on the application event bus while its view exists, and it reloads the list
 * whenever a SettingsStubFragment event arrives, such as the one posted when a follow-all dialog
 * finishes.
 */
package com.talmera.android.client.social.findfriends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.settings.fragments.SettingsStubFragment;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.social.SocialApi;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TwitterFriendsFragment extends BaseFragment {
    private StickyListHeadersListView listView;
    View emptyView;

    FriendsAdapter adapter;
    /**
     * Indexed by user id so FriendFollowListener can find the stored entry for a toggled row.
     */
    Map<String, FriendEntry> friendsById;
    /**
     * Created once in onCreate and handed to the adapter in onViewCreated, so it outlives any
     * recreation of the view.
     */
    List<FriendEntry> friends;

    private EventBus eventBus;

    public static TwitterFriendsFragment newInstance() {
        return new TwitterFriendsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendsById = new HashMap<>();
        friends = new ArrayList<>();
        eventBus = BeatsApplication.getInstance().getEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        hideChrome();

        setActivityTitle(getString(R.string.social_find_friends_twitter));
        View view = inflater.inflate(R.layout.fragment_find_friends_list, container, false);
        listView = (StickyListHeadersListView) view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.no_content);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ProfileListener profileListener = new FriendSelectionListener(this);
        FollowToggleListener followToggleListener = new FriendFollowListener(this);
        TwitterFollowAllListener followAllListener = new TwitterFollowAllListener(this);
        adapter = new FriendsAdapter(getActivity(), friends, profileListener, followToggleListener, followAllListener);
        listView.setAdapter(adapter);
        // Headers scroll away with their rows rather than pinning to the top.
        listView.setAreHeadersSticky(false);

        // Paired with the unregister in onDestroyView, so events arrive only while the list view
        // and adapter exist.
        eventBus.register(this);

        loadFriends();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
    }

    /**
     * EventBus calls this on the main thread for SettingsStubFragment events; the event's contents
     * are ignored and it serves only as a reload signal.
     */
    public void onEventMainThread(SettingsStubFragment event) {
        loadFriends();
    }

    private void loadFriends() {
        // The account's user id is read again on every load rather than cached.
        String me = ApiRegistryProvider.getRegistry().getApi(UserApi.class).getAccount().getUserId();
        ApiRegistryProvider.getRegistry().getApi(SocialApi.class).findTwitterFriends(me, new FollowStatusCallback(this)).attach(lifecycleHelper);
    }
}
