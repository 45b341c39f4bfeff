/*
 * Sets up the SDK's service layer. It stores the given DaisyConfig, starts the HTTP module from
 * the Android application behind it, and registers the API providers and interface aliases with
 * the config's registry. The static config is shared by all callers, and init, initialize and
 * getConfig all synchronize on the class. init must run before getConfig, which throws until a
 * config is stored.
 */
package com.talmera.androidsdk.toolbox.core;

import android.app.Application;

import com.talmera.androidsdk.a.ConfigException;
import com.talmera.androidsdk.b.a.ApiAlias;
import com.talmera.androidsdk.b.a.ApplicationModule;
import com.talmera.androidsdk.b.b.LoggerFactory;
import com.talmera.androidsdk.toolbox.core.activity.ActivityApiProvider;
import com.talmera.androidsdk.toolbox.core.album.AlbumApiProvider;
import com.talmera.androidsdk.toolbox.core.api.UserApiSpec;
import com.talmera.androidsdk.toolbox.core.artist.ArtistApiProvider;
import com.talmera.androidsdk.toolbox.core.attsubscriber.AttSubscriberInfoApiProvider;
import com.talmera.androidsdk.toolbox.core.auth.AuthApi;
import com.talmera.androidsdk.toolbox.core.carrier.CarrierInviteApi;
import com.talmera.androidsdk.toolbox.core.curator.CuratorApiProvider;
import com.talmera.androidsdk.toolbox.core.discovery.DiscoveryApiProvider;
import com.talmera.androidsdk.toolbox.core.event.EventApiSpec;
import com.talmera.androidsdk.toolbox.core.eventbus.EventBusApiSpec;
import com.talmera.androidsdk.toolbox.core.follow.FollowApiSpec;
import com.talmera.androidsdk.toolbox.core.genre.GenreApiProvider;
import com.talmera.androidsdk.toolbox.core.http.HttpClientApiProvider;
import com.talmera.androidsdk.toolbox.core.image.ImageUrlApi;
import com.talmera.androidsdk.toolbox.core.imagepost.ImagePostApiDescriptor;
import com.talmera.androidsdk.toolbox.core.mymusic.MyMusicApiProvider;
import com.talmera.androidsdk.toolbox.core.notifications.NotificationsApiDescriptor;
import com.talmera.androidsdk.toolbox.core.onboarding.OnboardingApiProvider;
import com.talmera.androidsdk.toolbox.core.playback.PlaybackApiProvider;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApiProvider;
import com.talmera.androidsdk.toolbox.core.rating.RatingApiDescriptor;
import com.talmera.androidsdk.toolbox.core.recommendations.RecommendationsApiDescriptor;
import com.talmera.androidsdk.toolbox.core.requests.MediaApiProvider;
import com.talmera.androidsdk.toolbox.core.search.SearchApiProvider;
import com.talmera.androidsdk.toolbox.core.session.SessionApiProvider;
import com.talmera.androidsdk.toolbox.core.social.SocialApiProvider;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApiDescriptor;
import com.talmera.androidsdk.toolbox.core.track.TrackApiProvider;
import com.talmera.androidsdk.toolbox.core.user.UserApiProvider;
import com.talmera.androidsdk.toolbox.core.user.UserManager;
import com.talmera.androidsdk.toolbox.core.userapi.AccountApi;
import com.talmera.androidsdk.toolbox.core.userapi.SubscriptionApi;
import com.talmera.androidsdk.toolbox.core.userapi.UserImageApi;
import com.talmera.androidsdk.toolbox.core.userinfo.UserInfoApi;

import java.util.logging.Logger;

public class DaisyServiceModule {

    private static final Logger LOG = LoggerFactory.getLogger(DaisyServiceModule.class);

    /**
     * init runs the setup only while this is null.
     */
    private static DaisyConfig config;

    /**
     * A later call with a different config is ignored without error, so the first config wins.
     */
    public synchronized static void init(DaisyConfig config) {
        if (DaisyServiceModule.config == null) {
            initialize(config);
        }
    }

