/*
 * Stand-in for the Facebook SDK 3.x sign-in screen (com.facebook.LoginActivity, declared in the app's manifest;
 * the SDK is a sign-in service that can't be had here). A Session starts it for a result. Facebook can't be
 * reached, so it signs in its one test user at once and hands back that user's access token, which the
 * replacement server links to the account that signs up with it. Request's /me answers for this token.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginActivity extends Activity {

    static final String EXTRA_ACCESS_TOKEN = "com.facebook.LoginActivity.access_token";
    static final String EXTRA_PERMISSIONS = "com.facebook.LoginActivity.permissions";

    /** The test user's access token. */
    static final String TEST_USER_TOKEN = "CAAStandInTestUser100001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns RESULT_OK with a fixed token at once and ignores EXTRA_PERMISSIONS; the Facebook
        // SDK's LoginActivity shows a sign-in dialog and returns only after the user acts.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, TEST_USER_TOKEN));
        finish();
    }

    /** The test user's profile as the Graph /me request answers it, or null for another token. */
    static GraphUser me(String accessToken) {
        if (!TEST_USER_TOKEN.equals(accessToken)) {
            return null;
        }
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("id", "100001");
        user.put("name", "Jordan Lee");
        user.put("username", "jordanlee");
        user.put("email", "jordan.lee@example.com");
        user.put("gender", "female");
        user.put("birthday", "14/07/1992");
        return new GraphUser(user);
    }
}
