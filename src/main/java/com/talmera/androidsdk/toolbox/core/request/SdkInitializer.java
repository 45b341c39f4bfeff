package com.talmera.androidsdk.toolbox.core.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.model.ClientAppInfo;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;
import com.talmera.androidsdk.toolbox.core.session.SessionApi;
import com.talmera.androidsdk.toolbox.core.listeners.session.SessionListener;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

/**
 * Initializes the SDK, creating a client session with the service.  This class is internal to
 * the SDK.
 */
public class SdkInitializer {

    private static final String TAG = SdkInitializer.class.getCanonicalName();
    private static Context appContext; //Application context

    /**
     * "0.0.0" serves as a sentinel meaning the version has not been looked up yet; getAppVersion
     * replaces it lazily.
     */
    private static String appVersion = "0.0.0";; //Application version

    /**
     * This is synchronized so that concurrent calls do not interleave the assignment of the static
     * appContext.
     */
    public synchronized static void init(SessionListener sessionListener) {

        String cachedApiToken = PreferencesStore.getApiToken();

        // This must come before createClientAppInfo, because getAppVersion reads appContext.
        appContext = ApplicationHolder.getApplication();

        if (cachedApiToken != null) {
            Log.w(TAG, "Found cached credentials:");
        }

        /* Create registration object */
        ClientAppInfo clientAppInfo = createClientAppInfo(cachedApiToken);

        /* Application version */
        applyAppVersion(clientAppInfo);

        /* create the session */
        sendRegistration(clientAppInfo, sessionListener);
    }

    /**
     * A small factory to provide an instance of {@link ClientAppInfo}.
     *
     * @return a {@link ClientAppInfo}
     */
    private static ClientAppInfo createClientAppInfo(String cachedApiToken) {

        String apiKey = DaisyServiceModule.getConfig().getApiKey();

        ClientAppInfo clientAppInfo = new ClientAppInfo(apiKey, getAppVersion());

        String userName = getAndroidId();
        clientAppInfo.setUserUUID(userName);

        // This check comes after the object is built with new, so it can never be true.
        if (clientAppInfo == null) {
            throw new RuntimeException(
                    "Developer error, ClientAppInfo can't be null.");
        }

        return clientAppInfo;
    }

    private static void sendRegistration(ClientAppInfo clientAppInfo, SessionListener listener) {
        ApiRegistry apiRegistryProvider = ApiRegistryProvider
                .getRegistry();
        SessionApi sessionApi = apiRegistryProvider.get(SessionApi.class);

        sessionApi.registerSession(clientAppInfo, listener);
    }


    /**
     * Gets and stores the app version for registration.
     *
     * @param clientAppInfo
     */
    private static void applyAppVersion(ClientAppInfo clientAppInfo) {
        try {

            PackageManager pManager =  appContext.getPackageManager();
            PackageInfo pInfo = pManager.getPackageInfo(appContext.getPackageName(), 0);

            String appVersion = pInfo.versionName;

            clientAppInfo.setClientAppVersion(appVersion);

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, " Error: " + e.getMessage());
        }

    }

    /**
     * Provides a unique identifier for the app specific to the Android ID.
     * @return A string uuid for the Android device.
     */
    public static String getAndroidId(){
        // This logs the device identifier at debug level and performs the lookup twice.
        Log.d(TAG, "UUID: " +  Settings.Secure.getString(ApplicationHolder.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID));
        return Settings.Secure.getString(ApplicationHolder.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    /**
     * Provides the app version according to the manifest
     * @return The app version number.
     */
    public static String getAppVersion() {

        // If the lookup fails, the sentinel remains, so the next call will try again.
        if (appVersion.equals("0.0.0")) {
            try {
                appVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, e.getMessage());
            }
        }

        return appVersion;
    }

}
