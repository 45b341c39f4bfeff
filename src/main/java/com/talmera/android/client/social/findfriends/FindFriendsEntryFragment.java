/*
 * Shows the link status of two social accounts and keeps it current through listeners. The
 * connections are made in onCreate and released in onDestroy. Each new view starts with unknown
 * status text, attaches the three listeners and asks both connections for their status, and
 * onDestroyView detaches the listeners again. Row taps go to FacebookClickListener and
 * TwitterClickListener, which are given this fragment.
 */
package com.talmera.android.client.social.findfriends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.facebook.FacebookLinker;
import com.talmera.android.client.facebook.LinkStateListener;
import com.talmera.android.client.facebook.TwitterLinkListener;
import com.talmera.android.client.facebook.SocialDataListener;
import com.talmera.android.client.facebook.TwitterLinkManager;

/**
 * Entry screen showing Facebook and Twitter link status; tapping either row links the account or
 * opens its friend list.
 */
public class FindFriendsEntryFragment extends BaseFragment {
    FacebookLinker facebookConnection;
    TwitterLinkManager twitterConnection;

    /**
     * Replaced on every onCreateView, so they always point at the current view's widgets.
     */
    ImageView facebookLogo;
    TextView facebookStatus;

    ImageView twitterLogo;
    TextView twitterStatus;

    /**
     * Made once per fragment, so onDestroyView removes the very objects onCreateView added.
     */
    private LinkStateListener facebookStateListener = new FacebookStateListener(this);
    private SocialDataListener facebookDataListener = new FacebookDataListener(this);
    private TwitterLinkListener twitterStateListener = new TwitterStateListener(this);

    /**
     * Sets no arguments, and the fragment reads none.
     */
    public static FindFriendsEntryFragment newInstance() {
        return new FindFriendsEntryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connections live from onCreate to onDestroy, longer than the views, so listeners are
        // attached per view and released separately.
        facebookConnection = new FacebookLinker(getActivity(), false);
        // Given this fragment's fragment manager and the content_frame container id.
        twitterConnection = new TwitterLinkManager(getFragmentManager(), R.id.content_frame);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here, not in onDestroyView, because the connections are created in onCreate and
        // outlive each view.
        facebookConnection.release();
        twitterConnection.cancelRequests();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is ignored; the view inflated below is the one returned.
        super.onCreateView(inflater, container, savedInstanceState);

        // Chrome and title are set each time a view is made, not on resume.
        hideChrome();

        setActivityTitle(getString(R.string.social_find_friends));
        View view = inflater.inflate(R.layout.fragment_find_friends, container, false);

        facebookStatus = (TextView) view.findViewById(R.id.facebook_status);
        // Shows the unknown status until the first status callback arrives, since the real state
        // is only fetched below.
        facebookStatus.setText(R.string.settings_social_unknown);
        facebookLogo = (ImageView) view.findViewById(R.id.facebook_logo);
        // Both logos start not activated, matching the unknown status text set beside them.
        facebookLogo.setActivated(false);
        view.findViewById(R.id.facebook).setOnClickListener(new FacebookClickListener(this));

        twitterStatus = (TextView) view.findViewById(R.id.twitter_status);
        twitterStatus.setText(R.string.settings_social_unknown);
        twitterLogo = (ImageView) view.findViewById(R.id.twitter_logo);
        twitterLogo.setActivated(false);
        view.findViewById(R.id.twitter).setOnClickListener(new TwitterClickListener(this));

        // Listeners must be registered before fetchStatus so a status that comes back at once
        // still reaches the fresh views.
        facebookConnection.addLinkStateListener(facebookStateListener);
        facebookConnection.addSocialDataListener(facebookDataListener);
        facebookConnection.fetchStatus();

        // Twitter has a single listener, for link state only, unlike the two Facebook listeners.
        twitterConnection.addListener(twitterStateListener);
        twitterConnection.fetchStatus();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached with the view because the listeners write to view fields that are stale once
        // the view is gone.
        facebookConnection.removeLinkStateListener(facebookStateListener);
        facebookConnection.removeSocialDataListener(facebookDataListener);
        twitterConnection.removeListener(twitterStateListener);
    }
}
