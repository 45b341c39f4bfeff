/*
 * Shows the settings page for a linked Facebook account and lets the user unlink it. newInstance
 * stores the account's SocialData in the arguments, and onCreate reads it back and registers a
 * link-state listener on a FacebookLinker. onCreateView builds the page with an unlink button that
 * opens a confirmation dialog. Confirming calls the linker through this fragment's linkManager
 * field, an UNLINKED state change sends the user back up, and onDestroy releases the linker.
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
import com.talmera.android.client.facebook.FacebookLinker;
import com.talmera.android.client.facebook.LinkStateListener;
import com.talmera.androidsdk.model.SocialData;

public class FacebookSettingsFragment extends BaseFragment {
    private SocialData socialData;

    /**
     * Package-private so FacebookUnlinkConfirmListener can call unlinkAccount on it; it is null
     * until onCreate runs.
     */
    FacebookLinker linkManager;

    /**
     * Created along with the fragment, before onCreate adds it to linkManager.
     */
    private LinkStateListener linkListener = new FacebookLinkStateListener(this);

    public static FacebookSettingsFragment newInstance(SocialData socialData) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("social_facebook_data", socialData);

        FacebookSettingsFragment fragment = new FacebookSettingsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linkManager = new FacebookLinker(getActivity(), false);
        linkManager.addLinkStateListener(linkListener);
        // The fragment must be built with newInstance, because this reads the argument stored
        // there.
        socialData = (SocialData) getArguments().getParcelable("social_facebook_data");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        linkManager.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        hideChrome();
        setActivityTitle(getString(R.string.settings_social_notifications));

        View fragmentView = inflater.inflate(R.layout.fragment_settings_social_facebook, container, false);

        TextView titleView = (TextView) fragmentView.findViewById(R.id.facebook_title);
        titleView.setText(socialData.getName());

        // One parsed message serves both the dialog opened by the unlink button and the inline
        // warning text below.
        Spanned unlinkWarning = Html.fromHtml(getString(R.string.settings_social_facebook_unlink_dialog_message));

        fragmentView.findViewById(R.id.unlink).setOnClickListener(new FacebookUnlinkClickListener(this, inflater, unlinkWarning));

        TextView warning = (TextView) fragmentView.findViewById(R.id.unlink_warning);
        warning.setText(unlinkWarning);

        return fragmentView;
    }
}
