/*
 * Hosts the debug screens as preference headers loaded from a resource. Only the accounts and
 * network fragments are allowed to open. Facebook authorization results are passed on to the
 * active Facebook session.
 */
package com.talmera.android.client.debug;

import android.content.Intent;
import android.preference.PreferenceActivity;

import com.talmera.android.client.R;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class DebugActivity extends PreferenceActivity {

    /**
     * Fragment class names that isValidFragment accepts; any other name coming from a header or
     * intent is refused.
     */
    private static List<String> validFragments = new ArrayList<String>();

    static {
        validFragments.add(DebugAccountsFragment.className);
        validFragments.add(DebugNetworkFragment.className);
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.preference_debug, target);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return validFragments.contains(fragmentName);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // Request code of the Facebook session authorization
        if (requestCode == 64206) {
            Session session = Session.getActiveSession();
            if (session != null) {
                // Skipped when no session is active, so a result with this code is dropped.
                session.onActivityResult(this, requestCode, responseCode, intent);
            }
        }
    }

}
