/*
 * Routes the app at launch. It reads the stored account token and the onboarding flag, initializes
 * the request manager and checks network connectivity. From these it starts the login flow, shows
 * a no-network dialog, or starts the main flow. Each time it starts another activity it finishes
 * itself, so it does not stay on the back stack, but in the dialog case it remains open. It also
 * consumes the menu key.
 */
package com.talmera.android.client.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.DialogHelper;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RequestManager;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

public class MainActivity extends BaseActivity {

    private final String TAG = MainActivity.class.getSimpleName();

    private final boolean loginRequired = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.log(false, TAG, "onCreate");

        // The token comes from the account of the registered user API. A null or empty token
        // counts as logged out below, because TextUtils.isEmpty treats both alike.
        final String accessToken = ApiRegistryProvider.getRegistry().get(UserApi.class).getAccount().getApiToken();

        AppLog.log(false, TAG, "\t accessToken present: " + !TextUtils.isEmpty(accessToken));

        AppLog.log(false, TAG, "\t onboarded: " + PreferencesStore.isOnboarded());

        RequestManager.init();
        final boolean isConnectionAvailable = RequestManager.isNetworkConnected();
        final String alertTitle = getString(R.string.alerttitle_no_network);
        final String alertMessage = getString(R.string.alertmessage_no_network);

        // Either a missing token or incomplete onboarding leads toward login, so both must be
        // present to enter the main flow.
        if (TextUtils.isEmpty(accessToken) || !PreferencesStore.isOnboarded()) {
            // There is no user logged in. If there is no network, we show a no network message. If there is we push the user to the login flow.
            if (isConnectionAvailable) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else
                new DialogHelper(MainActivity.this).showMessageDialog(alertTitle, alertMessage);
        } else {
            // Without network, an active account switches to offline mode.
            if (!isConnectionAvailable && PreferencesStore.isAccountActive()) {
                // Offline mode is only ever switched on here. A logged-in user with a connection
                // proceeds without changing the stored setting.
                AppPreferences.setOfflineMode(true);
            }
            // Enter the main flow.
            startActivity(new Intent(this, MainBeatsActivity.class));
            finish();
        }

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returning true consumes the menu key so it never reaches the base activity's key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
