package com.talmera.androidsdk.model;

import android.text.TextUtils;

import com.talmera.androidsdk.model.genres.Genre;
import com.google.b.aa;
import com.google.b.ad;
import com.google.b.v;
import com.google.b.w;
import com.google.b.x;

import java.lang.reflect.Type;

/**
 * 
 * class used as custom deserializer for {@link Admin}.
 *
 */
public class AdminDeserializer implements w<Admin> {

    @Override
    public Admin deserialize(x json, Type typeOfT, v context)  {

        Admin admin = new Admin();

        aa jsonObject = (aa) json;

        ad type = (ad) jsonObject.a("type");
        ad id = (ad) jsonObject.a("id");
        ad updatedAt = (ad) jsonObject.a("updated_at");

        admin.setType(type.c());
        admin.setId(id.c());
        admin.setUpdatedAt(updatedAt.e());

        aa administerdJsonObject = (aa) jsonObject.a("admined");

        // The admined object is built only when its type matches the lower-case name of ARTIST,
        // CURATOR or GENRE. For any other type, or an empty one, admined stays unset.
        String administerdType = ((ad) administerdJsonObject.a("type")).c();
        
        if(!TextUtils.isEmpty(administerdType)) {
            if (administerdType.equals(DaisyTypeWithId.ARTIST.name().toLowerCase())) {
                Artist artist = context.a(administerdJsonObject, Artist.class);
                admin.setAdmined(artist);
            } else if (administerdType.equals(DaisyTypeWithId.CURATOR.name().toLowerCase())) {
                Curator curator = context.a(administerdJsonObject, Curator.class);
                admin.setAdmined(curator);
            } else if ( administerdType.equals( DaisyTypeWithId.GENRE.name().toLowerCase() ) ) {
                Genre genre = context.a( administerdJsonObject, Genre.class );
                admin.setAdmined( genre );
            }
        }

        aa userJsonObject = (aa) jsonObject.a("user");
        // The user object is handed back to the context, so any adapter registered for UserData
        // applies to it.
        UserData userData = context.a(userJsonObject, UserData.class);
        admin.setUser(userData);

        return admin;
    }
}
