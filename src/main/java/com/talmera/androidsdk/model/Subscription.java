/*
 * Binds a user's subscription state from JSON, with the enum fields mapped from their wire
 * strings, and turns the end time into days left. It also travels between Android components as a
 * Parcel: writeToParcel and the Parcel constructor, reached through CREATOR, must list the same
 * six fields in the same order, with enums carried as their constant names.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Value;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

/**
 * A user's subscription. active says whether the account may play, download and go offline;
 * ends_at is in epoch seconds (-1 when a cancelled subscription has no known end).
 */
public class Subscription extends DaisyBase implements Parcelable {

    /**
     * Stored by name in the preferences. getName is the label the settings screen shows.
     */
    public enum AccountType {
        @Value @SerializedName("trial")
        TRIAL("Trial"),

        @Value @SerializedName("subscribed")
        SUBSCRIBED("Subscriber"),

        @Value @SerializedName("subscribed_att_individual")
        SUBSCRIBED_ATT_INDIVIDUAL("AT&T Subscriber"),

        @Value @SerializedName("subscribed_att_family")
        SUBSCRIBED_ATT_FAMILY("AT&T Family Subscriber"),

        @Value @SerializedName("expired")
        EXPIRED("Expired"),

        @Value @SerializedName("limited")
        LIMITED("Limited"),

        @Value @SerializedName("cancelled")
        CANCELLED("Cancelled");

        /**
         * The display label, kept apart from name(), which gives the constant's name that the
         * preferences store.
         */
        private final String name;

        private AccountType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * PENDING: a purchase was made that has not gone through yet.
     */
    public enum StatusType {
        @Value @SerializedName("pending")
        PENDING
    }

    @Key
    private boolean active;

    @Key
    private String status;

    @Key
    @SerializedName("status_type")
    private StatusType statusType;

    @Key
    @SerializedName("account_type")
    private AccountType accountType;

    @Key
    @SerializedName("ends_at")
    private long endsAt;

    @Key
    @SerializedName("total_trial_days")
    private int totalTrialDays;

    public boolean isActive() {
        return active;
    }

    public String getStatus() {
        return status;
    }

    public StatusType getStatusType() {
        return statusType;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public long getEndsAt() {
        return endsAt;
    }

    public int getTotalTrialDays() {
        return totalTrialDays;
    }

    /**
     * Whole days from now until endsAt, counting a started day as one; both are in epoch seconds.
     */
    public int getDaysLeft(long nowInEpochSeconds) {
        // Example: endsAt = now + 90000 gives 90000 / 86400 = 1.04, rounded up to 2; an end 3600
        // seconds in the past gives -0.04, which rounds up to 0, so the result turns negative only
        // once the end is a day or more in the past.
        return (int) Math.ceil((endsAt - nowInEpochSeconds) / 86400.0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The enums travel by name (null as null); the Parcel constructor reads in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean is written as one byte, 1 or 0; the constructor reads any byte other than 1
        // back as false.
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(status);
        dest.writeString(statusType != null ? statusType.name() : null);
        dest.writeString(accountType != null ? accountType.name() : null);
        dest.writeLong(endsAt);
        dest.writeInt(totalTrialDays);
    }

    /**
     * Package-private; other code builds instances from a Parcel through CREATOR.
     */
    Subscription(Parcel in) {
        active = in.readByte() == 1;
        status = in.readString();
        String statusTypeName = in.readString();
        // valueOf throws IllegalArgumentException for a name not in the enum, so the writing and
        // reading sides need the same constants.
        statusType = statusTypeName != null ? StatusType.valueOf(statusTypeName) : null;
        String accountTypeName = in.readString();
        accountType = accountTypeName != null ? AccountType.valueOf(accountTypeName) : null;
        endsAt = in.readLong();
        totalTrialDays = in.readInt();
    }

    public static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator<Subscription>() {
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
}
