/*
 * Sends one request of each encoding to a local SDK server that starts before and stops after
 * every test. Each test builds params and passes a Result callback to an API taken from the
 * ServiceLocator. It then runs the request on the server's spice manager and blocks until the
 * result arrives before checking the parsed response. The form test also builds a password-update
 * POST directly with HttpRequestExecutor and inspects its URI and body without sending it.
 */
package com.talmera.androidsdk.toolbox.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.SdkServer;
import com.talmera.androidsdk.SdkServer.Result;
import com.talmera.androidsdk.SdkTestApplication;
import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.ImageSingleResponse;
import com.talmera.androidsdk.model.SearchResultCollectionResponse;
import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.model.SingleUserResponse;
import com.talmera.androidsdk.model.onboarding.GenreRatingResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.services.ServiceLocator;
import com.talmera.androidsdk.toolbox.core.album.AlbumApi;
import com.talmera.androidsdk.toolbox.core.imagepost.ImagePostApi;
import com.talmera.androidsdk.toolbox.core.onboarding.OnboardingApi;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.requestparams.ContentType;
import com.talmera.androidsdk.toolbox.core.requestparams.FilterableRequestParams;
import com.talmera.androidsdk.toolbox.core.requestparams.ImageType;
import com.talmera.androidsdk.toolbox.core.requestparams.ImageUploadRequestParams;
import com.talmera.androidsdk.toolbox.core.requestparams.OnboardingParams;
import com.talmera.androidsdk.toolbox.core.requestparams.RequestParamEnumDict;
import com.talmera.androidsdk.toolbox.core.requestparams.SearchRequestParam;
import com.talmera.androidsdk.toolbox.core.search.SearchApi;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * One request of each encoding the SDK sends: path parameters, a query string, and form, JSON and
 * multipart bodies, each through the API the app calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkTestApplication.class)
public class RequestEncodingTest {

    @Before
    public void setUp() {
        SdkServer.start();
    }

    @After
    public void tearDown() {
        SdkServer.stop();
    }

    @Test
    public void pathParameter() {
        Result<SingleAlbumResponse> album = new Result<SingleAlbumResponse>();
        run(album, api(AlbumApi.class).fetchAlbum(new FilterableRequestParams("al1"), album, "al1"));
        // Success is judged by the title parsed from the response for album al1.
        assertEquals("Harbour Lights", album.value.getData().getTitle());
    }

    @Test
    public void queryString() {
        SearchRequestParam params = new SearchRequestParam();
        params.setQuery("harbour");
        // Setting the search type limits the results to albums, so the first hit must be the album
        // al1.
        params.setSearchType(RequestParamEnumDict.SearchType.ALBUMS);
        Result<SearchResultCollectionResponse> found = new Result<SearchResultCollectionResponse>();
        run(found, api(SearchApi.class).searchMusicMetadata(params, found, "harbour"));
        assertEquals("al1", found.value.getData().get(0).getId());
    }

    @Test
    public void formBody() throws IOException {
        Account account = SdkServer.signIn("demo", "demo1234");
        UserApi userApi = api(UserApi.class);
        Result<BaseData> saved = new Result<BaseData>();
        // userApi.getUser() supplies the current user, so this update depends on the sign-in
        // above.
        run(saved, userApi.updateFullName(saved, userApi.getUser(), "Renamed Listener"));
        assertNull(saved.error);

        Result<SingleUserResponse> user = new Result<SingleUserResponse>();
        // The name is read back through the UserApi in the userapi package, so the check sees what
        // the server stored after the update.
        run(user, api(com.talmera.androidsdk.toolbox.core.userapi.UserApi.class)
                .getUser(account.getUserId(), user, "renamed"));
        assertEquals("Renamed Listener", user.value.getData().getFullName());

        // A POST form carries its fields in the body alone: a new password stays out of the URL.
        RequestParams password = new RequestParams();
        // The :user_id key, with its leading colon, names a route placeholder, while new_password
        // is an ordinary form field.
        password.addParam(":user_id", account.getUserId());
        password.addParam("new_password", "s3cret-Pass");
        HttpRequestBase post = HttpRequestExecutor.buildRequest(ApiRoute.UserPasswordUpdate, password, false);
        // A null raw query means nothing was appended to the URL, so the password can only be in
        // the entity checked next.
        assertNull(post.getURI().getRawQuery());
        assertTrue(EntityUtils.toString(((HttpPost) post).getEntity()).contains("new_password=s3cret-Pass"));
    }

    @Test
    public void jsonBody() {
        Account account = SdkServer.signIn("demo", "demo1234");
        OnboardingParams params = new OnboardingParams("genres", account.getUserId());
        // This rates genre eg1 with the value 2; a non-empty list in the response shows the server
        // read the JSON body.
        params.put("eg1", 2);
        Result<GenreRatingResponse> artists = new Result<GenreRatingResponse>();
        run(artists, api(OnboardingApi.class).setGenreRatings(params, artists));
        assertNull(artists.error);
        assertFalse(artists.value.getData().isEmpty());
    }

    @Test
    public void multipartBody() throws IOException {
        Account account = SdkServer.signIn("demo", "demo1234");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        // The stream is closed before the request is built, so the upload reads the whole file
        // from the cache directory.
        out.close();
        ImageUploadRequestParams params = new ImageUploadRequestParams(account.getUserId());
        params.setType(ContentType.USERS);
        params.setIntent(ImageType.COVER);
        params.setUploadFile(picture);

        Result<ImageSingleResponse> uploaded = new Result<ImageSingleResponse>();
        run(uploaded, api(ImagePostApi.class).postImage(uploaded, params));
        assertNull(uploaded.error);
        // The intent, set as ImageType.COVER, comes back from the server as the lowercase string
        // cover.
        assertEquals("cover", uploaded.value.getData().getIntent());
    }

    /**
     * Returns the shared instance the ServiceLocator holds for the requested API class.
     */
    private static <T extends com.talmera.androidsdk.b.a.Api> T api(Class<T> type) {
        return ServiceLocator.getInstance().get(type);
    }

    /**
     * Starts the request on the test server's spice manager, then blocks in await until the
     * callback fills the Result.
     */
    private static <T> Result<T> run(Result<T> result, RequestExecutable request) {
        request.execute(SdkServer.spiceManager());
        return SdkServer.await(result);
    }
}
