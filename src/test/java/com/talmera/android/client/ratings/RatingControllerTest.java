/*
 * Rates one track, tr9, through the CTA menu of an artist-page row, and checks at each of three
 * steps that the server and the menu's buttons agree. The row is built from the adapter and added
 * to the page's view so its overflow click can show a child menu fragment. The test then finds
 * that CTAMenuFragment among the page's child fragments. rating reads us1's rating_type for the
 * track from the server on every call.
 */
package com.talmera.android.client.ratings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.detail.fragments.CTAMenuFragment;
import com.talmera.android.client.profile.detail.ArtistProfileFragment;
import com.talmera.android.client.profile.models.UserProfileRowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 26: loving a track from its row's menu on the artist's page, then hating it, then clearing
 * the hate: the menu's buttons and the server's rating follow the three states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RatingControllerTest extends SignedInHost {

    @Test
    public void lovesThenHatesThenClears() throws Exception {
        final ArtistProfileFragment page = SignedInHost.openPage(main, ArtistProfileFragment.class, "ar1");
        SignedInHost.waitUntil(() -> page.adapter != null && page.adapter.getCount() == 8, 10000);

        // The first top song ("Windows") opens its menu from the row's overflow.
        ViewGroup list = (ViewGroup) page.getView();
        UserProfileRowView row = (UserProfileRowView) page.adapter.getView(1, null, list);
        // Position 1 is the first top song. Adding the row to the page's ViewGroup puts it in the
        // hierarchy before its overlay is clicked.
        list.addView(row);
        row.getOverlayMenu().performClick();
        // A one-element array lets the lambda store the menu it finds, since a local used in a
        // lambda must be effectively final.
        final CTAMenuFragment[] menu = new CTAMenuFragment[1];
        SignedInHost.waitUntil(() -> {
            // getFragments may be null before any child exists, and that counts as not ready.
            if (page.getChildFragmentManager().getFragments() == null) {
                return false;
            }
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                // Only a menu whose view exists is taken, so its buttons can be read.
                if (child instanceof CTAMenuFragment && child.getView() != null) {
                    menu[0] = (CTAMenuFragment) child;
                }
            }
            return menu[0] != null;
        }, 5000);
        final ImageButton love = menu[0].getCtaMenu().getLoveButton();
        final ImageButton hate = menu[0].getCtaMenu().getHateButton();
        AppHost.run(1000);
        // The starting state is no rating on the server and neither button selected.
        assertEquals("NONE", rating("tr9"));
        assertFalse(love.isSelected());
        assertFalse(hate.isSelected());

        love.performClick();
        SignedInHost.waitUntil(() -> "LOVE".equals(rating("tr9")), 10000);
        assertTrue(love.isSelected());
        assertFalse(hate.isSelected());

        hate.performClick();
        SignedInHost.waitUntil(() -> "HATE".equals(rating("tr9")), 10000);
        // Hating a loved track replaces the rating. The love button's deselect is polled because
        // it may lag behind the server.
        SignedInHost.waitUntil(() -> !love.isSelected(), 5000);
        assertTrue(hate.isSelected());

        // A second hate tap clears the rating: it goes back to NONE and both buttons turn off.
        hate.performClick();
        SignedInHost.waitUntil(() -> "NONE".equals(rating("tr9")), 10000);
        assertFalse(love.isSelected());
        assertFalse(hate.isSelected());
    }

    private String rating(String trackId) throws Exception {
        return SignedInHost.get(server, "/api/users/us1/ratings/" + trackId).getAsJsonObject("data")
                .get("rating_type").getAsString();
    }
}
