/*
 * Builds the SDK's server settings from the host app's resources at construction. It always reads
 * the app token, then takes either a stored debug network configuration from preferences or the
 * daisy, highload and image server values declared as resources. Missing or blank required strings
 * and negative checked ports stop construction with ConfigException. After construction the
 * setters can replace each value, and alias getters such as getHost or getApiKey read through the
 * named getters. A static flag for event data logging is also loaded and shared by all instances.
 */
package com.talmera.androidsdk.toolbox.core;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.talmera.androidsdk.ActionBarIds;
import com.talmera.androidsdk.ConfigResourceIds;
import com.talmera.androidsdk.ResourceIds;
import com.talmera.androidsdk.a.ConfigException;
import com.talmera.androidsdk.b.a.ApplicationModule;
import com.talmera.androidsdk.model.ApiConfiguration;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

/**
 * The target application must declare values for the server hosts, ports, protocols and the
 * app token in its resources.
 */
public class DefaultDaisyConfig extends ApplicationModule implements DaisyConfig {

	private final static String TAG = DefaultDaisyConfig.class.getSimpleName();


    /**
     * Daisy server protocol.
     */
    private String daisyServerProtocol;

    /**
     * Port at which the daisy server listens.
     */
    private int daisyServerPort;

    /**
     * Host name at which the daisy server listens.
     */
    private String daisyServerHost;

    /**
     * Host name at which the image server listens.
     */
    private String imageServerHost;

    /**
     * Port at which the highload server listens.
     */
    private int highloadServerPort;

    /**
     * Host name at which the highload server listens.
     */
    private String highloadServerHost;

    /**
     * Image server protocol.
     */
    private String imageServerProtocol;

    /**
     * Port at which the image server listens.
     */
    private int imageServerPort;

    /**
     * The unique identifier for the application.
     */
    private String appToken;

	/**
	 * Static, so each constructed config overwrites it and the last one built decides what
	 * isLogEventData returns.
	 */
	private static boolean logEventData;

    /**
     * Constructs the config using the information provided from the resources obtained from
     * the app.
     *
     */
    public DefaultDaisyConfig(Application application, boolean overrideForm) {
        // All values are read eagerly here, so a missing resource fails construction rather than a
        // later call.
        super(application);
        // Set only when a stored configuration was found and applied; otherwise the resource
        // values are loaded.
        boolean retrievedStoredConfig = false;

        // get the app token
        appToken = application.getString(ResourceIds.app_token).trim();
        // The token is checked even when a stored configuration later replaces it, so the resource
        // must hold a non-blank token in every case.
        requireNonEmpty(appToken, "app_token");
        // Stored debug settings are consulted only when the caller asks for them.
        if (overrideForm == true){
        	String storedConfig = PreferencesStore.getDebugNetworkConfig();

        	// A null or empty stored value skips straight to the resource values.
        	if (!TextUtils.isEmpty(storedConfig)) {

        		ApiConfiguration config = ApiConfiguration.getConfig(storedConfig);

        		// When getConfig returns null, the resource values are used instead.
        		if (config != null) {
				// Logged at info level with the chosen configuration's name, so the override shows
				// in the log.
				Log.i(TAG,
									"Bypassing default and using configurations from Shared Preferences: "
											+ config.name());
        			applyConfig(config, application);
        			retrievedStoredConfig = true;
        		}
        	}
        }

        if(!retrievedStoredConfig) {
            loadServerConfig(application);
        }

		// Read on both paths, after the server values.
		logEventData = application.getResources().getBoolean(ActionBarIds.log_event_data);
    }


    @Override
    public String getAppToken() {
        return this.appToken;
    }

    @Override
    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    @Override
    public String getDaisyServerProtocol() {
        return daisyServerProtocol;
    }
    
    @Override
    public int getDaisyServerPort() {
        return this.daisyServerPort;
    }

    @Override
    public String getDaisyServerHost() {
        return this.daisyServerHost;
    }

    @Override
    public String getHighloadServerHost() {
        return this.highloadServerHost;
    }

    @Override
    public int getHighloadServerPort() {
        return this.highloadServerPort;
    }

    @Override
    public String getImageHost() {
        return this.imageServerHost;
    }

    @Override
    public String getImageServerProtocol() {
        return imageServerProtocol;
    }

    @Override
    public int getImageServerPort() {
        return this.imageServerPort;
    }


    @Override
    public void setDaisyServerProtocol(String daisyServerProtocol) {
        this.daisyServerProtocol = daisyServerProtocol;
    }

    @Override
    public void setDaisyServerPort(int daisyServerPort) {
        this.daisyServerPort = daisyServerPort;
    }

