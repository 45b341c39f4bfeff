package com.talmera.androidsdk.toolbox.core.mymusic;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.model.CodeMessageResponse;
import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.model.MusicSubscriptionSingleResponse;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.requestparams.MyMusicParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

/**
 * Contract for the user's music collection calls. Each method only builds a RequestExecutable
 * around the request; nothing is sent until that executable is run. Read methods that take an id
 * pass it on as the cache key, so two calls with the same id but different params can share a
 * cached response. The add, remove, bulk remove and check calls take no id and are built without a
 * cache key or expiry.
 */
public interface MyMusicApi extends Api{
	/**
	 * Get current users albums.
	 * Returns an albums response object given the paramaters specified by a MyMusicParams object.
	 * @param params holding input parameters.
	 * @param listener to listen for the requests response.
	 * @return a request object that contains the requests executable.
	 */
	RequestExecutable getMyMusicAlbums(MyMusicParams params, final RetryingRequestListener<AlbumsResponse> listener, final String id);
	/**
	 * Get current users artists.
	 * Returns an artists response object given the paramaters specified by a MyMusicParams object.
	 * @param params holding input parameters.
	 * @param listener to listen for the requests response.
	 * @return a request object that contains the requests executable.
	 */
	RequestExecutable getMyMusicArtists(MyMusicParams params, final RetryingRequestListener<ArtistResponse> listener, final String id);
	/**
	 * Get current users tracks.
	 * Returns an tracks response object given the paramaters specified by a MyMusicParams object.
	 * @param params holding input parameters.
	 * @param listener to listen for the requests response.
	 * @return a request object that contains the requests executable.
	 */
	RequestExecutable getMyMusicTracks(MyMusicParams params, final RetryingRequestListener<TracksResponse> listener, final String id);
	/**
	 * Get the current users album tracks.
	 * Returns an tracks response object given the paramaters specified by a MyMusicParams object.
	 * @param params holding input parameters.
	 * @param listener to listen for the requests response.
	 * @return a request object that contains the requests executable.
	 */
	RequestExecutable getMyMusicAlbumTracks(MyMusicParams params, final RetryingRequestListener<TracksResponse> listener, final String id);
	/**
	 * Remove an item from the current users music collection.
	 * Returns a code message response object given the paramaters specified by a MyMusicParams object.
	 * @param params holding input parameters.
	 * @param listener to listen for the requests response.
	 * @return a request object that contains the requests executable.
	 */
	RequestExecutable removeFromMyMusic(MyMusicParams params, final RetryingRequestListener<CodeMessageResponse> listener);
	/**
	 * Add an item to the current users music collection.
	 * Returns a code message response object given the paramaters specified by a MyMusicParams object.
	 * @param params holding input parameters.
	 * @param listener to listen for the requests response.
	 * @return a request object that contains the requests executable.
	 */
	RequestExecutable addToMyMusic(MyMusicParams params, RetryingRequestListener<CodeMessageResponse> listener);
	/**
	 * Bulk remove items from the current users music collection.
	 * Returns a code message response object given the paramaters specified by a MyMusicParams object.
	 * @param params holding input parameters.
	 * @param listener to listen for the requests response.
	 * @return a request object that contains the requests executable.
	 */
	RequestExecutable bulkRemoveFromMyMusic(MyMusicParams params, final RetryingRequestListener<CodeMessageResponse> listener);
	/**
	 * Check to see if the current user has the item in their music collection.
	 * Returns a subscription value response object given the paramaters specified by a MyMusicParams object.
	 * @param params holding input parameters.
	 * @param listener to listen for the requests response.
	 * @return a request object that contains the requests executable.
	 */
	RequestExecutable checkMyMusic(MyMusicParams params, final RetryingRequestListener<MusicSubscriptionSingleResponse> listener);
	/**
	 * Get the current users artist albums.
	 * Returns an multi type response object given the paramaters specified by a MyMusicParams object.
	 * @param params holding input parameters.
	 * @param listener to listen for the requests response.
	 * @return a request object that contains the requests executable.
	 */
	RequestExecutable getMyMusicArtistAlbums(MyMusicParams params, final RetryingRequestListener<MultitypeResponse> listener);
	/**
	 * Get the current users artist tracks.
	 * Returns an multitype response object given the paramaters specified by a MyMusicParams object.
	 * @param params holding input parameters.
	 * @param listener to listen for the requests response.
	 * @return a request object that contains the requests executable.
	 */
	RequestExecutable getMyMusicArtistTracks(MyMusicParams params, final RetryingRequestListener<MultitypeResponse> listener, final String id);
	/**
	 * Removes the cached responses of this api from the spice manager's cache.
	 * @param spiceManager the manager whose cache is cleared.
	 */
	void clearCache(DaisySpiceManager spiceManager);

	/**
	 * The forms some callers use for clearCache.
	 */
	void cancelRequests(DaisySpiceManager spiceManager);

	void syncOffline(DaisySpiceManager spiceManager);

	/**
	 * The forms some callers use for bulkRemoveFromMyMusic and removeFromMyMusic.
	 */
	RequestExecutable removeItems(MyMusicParams params, final RetryingRequestListener<CodeMessageResponse> listener);

	RequestExecutable removeItem(MyMusicParams params, final RetryingRequestListener<CodeMessageResponse> listener);
}
