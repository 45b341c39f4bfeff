/*
 * Shows values pushed through ViewObserver.onUpdate as text. The constructor reads an optional
 * prefix, typeface name and quantity resource from styled attributes. When a prefix or quantity is
 * set, onUpdate rebuilds the text in a reused StringBuffer; otherwise the value is shown as is.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.common.util.TypefaceCache;
import com.talmera.androidsdk.model.ViewObserver;

public class TextViewObserver extends TextView implements ViewObserver {

  private boolean hasPrefixOrQuantity;
  private StringBuffer textBuilder;
  private String prefixText;
  private int quantityResId = -1;

  public TextViewObserver(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    final TypedArray a = context.obtainStyledAttributes(attrs, ClientStyleables.TextViewObserverArguments);
    prefixText = a.getString(0);
    final String typeFaceText = a.getString(2);
    if (typeFaceText != null)
      setTypeface(TypefaceCache.getTypeface(context, typeFaceText));
    final String quantityS = a.getString(1);
    if (quantityS != null)
      quantityResId = Integer.parseInt(quantityS.substring(1, quantityS.length()));
    a.recycle();
    hasPrefixOrQuantity = prefixText != null || quantityResId != -1;
  }


  @Override
  public void onUpdate(final Object newValue) {
    // The value must be a String, and in quantity mode it must also parse as an integer. Prefix
    // "Total" and value "3" with no quantity resource give "Total 3"; with a quantity resource, 3
    // selects the plural form and is also its format argument.
    CharSequence text = (String)newValue;
    if (hasPrefixOrQuantity) {
      if (textBuilder == null)
        textBuilder = new StringBuffer();
      textBuilder.setLength(0);

      if (prefixText != null) {
        textBuilder.append(prefixText);
        textBuilder.append(' ');
      }

      if (quantityResId != -1) {
        int quantity = Integer.parseInt((String)newValue);
        textBuilder.append(getContext().getResources().getQuantityString(quantityResId, quantity, quantity));
      }
      else {
        textBuilder.append(text);
      }

      text = textBuilder.toString();
    }

    setText(text);
  }

  /**
   * Set disabled state.
   */
  public void setDisabled(int disabledLabelTextColor) {
    // The argument is a color resource id, resolved through getColor.
    super.setEnabled(false);
    setTextColor(getResources().getColor(disabledLabelTextColor));
  }

}
