/*
 * Builds preference key names for promo prompts by appending the prompt number to a fixed prefix.
 */
package com.google.android.gms.internal.ads;

public final class PromptKeys {

    /**
     * The pref.dat key holding when promo prompt n was last dismissed, for example
     * "pref_prompt_1".
     */
    public static String dismissedAt(int n) {
        return "pref_prompt_" + n;
    }
}
