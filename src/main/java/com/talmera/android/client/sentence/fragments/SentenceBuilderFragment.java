package com.talmera.android.client.sentence.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.sentence.animation.SentenceAnimator;
import com.talmera.android.client.sentence.model.SentenceWordRef;
import com.talmera.android.client.sentence.views.SentenceBuilderOptionsLayout;
import com.talmera.android.client.sentence.views.SentenceLayoutCalculator;
import com.talmera.android.client.sentence.views.SentenceLineLayout;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.SentenceConfig;
import com.talmera.androidsdk.model.SentenceRef;
import com.talmera.androidsdk.toolbox.core.discovery.DiscoveryApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.JustForYouParams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a sentence: "I'm PLACE and feel like ACTIVITY with PEOPLE to GENRE." Each of the four
 * options is a line; tapping one lists the options the server offers for it, and tapping an option
 * puts it in the sentence. Committing hands the sentence to the screen that plays it.
 */
public class SentenceBuilderFragment extends BaseFragment {
    static final String TAG = SentenceBuilderFragment.class.getSimpleName();

    static final int SLOTS = 4;
    static final int FLIP_DURATION = 150;

    /**
     * The screen this builder is part of.
     */
    SentenceFragment listener;

    private SentenceLayoutCalculator calculator;
    private SentenceAnimator animator;
    private LinearLayout linesLayout;
    SentenceBuilderOptionsLayout optionsLayout;

    /**
     * The lines of the sentence as shown, top to bottom; the words shared from it come from these.
     */
    final ArrayList<SentenceLineLayout> sentenceLines = new ArrayList<SentenceLineLayout>();
    /**
     * The line of each option, by slot: place, activity, people, genre.
     */
    final ArrayList<SentenceLineLayout> optionLines = new ArrayList<SentenceLineLayout>();

