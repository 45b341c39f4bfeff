/*
 * Holds one feed notification and carries it between Android components as a Parcel. writeToParcel
 * and the Parcel constructor handle the superclass part first, then every field in one fixed
 * order, since a Parcel stores no field names. CREATOR calls that constructor when Android
 * rebuilds the object. Every field is plain state set through its setter with no checks, so a
 * notification built by hand may hold any mix of item fields.
 */
package com.talmera.androidsdk.toolbox.core.models.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Sentence;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.model.genres.Genre;

/**
 * A notification of the user's feed: who did it (author), a message, and the item it is about,
 * held in the field of its kind as contentType says. Built by {@link NotificationsDeserializer}.
 */
public class Notification extends DaisyObjectWithId implements Parcelable {

    /**
     * The kind of item a notification is about. Parcelled by name.
     */
    public enum ContentType {
        ALBUM,
        PLAYLIST,
        TRACK,
        USER,
        ARTIST,
        CURATOR,
        SENTENCE,
        GENRE,
        UNKNOWN
    }

    /**
     * Whether the server had the notification as read when it was fetched.
     */
    private boolean read;

    /**
     * Set on the client once the whole feed is marked read.
     */
    private boolean markedAsRead;

    private String message;

    private String notificationType;

    private long created;

    private ContentType contentType;

    private DaisyObjectWithId author;

    private Album album;

    private Playlist playlist;

    private Track track;

    private UserData user;

    private Artist artist;

    private Curator curator;

    private Sentence sentence;

    private Genre genre;

    public Notification() {
        super();
    }

    /**
     * Returns the server's flag only; marking the feed read on the client sets markedAsRead and
     * leaves this value as it was.
     */
    public boolean isOriginallyRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setMarkedAsRead(boolean markedAsRead) {
        this.markedAsRead = markedAsRead;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public DaisyObjectWithId getAuthor() {
        return author;
    }

    public void setAuthor(DaisyObjectWithId author) {
        this.author = author;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public Artist getArtist() {
        return artist;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public Curator getCurator() {
        return curator;
    }

    public void setCurator(Curator curator) {
        this.curator = curator;
    }

    public Sentence getSentence() {
        return sentence;
    }

    public void setSentence(Sentence sentence) {
        this.sentence = sentence;
    }

    public Genre getGenre() {
        return genre;
    }

    public void setGenre(Genre genre) {
        this.genre = genre;
    }

    /**
     * The superclass writes id and type first. author goes through writeParcelable, which records
     * its class, so an Artist, Curator, Genre or UserData author comes back as such.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each boolean is written as one byte, 1 or 0, and read back by comparing it with 1.
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeByte((byte) (markedAsRead ? 1 : 0));
        dest.writeString(message);
        dest.writeString(notificationType);
        dest.writeLong(created);
        // contentType is written by enum name, or null when unset; the reader turns the name back
        // with valueOf, so a name the enum no longer has makes valueOf throw.
        dest.writeString(contentType != null ? contentType.name() : null);
        // A null item is written as a null marker and read back as null, so every unset item field
        // comes back as null.
        dest.writeParcelable(author, flags);
        dest.writeParcelable(album, flags);
        dest.writeParcelable(playlist, flags);
        dest.writeParcelable(track, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(artist, flags);
        dest.writeParcelable(curator, flags);
        dest.writeParcelable(sentence, flags);
        dest.writeParcelable(genre, flags);
    }

    protected Notification(Parcel in) {
        // Reads in exactly the order writeToParcel wrote. A field added to one method must go at
        // the same place in the other, or every later read gets the wrong bytes.
        super(in);
        read = in.readByte() == 1;
        markedAsRead = in.readByte() == 1;
        message = in.readString();
        notificationType = in.readString();
        created = in.readLong();
        String contentTypeName = in.readString();
        contentType = contentTypeName != null ? ContentType.valueOf(contentTypeName) : null;
        author = in.readParcelable(DaisyObjectWithId.class.getClassLoader());
        album = in.readParcelable(Album.class.getClassLoader());
        playlist = in.readParcelable(Playlist.class.getClassLoader());
        track = in.readParcelable(Track.class.getClassLoader());
        user = in.readParcelable(UserData.class.getClassLoader());
        artist = in.readParcelable(Artist.class.getClassLoader());
        curator = in.readParcelable(Curator.class.getClassLoader());
        sentence = in.readParcelable(Sentence.class.getClassLoader());
        genre = in.readParcelable(Genre.class.getClassLoader());
    }

    /**
     * Android finds this public static field by name to rebuild Notifications and arrays of them;
     * newArray only allocates an array whose slots are null.
     */
    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
