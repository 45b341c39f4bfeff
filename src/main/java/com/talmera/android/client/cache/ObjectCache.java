/*
 * Decides which albums and playlists have a verified creator, through one instance for the whole
 * process. loadObjects hands the work to a DataLoader, which asks this class for the creator ids
 * it does not know, fetches them, writes their verified flags into verifiedById and then asks for
 * the filtered objects. Entries are never removed, so each creator is looked up once per process.
 */
package com.talmera.android.client.cache;

import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.RefsMetaDataDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells which albums and playlists come from a verified artist, user or curator. The creators
 * are looked up once and remembered for the process.
 */
public class ObjectCache {

	/**
	 * Created eagerly when the class loads, so getInstance needs no lock.
	 */
	private static final ObjectCache instance = new ObjectCache();

	/**
	 * Creator id to whether that creator is verified, for every creator looked up so far.
	 */
	final Map<String, Boolean> verifiedById = new ConcurrentHashMap<String, Boolean>();

	public static ObjectCache getInstance() {
		return instance;
	}

	/**
	 * Package-private, so code outside this package uses getInstance.
	 */
	ObjectCache() {
	}

	/**
	 * Looks up the creators not known yet, then hands the callback, on the main thread, the
	 * objects whose creator is verified.
	 */
	public void loadObjects(List<? extends DaisyObjectWithId> objects, ObjectsCallback callback) {
		// Returns at once; the callback comes later on the main thread.
		new DataLoader(this, objects, callback).execute();
	}

	/**
	 * A playlist's creator is its author; an album's are its artists.
	 */
	static List<String> getCreatorIds(DaisyObjectWithId object) {
		List<String> ids = new ArrayList<String>();
		if (object instanceof Playlist) {
			String authorId = ((Playlist) object).getAuthorId();
			if (authorId != null) {
				ids.add(authorId);
			}
		} else if (object instanceof Album && ((Album) object).getRefs() != null) {
			for (RefsMetaDataDetails artist : ((Album) object).getRefs().getArtists()) {
				ids.add(artist.getId());
			}
		}
		return ids;
	}

	/**
	 * Two albums by the same artist add that artist's id once; ids already in the map are skipped
	 * whether they are verified or not.
	 */
	List<String> getUnknownCreatorIds(List<? extends DaisyObjectWithId> objects) {
		List<String> ids = new ArrayList<String>();
		for (DaisyObjectWithId object : objects) {
			for (String id : getCreatorIds(object)) {
				if (!verifiedById.containsKey(id) && !ids.contains(id)) {
					ids.add(id);
				}
			}
		}
		return ids;
	}

	/**
	 * One verified creator is enough: an album by artists a (false) and b (true) is added once, as
	 * break stops at b. An id that was never answered maps to null and does not count.
	 */
	List<DaisyObjectWithId> getVerifiedObjects(List<? extends DaisyObjectWithId> objects) {
		List<DaisyObjectWithId> verified = new ArrayList<DaisyObjectWithId>();
		for (DaisyObjectWithId object : objects) {
			for (String id : getCreatorIds(object)) {
				if (Boolean.TRUE.equals(verifiedById.get(id))) {
					verified.add(object);
					break;
				}
			}
		}
		return verified;
	}
}