    private SentenceConfig options;
    /**
     * The sentence being built: place, activity, people and genre.
     */
    final ArrayList<SentenceRef> currentRefs = new ArrayList<SentenceRef>();
    /**
     * Ids to select once the options are known.
     */
    private String[] pendingValues;
    /**
     * The slot whose options are listed, or -1.
     */
    int openSlot = -1;
    private float textSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sentence_builder, container, false);
        linesLayout = (LinearLayout) rootView.findViewById(R.id.sentence_builder_lines);
        optionsLayout = (SentenceBuilderOptionsLayout) rootView.findViewById(R.id.sentence_builder_options);
        optionsLayout.setOnSentenceOptionsLayoutEventListener(new OptionsSizeListener(this));

        calculator = new SentenceLayoutCalculator(getActivity());
        animator = new SentenceAnimator(getActivity());
        textSize = getResources().getDimension(R.dimen.sentence_default_text_size);

        // Until the server answers, the options and the sentence of the last visit are shown.
        Gson gson = new GsonBuilder().create();
        String allJson = AppPreferences.getSentenceAllOptionsRefsJson();
        if (options == null && allJson != null) {
            ArrayList<SentenceRef> all = gson.fromJson(allJson, new SentenceRefListTypeToken(this).getType());
            options = configOf(all);
        }
        String committedJson = AppPreferences.getSentenceCommittedOptionsRefsJson();
        if (currentRefs.isEmpty() && committedJson != null) {
            ArrayList<SentenceRef> committed = gson.fromJson(committedJson, new SentenceRefListTypeToken(this).getType());
            currentRefs.addAll(committed);
        }
        chooseCurrentRefs();
        buildSentence();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        JustForYouParams params = new JustForYouParams(PreferencesStore.getUserId());
        params.setTimeZone(Utils.getTimezoneOffset());
        ApiRegistryProvider.getRegistry().getApi(DiscoveryApi.class)
                .getSentenceOptions(params, new SentenceOptionsCallback(this)).execute(lifecycleHelper);
    }

    @Override
    public void onDestroyView() {
        animator.cancelAnimations();
        super.onDestroyView();
    }

    /**
     * The options the server offers; they are kept for the next visit.
     */
    final void onOptionsLoaded(SentenceConfig config) {
        options = config;
        AppPreferences.setSentenceAllOptionsRefsJson(new GsonBuilder().create()
                .toJson(allRefs(), new SentenceRefListTypeToken(this).getType()));
        chooseCurrentRefs();
        if (openSlot >= 0) {
            showOptions(openSlot);
        } else {
            buildSentence();
        }
    }

    /**
     * Selects the options with these ids of place, activity, people and genre.
     */
    public void selectValues(String[] ids) {
        pendingValues = ids;
        chooseCurrentRefs();
        if (getView() != null) {
            closeOptions();
        }
    }

    /**
     * Each slot keeps its option if the server still offers it, takes a pending id if there is one,
     * and the first option otherwise.
     */
    private void chooseCurrentRefs() {
        if (options == null) {
            return;
        }
        ArrayList<SentenceRef> chosen = new ArrayList<SentenceRef>();
        for (int slot = 0; slot < SLOTS; slot++) {
            List<SentenceRef> slotOptions = optionsOf(slot);
            if (slotOptions.isEmpty()) {
                return;
            }
            SentenceRef ref = slotOptions.get(0);
            if (currentRefs.size() > slot && slotOptions.contains(currentRefs.get(slot))) {
                ref = currentRefs.get(slot);
            }
            if (pendingValues != null && pendingValues.length > slot) {
                for (SentenceRef option : slotOptions) {
                    if (option.getId().equals(pendingValues[slot])) {
                        ref = option;
                    }
                }
            }
            chosen.add(ref);
        }
        pendingValues = null;
        currentRefs.clear();
        currentRefs.addAll(chosen);
        saveCurrentRefs();
    }

    private List<SentenceRef> optionsOf(int slot) {
        switch (slot) {
            case 0:
                return options.getPlaces();
            case 1:
                return options.getActivities();
            case 2:
                return options.getPeople();
            default:
                return options.getGenres();
        }
    }

    private ArrayList<SentenceRef> allRefs() {
        ArrayList<SentenceRef> all = new ArrayList<SentenceRef>();
        if (options != null) {
            for (int slot = 0; slot < SLOTS; slot++) {
                all.addAll(optionsOf(slot));
            }
        }
        return all;
    }

    private static SentenceConfig configOf(List<SentenceRef> refs) {
        SentenceConfig config = new SentenceConfig();
        for (SentenceRef ref : refs) {
            switch (ref.getRefType()) {
                case sentence_place:
                    config.getPlaces().add(ref);
                    break;
                case sentence_activity:
                    config.getActivities().add(ref);
                    break;
                case sentence_people:
                    config.getPeople().add(ref);
                    break;
                case sentence_genre:
                    config.getGenres().add(ref);
                    break;
            }
        }
        return config;
    }

    private void saveCurrentRefs() {
        AppPreferences.setSentenceCurrentOptionsRefsJson(new GsonBuilder().create()
                .toJson(currentRefs, new SentenceRefListTypeToken(this).getType()));
    }

    /**
     * Lays the sentence out again: the joining words, not selectable, and the four options, each
     * in its own colour.
     */
    final void buildSentence() {
        if (linesLayout == null || currentRefs.size() < SLOTS) {
            return;
        }
        linesLayout.removeAllViews();
        sentenceLines.clear();
        optionLines.clear();

        String people = currentRefs.get(2).getDisplay();
        int[] joins = {R.string.sentence_im, R.string.sentence_and_feel_like,
                "myself".equalsIgnoreCase(people) ? R.string.sentence_by : R.string.sentence_with,
                R.string.sentence_to};
        for (int slot = 0; slot < SLOTS; slot++) {
            SentenceLineLayout joinLine = new SentenceLineLayout(getActivity(), new SentenceRef(getString(joins[slot])),
                    Color.TRANSPARENT, false, textSize, false);
            joinLine.setOnClickListener(new SentenceClickListener(this));
            addLine(linesLayout, joinLine);
            sentenceLines.add(joinLine);

            SentenceLineLayout optionLine = new SentenceLineLayout(getActivity(), currentRefs.get(slot),
                    SentenceLineLayout.interpolateColor(slot, SLOTS - 1), true, textSize, false);
            optionLine.setOrderPosition(slot);
            optionLine.setOnClickListener(new SlotClickListener(this, slot));
            addLine(linesLayout, optionLine);
            sentenceLines.add(optionLine);
            optionLines.add(optionLine);
        }
    }

    private void addLine(LinearLayout layout, SentenceLineLayout line) {
        int margin = (int) getResources().getDimension(R.dimen.sentence_margin_options);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SentenceAnimator.measureWidth(line),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, margin, 0, margin);
        layout.addView(line, params);
    }

    /**
     * Lists the options of a slot in place of the sentence, the one in the sentence highlighted.
     * The transport shows while the slot's line fades, then makes room for the list.
     */
    final void showOptions(int slot) {
        openSlot = slot;
        if (slot < optionLines.size()) {
            SentenceLineLayout slotLine = optionLines.get(slot);
            slotLine.setOnSentenceOptionFadeListener(new PlayerVisibilityListener(this));
            slotLine.animateBackgroundAlpha();
        }

        optionsLayout.removeAllViews();
        ArrayList<SentenceLineLayout> choiceLines = new ArrayList<SentenceLineLayout>();
        for (SentenceRef ref : optionsOf(slot)) {
            SentenceLineLayout line = new SentenceLineLayout(getActivity(), ref,
                    SentenceLineLayout.interpolateColor(slot, SLOTS - 1), true, textSize, ref.equals(currentRefs.get(slot)));
            line.setOrderPosition(slot);
            line.setOnClickListener(new OptionClickListener(this, ref));
            addLine(optionsLayout, line);
            choiceLines.add(line);
        }
        linesLayout.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.VISIBLE);
        animator.flipIn(choiceLines, FLIP_DURATION);
    }

    /**
     * Puts the chosen option in the sentence in place of the slot's one.
     */
    final void chooseOption(SentenceRef ref) {
        if (openSlot >= 0) {
            currentRefs.set(openSlot, ref);
            saveCurrentRefs();
        }
        closeOptions();
        if (listener != null) {
            listener.onSentenceChanged();
        }
    }

    /**
     * Back from a list of options to the sentence, with the transport.
     */
    final void closeOptions() {
        int slot = openSlot;
        openSlot = -1;
        animator.cancelAnimations();
        // The slot's fade may still run; its end must not hide the transport again.
        if (slot >= 0 && slot < optionLines.size()) {
            optionLines.get(slot).setOnSentenceOptionFadeListener(null);
        }
        optionsLayout.removeAllViews();
        optionsLayout.setVisibility(View.INVISIBLE);
        linesLayout.setVisibility(View.VISIBLE);
        buildSentence();
        if (listener != null) {
            listener.setContentVisible(true);
        }
        if (slot >= 0 && slot < optionLines.size()) {
            animator.flipIn(Arrays.asList(optionLines.get(slot)), FLIP_DURATION);
        }
    }

    /**
     * The area for the options got its size: the text takes the largest size at which every
     * option fits.
     */
    final void onOptionsAreaSized(int width, int height) {
        ArrayList<SentenceRef> all = allRefs();
        if (all.isEmpty()) {
            return;
        }
        textSize = calculator.computeTextSize(width, height, all);
        if (openSlot >= 0) {
            showOptions(openSlot);
        } else {
            buildSentence();
        }
    }

    /**
     * Back to the sentence, as the player has stopped playing one.
     */
    public void reset() {
        if (getView() != null) {
            closeOptions();
        }
    }

    /**
     * The sentence shown is the one to play: it is kept, with the layout of its words for sharing,
     * and handed to the screen that plays it.
     */
    public void commitSelection() {
        if (currentRefs.size() < SLOTS) {
            // The options have not come yet: nothing to play.
            if (listener != null) {
                listener.transportFragment.setControlsEnabled(true);
            }
            return;
        }
        if (openSlot >= 0) {
            closeOptions();
        }
        ArrayList<SentenceRef> refs = new ArrayList<SentenceRef>(currentRefs);
        Gson gson = new GsonBuilder().create();
        AppPreferences.setSentenceCommittedOptionsRefsJson(gson.toJson(refs, new SentenceRefListTypeToken(this).getType()));
        ArrayList<SentenceWordRef> words = calculator.layoutWords(linesLayout.getWidth(), sentenceLines);
        AppPreferences.setSentenceCommittedOptionsWordsJson(gson.toJson(words, new SentenceWordRefListTypeToken(this).getType()));

        if (listener != null) {
            listener.playSentence(refs);
        }
    }
}
