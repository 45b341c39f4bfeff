package com.talmera.androidsdk.toolbox.core.preferences;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.apache.commons.lang3.StringUtils;

import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.model.Subscription;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;

import java.util.List;

/**
 * Static access to three SharedPreferences files: app settings, library settings, and signed-in
 * user details.
 */
public class PreferencesStore {

    public static final String TAG = PreferencesStore.class.getSimpleName();

    private static final String LIBRARY_PREFS_NAME = "prefs.general";
    private static final String APP_PREFS_NAME = "prefs.app";
    /**
     * clearAll wipes this file along with the other two, so every user value written here is lost
     * on clear.
     */
    private static final String USER_DETAILS_PREFS_NAME = "prefs.userdetails";

    /**
     * Preferences Key for API token
     */
    private static final String API_TOKEN_PREFS = "prefs.apitoken";


    private static final String AUTH_EXPIRES_AT_PREFS = "auth_expires_at";
    private static final String AUTH_REFRESH_TIME_PREFS = "auth_refresh_at";



    /**
     * Preferences Key for Onboarding status of a user
     */
    private static final String ONBOARDING_PREFS = "onboarded";

    /**
     * Preferences Key to store the last time
     * session was renewed
     */
    private static final String TIME_SESSION_RENEWED_PREFS = "time_session_renewed";

    /**
     * Preferences Key to store BeatsPromo Key
     */
    private static final String BEATS_PROMO_KEY = "beats_promo_key";

    /**
     * Preference key to check for daisy session existence
     */
    private static final String SESSION_STATUS = "session_status";

    /**
     * Preference key to check for daisy token existence
     */
    private static final String TOKEN_STATUS = "token_status";

    /**
     * Preference key to check for current session location
     */
    private static final String SESSION_LOCATION = "session_location";

    /**
     * Preferences Key for Daisy User Id
     */
    private static final String DAISY_USER_ID_PREFS = "user_id";

    /**
     * Preferences Key for username
     */
    private static final String DAISY_USER_NAME_PREFS = "username";

    /**
     * Preferences Key for user's full name
     */
    private static final String DAISY_FULL_NAME_PREFS = "fullname";

    /**
     * Preferences Key for user's email
     */
    private static final String DAISY_EMAIL_PREFS = "email";

    /**
     * Preferences Key for user's email verification status
     */
    private static final String DAISY_EMAIL_VERIFIED_PREFS = "verified";

    /**
     * Preferences Key for user's daisy subscription status
     */
    private static final String DAISY_SUBSCRIPTION_STATUS = "daisy_subscription_status";

    /**
     * Preferences Key for Daisy Access Token
     */
    private static final String DAISY_ACCESSTOKEN_PREFS_KEY = "daisy_accesstoken";

    /**
     * Preferences Key for Daisy Refersh Token
     */
    private static final String DAISY_REFRESHTOKEN_PREFS_KEY = "daisy_refershtoken";


    /**
     * Preferences Key for facebook access token
     */
    private static final String FB_ACCESSTOKEN_PREFS_KEY = "fb_access_token";


    private static final String TOKEN_TYPE_PREFS_KEY = "token_type";
    private static final String OAUTH_PROVIDER_PREFS_KEY = "oauth_provider";

    /**
     * Preferences key for facebook user id
     */
    private static final String FB_USER_ID = "fb_user_id";


    /**
     * Preferences key for twitter user id
     */
    private static final String TWITTER_USER_ID = "twitter_user_id";


    /**
     * Preferences Key for Account status
     */
    private static final String ACCOUNT_STATUS_ACTIVE_PREFS = "account_active";

    /**
     * Preferences Key for Account ActiveStatus
     */
    private static final String ACCOUNT_ACTIVE_STATUS_PREFS = "account_status";

    /**
     * Preferences Key to store Epoch Timeestamp when user's Trial will end
     */
    private static final String EPOCH_TRIAL_ENDS_AT = "epoch_trial_ends_at";

