/*
 * Holds a user's login credentials for password, Facebook or Twitter sign-in, with a TokenType
 * saying which kind applies. The Facebook and Twitter setters also save each value through
 * PreferencesStore, while the password and the type stay only in the object. Instances come from
 * the constructors, from JSON through fromJSON, or from a Parcel through UserTokensCreator, which
 * calls the package-private Parcel constructor.
 */
package com.talmera.androidsdk.toolbox.core.models.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.ApiException;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class UserTokens implements Parcelable
{

  private String password;
  private String fbAccessToken;
  private String fbUserId;
  private String twitterAccessToken;
  private String twitterAccessTokenSecret;
  /**
   * Zero when unset, since a primitive long cannot hold null.
   */
  private long twitterUserId;
  private TokenType tokenType;

  public UserTokens()
  {
  }

  public UserTokens(TokenType tokenType)
  {
    this.tokenType = tokenType;
  }

  public String getPassword()
  {
    return password;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public String getFBAccessToken()
  {
    return fbAccessToken;
  }

  public void setFBAccessToken(String fbAccessToken)
  {
    this.fbAccessToken = fbAccessToken;
    // Also saved through PreferencesStore so the token outlives this object; the other social
    // setters follow the same pattern.
    PreferencesStore.setFbAccessToken(fbAccessToken);
  }

  public String getFbUserId()
  {
    return fbUserId;
  }

  public void setFbUserId(String fbUserId)
  {
    this.fbUserId = fbUserId;
    PreferencesStore.setFbUserId(fbUserId);
  }

  public String getTwitterAccessToken()
  {
    return twitterAccessToken;
  }

  public void setTwitterAccessToken(String twitterAccessToken)
  {
    this.twitterAccessToken = twitterAccessToken;
    PreferencesStore.setTwitterAccessToken(twitterAccessToken);
  }

  public String getTwitterAccessTokenSecret()
  {
    return twitterAccessTokenSecret;
  }

  public void setTwitterAccessTokenSecret(String twitterAccessTokenSecret)
  {
    this.twitterAccessTokenSecret = twitterAccessTokenSecret;
    PreferencesStore.setTwitterAccessTokenSecret(twitterAccessTokenSecret);
  }

  public long getTwitterUserId()
  {
    return twitterUserId;
  }

  public void setTwitterUserId(long twitterUserId)
  {
    this.twitterUserId = twitterUserId;
    PreferencesStore.setTwitterUserId(twitterUserId);
  }

  public TokenType getTokenType()
  {
    return tokenType;
  }

  public void setTokenType(TokenType tokenType)
  {
    this.tokenType = tokenType;
  }

  /**
   * Gson fills the fields directly by reflection and does not call the setters, so a parsed
   * instance writes nothing to PreferencesStore. A null argument and any Gson parse failure both
   * surface as ApiException, because the null case throws a JsonParseException into the same
   * catch.
   */
  public static UserTokens fromJSON(JsonObject json)
  {
    try
    {
      if (json == null)
      {
        throw new JsonParseException("invalid json");
      }

      return new GsonBuilder().create().fromJson(json, UserTokens.class);
    }
    catch (JsonParseException e)
    {
      throw new ApiException(e);
    }
  }

  @Override
  public String toString()
  {
    return "UserTokens [password=" + password + ", fbAccessToken=" + fbAccessToken + ", twitterAccessToken=" + twitterAccessToken + ", tokenType=" + tokenType + "]";
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * All credential fields, the ids and tokenType are written, so they survive a parcel round trip.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) 
  {
    dest.writeString(password);
    dest.writeString(fbAccessToken);
    dest.writeString(twitterAccessToken);
    dest.writeString(twitterAccessTokenSecret);
    dest.writeString(fbUserId);
    dest.writeLong(twitterUserId);
    // The enum is stored by constant name, and a null type is written as a null string so the
    // reader can restore null.
    dest.writeString(tokenType == null ? null : tokenType.name());
  }

  public static final Creator<UserTokens> CREATOR = new UserTokensCreator();

  /**
   * Reads in exactly the order writeToParcel writes: five strings, one long, then the type name.
   * Changing either side alone shifts every later field.
   */
  UserTokens(Parcel in)
  {
    password = in.readString();
    fbAccessToken = in.readString();
    twitterAccessToken = in.readString();
    twitterAccessTokenSecret = in.readString();
    fbUserId = in.readString();
    twitterUserId = in.readLong();
    String type = in.readString();
    // valueOf throws IllegalArgumentException if the stored name matches no constant, so renaming
    // a constant breaks reading parcels that were written with the old name.
    tokenType = type == null ? null : TokenType.valueOf(type);
  }

  public enum TokenType {
  
    /**
     * Each constant carries the provider string that getOAuthProviderString returns; for example,
     * FB_TOKEN gives FACEBOOK.
     */
    PASSWORD("INTERNAL"),
    FB_TOKEN("FACEBOOK"),
    TWITTER_TOKEN("TWITTER");
  
    String oAuthType; 

    private TokenType(String oAuthType) {
      this.oAuthType = oAuthType;
    }
  
    public String getOAuthProviderString() {
      return this.oAuthType;
    }
  }
}
