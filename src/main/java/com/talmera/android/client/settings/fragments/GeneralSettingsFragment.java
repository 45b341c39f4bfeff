/*
 * Builds the general settings screen from a preference XML and binds the account, social, offline
 * and push-notification entries, routing taps to detail screens or link flows. onCreate looks up
 * each preference and creates the two link managers. onCreateView wires the dialog and toggles,
 * registers listeners with the application and the managers, and paints the initial state.
 * onDestroyView unregisters those listeners, and onDestroy releases the managers. The helper
 * listener classes in this package read and write the package-private preference and manager
 * fields directly. Offline mode, whether read from preferences or reported by the application,
 * disables the account entries through setLoadingState.
 */
package com.talmera.android.client.settings.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.DatabaseUpgrader;
import com.talmera.android.client.home.callback.LoadStateListener;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.onboarding.activities.OnboardingActivity;
import com.talmera.android.client.settings.views.BeatsButtonPreference;
import com.talmera.android.client.settings.views.BeatsIconPreference;
import com.talmera.android.client.settings.views.BeatsSwitchPreference;
import com.talmera.android.client.facebook.FacebookLinker;
import com.talmera.android.client.facebook.LinkState;
import com.talmera.android.client.facebook.LinkStateListener;
import com.talmera.android.client.facebook.SocialDataListener;
import com.talmera.android.client.facebook.TwitterLinkManager;
import com.talmera.android.client.facebook.TwitterLinkState;
import com.talmera.android.client.facebook.TwitterLinkListener;
import com.talmera.android.client.social.findfriends.FindFriendsFragment;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

/**
 * The landing view for the settings fragment. User prefs can be edited here; e.g. profile and user account details;
 * app connectivity to Facebook, etc.
 */
public class GeneralSettingsFragment extends BaseSettingsFragment {

    /**
     * A single instance per fragment, so onDestroyView removes exactly the object that
     * onCreateView added.
     */
    private LoadStateListener offlineModeObserver = new FragmentOfflineModeObserver(this);

    /**
     * Package-private because the helper listener classes update these three preferences directly;
     * they stay null until onCreate runs.
     */
    BeatsIconPreference facebookPreference;
    BeatsIconPreference twitterPreference;
    BeatsSwitchPreference offlinePreference;

    private Preference subscriberPreference;
    private Preference onboardingPreference;
    private Preference socialPreference;
    private Preference debugPreference;
    private BeatsButtonPreference logoutPreference;
    private BeatsSwitchPreference pushNotificationsPreference;

    /**
     * Registered in onCreateView and removed in onDestroyView using these same instances.
     */
    private LinkStateListener facebookStateListener = new FacebookStateChangeListener(this);
    private SocialDataListener facebookDataListener = new FacebookDataReceiver(this);
    /**
     * Package-private so the Facebook state listener can log out through it; created in onCreate
     * and released in onDestroy.
     */
    FacebookLinker facebookManager;

    private TwitterLinkListener twitterStateListener = new TwitterStateChangeListener(this);
    /**
     * The Twitter state listener reads social data through it; its pending requests are cancelled
     * in onDestroy.
     */
    TwitterLinkManager twitterManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be inflated before any findPreference call below. Each lookup uses a key
        // string resource, and the casts assume the XML declares the matching custom preference
        // types.
        addPreferencesFromResource(R.xml.preferences_generalsettings);
        offlinePreference = (BeatsSwitchPreference)findPreference(getString(R.string.settings_offline_mode));
        // Seeds the switch from the stored flag while no toggle listener is attached yet, so this
        // initial value is not handled as a user change.
        offlinePreference.setSwitchChecked(AppPreferences.isOfflineMode().booleanValue());
        subscriberPreference = findPreference(getString(R.string.settings_subscriber));
        onboardingPreference = findPreference(getString(R.string.settings_launch_onboarding));
        socialPreference = findPreference(getString(R.string.settings_social_title));
        facebookPreference = (BeatsIconPreference)findPreference(getString(R.string.settings_social_facebook_title));
        twitterPreference = (BeatsIconPreference)findPreference(getString(R.string.settings_social_twitter_title));
        pushNotificationsPreference = (BeatsSwitchPreference)findPreference(getString(R.string.settings_notifications_push_notifications_title));
        debugPreference = findPreference(getString(R.string.settings_debug));

