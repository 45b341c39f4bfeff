/*
 * Marks every input connection the WebView opens as wanting no keyboard text suggestions.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

/**
 * WebView whose input connections ask the keyboard not to show
 * text suggestions.
 */
public class WebViewNoSuggestions extends WebView {

    public WebViewNoSuggestions(Context context) {
        super(context);
    }

    public WebViewNoSuggestions(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
        // The flag is OR'd in after WebView has filled editorInfo, which keeps the other inputType
        // bits and stops super from overwriting it.
        editorInfo.inputType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        return inputConnection;
    }

}
