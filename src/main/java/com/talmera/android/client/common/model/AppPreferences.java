/*
 * Static facade over Android SharedPreferences that maps each app setting to a fixed key in one of
 * five stores: prefs.app, prefs.general, prefs.playback, prefs.events and the default preferences
 * file. The public accessors delegate to a few private typed helpers, which resolve the store
 * through getPrefs on each call and write with apply. Most booleans are saved as the strings
 * "true" or "false", while offline mode, push notifications and the rating flags use real
 * booleans, so each key must be read with the same kind of helper that wrote it. Two getters move
 * legacy values into the default store on first read, and clearAllPrefs wipes every store except
 * two version numbers.
 */
package com.talmera.android.client.common.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;

/**
 * Handles shared preferences used throughout the Application.
 * A default preference file is used for user-configurable settings and there are a number of
 * additional preference files for non-user-configurable settings
 */
public class AppPreferences {

    public final static String logTag = AppPreferences.class.getCanonicalName();

    /**
     * Boxed true, passed as the legacy default in isPushNotificationsEnabled.
     */
    public final static Boolean trueValue = Boolean.valueOf(true);
    
    /**
     * Both keys come from string resources and are resolved once, when the class is first loaded,
     * so BeatsApplication must already have an application context by then; otherwise loading the
     * class throws.
     */
    private final static String offlineModeKey = BeatsApplication.getAppContext().getString(R.string.settings_offline_mode);
    private final static String pushNotificationsKey = BeatsApplication.getAppContext().getString(R.string.settings_notifications_push_notifications_title);

    public static void setPlayerShuffleOn(boolean isShuffleOn) {
        // Saved as the text "true" or "false" in prefs.playback; isPlayerShuffleOn treats a
        // missing key as off.
        putBooleanAsStringPref("prefs.playback", "is_player_shuffle_on", isShuffleOn);
    }

    public static boolean isPlayerShuffleOn() {
        return getBooleanAsStringPref("prefs.playback", "is_player_shuffle_on", false);
    }

    public static String getPreviousSearches() {
        // Null when nothing has been stored; the text format is whatever setPreviousSearches was
        // last given.
        return AppPreferences.getStringPref("prefs.app", "previous_searches", null);
    }

    public static Boolean isRatingSystemUsed() {
        return AppPreferences.getBooleanAsStringPref("prefs.app", "rating_system_used", false);
    }

    public static String getSentenceCommittedOptionsRefsJson() {
        return AppPreferences.getStringPref("prefs.app", "sentence_committed_options_refs_json", null);
    }

    public static String getSentenceCommittedOptionsWordsJson() {
        return AppPreferences.getStringPref("prefs.app", "sentence_committed_options_words_json", null);
    }

    public static String getSentenceAllOptionsRefsJson() {
        return AppPreferences.getStringPref("prefs.app", "sentence_all_options_refs_json", null);
    }

    public static Boolean isOfflineMode() {
        Boolean offlineModeSetting;
        //maintained for backward compatibility
        if (AppPreferences.getPrefs("prefs.app").contains("offline_mode")) {
            // Legacy path: the old string boolean in prefs.app is read, removed with a synchronous
            // commit, then rewritten as a real boolean under the resource-based key in the default
            // store, so later calls take the else branch.
            offlineModeSetting = AppPreferences.getBooleanAsStringPref("prefs.app", "offline_mode", false);
            //migrate value to new shared preference value
            AppPreferences.getPrefs("prefs.app").edit().remove("offline_mode").commit();
            AppPreferences.setOfflineMode(offlineModeSetting);
        } else {
            // False when the setting has never been written.
            offlineModeSetting = AppPreferences.getBooleanPref("prefs.system.default", offlineModeKey, false);
        }

        return offlineModeSetting;
    }

    public static String getLastListenedTrackId() {
        return AppPreferences.getStringPref("prefs.app", "app_last_listened_track_id", null);
    }

    public static void setLastListenedTrackId(String lastListenedTrackId) {
        putStringPref("prefs.app", "app_last_listened_track_id", lastListenedTrackId);
    }

    public static int getLastListenedTrackIndex() {
        // Defaults to 0, which cannot be told apart from a stored index of 0.
        return AppPreferences.getIntPref("prefs.app", "app_last_listened_track_index", 0);
    }

