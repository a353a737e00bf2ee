/*
 * Creates the short one-shot vibration effect used as a haptic tick; VibrationEffect itself needs
 * API 26 or later.
 */
package kotlin.io.path;

import android.os.VibrationEffect;

public final class Haptics {

    /**
     * The 50 ms one-shot haptic tick at default strength, the same length as the pre-API-26
     * fallback.
     */
    public static VibrationEffect tick() {
        return VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
