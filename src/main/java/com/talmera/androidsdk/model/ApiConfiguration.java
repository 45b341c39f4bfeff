/*
 * Lists five server environments, each bundling a key string with host and port pairs for the main
 * API, a second host called ur, and an image host. The public fields are set by the constructor.
 * getConfig turns a name into a constant and returns null instead of throwing when the name is
 * empty or unknown.
 */
package com.talmera.androidsdk.model;

import android.text.TextUtils;
import android.util.Log;

/**
 * 
 * enum class representing the url configurations.
 *
 */
public enum ApiConfiguration {
    AU_DEV("OYl9pc2Xqdn0HRRQenQ2uvR/r5NnYWrv0x2sMcL7msYxBM/ec9TsEpmbHqf3oZzp+1vUCW9dO70=",
            "auapi01.dev.sample-service.example", 10500, "auur01.dev.sample-service.example", 10501, "im01.dev.sample-service.example", 10080),
    AU_STAGE("OYl9pc2Xqdn0HRRQenQ2uvR/r5NnYWrv0x2sMcL7msYxBM/ec9TsEpmbHqf3oZzp+1vUCW9dO70=" ,
            "api.qa.au.sample-service.example", 10510, "ur-api.qa.au.sample-service.example", 10511, "im.api.stage.sample-service.example", 80 ),

    DEV("OYl9pc2Xqdn0HRRQenQ2uvR/r5NnYWrv0x2sMcL7msYxBM/ec9TsEpmbHqf3oZzp+1vUCW9dO70=",
            "api01.dev.sample-service.example", 10443, "ur01.dev.sample-service.example", 10443, "im01.dev.sample-service.example", 10080),

    STAGE("r+7hrHhZkCxdxe+OZ4xixbbe9SuY2S6XEgss3aMSeI5Pw1V7gHzV9/3u+/NyAPYJDe4BzvfRk3Q=",
            "api.stage.sample-service.example", 443, "ur.api.stage.sample-service.example", 443, "im.api.stage.sample-service.example", 80),

    PROD("uY1XokNVcW4Zd1Fg5atfBGU1MUyGfqZ+h2j7gGeccpI19r4AjEQXgZslp8RBKkD0iNsRz2tNzIY=", "api.sample-service.example", 443,
            "ur.api.sample-service.example", 443, "im.api.sample-service.example", 80);

    /**
     * Arguments map one to one onto the public fields, in this order: key, host and port, ur host
     * and port, image host and port.
     */
    ApiConfiguration(String key, String host, int port, String urHost,
                     int urHostPort, String imageHost, int imageHostPort) {
        this.key = key;
        this.host = host;
        this.port = port;
        this.urHost = urHost;
        this.urHostPort = urHostPort;
        this.imageHost = imageHost;
        this.imageHostPort = imageHostPort;
    }

    public String key;
    public String host;
    public int port;
    public String urHost;
    public int urHostPort;
    public String imageHost;
    public int imageHostPort;

    /**
     * Gets the Api Config for given {@link ApiConfiguration} name, or null if it is empty or unknown.
     */
    public static ApiConfiguration getConfig(String name) {
    	ApiConfiguration config = null;
    	// valueOf matches exact, case-sensitive constant names. PROD finds a constant, while prod
    	// falls into the catch, is logged, and leaves config null.
    	if(!TextUtils.isEmpty(name)) {
    		try{
    			config =  ApiConfiguration.valueOf(name);
    		}catch(IllegalArgumentException e) {
    			Log.e(ApiConfiguration.class.getSimpleName(), "IllegalArgumentException: "+name, e);
    		}

    	}
        return config;
    }
}
