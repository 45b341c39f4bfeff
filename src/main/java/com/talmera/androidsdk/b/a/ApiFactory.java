/*
 * Builds an Api instance; DefaultApiRegistry passes itself as the argument.
 */
package com.talmera.androidsdk.b.a;

import com.talmera.androidsdk.a.ApiRegistry;

public interface ApiFactory<T extends Api> {
	public T create(ApiRegistry apiRegistry);
}
