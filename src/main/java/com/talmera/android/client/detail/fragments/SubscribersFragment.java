/*
 * Shows the users who follow a playlist in a list with a loading footer. The arguments either
 * carry a ready list, which is shown at once, or only a playlist id. With only an id, an empty
 * list is created and the followers request is sent, and SubscribersCallback then fills that list
 * and rebuilds the adapter. PaginationAdapterListener reads listView and tagName to show or hide
 * the footer as the adapter asks for more rows.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.views.LoadingFooterListView;
import com.talmera.android.client.detail.adapters.UserListAdapter;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;

import java.util.ArrayList;
import java.util.List;

/**
 * List of playlist followers.
 */
public class SubscribersFragment extends BaseFragment {

    final String tagName = SubscribersFragment.class.getCanonicalName();


    /**
     * Shared with PaginationAdapterListener, which toggles its footer.
     */
    LoadingFooterListView listView;
    /**
     * Filled from the arguments or by SubscribersCallback; populateAdapter gets this same list
     * each time it builds an adapter.
     */
    ArrayList<UserData> subscribers;


    private final boolean EVENTBUS_INSTRUMENTATION_ENABLED = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_playlist_subscribers, container, false);
        listView = (LoadingFooterListView) rootView.findViewById(R.id.lv_subscribers);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A non-null list means the caller already has the subscribers, so no request is sent.
            subscribers = arguments.getParcelableArrayList("sublist");
            String playlistId = arguments.getString("pid");
            int totalCount = arguments.getInt("total_count");

            // With neither a list nor a playlist id, no adapter is set and the list stays empty.
            if (subscribers == null) {

                //no subscribers. If we have playlist id set up a call to get list subscribers
                if (!TextUtils.isEmpty(playlistId)) {
                    // The empty list must exist before the request, since SubscribersCallback adds
                    // into it.
                    subscribers = new ArrayList<UserData>();
                    ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class)
                            .fetchPlaylistFollowers(new PlaylistParams(playlistId), new SubscribersCallback(this, playlistId))
                            .execute(lifecycleHelper);
                }

            } else {
                populateAdapter(subscribers, playlistId, totalCount);
            }
        }

        return rootView;
    }

    /**
     * Built in a field initialiser, so every adapter made by populateAdapter shares this one
     * listener.
     */
    protected com.talmera.android.client.common.adapters.AppendListener adapterListener = new PaginationAdapterListener(this);

    /**
     * Create and associate subscribers list to adapter and hook up to the list view.
     */
    final void populateAdapter(List<UserData> subscribers, String playlistId, int totalCount) {
        if (subscribers != null) {
            UserListAdapter usersListAdapter = new UserListAdapter(getActivity(), R.layout.listitem_user, subscribers, lifecycleHelper);
            usersListAdapter.setPlaylistId(playlistId);

            // getInt returns 0 when "total_count" is absent, so a missing total leaves the
            // adapter's own count untouched.
            if (totalCount > 0) {
                usersListAdapter.setTotalCount(totalCount);
            }

            usersListAdapter.setAppendListener(adapterListener);
            listView.setAdapter(usersListAdapter);
        }
    }



    @Override
    public void onResume() {
        super.onResume();

        hideChrome();
        setActivityTitle(getString(R.string.subscribers));
    }


}