    /**
     * Unlike init, it does not check for an earlier config, so a second call replaces the stored
     * config and registers every provider again.
     */
    static synchronized void initialize(DaisyConfig config) {
        LOG.fine("Initializing Daisy HTTP Service module");

        // The config is stored before the type check, so when that check throws, getConfig still
        // returns this config and later init calls do nothing.
        DaisyServiceModule.config = config;
        if (config instanceof ApplicationModule) {
            ApplicationModule configModule = (ApplicationModule) config;

            // The Application comes from the config itself, and DefaultHttpConfig reads its
            // timeouts, limits and user agent from that application's resources.
            Application application = configModule.getApplication();

            // intialize the HTTP module using a config that matches the defaults
            // configured using the default DAISY HTTP config
            HttpConfig httpConfig = new DefaultHttpConfig(application);
            // HttpModule.init also runs only once, so if the HTTP module was already set up, this
            // DefaultHttpConfig is discarded.
            HttpModule.init(httpConfig);
        } else {
            // Only configs that extend ApplicationModule can supply the Application needed for the
            // HTTP setup.
            throw new ConfigException("Currently only Android configuration is supported.");
        }

        // register all of the daisy APIs
        config.getApiRegistry().register(new HttpClientApiProvider());
        // Each registration goes to the registry owned by the passed config, the same object
        // getConfig later returns.
        config.getApiRegistry().register(new DaisyCoreApiDescriptor());
        config.getApiRegistry().register(new UserApiSpec());
        config.getApiRegistry().register(new SessionApiProvider());
        config.getApiRegistry().register(new UserApiProvider());
        config.getApiRegistry().register(new PlaybackApiProvider());
        config.getApiRegistry().register(new PlaylistApiProvider());
        config.getApiRegistry().register(new ImagePostApiDescriptor());
        config.getApiRegistry().register(new EventApiSpec());
        config.getApiRegistry().register(new AlbumApiProvider());
        config.getApiRegistry().register(new ArtistApiProvider());
        config.getApiRegistry().register(new ActivityApiProvider());
        config.getApiRegistry().register(new GenreApiProvider());
        config.getApiRegistry().register(new CuratorApiProvider());
        config.getApiRegistry().register(new MyMusicApiProvider());
        config.getApiRegistry().register(new OnboardingApiProvider());
        config.getApiRegistry().register(new FollowApiSpec());
        // This is the userapi package's UserApiProvider, a different class from the user package
        // one registered above under the same simple name.
        config.getApiRegistry().register(new com.talmera.androidsdk.toolbox.core.userapi.UserApiProvider());
        config.getApiRegistry().register(new NotificationsApiDescriptor());
        config.getApiRegistry().register(new SocialApiProvider());
        config.getApiRegistry().register(new DiscoveryApiProvider());
        config.getApiRegistry().register(new SearchApiProvider());
        config.getApiRegistry().register(new RatingApiDescriptor());
        config.getApiRegistry().register(new RecommendationsApiDescriptor());
        config.getApiRegistry().register(new MediaApiProvider());
        config.getApiRegistry().register(new EventBusApiSpec());
        config.getApiRegistry().register(new AttSubscriberInfoApiProvider());
        config.getApiRegistry().register(new TrackApiProvider());
        // The same implementations under the other interface names their callers look up.
        config.getApiRegistry().register(new ApiAlias<AuthApi>(AuthApi.class, new UserApiSpec()));
        // Each alias wraps a new provider instance, separate from the instance registered above,
        // so any state a provider object keeps is not shared between the alias and the main
        // registration.
        config.getApiRegistry().register(new ApiAlias<UserManager>(UserManager.class, new UserApiProvider()));
        // The six aliases below each build their own userapi UserApiProvider, so AccountApi,
        // SubscriptionApi and the rest get distinct objects.
        config.getApiRegistry().register(new ApiAlias<AccountApi>(AccountApi.class, new com.talmera.androidsdk.toolbox.core.userapi.UserApiProvider()));
        config.getApiRegistry().register(new ApiAlias<SubscriptionApi>(SubscriptionApi.class, new com.talmera.androidsdk.toolbox.core.userapi.UserApiProvider()));
        config.getApiRegistry().register(new ApiAlias<UserImageApi>(UserImageApi.class, new com.talmera.androidsdk.toolbox.core.userapi.UserApiProvider()));
        config.getApiRegistry().register(new ApiAlias<CarrierInviteApi>(CarrierInviteApi.class, new com.talmera.androidsdk.toolbox.core.userapi.UserApiProvider()));
        config.getApiRegistry().register(new ApiAlias<UserInfoApi>(UserInfoApi.class, new com.talmera.androidsdk.toolbox.core.userapi.UserApiProvider()));
        config.getApiRegistry().register(new ApiAlias<ImageUrlApi>(ImageUrlApi.class, new com.talmera.androidsdk.toolbox.core.userapi.UserApiProvider()));
    }

    /**
     * Throws IllegalStateException until init or initialize has stored a config.
     */
    public synchronized static DaisyConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("Daisy HTTP Service module has not been initialized");
        }
        return config;
    }
}
