/*
 * Turns each curator call into a chain: an ApiRequest naming the response class, an ApiRoute, the
 * shared registry and the parameters, wrapped with the listener in a SpiceRequest and then in a
 * returned RequestExecutable. Calls that take a request type also give SpiceRequest a string, the
 * route followed by that type, plus a long value. Id-based calls build their own RequestParams,
 * while fetchCurators and fetchCuratorPlaylists forward the caller's. getCuratorImageUrl only
 * formats a URL.
 */
package com.talmera.androidsdk.toolbox.core.curator;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.CuratorBioResponse;
import com.talmera.androidsdk.model.CuratorResponse;
import com.talmera.androidsdk.model.ImageMultiResponse;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.SingleCuratorResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;

import java.util.List;

public class CuratorApiImpl implements CuratorApi {
    /**
     * Registry shared by every ApiRequest built here; set once when the factory constructs the
     * instance.
     */
    private final ApiRegistry client;

    public CuratorApiImpl(ApiRegistry client) {
        this.client = client;
    }

    /**
     * @param requestParams parameters of the http request
     * @param listener request listener
     * @param requestType request type
     */
    @Override
    public RequestExecutable fetchCurators(RequestParams requestParams,
                                           RetryingRequestListener<CuratorResponse> listener,
                                           String requestType){
        // Same route as fetchCuratorsByIds; here the caller's params decide what is requested.
        ApiRequest<CuratorResponse> apiRequest = new ApiRequest<>(CuratorResponse.class, ApiRoute.BrowseCurators, client, requestParams);
        // The string is BrowseCurators in string form followed by requestType, e.g. a requestType
        // of "home" appends "home". A null requestType appends the text "null" rather than
        // failing. The 3600000L here is sixty times the 60000L that the playlist, bio and image
        // calls use.
        SpiceRequest<CuratorResponse> spiceRequest = new SpiceRequest<>(
                apiRequest,
                ApiRoute.BrowseCurators + requestType,
                3600000L,
                listener);

        return new RequestExecutable(spiceRequest);
    }

    /**
     * @param curatorsIds curators' ids
     * @param listener request listener
     */
    @Override
    public RequestExecutable fetchCuratorsByIds(List<String> curatorsIds, RetryingRequestListener<CuratorResponse> listener) {
        // A fresh RequestParams carries only the ids list, added through addParams under "ids".
        RequestParams requestParams = new RequestParams();
        requestParams.addParams("ids", curatorsIds);
        ApiRequest<CuratorResponse> apiRequest = new ApiRequest<CuratorResponse>(
                CuratorResponse.class,
                ApiRoute.BrowseCurators,
                client,
                requestParams);
        // Two-argument form: no route-plus-type string or long value, unlike fetchCurators on the
        // same route.
        SpiceRequest<CuratorResponse> spiceRequest = new SpiceRequest<>(apiRequest, listener);

        return new RequestExecutable(spiceRequest);
    }
    
    /**
     * @param id curator's id
     * @param listener request listener
     * @param requestType request type
     */
    @Override
    public RequestExecutable fetchCuratorById(String id, RetryingRequestListener<SingleCuratorResponse> listener, String requestType, boolean isCooldowned) {
        RequestParams requestParams = new RequestParams();
        // The id goes under ":curator_id", whereas the bio and image calls name their id ":id".
        requestParams.addParam(":curator_id", id);

        ApiRequest<SingleCuratorResponse> apiRequest = new ApiRequest<>(
                SingleCuratorResponse.class,
                ApiRoute.CuratorById,
                client,
                requestParams);

        SpiceRequest<SingleCuratorResponse> spiceRequest;

        // Only requests that are not cooldowned get a cache key and expiry
        if (isCooldowned) {
            spiceRequest = new SpiceRequest<>(apiRequest, listener);
        } else {
            // For example, a requestType of "detail" gives the CuratorById string plus "detail",
            // whatever the curator id is.
            spiceRequest = new SpiceRequest<>(apiRequest,
                                            ApiRoute.CuratorById + requestType,
                                            3600000L,
                                            listener);
        }

        return new RequestExecutable(spiceRequest);
    }

    /**
     * @param curatorId curator's id
     * @param style image style
     */
    @Override
    public String getCuratorImageUrl(String curatorId, CuratorImageStyle style) {
        // Nothing is requested here: three params feed buildDefaultUrl on the
        // ImageGetSpecificImageGet route, and the result's toString is returned.
        RequestParams params = new RequestParams();
        params.addParam(":id", curatorId);
        params.addParam(":type", "curators");
        // Only COVER maps to "cover"; DEFAULT, and also a null style, fall to "default", because
        // comparing null with == COVER is false.
        params.addParam(":specific", style == CuratorImageStyle.COVER ? "cover" : "default");


        return HttpRequestExecutor.buildDefaultUrl(ApiRoute.ImageGetSpecificImageGet, params).toString();
    }

    /**
     * @param reqParams parameters of the http request
     * @param listener request listener
     * @param requestType request type
     */
    @Override
    public RequestExecutable fetchCuratorPlaylists(RequestParams reqParams, RetryingRequestListener<PlaylistsResponse> listener, String requestType) {
        // The caller's reqParams go straight into the ApiRequest; this method adds no params of
        // its own.
        ApiRequest<PlaylistsResponse> apiRequest =
                new ApiRequest<>(
                        PlaylistsResponse.class,
                        ApiRoute.CuratorPlaylists,
                        client,
                        reqParams);
        // Same route-plus-type pattern as fetchCurators, but with 60000L, one sixtieth of the
        // curator list's value.
        SpiceRequest<PlaylistsResponse> spiceRequest = new SpiceRequest<>(
                apiRequest,
                ApiRoute.CuratorPlaylists + requestType,
                60000L,
                listener);

        return new RequestExecutable(spiceRequest);
    }

    /**
     * @param id curator's id
     * @param listener request listener
     * @param request_type request type
     */
    @Override
    public RequestExecutable fetchCuratorBio(String id, RetryingRequestListener<CuratorBioResponse> listener, String request_type) {

        RequestParams requestParams = new RequestParams();
        // Params hold only the id under ":id", the same name fetchCuratorImages uses.
        requestParams.addParam(":id", id);

        ApiRequest<CuratorBioResponse> apiRequest = new ApiRequest<CuratorBioResponse>(
                CuratorBioResponse.class,
                ApiRoute.CuratorBios,
                client,
                requestParams);

        // The string is CuratorBios followed by request_type, paired with 60000L.
        SpiceRequest<CuratorBioResponse> spiceRequest = new SpiceRequest<>(apiRequest, ApiRoute.CuratorBios + request_type, 60000L, listener);

        return new RequestExecutable(spiceRequest);

    }

    /**
     * @param id curator's id
     * @param listener request listener
     * @param request_type request type
     */
    @Override
    public RequestExecutable fetchCuratorImages(String id, RetryingRequestListener<ImageMultiResponse> listener, String request_type) {

        RequestParams requestParams = new RequestParams();
        // Built exactly like fetchCuratorBio, differing only in route and response class.
        requestParams.addParam(":id", id);

        ApiRequest<ImageMultiResponse> apiRequest = new ApiRequest<ImageMultiResponse>(
                ImageMultiResponse.class,
                ApiRoute.CuratorImages,
                client,
                requestParams);

        // The string is CuratorImages followed by request_type, also paired with 60000L.
        SpiceRequest<ImageMultiResponse> spiceRequest = new SpiceRequest<>(apiRequest, ApiRoute.CuratorImages + request_type, 60000L, listener);

        return new RequestExecutable(spiceRequest);
    }
}
