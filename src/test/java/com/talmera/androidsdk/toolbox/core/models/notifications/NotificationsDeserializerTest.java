/*
 * Builds a notifications answer of nine items that share the same id, read flag, message, kind and
 * timestamp, then parses it with NotificationsDeserializer registered for Notification. Each
 * item's type picks its content type and the getter that returns it. Each author's type picks the
 * author's class, and an unknown item type maps to UNKNOWN.
 */
package com.talmera.androidsdk.toolbox.core.models.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.model.genres.Genre;
import com.talmera.androidsdk.toolbox.core.models.notifications.Notification.ContentType;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.junit.Test;

/**
 * NotificationsDeserializer, registered as NotificationsGetRequest registers it, files each item
 * under its kind and builds the author by its "type".
 */
public class NotificationsDeserializerTest {

    /**
     * Both arguments are pasted in as raw JSON, so only the item and the author differ between
     * entries.
     */
    private static String notification(String item, String author) {
        return "{\"id\":\"n1\",\"read\":true,\"message\":\"m\",\"notification_type\":\"share\",\"created\":5,"
                + "\"item\":" + item + ",\"author\":" + author + "}";
    }

    @Test
    public void itemsAndAuthorsBecomeTheirClasses() {
        // One user object serves as both item and author, checking that the same type string works
        // in both places.
        String user = "{\"type\":\"user\",\"id\":\"us1\",\"full_name\":\"U\"}";
        String json = "{\"code\":\"OK\",\"data\":["
                + notification("{\"type\":\"album\",\"id\":\"al1\",\"title\":\"A\"}", "{\"type\":\"artist\",\"id\":\"ar1\",\"name\":\"R\"}") + ","
                + notification("{\"type\":\"playlist\",\"id\":\"pl1\",\"name\":\"P\"}", "{\"type\":\"curator\",\"id\":\"cr1\",\"name\":\"C\"}") + ","
                + notification("{\"type\":\"track\",\"id\":\"tr1\",\"title\":\"T\"}", "{\"type\":\"genre\",\"id\":\"eg1\",\"name\":\"G\"}") + ","
                + notification(user, user) + ","
                + notification("{\"type\":\"artist\",\"id\":\"ar2\",\"name\":\"R2\"}", user) + ","
                + notification("{\"type\":\"curator\",\"id\":\"cr2\",\"name\":\"C2\"}", user) + ","
                + notification("{\"type\":\"sentence\"}", user) + ","
                + notification("{\"type\":\"genre\",\"id\":\"eg2\",\"name\":\"G2\"}", user) + ","
                + notification("{\"type\":\"label\"}", user) + "]}";
        // Only Notification has the adapter, so the envelope is parsed by Gson and each data entry
        // by the deserializer.
        List<Notification> data = new GsonBuilder().registerTypeAdapter(Notification.class, new NotificationsDeserializer())
                .create().fromJson(json, NotificationsResponse.class).getData();

        assertEquals(ContentType.ALBUM, data.get(0).getContentType());
        assertEquals("A", data.get(0).getAlbum().getTitle());
        // The author is typed loosely, so it is cast to the class its type should produce, and a
        // wrong class fails with ClassCastException.
        assertEquals("R", ((Artist) data.get(0).getAuthor()).getName());
        assertEquals(ContentType.PLAYLIST, data.get(1).getContentType());
        assertEquals("P", data.get(1).getPlaylist().getName());
        assertEquals("C", ((Curator) data.get(1).getAuthor()).getName());
        assertEquals(ContentType.TRACK, data.get(2).getContentType());
        assertEquals("T", data.get(2).getTrack().getTitle());
        assertEquals("G", ((Genre) data.get(2).getAuthor()).getName());
        assertEquals(ContentType.USER, data.get(3).getContentType());
        assertEquals("U", data.get(3).getUser().getFullName());
        // A user author comes back as UserData.
        assertEquals("U", ((UserData) data.get(3).getAuthor()).getFullName());
        // Artist and curator items are read through their own getters, and their content type is
        // not asserted.
        assertEquals("R2", data.get(4).getArtist().getName());
        assertEquals("C2", data.get(5).getCurator().getName());
        assertEquals(ContentType.SENTENCE, data.get(6).getContentType());
        // A sentence item has no fields of its own, yet getSentence is not null.
        assertTrue(data.get(6).getSentence() != null);
        assertEquals("G2", data.get(7).getGenre().getName());
        // An item type with no mapping gives UNKNOWN instead of failing the whole parse.
        assertEquals(ContentType.UNKNOWN, data.get(8).getContentType());
        assertEquals("n1", data.get(0).getId());
        // The JSON field read is what isOriginallyRead reports.
        assertTrue(data.get(0).isOriginallyRead());
        // created stays the raw number 5, as a long.
        assertEquals(5L, data.get(0).getCreated());
    }
}
