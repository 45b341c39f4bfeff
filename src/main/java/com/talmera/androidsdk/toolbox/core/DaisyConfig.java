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

	
}
