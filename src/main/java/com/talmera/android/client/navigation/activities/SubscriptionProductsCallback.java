/*
 * Turns the result of a retrying subscription-products request into session state. When the
 * response lists a product that matches one of the given ids, its formatted amount and its renewal
 * period are stored with Utils.setSession. When the list is non-empty but nothing matches, the
 * session is cleared.
 */
package com.talmera.android.client.navigation.activities;

import com.talmera.android.client.common.util.Utils;
import com.talmera.androidsdk.model.SubscriptionsProducts;
import com.talmera.androidsdk.model.SubscriptionsProductsCollectionResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

class SubscriptionProductsCallback extends RetryingRequestListener {
    final MainBeatsActivity activity;
    private final String[] productIds;

    public SubscriptionProductsCallback(MainBeatsActivity activity, String[] productIds) {
        this.activity = activity;

        this.productIds = productIds;
    }

    @Override
    public void onRequestSuccess(Object result) {
        // The cast assumes the request delivers a SubscriptionsProductsCollectionResponse; any
        // other type throws ClassCastException here.
        handleResponse((SubscriptionsProductsCollectionResponse) result);
    }

    public void handleResponse(SubscriptionsProductsCollectionResponse response) {
        List<SubscriptionsProducts> products = response.getData();
        // A null or empty product list leaves the session as it was. This differs from a non-empty
        // list with no match, which clears the session.
        if ((products != null) && (products.size() > 0)) {


            SubscriptionsProducts product = Utils.findProduct(products, productIds);
            if (product == null) {
                Utils.clearSession();
           } else  {


                Utils.setSession(Utils.formatPrice(product.getAmount()),
                        Utils.periodFor(product.getRenewalFrequency()));
           }
        }
    }


}
