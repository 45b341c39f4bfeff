package com.talmera.androidsdk.model;

import java.io.Serializable;

/**
 * DaisyBase
 * <p>
 * This class serves as the baseline class for all Daisy Objects.
 */
public class DaisyBase implements Serializable{
}
