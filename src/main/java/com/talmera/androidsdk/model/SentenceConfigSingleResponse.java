package com.talmera.androidsdk.model;

/**
 * A SingleResponse whose payload is a SentenceConfig, with no members of its own.
 */
public class SentenceConfigSingleResponse extends SingleResponse<SentenceConfig> {}
