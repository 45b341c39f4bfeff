/*
 * Reads the HTTP settings from the app's resources once, at construction, and serves them through
 * HttpConfig. These are timeouts, connection limits, the client module and a user agent built from
 * the default agent text, app version, device name and Android API level. All fields are final, so
 * changing a setting needs a new instance.
 */
package com.talmera.androidsdk.toolbox.core;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.talmera.androidsdk.ConfigResourceIds;
import com.talmera.androidsdk.ResourceIds;
import com.talmera.androidsdk.b.c.CoreModule;
import com.talmera.androidsdk.b.c.CoreModuleImpl;
import com.talmera.androidsdk.b.a.ApplicationModule;

public class DefaultHttpConfig extends ApplicationModule implements HttpConfig {

    private final CoreModule httpClient;
    private final int connectionTimeout;
    private final int readTimeout;
    private final String defaultUserAgent;
    private final String userAgent;
    private final int maxTotalConnections;
    private final int maxConnectionsPerRoute;

    public DefaultHttpConfig(Application context) {
        // Without an explicit client, a CoreModuleImpl over the same application is used.
        this(context, new CoreModuleImpl(context));
    }

    public DefaultHttpConfig(Application context, CoreModule httpClient) {
        super(context);
        this.httpClient = httpClient;

        final Resources resources = context.getResources();
        this.connectionTimeout = resources.getInteger(ConfigResourceIds.daisy_http_default_http_connection_timeout);
        this.readTimeout = resources.getInteger(ConfigResourceIds.daisy_http_default_http_read_timeout);
        this.defaultUserAgent = resources.getString(ResourceIds.daisy_http_default_user_agent);
        this.maxTotalConnections = resources.getInteger(ConfigResourceIds.daisy_http_max_total_connections);
        this.maxConnectionsPerRoute = resources.getInteger(ConfigResourceIds.daisy_http_max_connections_per_route);
        // Must follow the defaultUserAgent read, since it passes that field.
        this.userAgent = buildUserAgent(context, this.defaultUserAgent);
    }

    @Override
    public CoreModule getHttpClient() {
        return this.httpClient;
    }

    @Override
    public int getConnectionTimeout() {
        return this.connectionTimeout;
    }

    @Override
    public int getReadTimeout() {
        return this.readTimeout;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public int getMaxTotalConnections() {
        return this.maxTotalConnections;
    }

    @Override
    public int getMaxConnectionsPerRoute() {
        return this.maxConnectionsPerRoute;
    }

    /**
     * Concatenates with no separator between the default agent and the version, e.g. default
     * "Agent/", version "2.1", device "Vendor X1" and level 23 give "Agent/2.1 (Vendor X1; 23)".
     */
    private final String buildUserAgent(Application context, String defaultUserAgent) {
        final String deviceName = getDeviceName();
        final String appVersion = getAppVersion(context);
        final int androidVersion = Build.VERSION.SDK_INT;
        return new StringBuffer()
                .append(defaultUserAgent)
                .append(appVersion)
                .append(" (")
                .append(deviceName)
                .append("; ")
                .append(androidVersion)
                .append(")")
                .toString();
    }

    private final String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // Avoids repeating the maker: manufacturer "vendor" with model "vendor X1" gives "Vendor
        // X1", and with model "X1" also gives "Vendor X1"; the prefix test is case sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private final String capitalize(String s) {
        // Null or empty gives an empty string; otherwise only the first character is upper-cased
        // and the rest is kept.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    private final String getAppVersion(Application context) {
        String appVersion = "";
        try {
            // A missing package leaves the version empty, so the agent goes straight from the
            // default text to the device part.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // keep the empty version
        }
        return appVersion;
    }
}