    /**
     * Preferences Key to store latest Epoch Timestamp on client when Status API returned user's details
     */
    private static final String EPOCH_CLIENTCURRENTTIME = "epoch_client_currenttime_when_status_api_returned";

    /**
     * Preferences Key to store the user's account type
     */
    private static final String USER_ACCOUNT_TYPE = "user_account_type";

    /**
     * Preferences Key to store Twitter Access Token
     */
    private static final String TWITTER_ACCESSTOKEN_PREFS_KEY = "twitter_accesstoken";

    /**
     * Preferences Key to store Twitter Access Token Secret
     */
    private static final String TWITTER_ACCESSTOKEN_SECRET_PREFS_KEY = "twitter_accesstoken_secret";

    /**
     * Preferences key to store Beats Music App Username
     */
    private static final String BEATS_APP_USERNAME = "username";

    /**
     * Preferences key for debug network config
     * {@hide}
     */
    private static final String DEBUG_NETWORK_CONFIG = "debug_network_config";

    /**
     * Preferences key to store the external sdcard path
     * {@hide}
     */
    private static final String EXTERNAL_SDCARD_PATH = "external_sdcard_path";

    /**
     * Preferences key to store the last modified time of
     * the offline files stored in
     * the external sdcard path.
     * {@hide}
     */
    private static final String FILE_LAST_MODIFIED_TIME = "file_last_modified_time";

    /**
     * Preferences key for the flag to clear the sdcard files
     * on the next mount
     * {@hide}
     */
    private static final String CLEAR_SDCARD_FILES_NEXT_MOUNT = "clear_sdcardfiles_on_next_mount";

    /**
     * Preferences key to store the storage folder of the offline files
     */
    private static final String STORAGE_FOLDER = "storage_folder";

    /**
     * Retrieves the Api Token for the app if it exists
     *
     * @return Token , returns null if it doesnot exist
     */
    public static synchronized String getApiToken() {
        return getString(APP_PREFS_NAME, API_TOKEN_PREFS, null);
    }

    /**
     * Retrives the Access Token for twitter authorization
     *
     * @return Token , returns null if it doesnot exist
     */
    public static synchronized String getTwitterAccessToken() {
        // This reads the app file, but setTwitterAccessToken writes the user details file, so a
        // stored value is not returned here; getStoredTwitterAccessToken reads the user details
        // file.
        return getString(APP_PREFS_NAME, TWITTER_ACCESSTOKEN_PREFS_KEY, null);
    }

    /**
     * Retrieves the Access Token Secret for twitter authorization
     *
     * @return Token , returns null if it doesnot exist
     */
    public static synchronized String getTwitterAccessTokenSecret() {
        // This reads the app file, but the setter writes the user details file;
        // getStoredTwitterAccessTokenSecret reads the user details file.
        return getString(APP_PREFS_NAME, TWITTER_ACCESSTOKEN_SECRET_PREFS_KEY, null);
    }

    /**
     * Get the stored Beats Music App Username
     * @return Stored Beats Music App Username
     */
    public static synchronized String getAppUsername() {
        return getString(APP_PREFS_NAME, BEATS_APP_USERNAME, null);
    }

    /**
     * Returns the onboarding status of the user
     *
     * @return onboarding status of user
     */
    public static synchronized boolean isOnboarded() {
        return getBoolean(APP_PREFS_NAME, ONBOARDING_PREFS, false);
    }

    /**
     * Returns the last time the session token was created/renewed/checked
     *
     * @return Time in milliseconds
     */
    public static synchronized long getTimeSessionRenewed() {
        // Returns -1 when no time has been stored.
        return getLong(APP_PREFS_NAME, TIME_SESSION_RENEWED_PREFS, -1);
    }

