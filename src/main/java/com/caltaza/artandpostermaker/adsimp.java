/*
 * Static server addresses, one for banner ads and one for interstitial configuration.
 */
package com.caltaza.artandpostermaker;

public class adsimp {
    public static String bannerUrl = "http://localhost:5000/banner";
    public static String firebaseUrl = "http://localhost:5000/interstitial";
}
