/*
 * Pairs AlbumApi with a factory; each getApiFactory call makes a new AlbumApiFactory, hence a
 * separate cached AlbumApiImpl.
 */
package com.talmera.androidsdk.toolbox.core.album;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class AlbumApiProvider implements ApiConfig<AlbumApi> {

  @Override
  public Class<AlbumApi> getApiClass() {
    return AlbumApi.class;
  }

  @Override
  public ApiFactory<AlbumApi> getApiFactory() {
    return new AlbumApiFactory();
  }

}
