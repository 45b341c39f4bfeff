/*
 * Creates a playlist and, if an image file was given, attaches it. createPlaylist posts the
 * caller's params to the caller's route and parses the reply as CreatePlaylistResponse. Only after
 * that does it read the new playlist's id and start an image upload for it. The upload is built
 * through ImagePostApi from this request's registry, but it is run on the spice manager of the
 * DaisyCoreApi taken from the global ApiRegistryProvider registry.
 */
package com.talmera.androidsdk.toolbox.core.playlist.request;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.ImageSingleResponse;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.imagepost.ImagePostApi;
import com.talmera.androidsdk.toolbox.core.imagepost.request.ImageUploadListener;
import com.talmera.androidsdk.toolbox.core.models.playlist.CreatePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.requestparams.ContentType;
import com.talmera.androidsdk.toolbox.core.requestparams.ImageUploadRequestParams;
import com.google.gson.Gson;

import java.io.File;

import org.apache.http.client.HttpClient;

public class CreatePlaylistRequest extends com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest {

    private static final String TAG = CreatePlaylistRequest.class.getCanonicalName();

    private final ApiRoute sdk;
    private final ApiRegistry registry;
    private final RequestParams params;
    /**
     * May be null; in that case only the playlist is created.
     */
    private final File image;

    public CreatePlaylistRequest(ApiRoute sdk, ApiRegistry registry, RequestParams params, File image) {
        super(CreatePlaylistResponse.class);
        this.sdk = sdk;
        this.registry = registry;
        this.params = params;
        this.image = image;
        setRetryPolicy(new NoRetryPolicy());
    }

    @Override
    public Object loadDataFromNetwork() {
        return createPlaylist();
    }

    public CreatePlaylistResponse createPlaylist() {
        HttpClient client = HttpRequestExecutor.createHttpClient(registry);

        String response = HttpRequestExecutor.executeRequest(sdk, params, client);
        CreatePlaylistResponse results = (CreatePlaylistResponse) new Gson().fromJson(response, getResultType());

        // The upload needs the id assigned by the server, so it can only follow creation; the
        // created response is returned whatever happens to the image.
        if (image != null) {
            uploadImage(results.getData().getId());
        }

        return results;
    }

    private void uploadImage(String id) {
        ImageUploadRequestParams uploadParams = new ImageUploadRequestParams(id);
        // Marks the upload as a playlist image, with the new id as its target.
        uploadParams.setType(ContentType.PLAYLIST);
        uploadParams.setUploadFile(image);

        // A new listener that the caller never sees, so the caller's request does not report the
        // upload's outcome.
        ImageUploadListener<ImageSingleResponse> listener =
                new ImageUploadListener<ImageSingleResponse>();

        // This comes from the global registry, not from the registry passed to the constructor.
        DaisyCoreApi daisyApi = ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class);
        registry.getApi(ImagePostApi.class)
                .postImage(listener, uploadParams)
                .execute(daisyApi.getSpiceManager());
    }
}
