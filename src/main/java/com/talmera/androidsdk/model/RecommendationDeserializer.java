/*
 * Builds a Recommendation from one JSON object for Gson: collects the blurb strings, reads an
 * optional timestamp, and hands the content object to the deserialization context as an Album,
 * Playlist or Track, chosen by the content's type field.
 */
package com.talmera.androidsdk.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * RecommendationDeserializer builds a Recommendation from JSON, picking the album, playlist or track
 * class from the content's "type" field.
 */
public class RecommendationDeserializer implements JsonDeserializer<Recommendation> {

    @Override
    public Recommendation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final JsonObject jsonObject = (JsonObject) json;

        // Null when the blurb key is absent, which leaves blurbList empty.
        final JsonArray blurbs = jsonObject.getAsJsonArray("blurb");

        List<String> blurbList = new ArrayList<String>();
        if (blurbs != null) {
            for (int i = 0; i < blurbs.size(); i++) {
                blurbList.add(blurbs.get(i).getAsString());
            }
        }

        final JsonPrimitive timestampPrimitive = ((JsonPrimitive) jsonObject.get("timestamp"));
        // A missing timestamp becomes 0L.
        final Long timestamp = timestampPrimitive != null ? timestampPrimitive.getAsLong() : 0L;
        final JsonObject content = jsonObject.getAsJsonObject("content");
        // Both content and its type field are required; if either is absent, this line throws
        // NullPointerException.
        final String type = ((JsonPrimitive) content.get("type")).getAsString();

        DaisyObjectWithId musicObject;

        if (type.equals("album")) {
            // context.deserialize applies the Gson instance's registered adapters for the chosen
            // class.
            musicObject = (DaisyObjectWithId) context.deserialize(content, Album.class);
        } else if (type.equals("playlist")) {
            musicObject = (DaisyObjectWithId) context.deserialize(content, Playlist.class);
        } else if (type.equals("track")) {
            musicObject = (DaisyObjectWithId) context.deserialize(content, Track.class);
        } else {
            // Any other type string yields null rather than a Recommendation; the match is
            // case-sensitive.
            return null;
        }

        return new Recommendation(musicObject, blurbList, timestamp);
    }
}
