/*
 * Shows a web page inside the login flow. The page is either terms or privacy (picked by a page
 * name) or a given URL; for the carrier offer target, the URL gets the user's phone, plan and
 * credentials appended as a query string. onCreateView reads every argument, builds the URL and
 * loads it in a JavaScript-enabled WebView driven by LoginWebViewClient. carrierOfferPending
 * records that the carrier page was opened. While it is set, handleBackPress hands control back to
 * LoginActivity through postCarrierOfferFlow, and if it is still set when the fragment is
 * destroyed, onDestroy asks LoginActivity to refresh its fragments.
 */
package com.talmera.android.client.login.entrance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class TosWebViewFragment extends Fragment {

    static final String TAG = TosWebViewFragment.class.getSimpleName();

    /**
     * Set only when a pagename argument is given; otherwise onStart records the impression with a
     * null screen name.
     */
    private String screenName;
    private WebView webView;

    /**
     * Shown as soon as the view is built and hidden in onDestroyView.
     */
    BeatsLoader loader;

    String phoneNumber;
    /**
     * True from loading the carrier offer URL until returnToLoginScreen hands off to
     * LoginActivity.
     */
    private boolean carrierOfferPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View viewFragment = inflater.inflate(R.layout.fragment_signup_tos_webview, container, false);

        String pageName = (String)getArguments().get("pagename");
        String urlStr = (String)getArguments().get("url");

        // Null unless a target was passed; only CARRIER_OFFER changes the URL or the cookies.
        LoginNavigationTarget navigationTarget = (LoginNavigationTarget) getArguments().getSerializable("BEATS_WEBVIEW_KEY");

        // Defaults turn missing strings into empty text and missing flags into false; LOGIN and
        // USER_TOKENS can still be null.
        phoneNumber = getArguments().getString("PHONE_NUMBER_KEY", "");
        String username = getArguments().getString("LOGIN", null);
        UserTokens userTokens = getArguments().getParcelable("USER_TOKENS");
        String planType = getArguments().getString("PLAN_TYPE_KEY", "");
        boolean isPaidSubscriber = getArguments().getBoolean("PAID_SUBSCRIBER_KEY", false);
        boolean trialEligible = getArguments().getBoolean("TRIAL_ELIGIBLE_KEY", false);
        String effectiveDate = getArguments().getString("EFFECTIVE_DATE_KEY", "");

        webView = (WebView) viewFragment.findViewById(R.id.content_web_view);
        loader = (BeatsLoader) viewFragment.findViewById(R.id.webview_loader_interstitial);
        loader.show();

        // A page name overrides any passed url. Text equal to the terms string selects tos_url,
        // and any other name selects the privacy policy URL; this is how LegalLinkSpan's label
        // picks the page.
        if( pageName != null ) {

            if (pageName.equals(getString(R.string.terms))) {
                urlStr = getString(R.string.tos_url);
                screenName = "terms_of_use";
            }
            else{
                urlStr = getString(R.string.privacypolicy_url);
                screenName = "privacy_policy";
            }
        };

        // With neither a page name nor a url, the WebView loads nothing.
        if (urlStr != null) {
            if (navigationTarget != null)
            {
                switch (navigationTarget)
                {

                    case CARRIER_OFFER:
                    {
                        // With plan details, the full offer URL is built; without them, only phone
                        // and credentials are sent.
                        if(!TextUtils.isEmpty(planType)){
                            urlStr = buildCarrierOfferUrl(urlStr, phoneNumber, planType, isPaidSubscriber, effectiveDate, trialEligible, username, userTokens);
                        }
                        else{
                            urlStr = buildLoginUrl(urlStr, phoneNumber, username, userTokens);
                        }
                        // Set on both branches, so back presses route to the carrier flow
                        // whichever URL was built.
                        carrierOfferPending = true;

                        // Cookies are cleared before loading, so the offer page sees none from
                        // earlier sessions.
                        CookieSyncManager.createInstance(getActivity());
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookie();
                        cookieManager.setAcceptCookie(true);
                    }

                }
            }
            // JavaScript is enabled for every page loaded here, not only the carrier offer.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new LoginWebViewClient(this));
            webView.loadUrl(urlStr);
        }

        return viewFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Still pending means returnToLoginScreen never completed, so LoginActivity is asked to
        // refresh its fragments.
        if (carrierOfferPending) {
            FragmentActivity activity = getActivity();
            if (activity instanceof LoginActivity) {
                ((LoginActivity) activity).refreshFragments();
            }
        }

    }

    @Override
    public void onStart(){
        super.onStart();

        // screenName is null for URL-only pages.
        ImpressionEvent impressionEvent = new ImpressionEvent( Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, screenName, null);
        EventTracker.getInstance().recordEvent(impressionEvent);
    }

    @Override
    public void onDestroyView() {

        // Null when the view was never built, since only onCreateView assigns it.
        if( loader != null ){
            loader.hide();
        }

        super.onDestroyView();

    }


    // Returns true when the back press was consumed while the carrier offer page is shown
    public boolean handleBackPress(){
        boolean handled = false;
        // Only a visible, attached fragment with a pending carrier offer consumes the press;
        // otherwise false is returned and the caller handles back.
        if(isVisible() && isAdded()) {

            if (carrierOfferPending) {
                showLoader();
                handled = returnToLoginScreen();
            }
        }
        return handled;
    }

    /**
     * Only a LoginActivity host can take the hand-off. The flag is cleared only then, so onDestroy
     * later skips refreshFragments.
     */
    private boolean returnToLoginScreen(){
        boolean handled = false;

        FragmentActivity activity = getActivity();
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).postCarrierOfferFlow(true);
            handled = true;
            carrierOfferPending = false;
        }

        return handled;
    }

    private void showLoader(){
        if ( loader != null )
            loader.show();
    }

    /**
     * Appends a slash and then a question mark unless the URL already ends with each, then adds
     * all ten pairs in order, URL-encoded as UTF-8. For example, base offer becomes
     * offer/?phone_num=5551234&plan_type=... Booleans are written as the words true and false.
     */
    private String buildCarrierOfferUrl(String baseUrl, String phoneNumber, String planType, boolean isPaidSubscriber, String effectiveDate, boolean isTrialEligible, String username, UserTokens userTokens) {

        String legacy_phone_number_key = "phone_num";
        String username_key = "login";
        String password_key = "password";
        String plan_type_key = "plan_type";
        String paid_subscriber_key = "paid_subscriber";
        String effective_date_key = "effective_date";
        String trial_eligible = "trial_eligible";
        String facebook_access_token_key = "fb_access_token";
        String twitter_access_token_key = "tw_access_token_key";
        String twitter_access_token_secret_key = "tw_access_token_secret";

        StringBuffer urlSB = new StringBuffer();
        urlSB.append(baseUrl);

        // The slash check runs first, so a bare base gains both characters.
        if(!urlSB.toString().endsWith("/"))
            urlSB.append("/");

        if(!urlSB.toString().endsWith("?"))
            urlSB.append("?");

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair(legacy_phone_number_key, phoneNumber));
        params.add(new BasicNameValuePair(plan_type_key, planType));
        params.add(new BasicNameValuePair(paid_subscriber_key, isPaidSubscriber ? "true" : "false"));
        params.add(new BasicNameValuePair(effective_date_key, effectiveDate));
        params.add(new BasicNameValuePair(trial_eligible, isTrialEligible ? "true" : "false"));
        params.add(new BasicNameValuePair(username_key, username));
        params.add(new BasicNameValuePair(password_key, userTokens.getPassword()));
        params.add(new BasicNameValuePair(facebook_access_token_key, userTokens.getFBAccessToken()));
        params.add(new BasicNameValuePair(twitter_access_token_key, userTokens.getTwitterAccessToken()));
        params.add(new BasicNameValuePair(twitter_access_token_secret_key, userTokens.getTwitterAccessTokenSecret()));

        urlSB.append(URLEncodedUtils.format(params, "utf-8"));

        // Log only the base URL; the query carries the password and access tokens
        AppLog.log(false, TAG, "*** URL: " + baseUrl);
        return urlSB.toString();

    }

    /**
     * Unlike the offer URL, no slash is added, and each token pair is added only when its value is
     * non-null. For example, a session with Twitter tokens but no Facebook token gets phone_num,
     * login, password, tw_access_token_key and tw_access_token_secret.
     */
    private String buildLoginUrl(String baseUrl, String phoneNumber, String username, UserTokens userTokens) {

        String legacy_phone_number_key = "phone_num";
        String username_key = "login";
        String password_key = "password";
        String facebook_access_token_key = "fb_access_token";
        String twitter_access_token_key = "tw_access_token_key";
        String twitter_access_token_secret_key = "tw_access_token_secret";

        StringBuffer urlSB = new StringBuffer();
        urlSB.append(baseUrl);

        if(!urlSB.toString().endsWith("?"))
            urlSB.append("?");

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // Phone, login and password are always sent, even when their values are empty.
        params.add(new BasicNameValuePair(legacy_phone_number_key, phoneNumber));
        params.add(new BasicNameValuePair(username_key, username));
        params.add(new BasicNameValuePair(password_key, userTokens.getPassword()));
        if(userTokens.getFBAccessToken()!=null) {
            params.add(new BasicNameValuePair(facebook_access_token_key, userTokens.getFBAccessToken()));
        }
        if(userTokens.getTwitterAccessToken()!=null) {
            params.add(new BasicNameValuePair(twitter_access_token_key, userTokens.getTwitterAccessToken()));
        }
        if(userTokens.getTwitterAccessTokenSecret()!=null) {
            params.add(new BasicNameValuePair(twitter_access_token_secret_key, userTokens.getTwitterAccessTokenSecret()));
        }

        urlSB.append(URLEncodedUtils.format(params, "utf-8"));

        // Log only the base URL; the query carries the password and access tokens
        AppLog.log(false, TAG, "*** URL: " + baseUrl);
        return urlSB.toString();

    }

}