    @Override
    public void setDaisyServerHost(String daisyServerHost) {
        this.daisyServerHost = daisyServerHost;
    }

    @Override
    public void setImageHost(String imageServerHost) {
        this.imageServerHost = imageServerHost;
    }


    @Override
    public void setHighloadServerHost(String highloadServerHost) {
        this.highloadServerHost = highloadServerHost;
    }


    @Override
    public void setHighloadServerPort(int highloadServerPort) {
        this.highloadServerPort = highloadServerPort;
    }


    @Override
    public void setImageServerPort(int imageServerPort) {
        this.imageServerPort = imageServerPort;
    }

    /**
     * The alias accessors call the named getters and setters instead of the fields, so a subclass
     * override of a named method applies under both names.
     */
    @Override
    public String getProtocol() {
        return getDaisyServerProtocol();
    }

    @Override
    public String getHost() {
        return getDaisyServerHost();
    }

    @Override
    public int getPort() {
        return getDaisyServerPort();
    }

    @Override
    public void setProtocol(String protocol) {
        setDaisyServerProtocol(protocol);
    }

    @Override
    public void setHost(String host) {
        setDaisyServerHost(host);
    }

    @Override
    public void setPort(int port) {
        setDaisyServerPort(port);
    }

    @Override
    public String getSecureHost() {
        return getHighloadServerHost();
    }

    @Override
    public int getSecurePort() {
        return getHighloadServerPort();
    }

    @Override
    public String getDefaultProtocol() {
        return getImageServerProtocol();
    }

    @Override
    public String getDefaultHost() {
        return getImageHost();
    }

    @Override
    public int getDefaultPort() {
        return getImageServerPort();
    }

    @Override
    public String getApiKey() {
        return getAppToken();
    }




    /**
     * Each string is trimmed before the check, so a value of only spaces fails like an empty one.
     */
    private void loadServerConfig(Application application) {
        daisyServerProtocol = application.getString(ResourceIds.daisy_server_protocol).trim();
        requireNonEmpty(daisyServerProtocol, "daisy_server_protocol");

        highloadServerHost = application.getString(ResourceIds.highload_server_host).trim();
        requireNonEmpty(highloadServerHost, "highload_server_host");

        // get the server config
        daisyServerHost = application.getString(ResourceIds.daisy_server_host).trim();
        requireNonEmpty(daisyServerHost, "daisy_server_host");

        imageServerProtocol = application.getString(ResourceIds.image_server_protocol).trim();
        requireNonEmpty(imageServerProtocol, "image_server_protocol");        
        // get the image server host
        imageServerHost = application.getString(ResourceIds.image_server_host).trim();
        requireNonEmpty(imageServerHost, "image_server_host");

        // Port checks reject only negatives: -1 throws, while 0 passes.
        imageServerPort = application.getResources().getInteger(ConfigResourceIds.image_server_port);
        if (imageServerPort < 0) {
            throw new ConfigException("You must define a integer resource for image_server_port that represents a valid port address.");
        }

        daisyServerPort = application.getResources().getInteger(ConfigResourceIds.daisy_server_port);
        // The highload port is read without a range check, and the daisy port is checked only
        // after both reads.
        highloadServerPort = application.getResources().getInteger(ConfigResourceIds.highload_server_port);
        if (daisyServerPort < 0) {
            throw new ConfigException("You must define a integer resource for daisy_server_port that represents a valid port address.");
        }
    }

    /**
     * Protocols still come from resources and are not checked here. The token, hosts and ports
     * come from the stored configuration, replacing the resource token read earlier, and none of
     * these stored values go through requireNonEmpty.
     */
    private void applyConfig(ApiConfiguration config, Application application) {
        daisyServerProtocol = application.getString(ResourceIds.daisy_server_protocol).trim();
        imageServerProtocol = application.getString(ResourceIds.image_server_protocol).trim();
        setAppToken(config.key);
        setDaisyServerHost(config.host);
        setDaisyServerPort(config.port);
        setHighloadServerHost(config.urHost);
        setHighloadServerPort(config.urHostPort);
        setImageHost(config.imageHost);
        setImageServerPort(config.imageHostPort);
    }


	/**
	 * Static accessor for the flag set by the most recently built config; false before any is
	 * built.
	 */
	public static boolean isLogEventData() {
		return logEventData;
	}


	/**
	 * Throws ConfigException naming the resource key when the value is null or has length zero.
	 */
	protected void requireNonEmpty(String value, String key) {
		if (value == null || value.length() == 0) {
			throw new ConfigException(
					"The user must define a value in the config.xml file for: " + key);
		}
	}
   
}
