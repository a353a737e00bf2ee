/*
 * Builds a lookup table from each StatusAds ordinal to a fixed switch label, 1 for NO_ADS through
 * 4 for SHOW, filled once when the class loads.
 */
package app.handlers;

import com.elvitec.remotelgtvs.AppOpenManager;

// Maps AppOpenManager.StatusAds ordinals to switch case indices
abstract public class AdsStatusSwitchMap {

    /**
     * Sized to the enum's constant count; slots that are not set keep 0.
     */
    public static final int[] $SwitchMap$com$elvitec$remotelgtvs$AppOpenManager$StatusAds = new int[AppOpenManager.StatusAds.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time (NoSuchFieldError) leaves
        // only that slot at 0.
        try {
            $SwitchMap$com$elvitec$remotelgtvs$AppOpenManager$StatusAds[AppOpenManager.StatusAds.NO_ADS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$elvitec$remotelgtvs$AppOpenManager$StatusAds[AppOpenManager.StatusAds.LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$elvitec$remotelgtvs$AppOpenManager$StatusAds[AppOpenManager.StatusAds.LOAD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$elvitec$remotelgtvs$AppOpenManager$StatusAds[AppOpenManager.StatusAds.SHOW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }

}
