/*
 * Maps a notification's content type to the string resource that phrases it, and builds the
 * highlighted feed text. fromContentType picks the constant for a Notification.ContentType.
 * buildMessage fills that constant's format with the shared-by clause and the item's names, and
 * buildSentenceMessage renders a Sentence through a fixed template. Both builders append the words
 * to emphasise to the caller's list, then pass the text and the list to
 * NotificationFeedAdapter.applyHighlights.
 */
package com.talmera.android.client.notifications.click;

import android.text.SpannableStringBuilder;

import com.talmera.android.client.R;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Sentence;
import com.talmera.androidsdk.toolbox.core.models.notifications.Notification;

import java.util.List;
import java.util.Locale;

/**
 * An enumeration of the supported notification message types.
 */
enum NotificationMessageType {
    ALBUM(Notification.ContentType.ALBUM, R.string.notifications_shared_album),
    TRACK(Notification.ContentType.TRACK, R.string.notifications_shared_track),
    PLAYLIST(Notification.ContentType.PLAYLIST, R.string.notifications_shared_playlist),
    USER(Notification.ContentType.USER, R.string.notifications_shared_user),
    ARTIST(Notification.ContentType.ARTIST, R.string.notifications_shared_artist),
    CURATOR(Notification.ContentType.CURATOR, R.string.notifications_shared_curator),
    GENRE(Notification.ContentType.GENRE, R.string.notifications_shared_genre),
    SENTENCE(Notification.ContentType.SENTENCE, R.string.notifications_shared_sentence);

    // Sentence template; the placeholders take place, activity, with/by, people and genre.
    private final String sentenceFormat =
            NotificationFeedAdapter.getStringResource(R.string.sentence_im) + " %1$s "
                    + NotificationFeedAdapter.getStringResource(R.string.sentence_and_feel_like) + " %2$s %3$s %4$s " +
                    NotificationFeedAdapter.getStringResource(R.string.sentence_to) + " %5$s.";

    /**
     * These texts and the sentence template are instance fields. Each constant therefore runs its
     * getStringResource lookups once, when the enum class is first initialised, not on each
     * message.
     */
    private final String withText = NotificationFeedAdapter.getStringResource(R.string.sentence_with);
    private final String byText = NotificationFeedAdapter.getStringResource(R.string.sentence_by);

    /**
     * Format resource used by buildMessage for every type except a playlist whose author differs
     * from its user, which uses the author variant instead.
     */
    private final int stringResId;

    private NotificationMessageType(Notification.ContentType contentType, int stringResId) {
        this.stringResId = stringResId;
    }

