/*
 * Shows a promotional subscription offer after sign-up. newInstance stores promo codes and a
 * username in the arguments. The first onCreateView inflates the layout, greets the user and
 * requests subscription products. PromoProductsCallback then either fills in the price text
 * through showProduct or leaves the offer through dismissClaimOffer. Every way out (back press,
 * the start-trial view, a failed load, or a pending load on resume) shows offerLoader and asks
 * LoginActivity to check subscription status. The inflated view is cached in rootView and reused
 * on later onCreateView calls.
 */
package com.talmera.android.client.login.entrance;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.CustomizableTextView;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.SubscriptionsProducts;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.userapi.BillingSource;
import com.talmera.androidsdk.toolbox.core.userapi.UserApi;

import java.util.Locale;

public class ClaimOfferFragment extends BaseLoginFragment {

    private View rootView;

    private CustomizableTextView welcomeView;
    private CustomizableTextView subscribeNowView;
    private CustomizableTextView pricePerYearView;
    private CustomizableTextView bulletPointView;
    private CustomizableTextView claimView;
    private CustomizableTextView startTrialView;

    private BeatsLoader offerLoader;

    /**
     * Read in onResume: when true, the fragment leaves the offer as soon as it resumes.
     */
    boolean pendingLoad = false;
    /**
     * Both listeners are created once per fragment and attached in bindClickListeners.
     */
    private View.OnClickListener claimClickListener = new ClaimClickListener(this);

    private View.OnClickListener dismissClickListener = new ClaimOfferDismissListener(this);

    public static ClaimOfferFragment newInstance(String[] promos, String username) {
        ClaimOfferFragment fragment = new ClaimOfferFragment();
        Bundle args = new Bundle();
        args.putStringArray("promos_key", promos);
        args.putString("username_key", username);
        fragment.setArguments(args);
        return fragment;
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View core;
        // A cached view may still be attached to its old container. It is detached so the
        // framework can add it again, and products are not requested a second time.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            if (loader != null) {
                loader.hide();
            }
            core = rootView;
        } else {
            // On first creation, bindViews must run before loadSubscriptionProducts, because the
            // load shows offerLoader.
            rootView = inflater.inflate(R.layout.fragment_signup_claim_offer, container, false);
            bindViews(rootView);
            String[] promos = getArguments().getStringArray("promos_key");
            String username = getArguments().getString("username_key");
            loadSubscriptionProducts(promos);
            bindClickListeners();
            setWelcomeText(username);
            core = rootView;
        }
        return core;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingLoad) {
            exitClaimOffer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // offerLoader is set in bindViews, so this relies on onCreateView having inflated the
        // layout.
        offerLoader.hide();
    }

    @Override
    public boolean handleBackPress() {
        boolean handled;
        // Any back press while the offer is on screen leaves it and is reported as handled.
        // Otherwise the activity handles it.
        if (isVisible() && isAdded()) {
            exitClaimOffer();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Same steps as dismissClaimOffer: the loader stays up until LoginActivity decides where to go
     * next.
     */
    private void exitClaimOffer() {
        offerLoader.show();
        ((LoginActivity) getActivity()).checkSubscriptionStatus();
    }

    private void bindViews(View rootView) {
        welcomeView = (CustomizableTextView) rootView.findViewById(R.id.signup_claim_offer_welcome_tv);
        subscribeNowView = (CustomizableTextView) rootView.findViewById(R.id.signup_claim_offer_subscribe_now_tv);
        pricePerYearView = (CustomizableTextView) rootView.findViewById(R.id.signup_claim_offer_price_per_year_tv);
        bulletPointView = (CustomizableTextView) rootView.findViewById(R.id.signup_claim_offer_bullet_point_tv);
        claimView = (CustomizableTextView) rootView.findViewById(R.id.signup_claim_offer_claim_tv);
        startTrialView = (CustomizableTextView) rootView.findViewById(R.id.signup_claim_offer_start_30_day_tv);
        offerLoader = (BeatsLoader) rootView.findViewById(R.id.signup_claim_offer_loader_interstitial);
    }

    private void bindClickListeners() {
        claimView.setOnClickListener(claimClickListener);
        startTrialView.setOnClickListener(dismissClickListener);
    }

    private void setWelcomeText(String username) {
        // Upper-cases with Locale.US so the result does not depend on the device locale's casing
        // rules.
        String welcome = getString(R.string.signup_promo_welcome, username).toUpperCase(Locale.US);
        welcomeView.setText(welcome);
    }

    /**
     * Shows offerLoader and requests the current user's subscription products from the CASHBOX
     * billing source. The callback matches them against promoCodes and calls either showProduct or
     * dismissClaimOffer.
     */
    private void loadSubscriptionProducts(String[] promoCodes) {
        offerLoader.show();
        ApiRegistryProvider.getRegistry().getApi(UserApi.class)
                           .getSubscriptionsProducts(
                                   PreferencesStore.getUserId(),
                                   BillingSource.CASHBOX,
                                   new PromoProductsCallback(this, promoCodes))
                           .execute(lifecycleHelper);
    }

    /**
     * Builds the price strings from the product's amount and renewal frequency, fills the three
     * offer texts, then hides offerLoader. The bullet text gets the renewal period lower-cased
     * with Locale.US.
     */
    void showProduct(SubscriptionsProducts product) {
        Log.i("ROBIN", "SubscriptionsProducts product is: " + product);
        String rawPrice = Utils.formatPrice(product.getAmount());
        String renewal = Utils.periodFor(product.getRenewalFrequency());
        String formattedPrice = Utils.formatPriceFromString(renewal, rawPrice);
        subscribeNowView.setText(getString(R.string.signup_promo_subscribe_now, formattedPrice, rawPrice));
        pricePerYearView.setText(getString(R.string.signup_promo_per_year, rawPrice, renewal));
        bulletPointView.setText(getString(R.string.signup_promo_save_a_year, formattedPrice, renewal.toLowerCase(Locale.US)));
        offerLoader.hide();
    }

    /**
     * Package-private so PromoProductsCallback and ClaimOfferDismissListener can call it. The
     * fragment must be attached to a LoginActivity.
     */
    final void dismissClaimOffer() {
        offerLoader.show();
        ((LoginActivity) getActivity()).checkSubscriptionStatus();
    }
}
