/*
 * Turns a JSON object into a MultiType by reading its "type" string and deserializing the whole
 * object as an Album, Playlist or Track. The "mymusic_" forms map to the same classes as the plain
 * ones, so "mymusic_track" gives a Track just as "track" does.
 */
package com.talmera.androidsdk.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * The Multitype deserializer
 *
 */
public class MultitypeDeserializer implements JsonDeserializer<MultiType> {

    @Override
    public MultiType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        MultiType multiType;
        DaisyObjectWithId object;

        JsonObject jObj = (JsonObject) json;
        // A missing "type" member gives null here and then a NullPointerException; a member that
        // is not a primitive fails the cast.
        String category = ((JsonPrimitive) jObj.get("type")).getAsString();

        if (category.equals("album")) {
            object = context.deserialize(jObj, Album.class);
        }
        else if (category.equals("mymusic_album")) {
            object = context.deserialize(jObj, Album.class);
        }
        else if (category.equals("playlist")) {
            object = context.deserialize(jObj, Playlist.class);
        }
        else if (category.equals("mymusic_playlist")) {
            object = context.deserialize(jObj, Playlist.class);
        }
        else if (category.equals("track")) {
            object = context.deserialize(jObj, Track.class);
        }
        else if (category.equals("mymusic_track")) {
            object = context.deserialize(jObj, Track.class);
        }
        else {
            // An unknown type gives null rather than an error, so callers can receive null where a
            // MultiType was expected.
            return null;
        }

        multiType = new MultiType(object);

        return multiType;
    }
}
