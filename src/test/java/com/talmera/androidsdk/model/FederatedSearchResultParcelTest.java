package com.talmera.androidsdk.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A search's results, passed between screens, survive a Parcel round trip: its id and its lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FederatedSearchResultParcelTest {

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
        assertEquals(Arrays.asList("albums", "tracks"), copy.getSequence());
        assertEquals("Harbour Lights", copy.getAlbums().get(0).getDisplay());
        assertEquals("Windows", copy.getTracks().get(0).getDisplay());
    }
}