        logoutPreference = (BeatsButtonPreference) findPreference(getString(R.string.settings_logout_action));
        facebookManager = new FacebookLinker(getActivity(), false);
        twitterManager = new TwitterLinkManager(getFragmentManager(), R.id.content_frame);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
    	View root = super .onCreateView(inflater, container, savedInstanceState);
        PreferenceCategory general = (PreferenceCategory) findPreference(getString(R.string.settings_general_title));
        // The debug entry is removed from the general category on each view creation, so it never
        // appears on this screen.
        general.removePreference(debugPreference);

        setupLogoutDialog();
        // The offline toggle listener is attached here, after onCreate has seeded the switch.
        setupOfflineToggle();
        setupNotificationsPreference();
        ((BeatsApplication) getActivity().getApplication()).addHomeListener(offlineModeObserver);

        // A stored offline flag greys out the account entries immediately, without waiting for an
        // application callback.
        if ( AppPreferences.isOfflineMode() ) {
            disableAccountPreferences();
        }

        // When the arguments ask for the sound quality screen, show it on top of the settings
        // once and mark the arguments as used.
        Bundle savedState = getArguments();
        // Example: if the arguments hold key_subsettings_to_display equal to the
        // SoundQualityFragment class name and key_bundleused is false, that screen opens and the
        // flag becomes true. A later onCreateView with the same arguments bundle then skips the
        // jump. Null arguments, a missing key or any other value skip it too.
        if ( savedState != null && savedState.getString("key_subsettings_to_display") != null &&
                savedState.getString("key_subsettings_to_display").equals(SoundQualityFragment.class.getName()) &&
                savedState.getBoolean("key_bundleused") == false ) {
            ((MainBeatsActivity)getActivity()).showDetailFragment(SoundQualityFragment.class);
            savedState.putBoolean("key_bundleused", true);
        }

