/*
 * Round-trips two SDK models through an Android Parcel. Each model is built from JSON with Gson,
 * written to the parcel, rewound, read back through its CREATOR and then compared field by field.
 * The subscription JSON has no status type, so the copy must keep that field null. The search
 * result must keep its id, its section order and both item lists.
 */
package com.talmera.androidsdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The subscription the main screen keeps across restarts survives a Parcel round trip, the
 * account and status types included (and an absent one stays absent); so do a search's results,
 * passed between screens, with their id and lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionParcelTest {

    @Test
    public void subscriptionComesBackFromAParcel() {
        Subscription subscription = new Gson().fromJson("{\"active\":true,\"status\":\"active\","
                + "\"account_type\":\"trial\",\"ends_at\":1700000000,\"total_trial_days\":14}", Subscription.class);

        Parcel parcel = Parcel.obtain();
        subscription.writeToParcel(parcel, 0);
        // The parcel has to be rewound to position 0; reading from the write position would start
        // after the data just written.
        parcel.setDataPosition(0);
        Subscription copy = Subscription.CREATOR.createFromParcel(parcel);
        // Recycling returns the parcel to the pool, which is only safe once the copy has been
        // fully read.
        parcel.recycle();

        assertTrue(copy.isActive());
        assertEquals("active", copy.getStatus());
        assertEquals(Subscription.AccountType.TRIAL, copy.getAccountType());
        assertNull(copy.getStatusType());
        assertEquals(1700000000L, copy.getEndsAt());
        // total_trial_days of 14 must come back as the int 14, which shows numeric fields keep
        // their values across the round trip.
        assertEquals(14, copy.getTotalTrialDays());
    }

    @Test
    public void searchResultComesBackFromAParcel() {
        FederatedSearchResult result = new Gson().fromJson("{\"id\":\"harbour\",\"sequence\":[\"albums\",\"tracks\"],"
                + "\"albums\":[{\"id\":\"al1\",\"display\":\"Harbour Lights\"}],"
                + "\"tracks\":[{\"id\":\"tr1\",\"display\":\"Windows\"}]}", FederatedSearchResult.class);

        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        FederatedSearchResult copy = FederatedSearchResult.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("harbour", copy.getId());
        // The section order is compared as a whole list, so a reordered or dropped entry would
        // fail here.
        assertEquals(Arrays.asList("albums", "tracks"), copy.getSequence());
        assertEquals("Harbour Lights", copy.getAlbums().get(0).getDisplay());
        assertEquals("Windows", copy.getTracks().get(0).getDisplay());
    }
}
