package com.talmera.androidsdk.toolbox.core;

import com.talmera.androidsdk.b.a.ApiRegistryOwner;

/**
 * The configuration of the daisy service module: the app token and the hosts, ports and
 * protocols of the daisy, highload and image servers.
 */
public interface DaisyConfig extends ApiRegistryOwner {

	/**
	 * Server settings read by the Daisy module; DefaultDaisyConfig fills them from app resources
	 * or a stored debug configuration.
	 */
	int getImageServerPort();

	void setDaisyServerPort(int daisyServerPort);
	
    void setAppToken(String appToken);

	void setHighloadServerPort(int highloadServerPort);
	
    void setDaisyServerProtocol(String daisyServerProtocol);
    /**
     * Only the Daisy and image servers have a protocol; the highload server has no protocol setter
     * or getter.
     */
    String getDaisyServerProtocol();

	void setImageServerPort(int imageServerPort);

	void setDaisyServerHost(String daisyServerHost);
	
    int getDaisyServerPort();

    void setHighloadServerHost(String highloadServerHost);
    
    /**
     * The app token is required; DefaultDaisyConfig rejects an empty one.
     */
    String getAppToken();

    String getDaisyServerHost();

    void setImageHost(String imageServerHost);
    
    String getHighloadServerHost();
    
    int getHighloadServerPort();
    
    String getImageHost();

    String getImageServerProtocol();

    /**
     * The same settings under the names the request builders and the debug screens use: protocol,
     * host and port are the daisy server's, the secure host and port the highload server's, the
     * default ones the image server's, and the api key is the app token.
     */
    String getProtocol();

    String getHost();

    int getPort();

    void setProtocol(String protocol);

    void setHost(String host);

    void setPort(int port);

    String getSecureHost();

    int getSecurePort();

    String getDefaultProtocol();

    String getDefaultHost();

    int getDefaultPort();

    String getApiKey();

}
