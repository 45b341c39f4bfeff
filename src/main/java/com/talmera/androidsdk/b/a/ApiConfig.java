/*
 * Pairs an Api interface with the factory that DefaultApiRegistry registers for it.
 */
package com.talmera.androidsdk.b.a;

public interface ApiConfig<T extends Api> {

	public Class<T> getApiClass();

	public ApiFactory<T> getApiFactory();

}
