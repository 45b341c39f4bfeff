/*
 * Shows the settings page for a linked Twitter account and lets the user unlink it. newInstance
 * stores the account's SocialData in the arguments, and onCreate reads it back and registers a
 * state listener on a TwitterLinkManager. onCreateView builds the page with a header naming the
 * username and an unlink button that opens a confirmation dialog. Confirming calls unlinkTwitter
 * on this fragment's linkManager, an UNLINKED state change navigates up, and onDestroy cancels the
 * manager's requests.
 */
package com.talmera.android.client.settings.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.facebook.TwitterLinkListener;
import com.talmera.android.client.facebook.TwitterLinkManager;
import com.talmera.androidsdk.model.SocialData;

public class TwitterSettingsFragment extends BaseFragment {
    private SocialData socialData;

    /**
     * Package-private so TwitterUnlinkConfirmListener can reach it; it is set in onCreate.
     */
    TwitterLinkManager linkManager;

    private TwitterLinkListener linkListener = new TwitterLinkStateListener(this);

    public static TwitterSettingsFragment newInstance(SocialData socialData) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("social_twitter_data", socialData);

        TwitterSettingsFragment twitterSettingsFragment = new TwitterSettingsFragment();
        twitterSettingsFragment.setArguments(arguments);
        return twitterSettingsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is given this fragment's FragmentManager and the content_frame container id.
        linkManager = new TwitterLinkManager(getFragmentManager(), R.id.content_frame);
        linkManager.addListener(linkListener);
        // Requires construction through newInstance, which stores this argument.
        socialData = (SocialData) getArguments().getParcelable("social_twitter_data");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        linkManager.cancelRequests();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        hideChrome();
        setActivityTitle(getString(R.string.settings_social_notifications));

        View fragmentView = inflater.inflate(R.layout.fragment_settings_social_twitter, container, false);

        TextView titleView = (TextView) fragmentView.findViewById(R.id.twitter_title);
        // The header string is formatted with the account's username, whereas the Facebook page
        // shows the account name.
        titleView.setText(getString(R.string.settings_social_twitter_header, socialData.getUsername()));

        // The same parsed warning is used for the dialog and for the inline text below.
        Spanned unlinkWarning = Html.fromHtml(getString(R.string.settings_social_twitter_unlink_dialog_message));

        fragmentView.findViewById(R.id.unlink).setOnClickListener(new TwitterUnlinkClickListener(this, inflater, unlinkWarning));

        TextView warning = (TextView) fragmentView.findViewById(R.id.unlink_warning);
        warning.setText(unlinkWarning);

        return fragmentView;
    }
}
