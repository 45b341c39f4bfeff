/*
 * Signs in, opens Settings and then the About row, and checks each destination by reading its
 * state back. The version field is compared with the package manager, each web page with the URL
 * its web view last loaded, and the licences list and detail with the string arrays they come
 * from. Back presses return to About between pages, so each later step re-reads the shown page
 * instead of holding on to the first fragment. The local shownPage returns a URL and is distinct
 * from SignedInHost.shownPage.
 */
package com.talmera.android.client.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.settings.SettingsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Settings › About: the app's version, the privacy and legal pages, and the licences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AboutFragmentTest extends AppHost {

    @Test
    public void showsVersionPagesAndLicences() throws Exception {
        MainBeatsActivity main = SignedInHost.signInDemo();
        AboutFragment about = openAbout(main);
        // versionName is read from the package manager at run time, so the test holds no fixed
        // version string.
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) about.getView().findViewById(R.id.tv_aboutbeats_version_value)).getText().toString());

        // The privacy row opens the privacy policy, the legal row the terms.
        about.getView().findViewById(R.id.aboutbeats_tos).performClick();
        AppHost.run(500);
        // Compares the URL the web view was given with the resource, not what the page displays.
        assertEquals(main.getString(R.string.privacypolicy_url), shownPage(main));
        main.onBackPressed();
        AppHost.run(500);
        ((AboutFragment) SignedInHost.shownPage(main)).getView().findViewById(R.id.aboutbeats_legal).performClick();
        AppHost.run(500);
        assertEquals(main.getString(R.string.tos_url), shownPage(main));
        main.onBackPressed();
        AppHost.run(500);

        // The licences list opens each library's notice.
        ((AboutFragment) SignedInHost.shownPage(main)).getView().findViewById(R.id.licenses).performClick();
        AppHost.run(500);
        LicensesFragment licences = (LicensesFragment) SignedInHost.shownPage(main);
        ListView list = (ListView) licences.getView().findViewById(R.id.content_listview);
        String[] libraries = main.getResources().getStringArray(R.array.libraries);
        // One row per entry of the libraries array, so the list and the array share indexes.
        assertEquals(libraries.length, list.getAdapter().getCount());
        // Position 1 is used both for this row and for the click below, so the detail expected is
        // entry 1 of library_details; both arrays need at least two entries.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals(libraries[1], ((TextView) first.findViewById(R.id.license)).getText().toString());
        list.performItemClick(first, 1, 0);
        AppHost.run(500);
        LicenseDetailFragment detail = (LicenseDetailFragment) SignedInHost.shownPage(main);
        // The detail text comes from library_details at the clicked row's index, so this array
        // must stay aligned with libraries.
        assertEquals(main.getResources().getStringArray(R.array.library_details)[1],
                ((TextView) detail.getView().findViewById(R.id.details)).getText().toString());
    }

    private static AboutFragment openAbout(MainBeatsActivity main) throws Exception {
        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        // The About row, not the About category of the same key.
        for (int i = 0; i < settings.getListView().getAdapter().getCount(); i++) {
            Object item = settings.getListView().getAdapter().getItem(i);
            // The category test comes first; every other item is then cast to Preference, so each
            // adapter item is expected to be one.
            if (!(item instanceof android.preference.PreferenceCategory)
                    && main.getString(R.string.settings_about).equals(((android.preference.Preference) item).getKey())) {
                return (AboutFragment) SettingsHost.clickPreference(main, settings.getListView(),
                        (android.preference.Preference) item);
            }
        }
        // Fails if Settings has no About row besides the category.
        throw new AssertionError("no About row");
    }

    private static String shownPage(MainBeatsActivity main) {
        WebViewFragment page = (WebViewFragment) SignedInHost.shownPage(main);
        // The cast fails if the shown page is not a WebViewFragment.
        WebView web = (WebView) page.getView().findViewById(R.id.content_web_view);
        assertTrue(web != null);
        // Reads the URL recorded by Robolectric's shadow of the web view, which is what the
        // callers compare with the resource strings.
        return shadowOf(web).getLastLoadedUrl();
    }
}
