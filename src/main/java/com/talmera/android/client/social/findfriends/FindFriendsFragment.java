/*
 * Lists Facebook friends with follow toggles. onCreate creates the list and the id index.
 * onViewCreated builds the adapter over that same list, registers on the event bus and starts
 * loading; FacebookFriendsCallback then fills the list and the map and refreshes the adapter. Row,
 * toggle and follow-all clicks go to ProfileClickListener, FollowToggleHandler and
 * FollowAllListener. The bus registration lasts from view creation to view destruction.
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

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FindFriendsFragment extends BaseFragment {

    /**
     * The adapter receives this same instance, so callbacks change it directly and then call
     * notifyDataSetChanged.
     */
    List<FriendEntry> friends;
    /**
     * Maps a user id to the same FriendEntry object held in friends, letting reloads and toggles
     * update an entry instead of duplicating it.
     */
    Map<String, FriendEntry> friendsById;

    private StickyListHeadersListView listView;
    View emptyView;

    FriendsAdapter adapter;
    private de.greenrobot.event.EventBus bus;

    public static FindFriendsFragment newInstance() {
        return new FindFriendsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate rather than per view, so entries survive when the view is recreated
        // and a new adapter is built over the same list.
        friendsById = new HashMap<String, FriendEntry>();
        friends = new ArrayList<FriendEntry>();

        bus = BeatsApplication.getInstance().getEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        hideChrome();
        setActivityTitle(getString(R.string.social_find_friends_facebook));
        View view = inflater.inflate(R.layout.fragment_find_friends_list, container, false);
        listView = (StickyListHeadersListView) view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.no_content);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ProfileListener profileListener = new ProfileClickListener(this);
        FollowToggleListener followToggleListener = new FollowToggleHandler(this);
        View.OnClickListener followAllListener = new FollowAllListener(this);
        adapter = new FriendsAdapter(getActivity(), friends, profileListener, followToggleListener, followAllListener);
        listView.setAdapter(adapter);
        // Headers scroll with the rows; since getHeaderId is 0 for every row there is a single
        // header.
        listView.setAreHeadersSticky(false);
        // subscribe to bus events
        bus.register(this);
        loadFriends();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unsubscribe from bus events
        bus.unregister(this);
    }

    /**
     * EventBus calls this on the main thread whenever a SettingsStubFragment is posted; the reload
     * merges into the existing entries.
     */
    public void onEventMainThread(SettingsStubFragment event) {
        loadFriends();
    }

    private void loadFriends() {
        UserApi userService = ApiRegistryProvider.getRegistry().get(UserApi.class);
        String userId = userService.getAccount().getUserId();
        SocialApi socialApi = ApiRegistryProvider.getRegistry().get(SocialApi.class);
        // The request is run through the lifecycleHelper inherited from the base fragment.
        socialApi.findFacebookFriends(userId, new FacebookFriendsCallback(this))
                .execute(lifecycleHelper);

    }
}
