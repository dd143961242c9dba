package com.caltaza.artandpostermaker.activity;

/**
 * The photo editor's interstitial configuration listener: as AdsDataListener, for its adDialog.
 */
public class InterstitialConfigListener extends AdsDataListener {

    public InterstitialConfigListener(ActivityImageEditor activity) {
        // adDialog is read at dismiss time, not at construction.
        super(activity, () -> activity.adDialog);
    }
}
