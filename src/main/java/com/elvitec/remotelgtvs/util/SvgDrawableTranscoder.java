/*
 * A Glide transcoder that turns a decoded SVG into a PictureDrawable that an ImageView can show.
 */
package com.elvitec.remotelgtvs.util;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

public final class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {
    @Nullable
    @Override
    public Resource<PictureDrawable> transcode(@NonNull Resource<SVG> toTranscode, @NonNull Options options) {
        // Renders the SVG once into a Picture at the document size set by the decoder.
        Picture picture = toTranscode.get().renderToPicture();
        PictureDrawable drawable = new PictureDrawable(picture);

        return new SimpleResource<PictureDrawable>(drawable);
    }
}
