/*
 * Parses four recommendations through RecommendationDeserializer and checks the blurbs, timestamp
 * and content class of each. The first item carries every field, while the others carry only
 * content, which shows the defaults.
 */
package com.talmera.androidsdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;

import org.junit.Test;

/**
 * RecommendationDeserializer, registered as RecommendationsRequest registers it, reads the blurbs
 * and timestamp and picks the content's class by its "type".
 */
public class RecommendationDeserializerTest {

    @Test
    public void eachContentTypeBecomesItsClass() {
        // Only Recommendation has the adapter, so the envelope parses normally and each data entry
        // goes through the deserializer.
        Gson gson = new GsonBuilder().registerTypeAdapter(Recommendation.class, new RecommendationDeserializer()).create();
        RecommendationsResponse response = gson.fromJson("{\"code\":\"OK\",\"data\":["
                + "{\"blurb\":[\"new\",\"for you\"],\"timestamp\":42,\"content\":{\"type\":\"album\",\"id\":\"al1\",\"title\":\"A\"}},"
                + "{\"content\":{\"type\":\"playlist\",\"id\":\"pl1\",\"name\":\"P\"}},"
                + "{\"content\":{\"type\":\"track\",\"id\":\"tr1\",\"title\":\"T\"}},"
                + "{\"content\":{\"type\":\"artist\",\"id\":\"ar1\"}}]}", RecommendationsResponse.class);

        Recommendation album = response.getData().get(0);
        // The blurb array comes back as a list in the same order.
        assertEquals(Arrays.asList("new", "for you"), album.getBlurbs());
        // The timestamp is a Long, so it is compared with Long.valueOf rather than an int.
        assertEquals(Long.valueOf(42), album.getTimestamp());
        assertEquals("A", ((Album) album.getMusicObject()).getTitle());
        assertEquals("P", ((Playlist) response.getData().get(1).getMusicObject()).getName());
        // A recommendation without a timestamp reads 0, not null.
        assertEquals(Long.valueOf(0), response.getData().get(1).getTimestamp());
        assertEquals("T", ((Track) response.getData().get(2).getMusicObject()).getTitle());
        // Artist content is not handled, so the whole recommendation is null, not just its music
        // object.
        assertNull(response.getData().get(3));
    }
}