    public static void setLastListenedTrackIndex(int lastListenedTrackIndex) {
        putIntPref("prefs.app", "app_last_listened_track_index", lastListenedTrackIndex);
    }

    public static String getLatestTrackgroupListened() {
        return AppPreferences.getStringPref("prefs.app", "app_latest_trackgroup_listened", null);
    }

    public static void setLatestTrackgroupListened(String latestTrackgroupListened) {
        putStringPref("prefs.app", "app_latest_trackgroup_listened", latestTrackgroupListened);
    }

    public static String getLatestTrackgroupListenedType() {
        return AppPreferences.getStringPref("prefs.app", "app_latest_trackgroup_listened_type", null);
    }

    public static void setLatestTrackgroupListenedType(String latestTrackgroupListenedType) {
        putStringPref("prefs.app", "app_latest_trackgroup_listened_type", latestTrackgroupListenedType);
    }

    public static String getLatestTrackgroupListenedSort() {
        return AppPreferences.getStringPref("prefs.app", "app_latest_trackgroup_listened_sort", null);
    }

    public static void setLatestTrackgroupListenedSort(String latestTrackgroupListenedSort) {
        putStringPref("prefs.app", "app_latest_trackgroup_listened_sort", latestTrackgroupListenedSort);
    }

    public static String getLatestTrackgroupListenedArtistId() {
        return AppPreferences.getStringPref("prefs.app", "app_latest_trackgroup_listened_artistId", null);
    }

    public static void setLatestTrackgroupListenedArtistId(String latestTrackgroupListenedArtistId) {
        putStringPref("prefs.app", "app_latest_trackgroup_listened_artistId", latestTrackgroupListenedArtistId);
    }

    public static Long getMediaButtonClicks() {
        // Boxed from a primitive long, so never null; 0 until setMediaButtonClicks stores a value.
        return AppPreferences.getLongPref("prefs.app",
                "broadcast_receiver_media_button_clicks",
                0L);
    }

    public static Boolean isHighlightsEducationalRead() {
        return AppPreferences.getBooleanAsStringPref("prefs.app",
                "highlights_educational_read", false);
    }

    public static Boolean isJustForYouEducationalRead() {
        // The primitive cast is reboxed into the Boolean return type, so the result is never null.
        return (boolean)AppPreferences.getBooleanAsStringPref("prefs.app",
                "justforyou_educational_read", false);
    }

    public static Boolean isShowOnboardingAnimation() {
        return (boolean)AppPreferences.getBooleanAsStringPref("prefs.app",
                "show_onboarding_animation", false);
    }

    public static Boolean hasShowedOneDayWarning() {
        return AppPreferences.getBooleanAsStringPref("prefs.app",
                "showed_one_day_warning", false);
    }

    public static Boolean hasShowedTwoDayWarning() {
        return AppPreferences.getBooleanAsStringPref("prefs.app",
                "showed_two_day_warning", false);
    }

    public static int getMyPlaylistTabIndex() {
        return AppPreferences.getIntPref("prefs.app", "myplaylist_tab_index", 0);
    }

    public static int getMyMusicTabIndex() {
        return AppPreferences.getIntPref("prefs.app", "mymusic_tab_index", 0);
    }

    public static String getMyMusicSonglistId() {
        return AppPreferences.getStringPref("prefs.app", "mymusic_songlist_id", null);
    }

    public static String getPromotionAmountId() {
        return AppPreferences.getStringPref("prefs.app", "KEY_PROMOTION_AMOUNT_ID", null);
    }

    public static String getPromotionDurationId() {
        return AppPreferences.getStringPref("prefs.app", "KEY_PROMOTION_DURATION_ID", null);
    }

    public static boolean isUaApidRegistered() {
        return AppPreferences.getBooleanAsStringPref("prefs.app", "key_ua_apid_registered", false);
    }

    public static void setUaApidRegistered(boolean apidRegistered) {
        putBooleanAsStringPref("prefs.app", "key_ua_apid_registered", apidRegistered);
    }

