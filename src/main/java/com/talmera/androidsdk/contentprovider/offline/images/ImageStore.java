/*
 * Looks up and stores image file paths for content items in the offline content provider, and
 * handles the image files and URLs around them. Each id-based method derives the item's type from
 * the daisy id and picks the offline queue or track queue URI for it. It then reads or updates the
 * column named after the ImageSize, using a daisy_id = ? selection. All provider and file access
 * goes through the application context from ApplicationHolder.
 */
package com.talmera.androidsdk.contentprovider.offline.images;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.queue.OfflineQueueUris;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueUris;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Class provides helper methods to use for accessing image urls and dealing with image cache. */
public class ImageStore {

	/**
	 * Dispatches on the type derived from the id to the matching model's URL builder. ALBUM and
	 * MY_MUSIC_ALBUM share one builder, as do the two playlist types and the two track types. Any
	 * other type leaves the result null.
	 */
	public static final String getImageUrl( final String daisyId ) {

		String imageUrl = null;

		switch ( DaisyTypeWithId.naivelyGetTypeFromId( daisyId ) ) {
		case ALBUM:
		case MY_MUSIC_ALBUM:
			imageUrl = Album.getImageUrl( daisyId );
			break;
		case ARTIST:
			imageUrl = Artist.getImageUrl( daisyId );
			break;
		case PLAYLIST:
		case MY_MUSIC_PLAYLIST:
			imageUrl = Playlist.getImageUrl( daisyId );
			break;
		case TRACK:
		case MY_MUSIC_TRACK:
			imageUrl = Track.getImageUrl( daisyId );
			break;

		default:
			break;
		}

		return imageUrl;
	}

	/**
	 * Writes imagePath into the single column for imageSize on the row whose daisy_id matches.
	 * This is an update only, so nothing is stored when no such row exists yet or when the type
	 * maps to no URI.
	 */
	public static void setImagePath( final String daisyId, final String imagePath, final ImageSize imageSize ) {
		final Context context = ApplicationHolder.getApplication();
		final Uri uri = uriForType( DaisyTypeWithId.naivelyGetTypeFromId( daisyId ) );

		if ( uri != null ) {
			final ContentValues values = buildContentValues( imageSize, imagePath );
			final String selection = idSelection();
			final String[] selectionArgs = { daisyId };

			context.getContentResolver().update( uri, values, selection, selectionArgs );
		}

	}

	/**
	 * Reads only the column for imageSize from the first matching row. It returns null when the
	 * type has no URI, the cursor is null, no row matches, or the stored value is null.
	 */
	public static final String queryImageColumn( final String daisyId, final ImageSize imageSize ) {
		String ret = null;
		final Context context = ApplicationHolder.getApplication();
		final Uri uri = uriForType( DaisyTypeWithId.naivelyGetTypeFromId( daisyId ) );

		if ( uri != null ) {
			final String column = columnName( imageSize );
			final String selection = idSelection();
			final String[] selectionArgs = { daisyId };
			final Cursor cursor = context.getContentResolver().query( uri, new String[] { column }, selection, selectionArgs, null );

			if ( cursor != null ) {
				if ( cursor.moveToNext() ) {
					ret = cursor.getString( cursor.getColumnIndexOrThrow( column ) );
				}
				cursor.close();
			}
		}
		return ret;
	}

	private static String idSelection() {
		final StringBuffer selectionBuffer = new StringBuffer();

		selectionBuffer.append( "daisy_id = ? " );

		final String string = selectionBuffer.toString();
		return string;
	}

	private static ContentValues buildContentValues( final ImageSize imageSize, final String imagePath ) {
		final ContentValues values = new ContentValues();
		final String name = columnName( imageSize );

		values.put( name, imagePath );

		return values;
	}

	/**
	 * These names match ImageSize.columnName and the columns built by ImageColumns, so values and
	 * projections line up with the table schema.
	 */
	final private static String columnName( final ImageSize imageSize ) {
		String name = null;

		switch ( imageSize ) {
		case THUMBNAIL:
			name = "thumbnail";
			break;
		case SMALL:
			name = "small";
			break;
		case MEDIUM:
			name = "medium";
			break;
		case LARGE:
			name = "large";
			break;
		default:
			break;
		}

		return name;
	}

	/**
	 * Tracks live in the track queue, while albums, artists and playlists share the offline queue.
	 * Unlisted types give null, which callers treat as nothing to do. A null type throws
	 * NullPointerException at the switch.
	 */
	final private static Uri uriForType( final DaisyTypeWithId type ) {
		Uri uri = null;

		switch ( type ) {

		case ALBUM:
		case MY_MUSIC_ALBUM:
		case ARTIST:
		case MY_MUSIC_PLAYLIST:
		case PLAYLIST:
			uri = OfflineQueueUris.queueUri;
			break;

		case MY_MUSIC_TRACK:
		case TRACK:
			uri = TrackQueueUris.trackQueueUri;
			break;

		default:
			break;
		}

		return uri;
	}

