/*
 * Lazily builds one AlbumApiImpl per factory, under the factory's lock, for both create and
 * getApi.
 */
package com.talmera.androidsdk.toolbox.core.album;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.a.ApiRegistry;

public class AlbumApiFactory implements ApiFactory {

  private AlbumApiImpl api;


  @Override
  public Api create(ApiRegistry client) {
    return getApi(client);
  }

  public synchronized AlbumApi getApi(ApiRegistry client) {    
    // Later calls reuse it and ignore their client argument.
    if (api == null) {
      api = new AlbumApiImpl(client);
    }
    return api;
  }
  
}
