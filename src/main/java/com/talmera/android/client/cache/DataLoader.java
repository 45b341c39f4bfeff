/*
 * Works out which albums and playlists have a verified creator, off the main thread.
 * doInBackground sorts the creator ids ObjectCache does not know yet, starts at most three batch
 * requests on the core spice manager, and blocks on the latch until each started request's
 * listener has counted down. It then records every returned creator's verified flag in the cache
 * and filters the objects against the whole cache. onPostExecute passes the filtered list to the
 * callback on the main thread.
 */
package com.talmera.android.client.cache;

import android.os.AsyncTask;
import android.util.Log;

import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.toolbox.core.artist.ArtistApi;
import com.talmera.androidsdk.toolbox.core.curator.CuratorApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.userapi.UserApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Looks up the creators of a list of objects for {@link ObjectCache}: one batch request each for
 * artists, curators and users (told apart by their id prefix), run together; the request
 * listeners fill the lists and count the latch down, whatever the outcome.
 */
class DataLoader extends AsyncTask<Void, Void, List<DaisyObjectWithId>> {

	private static final String TAG = DataLoader.class.getSimpleName();

	final ObjectCache cache;
	final List<? extends DaisyObjectWithId> objects;
	final ObjectsCallback callback;

	final List<Artist> artists = Collections.synchronizedList(new ArrayList<Artist>());
	final List<Curator> curators = Collections.synchronizedList(new ArrayList<Curator>());
	final List<UserData> users = Collections.synchronizedList(new ArrayList<UserData>());
	/**
	 * Created in doInBackground before any request starts, so the listeners always find it set.
	 */
	CountDownLatch latch;

	DataLoader(ObjectCache cache, List<? extends DaisyObjectWithId> objects, ObjectsCallback callback) {
		this.cache = cache;
		this.objects = objects;
		this.callback = callback;
	}

	@Override
	protected List<DaisyObjectWithId> doInBackground(Void... params) {
		List<String> artistIds = new ArrayList<String>();
		List<String> curatorIds = new ArrayList<String>();
		List<String> userIds = new ArrayList<String>();
		// Ids are already deduplicated by the cache; for example "ar1" goes to the artist batch,
		// "cr7" to the curator batch and "u3" to the user batch.
		for (String id : cache.getUnknownCreatorIds(objects)) {
			if (id.startsWith("ar")) {
				artistIds.add(id);
			} else if (id.startsWith("cr")) {
				curatorIds.add(id);
			} else {
				userIds.add(id);
			}
		}

		// One count per batch actually sent: artist and user ids but no curator ids give 2; when
		// every creator is known the count is 0 and await returns at once.
		latch = new CountDownLatch((artistIds.isEmpty() ? 0 : 1) + (curatorIds.isEmpty() ? 0 : 1)
				+ (userIds.isEmpty() ? 0 : 1));
		// The shared core spice manager is used because this task belongs to no activity.
		DaisySpiceManager spiceManager = ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class).getSpiceManager();
		if (!artistIds.isEmpty()) {
			ApiRegistryProvider.getRegistry().getApi(ArtistApi.class)
					.fetchArtistsCollection(artistIds, new ArtistsRequestListener(this)).execute(spiceManager);
		}
		if (!curatorIds.isEmpty()) {
			ApiRegistryProvider.getRegistry().getApi(CuratorApi.class)
					.fetchCuratorsByIds(curatorIds, new CuratorsRequestListener(this)).execute(spiceManager);
		}
		if (!userIds.isEmpty()) {
			ApiRegistryProvider.getRegistry().getApi(UserApi.class)
					.getUsers(userIds, new UsersRequestListener(this)).execute(spiceManager);
		}

		// Blocks this background thread, never the main thread, until every started request has
		// been answered.
		try {
			latch.await();
		} catch (InterruptedException e) {
			Log.w(TAG, "Interrupted while loading creators");
		}

		// Iterating a synchronized list needs its lock held by hand, since the listeners add to it
		// from other threads.
		synchronized (artists) {
			for (Artist artist : artists) {
				cache.verifiedById.put(artist.getId(), artist.isVerified());
			}
		}
		synchronized (curators) {
			for (Curator curator : curators) {
				cache.verifiedById.put(curator.getId(), curator.isVerified());
			}
		}
		synchronized (users) {
			for (UserData user : users) {
				cache.verifiedById.put(user.getId(), user.isVerified());
			}
		}
		// Filters against the whole cache, so creators verified in earlier loads count as well as
		// the ones just fetched.
		return cache.getVerifiedObjects(objects);
	}

	@Override
	protected void onPostExecute(List<DaisyObjectWithId> verified) {
		// Runs on the main thread, so the callback may touch views directly.
		callback.onObjectsLoaded(verified);
	}
}
