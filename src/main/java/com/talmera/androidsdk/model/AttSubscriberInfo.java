/*
 * Holds a subscriber's eligibility flag, phone number and a nested SubscriptionInfo, filled from
 * JSON through @Key and Gson names and passed along as a Parcelable. Both classes write booleans
 * as a byte of 1 or 0 and read them back as true only for 1. Each Parcel constructor reads fields
 * in exactly the order its writeToParcel writes them.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * class representing the att subscriber information.
 *
 */
public class AttSubscriberInfo implements Parcelable {


  /**
   * Reads eligible, then the phone number, then the nested SubscriptionInfo, using its class
   * loader to find the creator. Changing this order without changing writeToParcel misreads every
   * later field.
   */
  AttSubscriberInfo(Parcel parcel) {

      eligible = parcel.readByte() == 1;
      phoneNumber = parcel.readString();
      subscriptionInfo = parcel.readParcelable(SubscriptionInfo.class.getClassLoader());
     
  }
    @Key
    private boolean eligible;
    /**
     * SerializedName gives Gson the JSON name phone_num for this field.
     */
    @SerializedName("phone_num")
    @Key
    private String phoneNumber;

    @SerializedName("subscription_info")
    @Key
    private SubscriptionInfo subscriptionInfo;

    public boolean isEligible() {
        return eligible;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public SubscriptionInfo getSubscriptionInfo() {
        return subscriptionInfo;
    }
    public static final Creator<AttSubscriberInfo> CREATOR = new Creator<AttSubscriberInfo>() {
        @Override
        public AttSubscriberInfo createFromParcel(Parcel in) {
            return new AttSubscriberInfo( in );
        }

        @Override
        public AttSubscriberInfo[] newArray(int size) {
            return new AttSubscriberInfo[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // true is written as 1 and false as 0, matching the == 1 test on read.
        out.writeByte((byte) (eligible ?1: 0 ));
        out.writeString(phoneNumber);
        // The flags are passed on so that the nested SubscriptionInfo is written with the same
        // flags.
        out.writeParcelable( subscriptionInfo, flags );
        
        
    }

    /**
     * 
     * class representing the Subscription information for a att subscriber.
     *
     */
    public static class SubscriptionInfo implements Parcelable {

      /**
       * SubscriptionInfo holds an effective date and a plan type as strings plus two flags. This
       * creator rebuilds it through the package-private Parcel constructor.
       */
      public static final Creator<SubscriptionInfo> CREATOR = new Creator<SubscriptionInfo>() {
          @Override
          public SubscriptionInfo createFromParcel( Parcel in ) {
              return new SubscriptionInfo( in );
          }

          @Override
          public SubscriptionInfo[] newArray(int size) {
              return new SubscriptionInfo[size];
          }
      };
  
        @SerializedName("effective_date")
        @Key
        private String effectiveDate;

        @SerializedName("paid_subscriber")
        @Key
        private boolean paidSubscriber;

        @SerializedName("plan_type")
        @Key
        private String planType;

        @SerializedName("trial_eligible")
        @Key
        private boolean trialEligible;

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public boolean isPaidSubscriber() {
            return paidSubscriber;
        }

        public String getPlanType() {
            return planType;
        }

        public boolean isTrialEligible() {
            return trialEligible;
        }
    
        public int describeContents() {
            return 0;
        }
    
        public void writeToParcel(Parcel out, int flags) {

            out.writeString(effectiveDate);
            out.writeByte((byte) ( paidSubscriber ? 1: 0 ));
            out.writeString( planType );
            out.writeByte( (byte) (trialEligible ? 1: 0 ));
        
        }
    
        /**
         * Reads in the writeToParcel order: date, paid flag, plan type, trial flag. Each flag is
         * true only when the byte read is 1.
         */
        SubscriptionInfo(Parcel p) {
            effectiveDate = p.readString();
            paidSubscriber = p.readByte() == 1;
            planType = p.readString();
            trialEligible = p.readByte() == 1;
        }
    }

}
