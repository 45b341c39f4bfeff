/*
 * Parses sample server answers into each envelope class with a bare Gson and checks every field.
 * The cases are a single object, a list with paging info, a code-only answer, an error body with a
 * nested header and message, and a rating given as a number.
 */
package com.talmera.androidsdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talmera.androidsdk.toolbox.core.models.ratings.Rating;
import com.talmera.androidsdk.toolbox.core.models.ratings.RatingSingleResponse;
import com.google.gson.Gson;

import org.junit.Test;

/**
 * The server's envelopes, parsed as the SDK's requests parse them: a plain Gson into the
 * request's result class.
 */
public class ResponseEnvelopeTest {

    /**
     * No adapters are registered, so every mapping tested here comes from the model classes
     * themselves.
     */
    private final Gson gson = new Gson();

    @Test
    public void singleEnvelope() {
        SingleSubscriptionResponse response = gson.fromJson("{\"code\":\"OK\",\"data\":{\"active\":false,"
                + "\"status\":\"unpaid\",\"account_type\":\"expired\",\"ends_at\":1700000000,\"total_trial_days\":14}}",
                SingleSubscriptionResponse.class);

        assertEquals("OK", response.getCode());
        Subscription subscription = response.getData();
        assertFalse(subscription.isActive());
        assertEquals("unpaid", subscription.getStatus());
        // The string expired becomes the enum constant EXPIRED.
        assertEquals(Subscription.AccountType.EXPIRED, subscription.getAccountType());
        // ends_at is kept as the given number in seconds, as a long.
        assertEquals(1700000000L, subscription.getEndsAt());
        // total_trial_days 14 is read as an int.
        assertEquals(14, subscription.getTotalTrialDays());
    }

    @Test
    public void collectionEnvelopeWithPagingInfo() {
        SubscriptionsProductsCollectionResponse response = gson.fromJson("{\"code\":\"OK\",\"data\":["
                + "{\"product_key\":\"monthly\",\"amount\":9.99,\"renewal_frequency\":\"monthly\"}],"
                + "\"info\":{\"offset\":20,\"count\":1,\"total\":21}}", SubscriptionsProductsCollectionResponse.class);

        assertEquals("OK", response.getCode());
        assertEquals(1, response.getData().size());
        assertEquals("monthly", response.getData().get(0).getProductKey());
        // The amount is a double compared with delta 0, so it must parse to exactly the value of
        // the literal 9.99.
        assertEquals(9.99, response.getData().get(0).getAmount(), 0);
        // Each paging field is read as given: offset 20, count 1, total 21.
        assertEquals(20, response.getInfo().getOffset());
        assertEquals(1, response.getInfo().getCount());
        assertEquals(21, response.getInfo().getTotal());
    }

    @Test
    public void codeOnlyAnswer() {
        // An answer holding only code still parses into BaseData.
        assertEquals("OK", gson.fromJson("{\"code\":\"OK\"}", BaseData.class).getCode());
    }

    @Test
    public void errorBody() {
        // The error's data holds its own header and message, separate from the top-level message.
        CodeMessageResponse error = gson.fromJson("{\"code\":\"NoSubscription\",\"message\":\"no subscription\","
                + "\"data\":{\"header\":\"Subscribe\",\"message\":\"Subscribe to listen.\"}}", CodeMessageResponse.class);

        assertEquals("NoSubscription", error.getCode());
        assertEquals("no subscription", error.getMessage());
        assertEquals("Subscribe", error.getData().getHeader());
        assertEquals("Subscribe to listen.", error.getData().getMessage());
    }

    @Test
    public void ratingIsReadFromItsNumber() {
        // A rating of 1 becomes LOVE.
        assertEquals(Rating.RatingType.LOVE, gson.fromJson("{\"code\":\"OK\",\"data\":{\"rating\":1}}",
                RatingSingleResponse.class).getData().getRatingType());
        // A rating of 0 becomes HATE.
        assertEquals(Rating.RatingType.HATE, gson.fromJson("{\"code\":\"OK\",\"data\":{\"rating\":0}}",
                RatingSingleResponse.class).getData().getRatingType());
        // With no rating field the type is NONE, so a missing number is not read as 0, which would
        // mean HATE.
        assertEquals(Rating.RatingType.NONE, gson.fromJson("{\"code\":\"OK\",\"data\":{}}",
                RatingSingleResponse.class).getData().getRatingType());
    }
}
