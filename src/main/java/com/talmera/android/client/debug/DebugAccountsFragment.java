/*
 * Debug screen that shows Facebook and Twitter link status and offers token and session expiry
 * actions. onCreate inflates the preferences and creates both linkers, each with a status-updater
 * listener. onViewCreated asks both linkers for their status, and those listeners retitle the
 * "facebook" and "twitter" preferences as results arrive. Taps are dispatched by preference key in
 * onPreferenceTreeClick. onDestroy releases the Facebook linker and cancels pending Twitter
 * requests.
 */
package com.talmera.android.client.debug;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.facebook.FacebookLinker;
import com.talmera.android.client.facebook.LinkState;
import com.talmera.android.client.facebook.LinkStateListener;
import com.talmera.android.client.facebook.TwitterLinkManager;
import com.talmera.android.client.facebook.TwitterLinkState;
import com.talmera.android.client.facebook.TwitterLinkListener;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

public class DebugAccountsFragment extends BaseDebugFragment {

    /**
     * Canonical name that DebugActivity puts on its list of fragments allowed to open.
     */
    public static final String className = DebugAccountsFragment.class.getCanonicalName();

    /**
     * Package-private so FacebookStatusUpdater can unlink through it.
     */
    FacebookLinker facebookLinker;
    /**
     * Package-private so TwitterStatusUpdater can link or unlink through it.
     */
    TwitterLinkManager twitterLinker;

    /**
     * Created along with the fragment, so they exist before onCreate registers them. Each keeps a
     * reference back to this fragment so it can look up its preferences.
     */
    private LinkStateListener facebookListener = new FacebookStatusUpdater(this);
    private TwitterLinkListener twitterListener = new TwitterStatusUpdater(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated first so the "facebook" and "twitter" preferences exist for the status
        // listeners to retitle.
        addPreferencesFromResource(R.xml.preference_debug_accounts);

        facebookLinker = new FacebookLinker(getActivity(), true);
        facebookLinker.addLinkStateListener(facebookListener);

        twitterLinker = new TwitterLinkManager(null, 0);
        twitterLinker.addListener(twitterListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        facebookLinker.release();
        twitterLinker.cancelRequests();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fetched here, once the view exists, rather than in onCreate. Results come back through
        // the listeners registered there.
        facebookLinker.fetchStatus();
        twitterLinker.fetchStatus();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();

        if ("facebook".equals(key)) {
            LinkState state = facebookLinker.getLinkState();
            // Only a linked account, at either privilege level, is unlinked; in any other state
            // the tap has no effect here.
            switch (state) {
            case LINKED:
                facebookLinker.unlinkAccount();
                break;
            case LINKED_LOW_PRIVILEGE:
                facebookLinker.unlinkAccount();
                break;
            default:
                break;
            }
        } else if ("facebook_reauthorize".equals(key)) {
            facebookLinker.requestPublishPermissions(getActivity());
        } else if ("twitter".equals(key)) {
            TwitterLinkState twitterState = twitterLinker.getState();
            // Acts as a toggle: a linked account is unlinked and an unlinked one is linked. Other
            // states, such as an error, are ignored.
            switch (twitterState) {
            case LINKED:
                twitterLinker.unlinkTwitter();
                break;
            case UNLINKED:
                twitterLinker.linkTwitter();
                break;
            default:
                break;
            }
        } else if ("beats_expire_token".equals(key)) {
            // Each expiry action only overwrites a stored time with a fixed negative value;
            // nothing else happens here.
            PreferencesStore.setAuthExpiresAt(-2L);
        } else if ("beats_expire_session".equals(key)) {
            PreferencesStore.setTimeSessionRenewed(-1L);
        }

        // Every key, handled above or not, still goes through the default handling.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

}
