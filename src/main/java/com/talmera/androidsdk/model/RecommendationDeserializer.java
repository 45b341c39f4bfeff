package com.talmera.androidsdk.model;

import com.google.b.aa;
import com.google.b.ad;
import com.google.b.u;
import com.google.b.v;
import com.google.b.w;
import com.google.b.x;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * RecommendationDeserializer builds a Recommendation from JSON, picking the album, playlist or track
 * class from the content's "type" field.
 */
public class RecommendationDeserializer implements w<Recommendation> {

    @Override
    public Recommendation deserialize(x json, Type typeOfT, v context) {
        final aa jsonObject = (aa) json;

        final u blurbs = jsonObject.b("blurb");

        // A missing blurb array leaves the list empty rather than null.
        List<String> blurbList = new ArrayList<String>();
        if (blurbs != null) {
            for (int i = 0; i < blurbs.a(); i++) {
                blurbList.add(blurbs.a(i).c());
            }
        }

        final ad timestampPrimitive = ((ad) jsonObject.a("timestamp"));
        // A missing timestamp becomes 0.
        final Long timestamp = timestampPrimitive != null ? timestampPrimitive.e() : 0L;
        final aa content = jsonObject.c("content");
        // The content object and its type field are read without null checks.
        final String type = ((ad) content.a("type")).c();

        DaisyObjectWithId musicObject;

        if (type.equals("album")) {
            musicObject = (DaisyObjectWithId) context.a(content, Album.class);
        } else if (type.equals("playlist")) {
            musicObject = (DaisyObjectWithId) context.a(content, Playlist.class);
        } else if (type.equals("track")) {
            musicObject = (DaisyObjectWithId) context.a(content, Track.class);
        } else {
            // Any type other than album, playlist or track produces null instead of a
            // Recommendation.
            return null;
        }

        return new Recommendation(musicObject, blurbList, timestamp);
    }
}
