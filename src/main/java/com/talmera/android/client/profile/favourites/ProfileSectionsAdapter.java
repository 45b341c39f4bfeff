/*
 * Concrete profile adapter whose section header data is a String array. Index 0 is the title,
 * index 1 is the subtitle and the optional index 2 is the header text. getView reuses or creates a
 * UserProfileRowView and binds it in two steps. First, bindRow sets the section subtitle, showing
 * it only when it differs from the previously bound row's subtitle and caching that choice per
 * position. Then bindItem fills the row by item type (album, track or playlist), loads its cover,
 * sets the download indicator and attaches click listeners.
 */
package com.talmera.android.client.profile.favourites;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.AppendingAdapter;
import com.talmera.android.client.profile.models.SubtitledView;
import com.talmera.android.client.profile.models.UserProfileRowView;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;

import java.util.ArrayList;
import java.util.List;

public class ProfileSectionsAdapter extends ProfileBaseAdapter<String[]> {
	/**
	 * Log tag, also used by ProfileItemClickListener.
	 */
	final String TAG10 = ProfileSectionsAdapter.class.getCanonicalName();
	private final boolean compact = false;

	private final Drawable explicitIcon;
	private Drawable songIcon;
	private Drawable albumIcon;
	private Drawable playlistIcon;
	/**
	 * Subtitle of the most recently bound row. bindRow compares against it to show a subtitle only
	 * at the first row of a run.
	 */
	private String lastTitle;

	public ProfileSectionsAdapter(Activity activity, ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>> sections) {
		super(activity, sections);
		this.lastTitle = "";
		// Runs after super(), which fills only titles through collectTitles. Header texts and
		// subtitles are filled here.
		collectHeaderTexts();
		collectSubtitles();

		songIcon = activity.getResources().getDrawable(R.drawable.list_song_icon);
		albumIcon = activity.getResources().getDrawable(R.drawable.list_album_icon);
		playlistIcon = activity.getResources().getDrawable(R.drawable.list_playlist_icon);
		explicitIcon = activity.getResources().getDrawable(R.drawable.u_explicit);
		// The base class declares this cache but never creates it. It is created here, before any
		// getView call can use it.
		subtitleCache = new SparseArray<String>();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DaisyObjectWithId item = getItemObject(position);

		final UserProfileRowView view;
		// Only a UserProfileRowView can be reused; any other recycled view is replaced.
		if (convertView != null && convertView instanceof UserProfileRowView) {
			view = (UserProfileRowView) convertView;
		} else {
			view = new UserProfileRowView(activity, null);
		}

		// The subtitle is bound before the item so that lastTitle updates in row-binding order.
		bindRow(view, position);
		bindItem(view, position, item);
		return view;
	}

	@Override
	protected void collectTitles() {
		titles = new String[sections.size()];

		for (int i = 0; i < sections.size(); i++) {
			// Every section's header array needs at least index 0, and collectSubtitles also reads
			// index 1.
			titles[i] = sections.get(i).first[0];
		}
	}

	protected void collectHeaderTexts() {
		headerTexts = new String[sections.size()];

		for (int i = 0; i < sections.size(); i++) {
			// The header text is taken only when a third element exists; otherwise the entry stays
			// null.
			if (sections.get(i).first.length > 2) {
				headerTexts[i] = sections.get(i).first[2];
			}
		}
	}

	private void bindItem(final UserProfileRowView view, final int position, DaisyObjectWithId item) {

		// A MultiType wrapper is unwrapped, so binding and the click listener work on the
		// underlying music object.
		if (item instanceof MultiType) {
			item = ((MultiType) item).getMusicObject();
		}

		// setup row views
		bindObject(view, item);

		// add click listener to open the corresponding detail view
		view.setOnClickListener(new ProfileItemClickListener(this, item));

		// click listener on the overlay menu
		view.getOverlayMenu().setOnClickListener(new OverlayClickListener(this, position));
		view.getPlayButton().syncWithPlayer();

        view.getPlayButton().getPlayButton().setOnClickListener(new TrackGroupClickListener(this, item));
	}