    /**
     * Returns null for a null content type or for one with no case below, so callers must handle a
     * missing type.
     */
    public static NotificationMessageType fromContentType(Notification.ContentType contentType) {
        if (contentType != null) {
            switch (contentType) {
                case ALBUM:
                    return NotificationMessageType.ALBUM;
                case ARTIST:
                    return NotificationMessageType.ARTIST;
                case CURATOR:
                    return NotificationMessageType.CURATOR;
                case GENRE:
                    return NotificationMessageType.GENRE;
                case PLAYLIST:
                    return NotificationMessageType.PLAYLIST;
                case SENTENCE:
                    return NotificationMessageType.SENTENCE;
                case TRACK:
                    return NotificationMessageType.TRACK;
                case USER:
                    return NotificationMessageType.USER;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Builds the notification message for this type.
     *
     * @param notification      the notification from which to build the message
     * @param highlightedWords  a list to which highlighted text will be added
     * @param sharedByClause    the first argument of the message format
     * @return a Spannable with embedded formatting
     */
    public SpannableStringBuilder buildMessage(Notification notification, List<String> highlightedWords, String sharedByClause) {
        String name = null;
        String extraName = null;
        String authorName = null;
        SpannableStringBuilder builder;

        // Each case gathers the main name. Albums, tracks and playlists also gather a second
        // display name, used as an extra format argument.
        switch (this) {
            case ALBUM:
                name = notification.getAlbum().getTitle();
                extraName = notification.getAlbum().getArtistDisplayName();
                break;
            case TRACK:
                name = notification.getTrack().getTitle();
                extraName = notification.getTrack().getArtistDisplayName();
                break;
            case PLAYLIST:
                Playlist playlist = notification.getPlaylist();
                name = notification.getPlaylist().getTitle();
                extraName = notification.getPlaylist().getUserDisplayName();
                /* If this is a Playlist that wasn't created by this user, showing both playlist and authors name. */
                if (!playlist.getAuthorId().equals(playlist.getUserId())) {
                    // Set only when the playlist's author id differs from its user id. A non-null
                    // authorName later selects the four-argument author format.
                    authorName = playlist.getAuthorName();
                }
                break;
            case USER:
                name = notification.getUser().getFullName();
                break;
            case ARTIST:
                name = notification.getArtist().getName();
                break;
            case CURATOR:
                name = notification.getCurator().getName();
                break;
            case GENRE:
                name = notification.getGenre().getName();
                break;
            case SENTENCE:
                // A sentence message takes only the shared-by clause and highlights the localized
                // the_sentence text. Returning here skips the name handling below.
                highlightedWords.add(NotificationFeedAdapter.getStringResource(R.string.the_sentence));
                builder = new SpannableStringBuilder(String.format(NotificationFeedAdapter.getStringResource(stringResId), sharedByClause));
                return NotificationFeedAdapter.applyHighlights(builder, highlightedWords);
            default:
                break;
        }
        // Highlights are added in the order name, author name, extra name; a null name is not
        // added.
        if (name != null) {
            highlightedWords.add(name);
        }
        // Example: a playlist with author name A and user display name B formats (clause, title,
        // A, B) with the author resource. An album X by Y formats (clause, X, Y). A user, artist,
        // curator or genre formats (clause, name).
        if (authorName != null) {
            highlightedWords.add(authorName);
            highlightedWords.add(extraName);
            builder = new SpannableStringBuilder(String.format(NotificationFeedAdapter.getStringResource(R.string.notifications_shared_playlist_author),
                    sharedByClause, name, authorName, extraName));
        } else if (extraName != null) {
            highlightedWords.add(extraName);
            builder = new SpannableStringBuilder(String.format(NotificationFeedAdapter.getStringResource(stringResId), sharedByClause, name, extraName));
        } else {
            builder = new SpannableStringBuilder(String.format(NotificationFeedAdapter.getStringResource(stringResId), sharedByClause, name));
        }
        return NotificationFeedAdapter.applyHighlights(builder, highlightedWords);
    }

    /**
     * Builds the notification message for sentence.
     *
     * @param sentence         the sentence from which to build the message
     * @param highlightedWords a list to which highlighted text will be added
     * @return a Spannable with embedded formatting
     */
    public SpannableStringBuilder buildSentenceMessage(Sentence sentence, List<String> highlightedWords) {

        // Starts null, so any type other than SENTENCE returns null without reading the sentence.
        SpannableStringBuilder builder = null;
        switch (this) {
            case SENTENCE:
                // Each part is uppercased in the default locale so the highlighted words share the
                // case of the message, which is uppercased after formatting.
                String activity = sentence.getActivity().getDisplay().toUpperCase(Locale.getDefault());
                String people = sentence.getPeople().getDisplay().toUpperCase(Locale.getDefault());
                String genre = sentence.getGenre().getDisplay().toUpperCase(Locale.getDefault());
                String place = sentence.getPlace().getDisplay().toUpperCase(Locale.getDefault());

                highlightedWords.add(activity);
                highlightedWords.add(people);
                highlightedWords.add(place);
                highlightedWords.add(genre);

                // The people text is compared ignoring case, so a people value of myself picks
                // byText and any other value picks withText.
                String conjunction = people.equalsIgnoreCase("myself") ? byText : withText;

                // Arguments follow the template order: place, activity, conjunction, people,
                // genre. For example, HOME, RUNNING, FRIENDS and ROCK fill the five slots with
                // withText as the conjunction, and the whole result, template words included, is
                // then uppercased.
                builder = new SpannableStringBuilder(String.format(sentenceFormat, place, activity,
                        conjunction, people, genre).toUpperCase());
                return NotificationFeedAdapter.applyHighlights(builder, highlightedWords);
        }
        return builder;
    }

}
