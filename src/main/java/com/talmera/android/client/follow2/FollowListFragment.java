/*
 * Shows one user's followers or following as a list. The user id and target type come from the
 * arguments on first creation and from saved state afterwards. The follow type is set by
 * setFollowType before the fragment is added, and it is saved with the rest of the state. Once the
 * view exists, onViewCreated starts a follow request unless the app is in offline mode.
 * FollowListRequestListener then either fills listView with an adapter or calls showEmptyState,
 * and FollowPaginationListener toggles the loading footer as further pages load. Both listeners
 * hold this fragment and read its package-visible fields directly.
 */
package com.talmera.android.client.follow2;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.AppendListener;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.views.LoadingFooterListView;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.model.follow.FollowResponse;
import com.talmera.androidsdk.toolbox.core.follow.FollowApi;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetRequestParams;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetType;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

public class FollowListFragment extends BaseFragment {

    static final String TAG = FollowListFragment.class.getCanonicalName();
    /**
     * These keys are shared by the argument bundle and the saved-state bundle. KEY_FOLLOW_TYPE is
     * only ever read from saved state, because the arguments never carry a follow type.
     */
    static final String KEY_USER_ID = "ID";
    static final String KEY_USER_TYPE = "UT";
    static final String KEY_FOLLOW_TYPE = "key_type";

    private final boolean refreshEnabled=false;
    String userId=null;
    TargetType userType=null;
    /**
     * This default is used only when setFollowType is never called and there is no saved state to
     * restore from.
     */
    FollowType followType = FollowType.FOLLOWING; // by default, we show following
    LoadingFooterListView listView;
    private TextView messageView;
    private TextView subMessageView;
    /**
     * Created once per fragment and passed to whichever of the followers or following requests
     * onViewCreated starts; it receives that request's response.
     */
    protected RetryingRequestListener<FollowResponse>followListCallback = new FollowListRequestListener(this);
    /**
     * Handed to the list adapter so it can show or hide listView's footer while more pages load.
     */
    protected AppendListener paginationListener = new FollowPaginationListener(this);

    public FollowListFragment() {
        super();
    }

    /**
     * Must be called before the fragment is created. On recreation, onCreate replaces this value
     * from saved state, and onViewCreated switches on it.
     */
    public void setFollowType(FollowType followType1) {
         followType = followType1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation, saved state takes precedence over arguments, and only this branch
        // restores followType.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString(KEY_USER_ID);
            userType = (TargetType) savedInstanceState.getSerializable(KEY_USER_TYPE);
            followType = (FollowType)savedInstanceState.getSerializable(KEY_FOLLOW_TYPE);
        } else {
            Bundle bundle = getArguments();
            // Callers must supply arguments, because otherwise userId stays null and both
            // onViewCreated and showEmptyState dereference it.
            if (bundle == null) {
                Log.e(TAG, TAG +" missing required arguments");
            } else {
                userId = bundle.getString(KEY_USER_ID);
                userType = (TargetType)bundle.getSerializable(KEY_USER_TYPE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View result = inflater.inflate(R.layout.fragment_follow_list_view, container, false);
        // These views are kept in fields for onViewCreated, showEmptyState and the listeners, all
        // of which run after this inflation.
        listView = (LoadingFooterListView) result.findViewById(R.id.content_listview);
        messageView = (TextView) result.findViewById(R.id.tv_message);
        subMessageView = (TextView) result.findViewById(R.id.tv_sub_message);

        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // All three fields are saved so that onCreate can restore them, including the follow type
        // that the arguments lack.
        outState.putString(KEY_USER_ID, userId);
        outState.putSerializable(KEY_USER_TYPE, userType);
        outState.putSerializable(KEY_FOLLOW_TYPE, followType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final FollowApi api = ApiRegistryProvider.getRegistry().getApi(FollowApi.class);
        // The request parameters pair the viewed user's id with its target type, both restored in
        // onCreate.
        TargetRequestParams followRequestParams = new TargetRequestParams(userId);
        followRequestParams.setType(userType);

        switch (followType) {
            case FOLLOWING:
            {
                Account account = ApiRegistryProvider.getRegistry().getApi(UserApi.class).getAccount();
                // The find-friends header is added only to the signed-in user's own following
                // list, matched by user id.
                if (userId.equals(account.getUserId())) {
                    // The header is inflated against listView without attaching, so it gets list
                    // layout params; it is added here, before the request callback sets the
                    // adapter.
                    View header = getLayoutInflater(savedInstanceState).inflate(R.layout.followers_header_find_friends, listView, false);
                    header.setOnClickListener(new FollowFindFriendsClickListener(this));
                    listView.addHeaderView(header);
                }
                // In offline mode no request is made, so the list stays empty and showEmptyState
                // is never reached.
                if (!AppPreferences.isOfflineMode()) {
                    api.getFollowing(followRequestParams, followListCallback).execute(lifecycleHelper);
                }
                break;
            }
            case FOLLOWERS:
                if (!AppPreferences.isOfflineMode()) {
                    api.getFollowers(followRequestParams, followListCallback).execute(lifecycleHelper);
                }
                break;
        }
    }

    /**
     * Called by FollowListRequestListener on failure or an empty result. It reveals both message
     * views, then picks their texts by follow type and by whether the listed user is the signed-in
     * account. For another user's following list, the sub-message is hidden again.
     */
    final void showEmptyState() {
        messageView.setVisibility(View.VISIBLE);
        subMessageView.setVisibility(View.VISIBLE);
        Account account = ApiRegistryProvider.getRegistry().getApi(UserApi.class).getAccount();

        boolean userIsMe = userId.equals(account.getUserId());
        switch (followType) {
            case FOLLOWERS:
                if (userIsMe) {
                    messageView.setText(R.string.follow_empty_followers_me);
                    subMessageView.setText(R.string.follow_empty_followers_sub_message_me);
                } else {
                    messageView.setText(R.string.follow_empty_followers_other);
                    subMessageView.setText(R.string.follow_empty_followers_sub_message_other);

                }
                break;
            case FOLLOWING:
                if (userIsMe) {
                    messageView.setText(R.string.follow_empty_following_me);
                    subMessageView.setText(R.string.follow_empty_following_sub_message_me);
                } else {
                    messageView.setText(R.string.follow_empty_following_other);
                    subMessageView.setVisibility(View.GONE);
                }
                break;
        }
    }


}