    /**
     * Returns the current session location flag
     *
     * @return session location flag, true by default
     */
    public static synchronized boolean isSessionLocation() {
        // Defaults to true when the flag has never been set.
        return getBoolean(APP_PREFS_NAME, SESSION_LOCATION, true);
    }

    /**
     * Returns the debug network config
     *
     * @return network config
     */
    public static synchronized String getDebugNetworkConfig() {
        return getString(APP_PREFS_NAME, DEBUG_NETWORK_CONFIG, null);
    }

    /**
     * Sets the debug network config
     *
     * @param config name of network config to be set
     */
    public static synchronized void setDebugNetworkConfig(String config) {
        putString(APP_PREFS_NAME, DEBUG_NETWORK_CONFIG, config);
    }

    /**
     * Returns the current beatspromo keys the app is using
     *
     * @return beats promo keys, split on ;
     */
    public static String[] getBeatsPromoKeys() {
        // The stored string holds the keys joined by ';', so a list such as [a, b] is stored as
        // "a;b" and split back here.
        String[] keys = StringUtils.split(getString(APP_PREFS_NAME, BEATS_PROMO_KEY, null), ";");
        return keys;
    }

    /**
     * Sets the onboarding status of the user to true/false
     *
     * @param onboardingBoolean
     */
    public static synchronized void setOnboarded(boolean onboardingBoolean) {
        putBoolean(APP_PREFS_NAME, ONBOARDING_PREFS, onboardingBoolean);
    }

    /**
     * Sets the last time the session token was created/renewed/checked
     *
     * @param milliSecondTimestamp Time in milliseconds
     */
    public static synchronized void setTimeSessionRenewed(long milliSecondTimestamp) {
        putLong(APP_PREFS_NAME, TIME_SESSION_RENEWED_PREFS, milliSecondTimestamp);
    }

    /**
     * Stores the session status for the app
     */
    public static synchronized void setSessionStatus(boolean status) {
        putBoolean(APP_PREFS_NAME, SESSION_STATUS, status);
    }

    /**
     * Sets the Token status
     *
     * @param status
     */
    public static synchronized void setTokenStatus(boolean status) {
        putBoolean(APP_PREFS_NAME, TOKEN_STATUS, status);
    }

    /**
     * Sets the session location
     *
     * @param status      session location flag
     */
    public static synchronized void setSessionLocation(boolean status) {
        putBoolean(APP_PREFS_NAME, SESSION_LOCATION, status);
    }

    /**
     * Sets the beats promo keys the app is using
     *
     * @param keys
     */
    public static void setBeatsPromoKeys(List<String> keys) {
        // A null list stores null, which clears the stored keys.
        if (keys != null) {
            String beats = StringUtils.join(keys, ';');
            putString(APP_PREFS_NAME, BEATS_PROMO_KEY, beats);
        } else {
            putString(APP_PREFS_NAME, BEATS_PROMO_KEY, null);
        }
    }

    public static void setDaisyAccessToken(String daisyAccessToken) {
        putString(USER_DETAILS_PREFS_NAME, DAISY_ACCESSTOKEN_PREFS_KEY, daisyAccessToken);
    }

    /**
     * Sets the daisy Refresh token of the top user to the app
     *
     * @param refresh_token
     */
    public static synchronized void setDaisyRefreshToken(String refresh_token) {
        putString(USER_DETAILS_PREFS_NAME, DAISY_REFRESHTOKEN_PREFS_KEY, refresh_token);
    }

    /**
     * Sets daisy user id
     *
     * @param userId
     */
    public static synchronized void setUserId(String userId) {
        putString(USER_DETAILS_PREFS_NAME, DAISY_USER_ID_PREFS, userId);

    }

    /**
     * Sets daisy username
     *
     * @param username
     */
    public static synchronized void setUsername(String username) {
        putString(USER_DETAILS_PREFS_NAME, DAISY_USER_NAME_PREFS, username);

    }

