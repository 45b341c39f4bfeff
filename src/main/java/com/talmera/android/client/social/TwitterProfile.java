/*
 * Reads the signed-in user's Twitter profile with twitter4j. fetchProfile starts a
 * FetchProfileThread, which calls queryProfileField on that background thread. queryProfileField
 * builds a client with the app's consumer credentials from createClient, adds the access token
 * pair stored in preferences, and returns the requested field or null.
 */
package com.talmera.android.client.social;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.talmera.android.client.R;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

public class TwitterProfile {
    private static final String logTag = TwitterProfile.class.getCanonicalName();

    /**
     * Returns at once; the result arrives later as a Message on the given Handler.
     */
    public static void fetchProfile(ProfileInfoType profileInfoType, Handler handleProfileDownload, Context ctx) {
        FetchProfileThread fetchProfileThread = new FetchProfileThread(profileInfoType, ctx, handleProfileDownload);
        fetchProfileThread.start();
    }

    static String queryProfileField(ProfileInfoType profileInfoType, Context ctx) {

        final String accessToken = PreferencesStore.getStoredTwitterAccessToken();
        final String accessTokenSecret = PreferencesStore.getStoredTwitterAccessTokenSecret();

        Twitter twitter = TwitterProfile.createClient(ctx);
        twitter.setOAuthAccessToken(new AccessToken(accessToken, accessTokenSecret));

        try {
            switch (profileInfoType) {
                case SCREENNAME:
                    return twitter.getScreenName();
                case FULLNAME:
                    // Full name and picture URL each need two network calls: one for the screen
                    // name and one for the user lookup.
                    User user = twitter.showUser(twitter.getScreenName());
                    return user.getName();
                case PROFILEPIC_URL:
                    User user2 = twitter.showUser(twitter.getScreenName());
                    return user2.getBiggerProfileImageURL();
            }
        } catch (IllegalStateException e) {
            Log.w(logTag, e.getMessage());
        } catch (TwitterException e) {
            Log.w(logTag, e.getMessage());
        }
        // Reached when a Twitter call fails, since errors are only logged here, or when the type
        // matches no case. FetchProfileThread reports this null as failure.
        return null;
    }

    public static Twitter createClient(Context ctx) {
        // A new client is made on each call, so the access token set by queryProfileField applies
        // only to that query.
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(ctx.getString(R.string.twitter_consumer_key), ctx.getString(R.string.twitter_consumer_secret));
        return twitter;
    }

}
