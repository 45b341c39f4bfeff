/*
 * Static helpers for package and version data read once when the class loads, network checks and a
 * quality rating, key building, retry rules for failed requests, count and price formatting, soft
 * keyboard control, device model checks, cache deletion, version tracking and promotion values in
 * AppPreferences. The static block runs on first use of the class and needs
 * BeatsApplication.getInstance to return the app. If the package lookup fails, the version getters
 * return null.
 */
package com.talmera.android.client.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.downloadmanager.util.DownloadHelper;
import com.talmera.androidsdk.model.SubscriptionsProducts;
import com.talmera.androidsdk.toolbox.core.request.RequestErrorHandler;

import java.io.File;
import java.net.ConnectException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.client.HttpResponseException;

public class Utils {
  private static final String TAG = Utils.class.getCanonicalName();
  private static String packageName;
  private static String versionName;
  private static String versionCode;
  /**
   * One suffix per power of a thousand used by formatAbbreviated: index 0 is thousands, 1
   * millions, and so on.
   */
  private static char[] SUFFIX_CHARS = new char[] {'k','m','b','t'};

  static {
    try {
      final PackageManager packageManager = BeatsApplication.getInstance().getPackageManager();
      packageName = BeatsApplication.getInstance().getPackageName();
      final PackageInfo info = packageManager.getPackageInfo(packageName, 0);
      versionName = info.versionName;
      versionCode = String.valueOf(info.versionCode);
    } catch (PackageManager.NameNotFoundException  e) {

    }
  }

  private static final String[] SUFFIXES = new String[] {"", "k", "m", "b", "t"};
  private static final DecimalFormat ENGINEERING_FORMAT = new DecimalFormat("##0E0");

  @SuppressLint("SimpleDateFormat")
  public static String getTimezoneOffset() {
    // The GMT calendar only supplies the current instant; SimpleDateFormat formats it in its
    // default time zone, so pattern Z gives that zone's offset, such as +0100.
    final Date today = Calendar.getInstance( TimeZone.getTimeZone("GMT"),
        Locale.getDefault()).getTime();
    final DateFormat df = new SimpleDateFormat("Z");
    return df.format(today);
  }

  public static String getVersionName() {
    return versionName;
  }

  public static String getVersionCode() {
    return versionCode;
  }

  public static String getPackageName2() {
    return packageName;
  }