        // Both refreshes register their listeners before requesting a status, so any reply to
        // fetchStatus has a listener waiting for it.
        updateFacebookState();
        updateTwitterState();
        return root;
    }

    @Override
    public  void onViewCreated(View view, Bundle savedInstanceState){
        super. onViewCreated(view, savedInstanceState);
    }

    @Override
    public  void onViewStateRestored(Bundle savedInstanceState){
        super. onViewStateRestored(savedInstanceState);
    }

    /**
     * If the push manager reports no support, the switch is dropped from the social notifications
     * category. Otherwise it defaults to the true value and shows the stored flag, and only then
     * gets its listener.
     */
    private void setupNotificationsPreference() {
        if (!BeatsApplication.getInstance().getPushNotificationManager().isSupported()){
            PreferenceCategory social = (PreferenceCategory) findPreference(getString(R.string.settings_social_notifications));
            social.removePreference(pushNotificationsPreference);
        } else {
            pushNotificationsPreference.setDefaultValue(AppPreferences.trueValue );
            pushNotificationsPreference.setSwitchChecked(AppPreferences.isPushNotificationsEnabled());
            pushNotificationsPreference.setCheckedChangeListener(new PushNotificationToggleListener(this));
        }
    }

    /**
     * Registers for link and social-data callbacks and requests a fresh status, then paints the
     * cached state right away. Later callbacks overwrite that state through the helper listeners.
     */
    private void updateFacebookState() {
        facebookPreference.setIconActivated(false);
        facebookManager.addLinkStateListener(facebookStateListener);
        facebookManager.addSocialDataListener(facebookDataListener);
        facebookManager.fetchStatus();

        LinkState state = facebookManager.getLinkState();
        // Only UNKNOWN, UNLINKED and LINKED are handled here; any other cached state keeps the
        // inactive icon from the first line and the preference's existing summary.
        switch (state) {
            case UNKNOWN:
                facebookPreference.setSummary(R.string.settings_social_unknown);
                // set the icon to disabled.
                facebookPreference.setIconActivated(false);
                break;
            case UNLINKED:
                facebookPreference.setSummary(R.string.settings_social_not_connected);
                // set the icon to disabled.
                facebookPreference.setIconActivated(false);
                break;
            case LINKED:
                facebookPreference.setIconActivated(true);
                String name = facebookManager.getSocialData().getName();
                // A null name leaves the summary as it was; the social-data callback can fill it
                // in later.
                if (name != null) {
                    facebookPreference.setSummary(name);
                }
                break;
        }
    }

    /**
     * No cached state is painted for Twitter. After the status request, the summary is set to the
     * unknown text, and the icon is left as it is until the listener reports a state.
     */
    private void updateTwitterState() {
        twitterManager.addListener(twitterStateListener);
        twitterManager.fetchStatus();
        twitterPreference.setSummary(R.string.settings_social_unknown);
    }


    // Confirm logout dialog
    private void setupLogoutDialog() {
        // The dialog is built once per view and handed to the button's click handler, which only
        // shows it. Confirming runs LogoutConfirmListener; the null negative listener just
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.settings_logout_confirm_title);
        builder.setPositiveButton(R.string.settings_logout_action, new LogoutConfirmListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);

        final AlertDialog dialog = builder.create();
        logoutPreference.getButton().setOnClickListener(new LogoutDialogOpener(this, dialog));
    }

    private void setupOfflineToggle() {
        // The upgrade flag is read once, so the summary and the disabling reflect only its value
        // at this moment.
        boolean isUpgradingDb = DatabaseUpgrader.upgrading.get();
        // The upgrade message takes precedence: with an inactive account and an upgrade running,
        // the upgrade text is shown. In both cases the switch is disabled and receives no
        // listener.
        if( !PreferencesStore.isAccountActive() || isUpgradingDb) {
            if( isUpgradingDb) {
                offlinePreference.setSummary(getResources().getString(R.string.upgrading_please_wait));
            } else {
                offlinePreference.setSummary(getResources().getString(R.string.limited_user_subscribers_only));
            }
            offlinePreference.setEnabled(false);
            offlinePreference.setShouldDisableView(true);
        } else {
            // Only an active account with no upgrade running gets an empty summary and a working
            // toggle.
            offlinePreference.setSummary("");
            offlinePreference.setCheckedChangeListener(new OfflineModeToggleListener(this));
        }
    }

    /**
     * Called by both the offline observer and the toggle listener: true disables the account
     * entries, and false re-enables them.
     */
    void setLoadingState(boolean loading) {
        if ( loading ) {
            disableAccountPreferences();
        } else {
            enableAccountPreferences();
        }
    }

    /**
     * Switches off six entries and draws them disabled; the offline switch and the logout button
     * are left untouched.
     */
    private void disableAccountPreferences() {
        subscriberPreference.setEnabled(false);
        subscriberPreference.setShouldDisableView(true);
        onboardingPreference.setEnabled(false);
        onboardingPreference.setShouldDisableView(true);
        socialPreference.setEnabled(false);
        socialPreference.setShouldDisableView(true);
        facebookPreference.setEnabled(false);
        facebookPreference.setShouldDisableView(true);
        twitterPreference.setEnabled(false);
        twitterPreference.setShouldDisableView(true);
        pushNotificationsPreference.setEnabled(false);
        pushNotificationsPreference.setShouldDisableView(true);
    }

    /**
     * Reverses disableAccountPreferences for the same six entries; the different order has no
     * effect on the result.
     */
    private void enableAccountPreferences() {
        subscriberPreference.setEnabled(true);
        subscriberPreference.setShouldDisableView(false);
        socialPreference.setEnabled(true);
        socialPreference.setShouldDisableView(false);
        facebookPreference.setEnabled(true);
        facebookPreference.setShouldDisableView(false);
        twitterPreference.setEnabled(true);
        twitterPreference.setShouldDisableView(false);
        onboardingPreference.setEnabled(true);
        onboardingPreference.setShouldDisableView(false);
        pushNotificationsPreference.setEnabled(true);
        pushNotificationsPreference.setShouldDisableView(false);
    }

    /**
     * Each branch compares the tapped key with a key string resource. Handled taps return true,
     * and unmatched keys fall through to the base class.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference.getKey().equals(getString(R.string.settings_subscriber))) {
                ((MainBeatsActivity)(getActivity())).showDetailFragment(AccountSettingsFragment.class);

        } else if (preference.getKey().equals(getString(R.string.settings_launch_onboarding))){
            Intent intent = new Intent(getActivity(), OnboardingActivity.class);
            // NEW_TASK together with CLEAR_TASK starts onboarding in a fresh task and clears the
            // existing one; RELAUNCH_EXTRA is set to true.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(OnboardingActivity.RELAUNCH_EXTRA, true);
            getActivity().startActivity(intent);
        } else if (preference.getKey().equals(getString(R.string.settings_social_title))){
            ((MainBeatsActivity)(getActivity())).showDetailFragment(FindFriendsFragment.class);
        } else if (preference.getKey().equals(getString(R.string.settings_social_facebook_title))){
            // Taps act on the cached state. UNLINKED starts linking, either linked state opens the
            // account details with the current social data, and any other state asks for a fresh
            // status instead.
            LinkState state = facebookManager.getLinkState();
            switch (state) {
                case UNLINKED:
                    facebookManager.linkAccount();
                    break;
                case LINKED_LOW_PRIVILEGE:
                case LINKED:
                    FacebookSettingsFragment fragment = FacebookSettingsFragment.newInstance(facebookManager.getSocialData());
                    ((MainBeatsActivity)(getActivity())).showDetailFragment(fragment);
                    break;
                default:
                    facebookManager.fetchStatus();
            }
        } else if (preference.getKey().equals(getString(R.string.settings_social_twitter_title))) {
            // Same scheme for Twitter, except that only LINKED opens the details screen; each
            // state other than UNLINKED and LINKED triggers a status fetch.
            TwitterLinkState state = twitterManager.getState();
            switch(state) {
                case UNLINKED:
                    twitterManager.linkTwitter();
                    break;
                case LINKED:
                    TwitterSettingsFragment fragment = TwitterSettingsFragment.newInstance(twitterManager.getSocialData());
                    ((MainBeatsActivity)(getActivity())).showDetailFragment(fragment);
                    break;
                default:
                    twitterManager.fetchStatus();
            }
        } else if (preference.getKey().equals(getString(R.string.settings_sound_quality))) {
            ((MainBeatsActivity)(getActivity())).showDetailFragment(SoundQualityFragment.class);
        } else if (preference.getKey().equals(getString(R.string.settings_about))) {
            ((MainBeatsActivity)(getActivity())).showDetailFragment(AboutFragment.class);
        } else {
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return true;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        ((BeatsApplication) getActivity().getApplication()).removeHomeListener(offlineModeObserver);
        // Each listener added in onCreateView gets its matching remove here, using the same
        // instance.
        facebookManager.removeLinkStateListener(facebookStateListener);
        facebookManager.removeSocialDataListener(facebookDataListener);
        twitterManager.removeListener(twitterStateListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A screen-view impression named settings is recorded on every start of the fragment.
        final ImpressionEvent screenViewEvent = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, "settings" , null);
        EventTracker.getInstance().recordEvent(screenViewEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideLoading();
        setActionBarTitle(getString(R.string.leftpanelitem_settings));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The managers are released here, after the view and its listeners are gone, matching
        // their creation in onCreate.
        facebookManager.release();
        twitterManager.cancelRequests();
    }
}
