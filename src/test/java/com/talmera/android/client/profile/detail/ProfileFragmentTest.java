/*
 * Checks the profile page for the signed-in user and for user us2 against the server's seeded
 * data. Both tests reach a ProfileFragment, one through the menu's USER item and one through
 * openPage, then share waitForProfile to wait until the page reports loaded. Rows are flattened
 * with ArtistProfileFragmentTest.rowTexts.
 */
package com.talmera.android.client.profile.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.navigation.menu.NavItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Job 28: a user's profile, the user's own from the menu and another's from a link to it: name,
 * user name, follow counts, the latest playlists and the bio behind the header; only another's
 * profile offers to follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProfileFragmentTest extends SignedInHost {

    @Test
    public void showsOwnProfileAndBio() throws Exception {
        main.onSectionClicked(NavItem.USER);
        ProfileFragment page = waitForProfile();

        assertEquals("Demo Listener", page.nameText.getText().toString());
        assertEquals("@demo", page.subnameText.getText().toString());
        assertEquals("1", page.followersCountView.getText().toString());
        assertEquals("3", page.followingCountView.getText().toString());
        // The own profile has no follow button at all: the field is null, not just hidden.
        assertEquals(null, page.followButton);
        List<String> rows = ArtistProfileFragmentTest.rowTexts(page);
        // There is one row, the user's only playlist, which begins with its title and then the
        // owner's name.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Road Trip | Demo Listener"));

        page.profileImage.performClick();
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof ProfileBioFragment, 5000);
        View bio = SignedInHost.shownPage(main).getView();
        SignedInHost.waitUntil(() -> SignedInHost.showsText(bio, "Listening to everything, one album at a time."), 10000);
    }

    @Test
    public void showsAnotherUsersProfile() throws Exception {
        SignedInHost.openPage(main, ProfileFragment.class, "us2");
        ProfileFragment page = waitForProfile();

        assertEquals("Sam Friend", page.nameText.getText().toString());
        assertEquals("@samfriend", page.subnameText.getText().toString());
        assertEquals("1", page.followersCountView.getText().toString());
        assertEquals("2", page.followingCountView.getText().toString());
        // The signed-in user already follows Sam, who follows back.
        SignedInHost.waitUntil(() -> "Following".equals(page.followButton.getText().toString()) && page.followButton.isEnabled(), 5000);
        List<String> rows = ArtistProfileFragmentTest.rowTexts(page);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Quiet Mornings | Sam Friend"));
    }

    private ProfileFragment waitForProfile() throws Exception {
        // waitForPage returns the ProfileFragment being shown. isLoaded is then polled so counts
        // and rows are read only after loading.
        final ProfileFragment page = SignedInHost.waitForPage(main, ProfileFragment.class);
        SignedInHost.waitUntil(() -> page.isLoaded.get(), 10000);
        return page;
    }
}
