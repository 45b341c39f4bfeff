/*
 * Builds an Admin from a Gson JSON tree by hand. It copies type, id and updated_at, then chooses
 * the class of the admined object from that object's own type string. The admined object and the
 * user object are handed to the Gson context for normal deserialization.
 */
package com.talmera.androidsdk.model;

import android.text.TextUtils;

import com.talmera.androidsdk.model.genres.Genre;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * 
 * class used as custom deserializer for {@link Admin}.
 *
 */
public class AdminDeserializer implements JsonDeserializer<Admin> {

    @Override
    public Admin deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {

        Admin admin = new Admin();

        JsonObject jsonObject = (JsonObject) json;

        // Each of type, id and updated_at must be present as a primitive. A missing one leaves
        // null here, and the getter call below then throws.
        JsonPrimitive type = (JsonPrimitive) jsonObject.get("type");
        JsonPrimitive id = (JsonPrimitive) jsonObject.get("id");
        JsonPrimitive updatedAt = (JsonPrimitive) jsonObject.get("updated_at");

        admin.setType(type.getAsString());
        admin.setId(id.getAsString());
        admin.setUpdatedAt(updatedAt.getAsLong());

        JsonObject administerdJsonObject = (JsonObject) jsonObject.get("admined");

        String administerdType = ((JsonPrimitive) administerdJsonObject.get("type")).getAsString();
        
        // Type strings are compared with lower-cased enum names, so ARTIST becomes artist, and
        // artist, curator and genre match. Any other value, null or empty leaves admined unset.
        if(!TextUtils.isEmpty(administerdType)) {
            if (administerdType.equals(DaisyTypeWithId.ARTIST.name().toLowerCase())) {
                Artist artist = context.deserialize(administerdJsonObject, Artist.class);
                admin.setAdmined(artist);
            } else if (administerdType.equals(DaisyTypeWithId.CURATOR.name().toLowerCase())) {
                Curator curator = context.deserialize(administerdJsonObject, Curator.class);
                admin.setAdmined(curator);
            } else if ( administerdType.equals( DaisyTypeWithId.GENRE.name().toLowerCase() ) ) {
                Genre genre = context.deserialize( administerdJsonObject, Genre.class );
                admin.setAdmined( genre );
            }
        }

        // The user object goes through the context, so whatever adapter the context holds for
        // UserData is used.
        JsonObject userJsonObject = (JsonObject) jsonObject.get("user");
        UserData userData = context.deserialize(userJsonObject, UserData.class);
        admin.setUser(userData);

        return admin;
    }
}
