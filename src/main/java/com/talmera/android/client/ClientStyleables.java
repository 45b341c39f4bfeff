/*
 * Exposes the R.styleable attribute arrays of the app's custom views and preferences under one
 * class, so view and preference code can read their XML attributes through these constants.
 */
package com.talmera.android.client;

/**
 * The attribute arrays the custom views and preferences read their XML attributes with; each is
 * read by index, in the order its attrs are declared in res/values/attrs.xml.
 */
public final class ClientStyleables {

    /**
     * Each constant is the same array object as its R.styleable counterpart, not a copy, so the
     * attribute indexes generated alongside it in R apply unchanged.
     */
    public static final int[] BeatsTextView = R.styleable.BeatsTextView;
    public static final int[] TextViewObserverArguments = R.styleable.TextViewObserverArguments;
    public static final int[] MultipleSwitch = R.styleable.MultipleSwitch;
    public static final int[] BeatsLoaderArguments = R.styleable.BeatsLoaderArguments;
    public static final int[] AuthorModule = R.styleable.AuthorModule;
    public static final int[] FancyEditText = R.styleable.FancyEditText;
    public static final int[] Switch = R.styleable.Switch;
    public static final int[] SwitchTextAppearance = R.styleable.SwitchTextAppearance;
    public static final int[] BeatsIconPreference = R.styleable.BeatsIconPreference;
    public static final int[] StaticCircularProgressBar = R.styleable.StaticCircularProgressBar;
    public static final int[] BeatsPreferenceButton = R.styleable.BeatsPreferenceButton;
    public static final int[] LineWithText = R.styleable.LineWithText;
    public static final int[] BeatsPlayerArguments = R.styleable.BeatsPlayerArguments;
}
