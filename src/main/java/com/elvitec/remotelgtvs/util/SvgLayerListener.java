/*
 * A Glide listener for PictureDrawable loads that switches the target ImageView to a software
 * layer on success and back to no layer on failure.
 */
package com.elvitec.remotelgtvs.util;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

public final class SvgLayerListener implements RequestListener<PictureDrawable> {
    /**
     * The casts assume the target is an ImageViewTarget around an ImageView; any other target
     * throws ClassCastException.
     */
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @NonNull Object model, @NonNull Target<PictureDrawable> target, boolean isFirstResource) {
        ((ImageView) ((ImageViewTarget<?>) target).getView()).setLayerType(View.LAYER_TYPE_NONE, null);
        // Returning false lets Glide go on with its own failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull PictureDrawable resource, @NonNull Object model, Target<PictureDrawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        // SVG pictures need a software layer to render
        ((ImageView) ((ImageViewTarget<?>) target).getView()).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Returning false lets Glide set the drawable on the view as usual.
        return false;
    }
}
