/*
 * Gathers small Android helpers. A context-bound instance converts between dp and px using screen
 * density. Static methods draw a view into a bitmap, blur a bitmap, reduce a name to an ASCII key,
 * detect a VPN interface, set the status bar icon colour and build a device name.
 */
package com.elvitec.remotelgtvs.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;

import java.net.NetworkInterface;
import java.text.Normalizer;
import java.util.Collections;
import java.util.Locale;

/**
 * Unit conversions for the application context, plus static view, bitmap, network and device
 * helpers.
 */
public final class UiUtils {
    public final Context context;

    public UiUtils(Context context) {
        this.context = context;
    }

    /**
     * Example: at density 2.0, 16 dp gives 32 px; pxToDp divides by the same density.
     */
    public final float dpToPx(float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Alias of dpToPx.
     */
    public final float c(float dp) {
        return dpToPx(dp);
    }

    public final float pxToDp(float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Alias of pxToDp.
     */
    public final float f(float px) {
        return pxToDp(px);
    }

    /**
     * Draws the view into a new bitmap of its current size. A view not laid out yet gives a 1x1
     * bitmap.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Box blur of radius 2 on a copy scaled down 8 times, scaled back to the source size.
     */
    public static Bitmap blurBitmap(Bitmap source) {
        // Shrinking first cuts the work about 64-fold and widens the blur. Example: 800x600
        // becomes 100x75, and each radius-2 step spans about 8 source pixels once scaled back. A
        // 3x3 source still gives 1x1 through Math.max.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 8), Math.max(1, source.getHeight() / 8), true);
        int w = small.getWidth();
        int h = small.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        small.getPixels(in, 0, w, 0, 0, w, h);
        int radius = 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // n counts only the pixels inside the image. A corner averages 3x3 = 9 pixels and
                // an inner pixel 5x5 = 25.
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int yy = Math.max(0, y - radius); yy <= Math.min(h - 1, y + radius); yy++) {
                    for (int xx = Math.max(0, x - radius); xx <= Math.min(w - 1, x + radius); xx++) {
                        int p = in[yy * w + xx];
                        // The unsigned shift keeps alpha in 0..255 whatever the sign bit; the
                        // other channels are masked.
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                // Each average is at most 255, so the four channels pack back without overlapping.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        Bitmap blurred = Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
    }

    /**
     * The channel icon key: accents dropped, then only ASCII letters and digits kept, in lower
     * case. "Télé 5 HD" gives "tele5hd".
     */
    public static String toAsciiName(String name) {
        // NFD splits a letter such as é into e plus a combining mark, which the regex then removes
        // along with spaces and punctuation.
        return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.ROOT);
    }

    /**
     * True when a tun or ppp interface is up. Errors count as no VPN.
     */
    public static boolean isVpnActive() {
        try {
            // Any failure during the scan, including a null interface list, lands in the catch and
            // gives false.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A dark theme gets light status bar icons, a light theme dark ones.
     */
    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(!dark);
    }

    /**
     * The check is case-sensitive. Example: MODEL "Maker X1" with MANUFACTURER "Maker" returns
     * "Maker X1"; MODEL "X1" returns "Maker X1".
     */
    public static String getDeviceName() {
        if (Build.MODEL.startsWith(Build.MANUFACTURER)) {
            return Build.MODEL;
        }
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