    /**
     * Sets user's full name
     *
     * @param fullname
     */
    public static synchronized void setFullname(String fullname) {
        putString(USER_DETAILS_PREFS_NAME, DAISY_FULL_NAME_PREFS, fullname);

    }

    /**
     * Sets user's email
     *
     * @param email
     */
    public static synchronized void setEmail(String email) {
        putString(USER_DETAILS_PREFS_NAME, DAISY_EMAIL_PREFS, email);

    }

    /**
     * Sets user's email verification status
     *
     * @param verified
     */
    public static synchronized void setVerified(boolean verified) {
        putBoolean(USER_DETAILS_PREFS_NAME, DAISY_EMAIL_VERIFIED_PREFS, verified);

    }

    /**
     * Sets user's current status of subscription
     *
     * @param status
     */
    public static synchronized void setDaisySubscriptionStatus(String status) {
        putString(USER_DETAILS_PREFS_NAME, DAISY_SUBSCRIPTION_STATUS, status);

    }


    /**
     * Sets the facebook AccessToken of the top user to the app
     *
     * @param fbAccessToken
     */
    public static synchronized void setFbAccessToken(String fbAccessToken) {
        putString(USER_DETAILS_PREFS_NAME, FB_ACCESSTOKEN_PREFS_KEY, fbAccessToken);

    }

    /**
     * Sets the Access Token for twitter authorization
     *
     * @param twitterAccessToken twitter access token to be set
     */
    public static synchronized void setTwitterAccessToken(String twitterAccessToken) {
        putString(USER_DETAILS_PREFS_NAME, TWITTER_ACCESSTOKEN_PREFS_KEY, twitterAccessToken);
    }

    /**
     * Sets the Access Token Secret for twitter authorization
     *
     * @param twitterAccessTokenSecret twitter access token secret
     */
    public static synchronized void setTwitterAccessTokenSecret(String twitterAccessTokenSecret) {
        putString(USER_DETAILS_PREFS_NAME, TWITTER_ACCESSTOKEN_SECRET_PREFS_KEY, twitterAccessTokenSecret);
    }

    /**
     * Sets daisy access expiry time
     *
     * @param epochExpiresAt
     */
    public static synchronized void setAuthExpiresAt(long epochExpiresAt) {
        putLong(USER_DETAILS_PREFS_NAME, AUTH_EXPIRES_AT_PREFS, epochExpiresAt);
    }

    /**
     * Sets daisy refresh time
     *
     * @param epochRefreshTime
     */
    public static synchronized void setAuthRefreshAt(long epochRefreshTime) {
        putLong(USER_DETAILS_PREFS_NAME, AUTH_REFRESH_TIME_PREFS, epochRefreshTime);
    }


    public static synchronized void setOauthProvider(UserTokens.TokenType oauthProvider) {
        // The enum name is stored so getOauthProvider can restore it with valueOf; a null provider
        // throws here.
        putString(USER_DETAILS_PREFS_NAME, OAUTH_PROVIDER_PREFS_KEY, oauthProvider.name());

    }


    public static synchronized void setFbUserId(String fbUserId) {
        putString(USER_DETAILS_PREFS_NAME, FB_USER_ID, fbUserId);
    }


    public static synchronized void setTwitterUserId(long twitterUserId) {
        putLong(USER_DETAILS_PREFS_NAME, TWITTER_USER_ID, twitterUserId);
    }

    public static synchronized void setAccountActive(boolean active) {
        putBoolean(USER_DETAILS_PREFS_NAME, ACCOUNT_STATUS_ACTIVE_PREFS, active);
    }


    public static synchronized void setAccountStatus(String status) {
        putString(USER_DETAILS_PREFS_NAME, ACCOUNT_ACTIVE_STATUS_PREFS, status);
    }


