/*
 * Parses one collection answer of seven items of mixed types, using a Gson that has
 * MultitypeDeserializer registered for MultiType. Each item's getMusicObject is cast to the class
 * its type names, so a wrong class fails with ClassCastException. The mymusic_ types map to the
 * same classes as the plain ones.
 */
package com.talmera.androidsdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

/**
 * MultitypeDeserializer, registered as MultitypeRequest registers it, picks the class of each
 * item by its "type".
 */
public class MultitypeDeserializerTest {

    @Test
    public void eachTypeBecomesItsClass() {
        // Only MultiType has the adapter, so code and info parse normally and just the data items
        // go through the deserializer.
        Gson gson = new GsonBuilder().registerTypeAdapter(MultiType.class, new MultitypeDeserializer()).create();
        // Albums and tracks carry title and playlists carry name, matching the getters asserted
        // below.
        MultitypeResponse response = gson.fromJson("{\"code\":\"OK\",\"data\":["
                + "{\"type\":\"album\",\"id\":\"al1\",\"title\":\"A\"},"
                + "{\"type\":\"mymusic_album\",\"id\":\"al2\",\"title\":\"B\"},"
                + "{\"type\":\"playlist\",\"id\":\"pl1\",\"name\":\"C\"},"
                + "{\"type\":\"mymusic_playlist\",\"id\":\"pl2\",\"name\":\"D\"},"
                + "{\"type\":\"track\",\"id\":\"tr1\",\"title\":\"E\"},"
                + "{\"type\":\"mymusic_track\",\"id\":\"tr2\",\"title\":\"F\"},"
                + "{\"type\":\"artist\",\"id\":\"ar1\"}],"
                + "\"info\":{\"offset\":0,\"count\":7,\"total\":7}}", MultitypeResponse.class);

        assertEquals("A", ((Album) response.getData().get(0).getMusicObject()).getTitle());
        assertEquals("B", ((Album) response.getData().get(1).getMusicObject()).getTitle());
        assertEquals("C", ((Playlist) response.getData().get(2).getMusicObject()).getName());
        assertEquals("D", ((Playlist) response.getData().get(3).getMusicObject()).getName());
        assertEquals("E", ((Track) response.getData().get(4).getMusicObject()).getTitle());
        assertEquals("F", ((Track) response.getData().get(5).getMusicObject()).getTitle());
        // An artist item is not one of the handled types, so its slot holds null while the list
        // keeps all seven entries.
        assertNull(response.getData().get(6));
        // Paging info is read from info even though data contains a null.
        assertEquals(7, response.getInfo().getTotal());
    }
}