    public static int getTempStorageUserSize() {
        return AppPreferences.getIntPref("prefs.app", "temp_storage_user_size", 0);
    }

    public static final int getHighQualityStreaming() {
        // Defaults to 1 when unset; setHighQualityStreaming only stores 0, 1 or 2.
        return AppPreferences.getIntPref("prefs.app", "HIGH_QUALITY_CONTIDION_STREAMING", 1);
    }


    public static int getHighQualityDownload() {
        // Defaults to 2 when unset; setHighQualityDownload only stores 1 or 2. It shares nothing
        // with isHighQualityDownloads, which uses its own string-boolean key.
        return AppPreferences.getIntPref("prefs.app", "HIGH_QUALITY_CONTIDION_DOWNLOAD", 2);
    }

    public static boolean isShareToFacebook() {
        return AppPreferences.getBooleanAsStringPref("prefs.app", "share_to_facebook", false);
    }

    public static void setShareToFacebook(boolean shareToFacebook) {
        putBooleanAsStringPref("prefs.app", "share_to_facebook", shareToFacebook);
    }

    public static boolean isShareToTwitter() {
        return AppPreferences.getBooleanAsStringPref("prefs.app", "share_to_twitter", false);
    }

    public static long getShuffleAllLastTime() {
        // 0 when setShuffleAllLastTime has never run.
        return AppPreferences.getLongPref("prefs.app", "KEY_SHUFFLE_ALL_LAST_TIME", 0);
    }

    public static long getDeleteAllOrAddLastTime() {
        return AppPreferences.getLongPref("prefs.app", "PREFERENCE_DELETE ALL OR_ADD_LAST_TIME", 0);
    }

    public static void setShareToTwitter(boolean shareToTwitter) {
        putBooleanAsStringPref("prefs.app", "share_to_twitter", shareToTwitter);
    }

    public static boolean hasShownStayConnectedDialog() {
        return AppPreferences.getBooleanAsStringPref("prefs.app", "has_shown_stay_connected_dialog", false);
    }

    public static void setShownStayConnectedDialog(boolean shown) {
        putBooleanAsStringPref("prefs.app", "has_shown_stay_connected_dialog", shown);
    }

    public static boolean shouldShowFindFriendsHeader() {
        // Unlike most flags here this defaults to true, so the header shows until
        // setShouldShowFindFriendsHeader(false) is stored.
        return AppPreferences.getBooleanAsStringPref("prefs.app", "should_show_notifications_find_friends_header", true);
    }

    public static void setShouldShowFindFriendsHeader(boolean show) {
        putBooleanAsStringPref("prefs.app", "should_show_notifications_find_friends_header", show);
    }

    public static void setShuffleAllLastTime(long lastTime) {
        putLongPref("prefs.app", "KEY_SHUFFLE_ALL_LAST_TIME", lastTime);
    }

    public static void setDeleteAllOrAddLastTime(long lastTime) {
        putLongPref("prefs.app", "PREFERENCE_DELETE ALL OR_ADD_LAST_TIME", lastTime);
    }

    public static void setPreviousSearches(String previousSearches) {
        AppPreferences.putStringPref("prefs.app", "previous_searches", previousSearches);
    }

    public static void setRatingSystemUsed(Boolean ratingUsed) {
        // ratingUsed is unboxed into the helper's boolean parameter, so a null argument throws
        // NullPointerException; the other Boolean setters behave the same.
        AppPreferences.putBooleanAsStringPref("prefs.app", "rating_system_used", ratingUsed);
    }

    public static void setSentenceCommittedOptionsRefsJson(String refsJson) {
        AppPreferences.putStringPref("prefs.app", "sentence_committed_options_refs_json", refsJson);
    }

    public static void setSentenceCommittedOptionsWordsJson(String wordsJson) {
        AppPreferences.putStringPref("prefs.app", "sentence_committed_options_words_json", wordsJson);
    }

    public static void setSentenceCurrentOptionsRefsJson(String refsJson) {
        AppPreferences.putStringPref("prefs.app", "sentence_current_options_refs_json", refsJson);
    }

    public static void setSentenceAllOptionsRefsJson(String refsJson) {
        AppPreferences.putStringPref("prefs.app", "sentence_all_options_refs_json", refsJson);
    }