    /**
     * Clears all the Shared Preferences under this library
     */
    public static synchronized void clearAll() {
        // Each file is cleared with apply, so the writes finish in the background after this
        // method returns.
        clearPreferences(getPreferences(APP_PREFS_NAME));
        clearPreferences(getPreferences(LIBRARY_PREFS_NAME));
        clearPreferences(getPreferences(USER_DETAILS_PREFS_NAME));
    }

    private static void clearPreferences(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }


    /**
     * returns daisy user id of the top user
     *
     * @return daisyUserId
     */
    public static String getUserId() {
        // The user-detail getters below return "" when nothing is stored, not null.
        return getString(USER_DETAILS_PREFS_NAME, DAISY_USER_ID_PREFS, "");

    }

    /**
     * The form some callers use for getUserId: the signed-in user the lists are fetched for.
     */
    public static String getContextId() {
        return getUserId();
    }

    /**
     * Returns daisy username of the top user
     *
     * @return daisy username
     */
    public static String getUsername() {
        return getString(USER_DETAILS_PREFS_NAME, DAISY_USER_NAME_PREFS, "");
    }

    /**
     * Returns top user's full name
     *
     * @return user's full name
     */
    public static String getFullname() {
        return getString(USER_DETAILS_PREFS_NAME, DAISY_FULL_NAME_PREFS, "");
    }

    /**
     * Returns the top user's email
     *
     * @return user's email
     */
    public static String getEmail() {
        return getString(USER_DETAILS_PREFS_NAME, DAISY_EMAIL_PREFS, "");
    }

    /**
     * Returns verification status of top user's email
     *
     * @return true , if top user's email is verified
     */
    public static boolean isVerified() {
        return getBoolean(USER_DETAILS_PREFS_NAME, DAISY_EMAIL_VERIFIED_PREFS, false);
    }

    /**
     * Returns the top user's current subscription status
     *
     * @return current subscription status of top user
     */
    public static String getDaisySubscriptionStatus() {
        // Returns "unsubscribed" when no status has been stored.
        return getString(USER_DETAILS_PREFS_NAME, DAISY_SUBSCRIPTION_STATUS, "unsubscribed");
    }

    /**
     * Returns the facebook AccessToken of the top user from the app
     *
     * @return facebook AccessToken of the top user
     */
    public static String getFbAccessToken() {
        return getString(USER_DETAILS_PREFS_NAME, FB_ACCESSTOKEN_PREFS_KEY, "");
    }



    /**
     * Returns the daisy access token of the top user from the app
     *
     * @return the daisy access token
     */
    public static String getDaisyToken() {
        return getString(USER_DETAILS_PREFS_NAME, DAISY_ACCESSTOKEN_PREFS_KEY, "");
    }

    /**
     * Returns the daisy access token stored by setDaisyAccessToken, "" when there is none.
     */
    public static String getDaisyAccessToken() {
        return getDaisyToken();
    }


    /**
     * Returns the daisy Refresh token of the top user from the app
     *
     * @return Daisy Refresh token of the top user
     */
    public static String getDaisyRefreshToken() {
        return getString(USER_DETAILS_PREFS_NAME, DAISY_REFRESHTOKEN_PREFS_KEY, "");
    }


    /**
     * Returns the type of token the user is using
     *
     * @return token type, PASSWORD by default
     */
    public static String getTokenType() {
        // The type is the one setOauthProvider stored after the last grant; PASSWORD before any.
        return getString(USER_DETAILS_PREFS_NAME, OAUTH_PROVIDER_PREFS_KEY, UserTokens.TokenType.PASSWORD.name());
    }


    public static String getStoredTwitterAccessToken() {
        return getString(USER_DETAILS_PREFS_NAME, TWITTER_ACCESSTOKEN_PREFS_KEY, "");
    }

    public static String getStoredTwitterAccessTokenSecret() {
        return getString(USER_DETAILS_PREFS_NAME, TWITTER_ACCESSTOKEN_SECRET_PREFS_KEY, "");
    }