  /**
   * A missing connectivity service or active network counts as not connected.
   */
  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    // Check for null
    if (connMgr != null) {
      // Check active network
      NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
      if (activeInfo != null) {
        return activeInfo.isConnected();
      }
    }
    return false;

  }

  /**
   * Returns codes rather than a ranking: 0 no network, 1 WiFi, 2 to 4 for the listed mobile types,
   * and 5 when the type matches no case or the telephony service is missing.
   */
  public static int getNetworkQuality(Context context) {
    // No network available
    if (!isNetworkConnected(context)) {
      return 0;
    }

    // WiFi network
    ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // WiFi is checked before the mobile type, so a device connected to both rates 1.
    NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    if (wifiInfo != null && wifiInfo.isConnected()) {
      // WiFi is ok
      return 1;
    }

    // Check other connectivity types
    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (manager != null) {
      switch (manager.getNetworkType())
      {
        case TelephonyManager.NETWORK_TYPE_1xRTT:
          // fall through
        case TelephonyManager.NETWORK_TYPE_CDMA:
          // fall through
        case TelephonyManager.NETWORK_TYPE_EDGE:
          // fall through
        case TelephonyManager.NETWORK_TYPE_GPRS:
          // fall through
        case TelephonyManager.NETWORK_TYPE_IDEN:
          return 2; // Very Slow

        case TelephonyManager.NETWORK_TYPE_EHRPD:
          // fall through
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
          // fall through
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
          // fall through
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
          // fall through
        case TelephonyManager.NETWORK_TYPE_HSDPA:
          // fall through
        case TelephonyManager.NETWORK_TYPE_HSPA:
          // fall through
        case TelephonyManager.NETWORK_TYPE_HSPAP:
          // fall through
        case TelephonyManager.NETWORK_TYPE_HSUPA:
          // fall through
        case TelephonyManager.NETWORK_TYPE_UMTS:
          return 3; // Slow

        case TelephonyManager.NETWORK_TYPE_LTE:
          return 4; // ok

      }
    }
    return 5; // Unknown
  }

  public static String buildKey(String baseString, int groupId) {
    return buildKeyFull(baseString, null, -1, groupId);
  }

  public static String buildKeyWithIndex(String baseString, int index, int groupId) {
    return buildKeyFull(baseString, null, index, groupId);
  }

  public static String buildKeyWithSuffix(final String base, final String suffix, int groupId) {
    return buildKeyFull(base, suffix, -1, groupId);
  }

  /**
   * Appends the suffix, index and groupId to base, each after an underscore. An empty or null
   * suffix and a negative index or groupId are left out. Example: base song, suffix a, index -1,
   * groupId 3 gives song_a_3.
   */
  public static String buildKeyFull(final String base, final String suffix, int index, int groupId) {
    StringBuffer builder = new StringBuffer();
    builder.append(base);

    if(!TextUtils.isEmpty(suffix)) {
      builder.append("_");
      builder.append(suffix);
    }

    if(index > -1) {
      builder.append("_");
      builder.append(index);
    }

    if(groupId > -1) {
      builder.append("_");
      builder.append(groupId);
    }

    return builder.toString();
  }

  /**
   * The id is the decimal text of a random double from 0 up to but not including 1.
   */
  public static String randomId() {
    return "" + Math.random();
  }

  /**
   * Status 408 is retried and 409 and 401 are not. Any other throwable, including other HTTP
   * statuses, is retried when RequestErrorHandler counts it as a network exception or when it is a
   * ConnectException.
   */
  public static final boolean isRetriable(final Throwable throwable) {
    boolean retry = true;

    if(throwable instanceof HttpResponseException) {
      final HttpResponseException httpResponseException = (HttpResponseException) throwable;
      final int statusCode = httpResponseException.getStatusCode();
      if(statusCode == 408) {
        return true;
      } else if(statusCode==409) {
        return false;
      } else if (statusCode == 401) {
        return false;
      }
    }

    retry = RequestErrorHandler.isNetworkException(throwable);
    if(throwable instanceof ConnectException) {
      retry = true;
    }
    return retry;
  }

  private static ViewGroup getParentGroup(View v) {
    return (ViewGroup)v.getParent();
  }

  public static void removeFromParent(View v) {
    final ViewGroup parent = getParentGroup(v);
    if(parent != null) {
      parent.removeView(v);
    }
  }

  /**
   * Counts below 1000, negatives included, are returned as plain digits.
   */
  public static String formatCount(int count) {
    return count < 1000 ? String.valueOf(count) : formatAbbreviated(count, 0);
  }

  /**
   * Each call divides by 1000, keeping one truncated decimal, and recurses with the next suffix
   * while the result is still 1000 or more. Values below 10 keep their decimal unless they are
   * whole; other values show only the integer part. Examples: 1234 gives 1.2k, 2000 gives 2k,
   * 15678 gives 15k and 1500000 gives 1.5m.
   */
  public static String formatAbbreviated(double count, int index) {
    // convert to a single digit after decimal point
    count = (((long)count) / 100) / 10.0;
    boolean exact = ((count * 10) % 10 == 0);
    return count < 1000
        ? (count > 99.9d || exact || (!exact && count > 9.99d)
        ? (int)count * 10 / 10 : count + "")
        + "" + SUFFIX_CHARS[index] : formatAbbreviated(count,
        ++index);
  }
  
  // Soft keyboard helpers for an Activity
  private final static String HIDE_SOFTKEYBAORD_ERRSTR =
	      "HideSoftKeyboard: ";

  private final static String SHOW_SOFTKEYBAORD_ERRSTR =
	      "showSoftKeyboard: ";

  /**
   * Hides the keyboard through the window token of the focused view. When the input method service
   * or a focused view is missing, it only logs.
   */
  public static void hideSoftKeyboard(Activity activity) {   
	    InputMethodManager inputMethodManager = (InputMethodManager) 
	      activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    if (inputMethodManager == null) {
	      Log.d(TAG, 
	    		  HIDE_SOFTKEYBAORD_ERRSTR+ "Could not get the Input Method Service");
	    } else {
	      // Grab the View that is generating the soft input
	      View view = activity.getCurrentFocus();
	      if (view == null) {
	        Log.d(TAG, HIDE_SOFTKEYBAORD_ERRSTR + "No active view");
	      } else {
	        inputMethodManager.hideSoftInputFromWindow(view.
	          getWindowToken(), 0);
	      }
	    }
	  }
  
  /**
   * Shows the keyboard for the focused view and logs in the same way when either is missing.
   */
  public static void showSoftKeyboard(Activity activity) {
	    InputMethodManager inputMethodManager = (InputMethodManager) 
	      activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    if (inputMethodManager == null) {
	      Log.d(TAG, SHOW_SOFTKEYBAORD_ERRSTR + "Could not get the Input Method Service");
	    } else {
	      // Grab the View that is generating the soft input
	      View view = activity.getCurrentFocus();
	      if (view == null) {
	        Log.d(TAG, SHOW_SOFTKEYBAORD_ERRSTR + "No active view");
	      } else {
	        inputMethodManager.showSoftInput(view,0);
	      }
	    }
	  }

	  /**
	   * Returns false without looking at the model when DownloadHelper.isNetworkAllowed is true.
	   * Otherwise the model text must contain Samsung and one of the listed codes. Matching is by
	   * substring, so a longer model code that contains an entry also matches.
	   */
	  public static boolean isSlowSamsungDevice() {
		  boolean slowDevice = false;

		  if (DownloadHelper.isNetworkAllowed()) {
			  Log.v(TAG, "Device is currently streaming the tracks in high quality, no need for the check");
		  }
		  else {
			  String model = getDeviceModel();
			  Log.v(TAG, "Model is: " + model);
			  // The check is case-sensitive, so it relies on getDeviceModel capitalizing the
			  // manufacturer, for example samsung to Samsung.
			  if (model.contains("Samsung")) {
				  String[] badDevices = { "GT-I9500", "GT-I9505", "GT-I9506",
						  "SHV-E300K/S/L", "SCH-I959", "GT-I9502", "SHV-E300", "SGH-I337", "SCH-R970",
						  "SCH-I545", "SPH-L720",
						  "SGH-M919", "SCH-R970", "SCH-R970X", "SCH-R970C"
				  };
				  for (String badDevice : badDevices) {
					  if (model.contains(badDevice)) {
						  slowDevice = true;
						  break;
					  }
				  }
			  }
		  }
		  return slowDevice;
	  }

	/**
	 * If the model already starts with the manufacturer (a case-sensitive check), only the
	 * capitalized model is returned, so the name is not repeated. Example: manufacturer samsung
	 * with model GT-I9505 gives Samsung GT-I9505.
	 */
	public static String getDeviceModel() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		}
		else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Null or empty input gives an empty string, and only the first character is changed.
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Deletes the cache directory together with its contents. Any exception is logged and
	 * swallowed.
	 */
	public static void clearCache(Context context) {
		try {
			File dir = context.getCacheDir();

			if (dir != null && dir.isDirectory()) {
				Log.v(TAG, "Cache directory exists");
				deleteRecursive(dir);
			}
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * Deletes children depth first, because a directory can only be removed once it is empty. It
	 * stops at the first deletion that fails and returns false.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		boolean result = false;
		if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
			String[] children = fileOrDirectory.list();
			for (int i = 0; i < children.length; i++) {
				result = deleteRecursive(new File(fileOrDirectory, children[i]));
				if (!result) {
					return result;
				}
			}
		}
		result = fileOrDirectory.delete();
		return result;
	}

	/**
	 * True when the installed versionCode is greater than the one resetVersion stored. A failed
	 * package lookup returns false.
	 */
	public static boolean isVersionUpgraded(Context context) {
		boolean check = false;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int versionCode = packageInfo.versionCode;
			Log.v(TAG, "Current version is: " + versionCode);
			int oldVersion = AppPreferences.getOldVersionNum();
			Log.v(TAG, "Old version is: " + oldVersion);
			if (versionCode > oldVersion) {
				check = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
		return check;
	}

	/**
	 * Stores the installed versionCode, which later isVersionUpgraded calls compare against.
	 */
	public static void resetVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int versionCode = packageInfo.versionCode;
			Log.v(TAG, "Resetting the current version to: " + versionCode);
			AppPreferences.setOldVersionNum(versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}

  /**
   * Returns the first product in list order whose key equals any of the keys, so the order of keys
   * sets no priority. Returns null when nothing matches.
   */
  public static SubscriptionsProducts  findProduct (List<SubscriptionsProducts> products, String[] keys) {
    for (SubscriptionsProducts product : products)
      for (String key : keys)
        if (product.getProductKey().equals(key))
          return product;
    return null;
  }

  /**
   * Prices within 0.004 of a whole number print without decimals and others print with two. trim
   * removes the padding from the width-10 pattern. Example: 9.999 gives 10 and 9.99 gives 9.99.
   */
  public static String formatPrice (double price) {
    if (Math.abs(Math.round(price)- price) < .004f) {
      return String.format("%10.0f", price).trim();
    }
    else {
      return String.format("%10.2f", price).trim();
    }
  }

  /**
   * Subtracts diff, parsed as a double, from 99.99 for YEAR and from 9.99 for any other duration.
   * Example: YEAR with diff 20 gives 79.99. A diff that is not a number throws
   * NumberFormatException.
   */
  public static String formatPriceFromString (String durationId, String diff) {
    double originalPrice = durationId.equals("YEAR")? 99.99 : 9.99;
    return Utils.formatPrice(originalPrice - Double.parseDouble(diff));
  }

  /**
   * Any label other than monthly or yearly gives null, and a null label throws.
   */
  public static String periodFor(String aLabel) {
        return aLabel.equals("monthly")?    "MONTH" :
                aLabel.equals("yearly")?     "YEAR" :
                null;
  }
  
  /**
   * Stores null for both promotion values.
   */
  public static void clearSession() {
    Utils.setSession(null, null);
  }

  public static void setSession(String amountId, String durationId) {
    AppPreferences.setPromotionAmountId(amountId);
    AppPreferences.setPromotionDurationId(durationId);
  }
}
