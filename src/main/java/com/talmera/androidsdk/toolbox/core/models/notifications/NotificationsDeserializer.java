/*
 * Custom Gson deserializer that turns one notification JSON object into a Notification. It copies
 * five scalar fields, then reads the type string inside the optional item object, deserializes the
 * item through the context as the matching model class and records a ContentType. The optional
 * author object is handled the same way, except that any type other than artist, curator or genre
 * is read as UserData. Deserializing through the context lets adapters registered on the same Gson
 * instance apply to the nested objects.
 */
package com.talmera.androidsdk.toolbox.core.models.notifications;

import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Sentence;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.model.genres.Genre;
import com.talmera.androidsdk.toolbox.core.models.notifications.Notification.ContentType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class NotificationsDeserializer implements JsonDeserializer<Notification>
{

  @Override
  public Notification deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) 
  {
    Notification notification = new Notification();
    
    // The cast assumes the element is a JSON object; any other element throws ClassCastException.
    JsonObject jo = (JsonObject) json;
    JsonPrimitive read = (JsonPrimitive) jo.get("read");
    JsonPrimitive message = (JsonPrimitive) jo.get("message");
    JsonPrimitive notificationType = (JsonPrimitive) jo.get("notification_type");
    JsonPrimitive created = (JsonPrimitive) jo.get("created");
    JsonPrimitive id = (JsonPrimitive) jo.get("id");
    JsonObject author = jo.getAsJsonObject("author");
    JsonObject item = jo.getAsJsonObject("item");
    
    // read, message, notification_type, created and id must all be present: a missing key gives
    // null, and the call on it throws NullPointerException.
    notification.setRead(read.getAsBoolean());
    notification.setMessage(message.getAsString());
    notification.setNotificationType(notificationType.getAsString());
    notification.setCreated(created.getAsLong());
    notification.setId(id.getAsString());
    
    // When there is no item, this method sets neither a content field nor a ContentType.
    if (item != null)
    {
      // Matching is exact and case-sensitive, and an item without a type key throws
      // NullPointerException.
      String type = ((JsonPrimitive) item.get("type")).getAsString();
      
      if (type.equals("album"))
      {
        notification.setAlbum((Album) context.deserialize(item, Album.class));
        notification.setContentType(ContentType.ALBUM);
      }
      else if (type.equals("playlist"))
      {
        notification.setPlaylist((Playlist) context.deserialize(item, Playlist.class));
        notification.setContentType(ContentType.PLAYLIST);
      }
      else if (type.equals("track"))
      {
        notification.setTrack((Track) context.deserialize(item, Track.class));
        notification.setContentType(ContentType.TRACK);
      }
      else if (type.equals("user"))
      {
        notification.setUser((UserData) context.deserialize(item, UserData.class));
        notification.setContentType(ContentType.USER);
      }
      else if (type.equals("artist"))
      {
        notification.setArtist((Artist) context.deserialize(item, Artist.class));
        notification.setContentType(ContentType.ARTIST);
      }
      else if (type.equals("curator"))
      {
        notification.setCurator((Curator) context.deserialize(item, Curator.class));
        notification.setContentType(ContentType.CURATOR);
      }
      else if (type.equals("sentence"))
      {
        notification.setSentence((Sentence) context.deserialize(item, Sentence.class));
        notification.setContentType(ContentType.SENTENCE);
      }
      else if (type.equals("genre"))
      {
        notification.setGenre((Genre) context.deserialize(item, Genre.class));
        notification.setContentType(ContentType.GENRE);
      }
      else
      {
        // An unrecognised type, for example "video", is recorded as UNKNOWN, and the item payload
        // is not kept.
        notification.setContentType(ContentType.UNKNOWN);
      }
    }
  
    if (author != null)
    {
      // Only artist, curator and genre are told apart; a type of "user" or any other value falls
      // through to UserData.
      String type = ((JsonPrimitive) author.get("type")).getAsString();

      if (type.equals("artist"))
      {
        notification.setAuthor((Artist) context.deserialize(author, Artist.class));
      }
      else if (type.equals("curator"))
      {
        notification.setAuthor((Curator) context.deserialize(author, Curator.class));
      }
      else if (type.equals("genre"))
      {
        notification.setAuthor((Genre) context.deserialize(author, Genre.class));
      }
      else
      {
        notification.setAuthor((UserData) context.deserialize(author, UserData.class));
      }
    }
    
    return notification;
  }
}