    public static void setOfflineMode(Boolean offlineMode) {
        // booleanValue() throws NullPointerException for null, and the value goes to the default
        // store as a real boolean, not into prefs.app.
        putBooleanPref("prefs.system.default", offlineModeKey, offlineMode.booleanValue());
    }

    public static void setMediaButtonClicks(long mediaButtonClicks) {
        putLongPref("prefs.app", "broadcast_receiver_media_button_clicks", mediaButtonClicks);
    }

    public static void setHighlightsEducationalRead(Boolean isRead) {
        putBooleanAsStringPref("prefs.app", "highlights_educational_read", isRead);
    }

    public static void setJustForYouEducationalRead(Boolean isRead) {
        putBooleanAsStringPref("prefs.app", "justforyou_educational_read", isRead);
    }

    public static void setShowOnboardingAnimation(Boolean onboardingAnimationVal) {
        putBooleanAsStringPref("prefs.app", "show_onboarding_animation", onboardingAnimationVal);
    }

    public static void setShowedOneDayWarning(Boolean showedOneDayWarning) {
        AppPreferences.putBooleanAsStringPref("prefs.app", "showed_one_day_warning", showedOneDayWarning);
    }
    public static void setShowedTwoDayWarning(Boolean showedTwoDayWarning) {
        AppPreferences.putBooleanAsStringPref("prefs.app", "showed_two_day_warning", showedTwoDayWarning);
    }

    public static void setMyPlaylistTabIndex(int tabIndex) {
        putIntPref("prefs.app", "myplaylist_tab_index", tabIndex);
    }

    public static void setMyMusicTabIndex(int tabIndex) {
        putIntPref("prefs.app", "mymusic_tab_index", tabIndex);
    }

    public static void setMyMusicSonglistId(String mySongListId) {
        putStringPref("prefs.app", "mymusic_songlist_id", mySongListId);
    }

    public static void setPromotionAmountId(String promotionAmountId) {
        putStringPref("prefs.app", "KEY_PROMOTION_AMOUNT_ID", promotionAmountId);
    }

    public static void setPromotionDurationId(String promotionDurationId) {
        putStringPref("prefs.app", "KEY_PROMOTION_DURATION_ID", promotionDurationId);
    }

    public static void setHighQualityDownload(int downloadValue) {
        // Only 1 and 2 pass; any other value throws IllegalArgumentException before anything is
        // stored, so 0, which streaming accepts, is rejected here.
        switch(downloadValue) {
            case 1:
            case 2:
                putIntPref("prefs.app", "HIGH_QUALITY_CONTIDION_DOWNLOAD", downloadValue);
                break;
            default:
                throw new IllegalArgumentException("The value specified for download was not of the acceptable types allowed with this application. ");
        }
    }

    public static void setHighQualityDownloads(boolean downloadValue) {
        putBooleanAsStringPref("prefs.app", "key_high_quality_downlaods", downloadValue);
    }

    public static final void setHighQualityStreaming(int streamingQuality) {
        // Accepts 0, 1 and 2; anything else, such as 3 or -1, throws IllegalArgumentException and
        // leaves the stored value as it was.
        switch(streamingQuality) {
            case 0:
            case 1:
            case 2:
                putIntPref("prefs.app", "HIGH_QUALITY_CONTIDION_STREAMING", streamingQuality);
                break;
            default:
                throw new IllegalArgumentException("The value specified for streaming was not of the acceptable types allowed with this application. ");
        }
    }

    /**
     * Used to return whether or not this is the first time the
     * app is loaded by the user
     * @return true or false regarding whether or not this is the first time that the app is loaded by the user
     */
    public static boolean isFirstAppLoad() {
        // Defaults to true, so a fresh install, or any state after clearAllPrefs, reports a first
        // load until setFirstAppLoad(false) is stored.
        return AppPreferences.getBooleanAsStringPref("prefs.app", "first_app_load", true);
    }

    /**
     * Used to initialize whether this is the users first launch
     * of the app
     * @param firstAppLoad the value to set
     */
    public static void setFirstAppLoad(boolean firstAppLoad) {
        putBooleanAsStringPref("prefs.app", "first_app_load", firstAppLoad);
    }

