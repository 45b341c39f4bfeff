/*
 * Subclass of the Apache DefaultHttpClient that adds no behaviour; both constructors pass straight
 * to the parent, the second with a connection manager and parameters.
 */
package com.talmera.androidsdk.toolbox.core.http;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class ApiHttpClient extends DefaultHttpClient {

    public ApiHttpClient() {
        super();
    }

    public ApiHttpClient(final ClientConnectionManager conman, final HttpParams params) {
        super(conman, params);
    }

}
