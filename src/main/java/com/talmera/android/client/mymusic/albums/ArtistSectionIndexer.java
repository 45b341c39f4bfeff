package com.talmera.android.client.mymusic.albums;

import com.talmera.android.client.common.adapters.SectionHeaderProvider;
import com.talmera.androidsdk.model.Artist;

import java.util.Locale;

/**
 * Groups artists by first letter, ignoring a leading "The ", with digits grouped together.
 */
class ArtistSectionIndexer implements SectionHeaderProvider<Artist> {
  final MyArtistsFragment fragment;

  ArtistSectionIndexer(MyArtistsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean isSameSection(Artist item1, Artist item2) {
    // Items belong to the same section when their letters match; this relies on the list already
    // being sorted by title.
    return !getSectionLetter(item1).equals(getSectionLetter(item2));
  }

  @Override
  public String getHeader(Artist item) {
    return getSectionLetter(item);
  }

  // names starting with a digit are grouped under "#"
  private String getSectionLetter(Artist model) {
    String name = stripArticle(model.getName());

    // An empty name, or one that is exactly "The ", throws here because there is no first
    // character.
    if (Character.isDigit(name.charAt(0))) {
      return "#";
    }

    return String.valueOf(name.charAt(0)).toUpperCase(Locale.US);
  }

  private String stripArticle(String name) {
    if (name.startsWith("The ")) {
      // replace removes every "The " in the name, not only the leading one, e.g. "The Band The
      // End" becomes "Band End".
      name = name.replace("The ", "");
    }
    return name;
  }
}
