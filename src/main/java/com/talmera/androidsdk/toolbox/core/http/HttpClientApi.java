/*
 * Joins Api and HttpClientDecorator into one type so the decorator can be registered and looked up
 * like the other APIs.
 */
package com.talmera.androidsdk.toolbox.core.http;

import com.talmera.androidsdk.b.a.Api;

public interface HttpClientApi extends Api, HttpClientDecorator {

}