	/**
	 * The first binding of a position decides its subtitle from lastTitle and caches the result,
	 * and later rebinds reuse that cached choice. Example: rows 0, 1 and 2 share subtitle
	 * "Recent". Row 0 shows it, since lastTitle is empty, while rows 1 and 2 hide it and cache "no
	 * value". Scrolling back then keeps this result whatever order the rows are rebound in.
	 */
	protected void bindRow(SubtitledView view, int position) {
		final String currentTitle = getSubtitle(position);
		final String cached = subtitleCache.get(position);

		if (cached != null) {
			setSubtitleText(cached, view.getSubTitle(), view.getSubTitleSeparator());
		} else {
			setSubtitleValue(currentTitle, view.getSubTitle(), view.getSubTitleSeparator(), position);
		}

		lastTitle = currentTitle;
	}

	private void setSubtitleText(String cached, TextView subtitle, View separator) {
		// The marker "no value" means the row hides its subtitle and separator.
		if (cached.equals("no value")) {
			subtitle.setVisibility(View.GONE);
            if (separator != null) {
			    separator.setVisibility(View.GONE);
            }
		} else {
			subtitle.setVisibility(View.VISIBLE);
            if (separator != null) {
			    separator.setVisibility(View.VISIBLE);
            }
			subtitle.setText(cached);
		}
	}

	private void setSubtitleValue(String currentTitle, TextView subtitle, View separator, int position) {
		// A subtitle is shown only when it is non-empty and differs from the previous row's.
		if (!TextUtils.isEmpty(currentTitle) && lastTitle.equals(currentTitle) == false) {
			subtitle.setVisibility(View.VISIBLE);
			separator.setVisibility(View.VISIBLE);
			subtitle.setText(currentTitle);
			// The shown text is cached for this position, and subtitleClickListener supplies the
			// subtitle's click handler.
			subtitleCache.append(position, currentTitle);
			subtitle.setOnClickListener(subtitleClickListener(position, currentTitle));
		} else {
			subtitle.setVisibility(View.GONE);
			if (separator != null) {
				separator.setVisibility(View.GONE);
			}
			// Hidden rows cache the marker, so rebinding keeps them hidden.
			subtitleCache.append(position, "no value");
		}
	}

	/**
	 * Hook for subclasses to make the subtitle clickable. This class returns null.
	 */
	protected View.OnClickListener subtitleClickListener(int position, String currentTitle) {
		return null;
	}

	@SuppressWarnings("deprecation")
	protected void bindObject(final UserProfileRowView view, DaisyObjectWithId item) {
		DaisyObjectWithId object;

		try {
			object = item;

			// Dispatches on the unwrapped type. An Artist returns early and skips the download
			// indicator.
			if (object instanceof MultiType) {
				object = ((MultiType) object).getMusicObject();
			}

			if (object instanceof Album) {
				bindAlbum(view, item);

			} else if (object instanceof Track) {
				bindTrack(view, item);

			} else if (object instanceof Playlist) {
				bindPlaylist(view, item);

			} else if (object instanceof Artist) {
				return;
			}

			updateDownloadState(item, view.getDownloadIndicator());

		} catch (Exception e) {
			Log.e(TAG10, Log.getStackTraceString(e));
		}
	}

