/*
 * Static wrappers for common view chores: inflating a layout, building a FlipAnimation, setting a
 * background from a colour resource, and broadcasting an intent restricted to this app's package.
 * They keep no state and work only on the views and contexts passed in.
 */
package kotlin.text;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.elvitec.remotelgtvs.util.FlipAnimation;

/**
 * Static helpers shared by the adapters and fragments.
 */
public final class ViewHelpers {

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // Only parent's context is used; the layout is inflated against root, which may differ
        // from parent, and attach decides whether it is added to root at once.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static FlipAnimation flipAnimation(float startX, float endX, float startY, float endY, boolean fillAfter) {
        FlipAnimation animation = new FlipAnimation(startX, endX, startY, endY);
        animation.setFillAfter(fillAfter);
        return animation;
    }

    public static void setBackgroundColorRes(ImageView view, int colorRes) {
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
    }

    /**
     * Sends intent inside this app with one string extra. same is the intent itself at every
     * caller.
     */
    public static void sendInsideApp(Context context, Intent intent, String key, String value, Intent same) {
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }
}
