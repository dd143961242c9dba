package com.caltaza.artandpostermaker.model;

/**
 * A saved phrase.
 */
public class modelclass {
    /**
     * Stored under the key "text" and read back as "" when the key is missing.
     */
    public String text;
}
