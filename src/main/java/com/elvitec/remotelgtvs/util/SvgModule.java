/*
 * Adds SVG support to Glide: SvgDecoder turns an InputStream into an SVG, and
 * SvgDrawableTranscoder turns that into a PictureDrawable.
 */
package com.elvitec.remotelgtvs.util;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

@GlideModule
public class SvgModule extends AppGlideModule {

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // append puts the SVG decoder after any InputStream decoders registered earlier, so those
        // are tried first.
        registry
                .register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }

    @Override
    public final boolean isManifestParsingEnabled() {
        // Turns off Glide's lookup of modules declared in the manifest.
        return false;
    }

}
