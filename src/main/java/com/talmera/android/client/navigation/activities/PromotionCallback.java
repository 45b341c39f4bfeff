/*
 * Turns the subscription products response into the trial reminder on the owning activity. The
 * success and failure paths each end in one showTrialDialog call with the same trial period, so
 * the reminder appears however the request goes. Only the price and period arguments differ
 * between the paths.
 */
package com.talmera.android.client.navigation.activities;

import com.talmera.android.client.common.util.Utils;
import com.talmera.androidsdk.model.SubscriptionsProducts;
import com.talmera.androidsdk.model.SubscriptionsProductsCollectionResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * Shows the trial reminder with the price and period of the first product matching the session's
 * offer keys, or without a promotion when none matches or the products cannot be fetched.
 */
class PromotionCallback extends RetryingRequestListener<SubscriptionsProductsCollectionResponse> {

    final MainBeatsActivity activity;
    private final String[] productIds;
    private final TrialPeriod trialPeriod;

    PromotionCallback(MainBeatsActivity activity, String[] productIds, TrialPeriod trialPeriod) {
        this.activity = activity;
        this.productIds = productIds;
        this.trialPeriod = trialPeriod;
    }

    @Override
    public void onRequestSuccess(SubscriptionsProductsCollectionResponse response) {
        SubscriptionsProducts product = Utils.findProduct(response.getData(), productIds);
        // With no matching product, price and period are both passed as null, never one without
        // the other, which asks for the reminder without a promotion.
        if (product == null) {
            activity.showTrialDialog(trialPeriod, null, null);
        } else {
            activity.showTrialDialog(trialPeriod, Utils.formatPrice(product.getAmount()),
                    Utils.periodFor(product.getRenewalFrequency()));
        }
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        // The base listener's failure handling runs first, and only then is the fallback reminder
        // shown.
        super.onRequestFailure(requestError);
        activity.showTrialDialog(trialPeriod, null, null);
    }
}
