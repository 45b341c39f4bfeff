/*
 * Builds request objects for a user's music collection without running them. Each method turns
 * MyMusicParams into a parameter set with buildParams, wraps it in an ApiRequest or
 * MultitypeRequest for one ApiRoute, wraps that in a SpiceRequest carrying the caller's listener,
 * and returns it inside a RequestExecutable. The list reads pass a key and 60000L to SpiceRequest,
 * while add, remove, bulk remove and check pass only the listener. The cache and alias methods end
 * in clearCache or in the two remove methods.
 */
package com.talmera.androidsdk.toolbox.core.mymusic;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.model.CodeMessageResponse;
import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.model.MusicSubscriptionSingleResponse;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.http.MultitypeRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.requestparams.MyMusicParams;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.ApiRoute;

public class MyMusicApiImpl implements MyMusicApi{
	/**
	 * Registry handed to every ApiRequest and MultitypeRequest this class builds; set once in the
	 * constructor and never replaced.
	 */
	private final ApiRegistry client;
	
	public MyMusicApiImpl(ApiRegistry client){
		this.client = client;
	}
	@Override
	public RequestExecutable getMyMusicAlbums(final MyMusicParams params, final RetryingRequestListener<AlbumsResponse> listener, final String id){
		ApiRequest<AlbumsResponse> request = new ApiRequest<AlbumsResponse>(AlbumsResponse.class, ApiRoute.MY_MUSIC_ALBUMS, client, params.buildParams());
		// The caller's id goes to SpiceRequest unchanged, along with 60000L. The same pattern
		// repeats in the other list reads and in getMyMusicArtistTracks. A null params fails one
		// line earlier with a NullPointerException from the buildParams call.
		SpiceRequest<AlbumsResponse> albumsRequest = new SpiceRequest<AlbumsResponse>(request, id , 60000L, listener);
		return new RequestExecutable(albumsRequest);
	}
	@Override
	public RequestExecutable getMyMusicArtists(final MyMusicParams params, final RetryingRequestListener<ArtistResponse> listener, final String id){
		ApiRequest<ArtistResponse> request = new ApiRequest<ArtistResponse>(ArtistResponse.class, ApiRoute.MY_MUSIC_ARTISTS, client, params.buildParams());
		SpiceRequest<ArtistResponse> artistsRequest = new SpiceRequest<ArtistResponse>(request, id , 60000L, listener);
		return new RequestExecutable(artistsRequest);
	}
	@Override
	public RequestExecutable getMyMusicTracks(final MyMusicParams params, final RetryingRequestListener<TracksResponse> listener, final String id){
		ApiRequest<TracksResponse> request = new ApiRequest<TracksResponse>(TracksResponse.class, ApiRoute.MY_MUSIC_TRACKS, client, params.buildParams());
		SpiceRequest<TracksResponse> tracksRequest = new SpiceRequest<TracksResponse>(request, id , 60000L, listener);
		return new RequestExecutable(tracksRequest);
	}
	@Override
	public RequestExecutable getMyMusicAlbumTracks(final MyMusicParams params, final RetryingRequestListener<TracksResponse> listener, final String id){
		ApiRequest<TracksResponse> request = new ApiRequest<TracksResponse>(TracksResponse.class, ApiRoute.MY_MUSIC_ALBUM_TRACKS, client, params.buildParams());
		SpiceRequest<TracksResponse> tracksRequest = new SpiceRequest<TracksResponse>(request, id , 60000L, listener);
		return new RequestExecutable(tracksRequest);
	}
	@Override
	public RequestExecutable removeFromMyMusic(final MyMusicParams params, final RetryingRequestListener<CodeMessageResponse> listener){
		ApiRequest<CodeMessageResponse> request = new ApiRequest<CodeMessageResponse>(CodeMessageResponse.class, ApiRoute.MY_MUSIC_REMOVE, client, params.buildParams());
		// Uses the SpiceRequest form without a key or 60000L, as do addToMyMusic,
		// bulkRemoveFromMyMusic and checkMyMusic.
		SpiceRequest<CodeMessageResponse> removeRequest = new SpiceRequest<CodeMessageResponse>(request, listener);
		return new RequestExecutable(removeRequest);
	}
	@Override
	public RequestExecutable addToMyMusic(final MyMusicParams params, final RetryingRequestListener<CodeMessageResponse> listener){
		ApiRequest<CodeMessageResponse> request = new ApiRequest<CodeMessageResponse>(CodeMessageResponse.class, ApiRoute.MY_MUSIC_ADD, client, params.buildParams());
		// Only addToMyMusic and checkMyMusic set a NoRetryPolicy, and they set it on the
		// ApiRequest itself before that object is wrapped. The remove methods leave the policy of
		// their ApiRequest untouched.
		request.setRetryPolicy(new NoRetryPolicy());
		SpiceRequest<CodeMessageResponse> addRequest = new SpiceRequest<CodeMessageResponse>(request, listener);
		return new RequestExecutable(addRequest);
	}
	@Override
	public RequestExecutable bulkRemoveFromMyMusic(final MyMusicParams params, final RetryingRequestListener<CodeMessageResponse> listener){
		ApiRequest<CodeMessageResponse> request = new ApiRequest<CodeMessageResponse>(CodeMessageResponse.class, ApiRoute.MY_MUSIC_BULK_REMOVE, client, params.buildParams());
		SpiceRequest<CodeMessageResponse> bulkRemoveRequest = new SpiceRequest<CodeMessageResponse>(request, listener);
		return new RequestExecutable(bulkRemoveRequest);
	}
	@Override
	public RequestExecutable checkMyMusic(final MyMusicParams params, final RetryingRequestListener<MusicSubscriptionSingleResponse> listener){
		// Check is a read, but unlike the list reads its SpiceRequest gets no key.
		ApiRequest<MusicSubscriptionSingleResponse> request = new ApiRequest<MusicSubscriptionSingleResponse>(MusicSubscriptionSingleResponse.class, ApiRoute.MY_MUSIC_CHECK, client, params.buildParams());
		request.setRetryPolicy(new NoRetryPolicy());
		SpiceRequest<MusicSubscriptionSingleResponse> checkRequest = new SpiceRequest<MusicSubscriptionSingleResponse>(request, listener);
		return new RequestExecutable(checkRequest);
	}
	@Override
	public RequestExecutable getMyMusicArtistTracks(final MyMusicParams params, final RetryingRequestListener<MultitypeResponse> listener, final String id){
		// Takes the key from the caller like the other list reads, whereas getMyMusicArtistAlbums
		// builds its own.
		MultitypeRequest request = new MultitypeRequest(MultitypeResponse.class, ApiRoute.MY_MUSIC_ARTIST_TRACKS, client, params.buildParams());
		SpiceRequest<MultitypeResponse> tracksRequest = new SpiceRequest<MultitypeResponse>(request, id , 60000L, listener);
		return new RequestExecutable(tracksRequest);
	}
	@Override
	public RequestExecutable getMyMusicArtistAlbums(final MyMusicParams params, final RetryingRequestListener<MultitypeResponse> listener){
		MultitypeRequest request = new MultitypeRequest(MultitypeResponse.class, ApiRoute.MY_MUSIC_ARTIST_ALBUMS, client, params.buildParams());
		// cache key built from the route and the request params
		String id = ApiRoute.MY_MUSIC_ARTIST_ALBUMS.toString() + params.getId() + params.getUserId();
		// The key is plain concatenation with no separator. With getId() "42" and getUserId() "7",
		// it is the route's toString() followed by "427". If either getter returns null, the text
		// "null" appears in the key.
		SpiceRequest<MultitypeResponse> albumsRequest = new SpiceRequest<MultitypeResponse>(request, id , 60000L, listener);
		return new RequestExecutable(albumsRequest);
	}
	@Override
	public void clearCache(DaisySpiceManager spiceManager) {
		// Clears by response class, one call for each list-read result type. The add, remove and
		// check response classes are not passed.
		spiceManager.removeDataFromCache(TracksResponse.class);
		spiceManager.removeDataFromCache(AlbumsResponse.class);
		spiceManager.removeDataFromCache(ArtistResponse.class);
		spiceManager.removeDataFromCache(MultitypeResponse.class);
	}

	@Override
	public void cancelRequests(DaisySpiceManager spiceManager) {
		// Does no more than clearCache, so it has the same effect as calling that directly.
		clearCache(spiceManager);
	}

	@Override
	public void syncOffline(DaisySpiceManager spiceManager) {
		// Also only delegates to clearCache.
		clearCache(spiceManager);
	}

	@Override
	public RequestExecutable removeItems(final MyMusicParams params, final RetryingRequestListener<CodeMessageResponse> listener) {
		// Alias that returns the request bulkRemoveFromMyMusic builds on MY_MUSIC_BULK_REMOVE.
		return bulkRemoveFromMyMusic(params, listener);
	}

	@Override
	public RequestExecutable removeItem(final MyMusicParams params, final RetryingRequestListener<CodeMessageResponse> listener) {
		// Alias for removeFromMyMusic, which targets MY_MUSIC_REMOVE with the same keyless
		// SpiceRequest form.
		return removeFromMyMusic(params, listener);
	}
}