    /**
     * Retrieves when the access token expires
     *
     * @return time when token will expire
     */
    public static long getAuthExpiresAt() {
        return getLong(USER_DETAILS_PREFS_NAME, AUTH_EXPIRES_AT_PREFS, -1);
    }

    /**
     * Retrieves the time until access token needs to be renewed
     *
     * @return time until renewal of token
     */
    public static long getAuthRefreshAt() {
        // Defaults to 15 * 60 = 900 when unset; the default names no unit.
        return getLong(USER_DETAILS_PREFS_NAME, AUTH_REFRESH_TIME_PREFS, 15 * 60);
    }


    public static UserTokens.TokenType getOauthProvider() {
        String type = getString(USER_DETAILS_PREFS_NAME, OAUTH_PROVIDER_PREFS_KEY, null);
        // A stored name that matches no constant makes valueOf throw IllegalArgumentException.
        return type != null ? UserTokens.TokenType.valueOf(type) : null;
    }


    /**
     * Retrieves the facebook user id of the top user
     *
     * @return facebook user id
     */
    public static String getFbUserId() {
        return getString(USER_DETAILS_PREFS_NAME, FB_USER_ID, "");
    }


    /**
     * Retrieves the Twitter user id of the top user
     *
     * @return Twitter user id
     */
    public static long getTwitterUserId() {
        return getLong(USER_DETAILS_PREFS_NAME, TWITTER_USER_ID, 0);
    }

    public static boolean isAccountActive() {
        // This value is overwritten on both paths, so an account with nothing stored reads as
        // inactive, not active.
        boolean isAccountActive = true; // User's account will be active by default if value is not found
        try {
            isAccountActive = getBoolean(USER_DETAILS_PREFS_NAME, ACCOUNT_STATUS_ACTIVE_PREFS, false);
        } catch (ClassCastException exception) {
            // If the value was stored as an int, 1 means active and any other value means
            // inactive.
            isAccountActive = (getInt(USER_DETAILS_PREFS_NAME, ACCOUNT_STATUS_ACTIVE_PREFS, 0) == 1);
        }
        return isAccountActive;
    }

    /**
     * Returns the stored account status
     */
    public static synchronized String getAccountStatus() {
        return getString(USER_DETAILS_PREFS_NAME, ACCOUNT_ACTIVE_STATUS_PREFS, null);
    }


    public static long getEpochTrialEndsAt() {
        return getLong(USER_DETAILS_PREFS_NAME, EPOCH_TRIAL_ENDS_AT, 0);
    }

    public static long getEpochClientCurrentTimeWhenStatusApiReturned() {
        return getLong(USER_DETAILS_PREFS_NAME, EPOCH_CLIENTCURRENTTIME, 0);
    }

    public static Subscription.AccountType getUserAccountType() {
        String type = getString(USER_DETAILS_PREFS_NAME, USER_ACCOUNT_TYPE, null);
        // A missing value gives null, and a name that matches no constant throws.
        return type != null ? Subscription.AccountType.valueOf(type) : null;
    }


    public static void setEpochTrialEndsAt(long epochTrialEndsAt) {
        putLong(USER_DETAILS_PREFS_NAME, EPOCH_TRIAL_ENDS_AT, epochTrialEndsAt);
    }

    public static void setEpochClientCurrentTimeWhenStatusApiReturned(long epoch) {
        putLong(USER_DETAILS_PREFS_NAME, EPOCH_CLIENTCURRENTTIME, epoch);

    }


    public static void setUserAccountType(Subscription.AccountType accountType) {
        putString(USER_DETAILS_PREFS_NAME, USER_ACCOUNT_TYPE, accountType.name());

    }


    public static void setStorageFolder(StorageLocation storageLocation) {
        putString(USER_DETAILS_PREFS_NAME, STORAGE_FOLDER, storageLocation.name());
    }