    public static boolean isHighQualityDownloads() {
        // Defaults to true when unset, the reverse of most flags in this class.
        return AppPreferences.getBooleanAsStringPref("prefs.app", "key_high_quality_downlaods", true);
    }

    /**
     * Returns whether or not the push notifications feature
     * has been enabled or not
     * @return true if enabled, false if disabled
     */
    public static boolean isPushNotificationsEnabled() {
        boolean pushNotificationsEnabled;
        //maintained for backward compatibility
        if (AppPreferences.getPrefs("prefs.app").contains("push_notifications_enabled")) {
            // The contains check means the key exists, so the trueValue default is not reached
            // here; stored text other than "true" reads as false, and the key is then removed and
            // rewritten as a real boolean in the default store.
            pushNotificationsEnabled = AppPreferences.getBooleanAsStringPref("prefs.app", "push_notifications_enabled", trueValue);
            //migrate value to new shared preference value
            AppPreferences.getPrefs("prefs.app").edit().remove("push_notifications_enabled").commit();
            AppPreferences.setPushNotificationsEnabled(pushNotificationsEnabled);
        } else {
            //push notifications enabled is default
            pushNotificationsEnabled = AppPreferences.getBooleanPref("prefs.system.default", pushNotificationsKey, true);
        }

        return pushNotificationsEnabled;
    }

    /**
     * Sets whether or not the push notifications feature is enabled or disabled
     * @param enabled true if enabled, false if disabled
     */
    public static void setPushNotificationsEnabled(boolean enabled) {
        // Writes a real boolean, so this key must not be read with getBooleanAsStringPref.
        putBooleanPref("prefs.system.default", pushNotificationsKey, enabled);
    }

    /**
     * Resolves a store name on every call: prefs.system.default maps to the application's default
     * preferences file, and the four named files are opened with MODE_PRIVATE.
     */
    public static SharedPreferences getPrefs(String prefsName) {
        Application application = BeatsApplication.getInstance();
        if (prefsName == "prefs.general") {
            return application.getSharedPreferences("prefs.general", Context.MODE_PRIVATE);
        } else if (prefsName == "prefs.app") {
            return application.getSharedPreferences("prefs.app", Context.MODE_PRIVATE);
        } else if (prefsName == "prefs.playback") {
            return application.getSharedPreferences("prefs.playback", Context.MODE_PRIVATE);
        } else if (prefsName == "prefs.events") {
            return application.getSharedPreferences("prefs.events", Context.MODE_PRIVATE);
        } else if (prefsName == "prefs.system.default") {
            return PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
        }
        // Any name not matched above, including null, falls back to prefs.general instead of
        // failing.
        return application.getSharedPreferences("prefs.general", Context.MODE_PRIVATE);
    }

