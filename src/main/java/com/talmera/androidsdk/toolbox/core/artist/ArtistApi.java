/*
 * Declares the artist calls. Most take a retrying listener typed to their response model plus the
 * artist id, some also a name, page, filter or ordering, and return a RequestExecutable.
 * getArtistImageUrl instead returns a URL string straight away. fetchArtistsCollection takes its
 * list of ids first and its listener second, the reverse of the other calls.
 */
package com.talmera.androidsdk.toolbox.core.artist;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.model.ArtistBioResponse;
import com.talmera.androidsdk.model.ArtistPromotionsResponse;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.model.ArtistsCollectionResponse;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.models.artist.SingleArtistResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

public interface ArtistApi extends Api {

    /**
     * In ArtistApiImpl this and fetchArtistsCollection build their SpiceRequest with no cache key
     * or lifetime.
     */
    public RequestExecutable fetchArtist(RetryingRequestListener<SingleArtistResponse> artistListener, String artistId);

    public RequestExecutable fetchLatestArtistAlbum(RetryingRequestListener<AlbumsResponse> newReleasesListener, String artistId, String artistName);

    /**
     * In ArtistApiImpl, page is passed straight through as the offset parameter, with a fixed
     * limit of 200.
     */
    public RequestExecutable fetchArtistTracks(RetryingRequestListener<TracksResponse> popularSongListener, String artistId, String artistName, int page, String orderBy);

    public RequestExecutable fetchArtistAlbumsFiltered(RetryingRequestListener<AlbumsResponse> albumListener, String artistId, String artistName, String filter, int page, String orderBy);

    public RequestExecutable fetchArtistsCollection(List<String> ids, RetryingRequestListener<ArtistsCollectionResponse> artistsCollectionListener);

    public String getArtistImageUrl(String id);

    public RequestExecutable fetchArtistPromotions(RetryingRequestListener<ArtistPromotionsResponse> promotionsListener, String artistId);

    public RequestExecutable fetchArtistEssentials(RetryingRequestListener<AlbumsResponse> artistEssentialsListener, String artistId, String artistName);
    
    public RequestExecutable fetchArtistPlaylists(RetryingRequestListener<PlaylistsResponse> artistPlaylistListener, String artistId, String artistName);
    
    /**
     * ArtistApiImpl caches this by artistName, while fetchArtistBio caches by artistId.
     */
    public RequestExecutable fetchSimilarArtists(RetryingRequestListener<ArtistResponse> similarArtistsListener, String artistId, String artistName);

    public RequestExecutable fetchArtistBio(RetryingRequestListener<ArtistBioResponse> artistBioListener, String artistId, String artistName);

    /**
     * The form some callers use for fetchArtistBio.
     */
    public RequestExecutable requestArtist(RetryingRequestListener<ArtistBioResponse> artistBioListener, String artistId, String artistName);
}
