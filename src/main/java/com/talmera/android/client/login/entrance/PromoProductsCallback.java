/*
 * Handles the subscription-products response for ClaimOfferFragment. It picks the product matching
 * the promo codes and shows it, or routes a failure back to the fragment. A null or empty list and
 * a missing match both become a SpiceException through onRequestFailure, so every failure path
 * ends in dismissClaimOffer.
 */
package com.talmera.android.client.login.entrance;

import com.talmera.android.client.common.util.Utils;
import com.talmera.androidsdk.model.SubscriptionsProducts;
import com.talmera.androidsdk.model.SubscriptionsProductsCollectionResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

class PromoProductsCallback extends RetryingRequestListener {
    final ClaimOfferFragment fragment;

    private final String[] promoCodes;

    @Override
    public void onRequestSuccess(Object response) {
        // The response is cast without a check, so it must be a
        // SubscriptionsProductsCollectionResponse.
        handleProductsResponse((SubscriptionsProductsCollectionResponse) response);
    }

    public PromoProductsCallback(ClaimOfferFragment fragment, String[] promoCodes) {
        this.fragment = fragment;
        this.promoCodes = promoCodes;
    }

    public void handleProductsResponse(SubscriptionsProductsCollectionResponse response) {
        List<SubscriptionsProducts> productsList = response.getData();

        if (productsList != null && productsList.size() > 0) {

            SubscriptionsProducts product = Utils.findProduct(productsList, promoCodes);
            if (product == null) {
                onRequestFailure(new SpiceException("No promotions were returned."));
            } else {
                fragment.showProduct(product);
            }

        } else {
            onRequestFailure(new SpiceException("No promotions were returned."));
        }
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        // The base listener's failure handling runs first, then the fragment leaves the offer.
        super.onRequestFailure(error);
        fragment.dismissClaimOffer();
    }
}
