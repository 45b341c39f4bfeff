/*
 * Collection response typed to SubscriptionsProducts, naming that class for element mapping.
 */
package com.talmera.androidsdk.model;

public class SubscriptionsProductsCollectionResponse extends
		DaisyCollectionResponse<SubscriptionsProducts> {

	@Override
	protected Class<SubscriptionsProducts> getDataClass() {
		return SubscriptionsProducts.class;
	}

}