    private static void putStringPref(String prefsName, String key, String value) {
        SharedPreferences.Editor editor = AppPreferences.getPrefs(prefsName).edit();
        editor.putString(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following read already sees the new value.
        editor.apply();
    }

    private static void putIntPref(String prefsName, String key, int value) {
        // A ClassCastException from the edit is retried once with a fresh editor; if that fails
        // too, a warning is logged and the value is dropped, and callers such as setOldVersionNum
        // get no signal.
        try {
            SharedPreferences.Editor editor = AppPreferences.getPrefs(prefsName).edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (java.lang.ClassCastException e) {
            // retry once before giving up
            try {
                SharedPreferences.Editor editor = AppPreferences.getPrefs(prefsName).edit();
                editor.putInt(key, value);
                editor.apply();
            } catch (java.lang.ClassCastException e2) {
                Log.w(logTag, "ClassCastException with putInt. Value ignored.");
            }
        }
    }

    private static void putLongPref(String prefsName, String key, long value) {
        SharedPreferences.Editor editor = AppPreferences.getPrefs(prefsName).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    private static void putBooleanAsStringPref(String prefsName, String key, boolean value) {
        SharedPreferences.Editor editor = AppPreferences.getPrefs(prefsName).edit();
        // Stores String.valueOf(value), meaning "true" or "false", so these keys must be read back
        // with getString, never getBoolean.
        editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    private static void putBooleanPref(String prefsName, String key, boolean value) {
        SharedPreferences.Editor editor = AppPreferences.getPrefs(prefsName).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private static boolean getBooleanAsStringPref(String prefsName, String key, Boolean defaultValue) {
        // The default is turned into text first; Boolean.valueOf then gives true only for text
        // equal to "true" ignoring case, so a missing key with default false, a stored "false" and
        // any other text all give false. A null default becomes "null" and also reads as false.
        return Boolean.valueOf(AppPreferences.getPrefs(prefsName).getString(key, String.valueOf(defaultValue)));
    }

    private static boolean getBooleanPref(String prefsName, String key, Boolean defaultValue) {
        // defaultValue is unboxed for getBoolean, so a null default throws NullPointerException.
        return AppPreferences.getPrefs(prefsName).getBoolean(key, defaultValue);
    }

    private static long getLongPref(String prefsName, String key, long defaultValue) {
        return AppPreferences.getPrefs(prefsName).getLong(key, defaultValue);
    }

    private static String getStringPref(String prefsName, String key, String defaultValue) {
        return AppPreferences.getPrefs(prefsName).getString(key, defaultValue);
    }

    private static int getIntPref(String prefsName, String key, int defaultValue) {
        // getInt throws ClassCastException when the key holds another type, for example a value
        // saved with putLong or as text.
        return AppPreferences.getPrefs(prefsName).getInt(key, defaultValue);
    }

    public static void clearAllPrefs() {
        // Both version numbers are read before any store is cleared and written back afterwards,
        // so they survive: a stored DB version of 5 is 5 again when this returns, while every
        // other key, default store included, falls back to its getter's default.
        int lastUpgradedDbVersion = getLastUpgradedDbVersion();
        int oldVersionNum = getOldVersionNum();
        clearPrefs(getPrefs("prefs.app"));
        clearPrefs(getPrefs("prefs.general"));
        clearPrefs(getPrefs("prefs.playback"));
        clearPrefs(getPrefs("prefs.events"));
        clearPrefs(getPrefs("prefs.system.default"));
        // These writes must come after the clears; placed before them, the clears would erase them
        // too.
        setLastUpgradedDbVersion(lastUpgradedDbVersion);
        setOldVersionNum(oldVersionNum);
    }

    private static void clearPrefs(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public static int getOldVersionNum() {
        // 0 when never set; one of the two values clearAllPrefs keeps.
        return getIntPref("prefs.app", "KEY_OLD_VERSION_NUM", 0);
    }

    public static void setOldVersionNum(int version) {
        AppPreferences.putIntPref("prefs.app", "KEY_OLD_VERSION_NUM", version);
    }

    public static int getLastUpgradedDbVersion() {
        return getIntPref("prefs.app", "KEY_LAST_UPGRADED_DB_VERSION", 0);
    }

    public static void setLastUpgradedDbVersion(int version) {
        AppPreferences.putIntPref("prefs.app", "KEY_LAST_UPGRADED_DB_VERSION", version);
    }

    public static void setNumberOfSongsListened(int numberOfSongsListened) {
        // Goes through putIntPref, so a rejected write is only logged.
        putIntPref("prefs.app",
                "key_number_of_songs_listened",
                numberOfSongsListened);
    }

    public static int getNumberOfSongsListened() {
        return getIntPref("prefs.app",
                "key_number_of_songs_listened",
                0);
    }

    public static boolean isAppRated() {
        // A real boolean in prefs.app beside the string booleans stored there; reading this key
        // with getBooleanAsStringPref would throw ClassCastException.
        return getBooleanPref("prefs.app",
                "key_is_app_rated",
                false);
    }

    public static void setAppRated(boolean isAppRated) {
        putBooleanPref("prefs.app",
                "key_is_app_rated",
                isAppRated);
    }

    public static boolean shouldDisplayRateTheApp() {
        // False until setDisplayRateTheApp(true) has been stored.
        return getBooleanPref("prefs.app",
                "key_display_ratetheapp",
                false);
    }

    public static void setDisplayRateTheApp(boolean shouldDisplay) {
        putBooleanPref("prefs.app",
                "key_display_ratetheapp",
                shouldDisplay);
    }
}
