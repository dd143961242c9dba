package unnamed;

import com.caltaza.artandpostermaker.activity.ActivityImageEditor;

/**
 * The photo editor's interstitial configuration listener: as AdsDataListener, for its adDialog.
 */
public class InterstitialConfigListener extends AdsDataListener {

    public InterstitialConfigListener(ActivityImageEditor activity) {
        super(activity, () -> activity.adDialog);
    }
}