    public static StorageLocation getStorageFolder() {
        String type = getString(USER_DETAILS_PREFS_NAME, STORAGE_FOLDER, null);
        // Falls back to OFFLINE_INTERNAL when no folder is stored.
        return type != null ? StorageLocation.valueOf(type) : StorageLocation.OFFLINE_INTERNAL;
    }


    /**
     * Any name other than the three known files falls back to the library file.
     */
    public static SharedPreferences getPreferences(final String key) {
        Application application = ApplicationHolder.getApplication();
        if (LIBRARY_PREFS_NAME.equals(key)) {
            return application.getSharedPreferences(LIBRARY_PREFS_NAME, Context.MODE_PRIVATE);
        } else if (APP_PREFS_NAME.equals(key)) {
            return application.getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE);
        } else if (USER_DETAILS_PREFS_NAME.equals(key)) {
            return application.getSharedPreferences(USER_DETAILS_PREFS_NAME, Context.MODE_PRIVATE);
        } else {
            return application.getSharedPreferences(LIBRARY_PREFS_NAME, Context.MODE_PRIVATE);

        }

    }


    private static void putString(final String appName, final String prefsKey, final String prefsValue) {
        SharedPreferences prefs = getPreferences(appName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefsKey, prefsValue);
        editor.apply();
    }


    private static void putLong(final String appName, final String prefsKey, final long prefsValue) {
        SharedPreferences prefs = getPreferences(appName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(prefsKey, prefsValue);
        editor.apply();
    }


    private static void putBoolean(final String appName, final String prefsKey, final boolean prefsValue) {
        SharedPreferences prefs = getPreferences(appName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(prefsKey, prefsValue);
        editor.apply();
    }


    private static boolean getBoolean(final String appName, final String prefsKey, final boolean prefsDefaultValue) {
        SharedPreferences prefs = getPreferences(appName);
        return prefs.getBoolean(prefsKey, prefsDefaultValue);
    }


    private static long getLong(final String appName, final String prefsKey, final long prefsDefaultValue) {
        SharedPreferences prefs = getPreferences(appName);
        return prefs.getLong(prefsKey, prefsDefaultValue);
    }


    private static String getString(final String appName, final String prefsKey, final String prefsDefaultValue) {
        SharedPreferences prefs = getPreferences(appName);
        return prefs.getString(prefsKey, prefsDefaultValue);
    }


    private static int getInt(final String appName, final String prefsKey, final int prefsDefaultValue) {
        SharedPreferences prefs = getPreferences(appName);
        return prefs.getInt(prefsKey, prefsDefaultValue);
    }



    /**
     * Sets the external sdcard path
     * {@hide}
     */
    public static void setExternalSdcardPath(String path) {
        putString(APP_PREFS_NAME, EXTERNAL_SDCARD_PATH, path);
    }

    public static String getExternalSdcardPath() {
        return getString(APP_PREFS_NAME, EXTERNAL_SDCARD_PATH, null);
    }

    /**
     * Sets the last modified time of the offline files downloaded
     * at the external sdcard
     * {@hide}
     */
    public static void setFileLastModifiedTime(long time) {
        putLong(APP_PREFS_NAME, FILE_LAST_MODIFIED_TIME, time);
    }

    public static long getFileLastModifiedTime() {
        // Returns 1234329 when no time has been stored.
        return getLong(APP_PREFS_NAME, FILE_LAST_MODIFIED_TIME, 1234329);
    }

    /**
     * Sets the flag for clearing the sdcard file values
     * {@hide}
     */
    public static void setClearSdcardFilesOnNextMount(boolean clearSdcardFilesOnNextMount) {
        putBoolean(APP_PREFS_NAME, CLEAR_SDCARD_FILES_NEXT_MOUNT, clearSdcardFilesOnNextMount);
    }

    public static boolean isClearSdcardFilesOnNextMount() {
        return getBoolean(APP_PREFS_NAME, CLEAR_SDCARD_FILES_NEXT_MOUNT, false);
    }

}