	/**
	 * Takes the path segment just before the first segment equal to images. For a/b/c/images/d the
	 * split is [a, b, c, images, d], count stops at 3 and the result is c. Without an images
	 * segment, the last segment is used. The segment's first two characters must resolve to a
	 * type, or IllegalArgumentException is thrown.
	 */
	public static final String extractId( final String url ) {
		final String[] split = url.split( "\\/" );
		int count = 0;
		final int length = split.length;

		for ( int i = 0; i < length; i++ ) {
			if ( ! split[ i ].equals( "images" ) ) {
				count ++;
			} else {
				break;
			}
		}
		final String idSegment = split[ count - 1 ];
		final DaisyTypeWithId type = DaisyTypeWithId.naivelyGetTypeFromId( idSegment.substring( 0, 2 ) );

		if ( type == null ) {
			throw new IllegalArgumentException( "The URL passed in was malformed or not of the type: /api/type/IdToExtract/images/default" );
		}

		return idSegment;
	}

	public static final String buildSizedUrl( final String baseUrl, final ImageSize size ) {

		final Uri.Builder uriBuilder = Uri.parse( baseUrl ).buildUpon();
		final String queryKey = size.getKey();
		uriBuilder.appendQueryParameter( "size", queryKey );

		final Uri uri = uriBuilder.build();

		return uri.toString();
	}

	/** Gets all the image paths for the given daisy id.
	 *
	 * @param daisyId
	 * @return an array of all non-empty image paths stored for this id. */
	public static final String[] getAllImagePaths( final String daisyId ) {
		final List<String> imagePaths = new ArrayList<String>();

		// Runs one provider query per size, in enum declaration order. Null and empty paths are
		// dropped, so the array holds zero to four entries.
		for( final ImageSize size : ImageSize.values() ) {
			final String path = findImagePath( daisyId, size );

			if ( ! TextUtils.isEmpty( path ) ) {
				imagePaths.add( path );
			}
		}

		final String[] imagePathArray = imagePaths.toArray( new String[ imagePaths.size() ] );

		return imagePathArray;
	}

	/** Finds the image path for the given {@link ImageSize} passed in.
	 *
	 * @param daisyId - The daisyId related to this image.
	 * @param size - The size of the image we want to fetch.
	 * @return If a row with the daisyId exists, the stored path for the size. Otherwise it will return null. */
	public static final String findImagePath( final String daisyId, final ImageSize size ) {
		// Unlike queryImageColumn, this fetches every column and has no null-URI case, so an id of
		// an unmapped type still queries the offline queue.
		String imagePath = null;
		final DaisyTypeWithId type = DaisyTypeWithId.naivelyGetTypeFromId( daisyId );
		final Context context = ApplicationHolder.getApplication();
		// As in uriForType, TRACK and MY_MUSIC_TRACK go to the track queue. Every other type
		// queries the offline queue.
		final Uri uri = ( type == DaisyTypeWithId.TRACK || type == DaisyTypeWithId.MY_MUSIC_TRACK ) ? TrackQueueUris.trackQueueUri : OfflineQueueUris.queueUri;
		final String where = "daisy_id = ?";
		final String[] whereArgs = new String[] { daisyId };

		final Cursor cursor = context.getContentResolver().query( uri, null, where, whereArgs, null );

		if ( cursor != null ) {
			if ( cursor.moveToNext() ) {
				imagePath = cursor.getString( cursor.getColumnIndexOrThrow( size.columnName ) );
			}
			cursor.close();
		}

		return imagePath;
	}

	/** Deletes the files specified at the paths. Will throw an exception is the path is for a directory.
	 *
	 *  @param paths - The list of paths for files that we want to delete. */
	public static void deleteFiles( final String[] paths ) throws IOException {
		// Stops at the first directory or failed delete, and files already deleted stay deleted.
		// File.delete also returns false for a missing file, which surfaces here as
		// FileNotFoundException.
		for ( final String fileName : paths ) {
			final File file = new File( fileName );

			if ( file.isDirectory() ) {
				throw new IOException( "The path of the image is returning a directory." );
			}
			if ( ! file.delete() ) {
				throw new FileNotFoundException( "Failed to delete file: " + file );
			}
		}
	}

	public static void clearImageCache() {
		final File file = new File( getImageDirectory() );

		if ( file.isDirectory() ) {
			final String[] children = file.list();

			// Removes only direct children and ignores individual delete failures. A non-empty
			// subdirectory stays, since File.delete fails on it.
			for( int i = 0; i < children.length; i++ ) {
				new File( file, children[i] ).delete();
			}
		}
	}

	/**
	 * A dot-prefixed folder under the app-specific external files directory, which clearImageCache
	 * empties.
	 */
	public static String getImageDirectory() {
		return ApplicationHolder.getApplication().getExternalFilesDir( null ).getAbsolutePath() + File.separator + ".TalmeRaSDKOfflineImages";
	}
}