	@SuppressWarnings("deprecation")
	protected void bindAlbum(final UserProfileRowView view, DaisyObjectWithId item) {
		final Album album = (Album) item;
		final String id = album.getId();

		// The formatted track count is computed once and stored on the album, so later binds reuse
		// it.
		if (album.getFormattedTotalTracks() == null) {
			album.setFormattedTotalTracks(AppendingAdapter.formatQuantityString(activity, album.getTotalTracks(), R.plurals.songs));
		}
		final String releaseYear = album.getReleaseYear();
		// A year of null or the text "null" leaves only the track count. Otherwise the year and
		// count go through the album_year_tracks format.
		final String subTitle = releaseYear != null && !releaseYear.equals("null")
				? String.format(activity.getResources().getString(R.string.album_year_tracks), releaseYear,
				album.getFormattedTotalTracks()) : album.getFormattedTotalTracks();
		view.getBy().setCompoundDrawablesWithIntrinsicBounds(albumIcon, null, null, null);
		view.getBy().setText(subTitle);

		view.getEssentialMarker().setVisibility(album.getIsEssential() ? View.VISIBLE : View.GONE);

		final Drawable explicit = album.isParentalAdvisory() ? explicitIcon : null;
		view.getTitle().setCompoundDrawablesWithIntrinsicBounds(null, null, explicit, null);
		view.getTitle().setText(album.getTitle());
		view.getPlayButton().reset();
		// The play button is reset and then pointed at the album id.
		view.getPlayButton().setReferenceTrackIds(id);

		loadImage(((Album) item).getImageUrl(), id, view.getCover(), ImageSize.MEDIUM);
		view.getCover().setTag(R.id.cover_type, DaisyTypeWithId.ALBUM);
		view.getCover().setTag(R.id.cover_id, id);
	}

	@SuppressWarnings("deprecation")
	protected void bindPlaylist(final UserProfileRowView view, DaisyObjectWithId item) {
		final Playlist playlist = (Playlist) item;
		view.getBy().setCompoundDrawablesWithIntrinsicBounds(playlistIcon, null, null, null);
		view.getBy().setText(playlist.getArtistDisplayName());

		view.getEssentialMarker().setVisibility(View.GONE);
		view.getPlayButton().reset();
		view.getPlayButton().setReferenceTrackIds(item.getId());

		final Drawable explicit = playlist.isParentalAdvisory() ? explicitIcon : null;
		view.getTitle().setCompoundDrawablesWithIntrinsicBounds(null, null, explicit, null);
		view.getTitle().setText(playlist.getTitle());

		loadImage(((Playlist) item).getImageUrl(), playlist.getId(), view.getCover(), ImageSize.MEDIUM);
		view.getCover().setTag(R.id.cover_type, DaisyTypeWithId.PLAYLIST);
		view.getCover().setTag(R.id.cover_id, playlist.getId());
	}

	@SuppressWarnings("deprecation")
	protected void bindTrack(final UserProfileRowView view, DaisyObjectWithId item) {
		final Track track = ((Track) item);
		view.getBy().setCompoundDrawablesWithIntrinsicBounds(songIcon, null, null, null);
		view.getBy().setText(track.getArtistDisplayName());
		view.getEssentialMarker().setVisibility(View.GONE);
		view.getPlayButton().setTrackIds(item.getId(), "pl" + filterText);

		// explicit track icon
		final Drawable explicit = track.isParentalAdvisory() ? explicitIcon : null;
		view.getTitle().setCompoundDrawablesWithIntrinsicBounds(null, null, explicit, null);
		view.getTitle().setText(track.getTitle());

		loadImage(track.getImageUrl(), track.getId(), view.getCover(), ImageSize.MEDIUM);
		// The cover is tagged as an album with the track's album id, while the image is loaded
		// under the track id.
		view.getCover().setTag(R.id.cover_type, DaisyTypeWithId.ALBUM);
		view.getCover().setTag(R.id.cover_id, track.getAlbumId());
	}

    private String[] subtitles;

    private void collectSubtitles() {
        // Reads index 1 of each section's header array, so every array needs at least two
        // elements.
        subtitles = new String[sections.size()];

        for (int i = 0; i < sections.size(); i++) {
            subtitles[i] = sections.get(i).first[1];
        }
    }

    /**
     * Every row in a section gets that section's subtitle; bindRow decides whether to show it.
     */
    private String getSubtitle(int position) {
        return subtitles[getSectionIndex(position)];
    }

}
