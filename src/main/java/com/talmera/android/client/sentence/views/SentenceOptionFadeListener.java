package com.talmera.android.client.sentence.views;

/**
 * Callbacks for the start and the end of a sentence option fade.
 */
public interface SentenceOptionFadeListener {

	void onFadeStart();
	
	void onFadeEnd();
	
}
