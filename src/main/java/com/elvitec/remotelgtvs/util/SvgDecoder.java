/*
 * A Glide decoder that parses any input stream as an SVG, sizing the document to the requested
 * width and height when Glide supplies them.
 */
package com.elvitec.remotelgtvs.util;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public final class SvgDecoder implements ResourceDecoder<InputStream, SVG> {
    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        // Claims every stream, so non-SVG data reaches decode and fails there.
        return true;
    }

    @Override
    public Resource<SVG> decode(@NonNull InputStream source, int width, int height,
                                @NonNull Options options)
            throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            // Integer.MIN_VALUE is Glide's original-size value; in that case the SVG keeps its own
            // dimension.
            if (width != Integer.MIN_VALUE) {
                svg.setDocumentWidth(width);
            }
            if (height != Integer.MIN_VALUE) {
                svg.setDocumentHeight(height);
            }
            return new SimpleResource<SVG>(svg);
        } catch (SVGParseException ex) {
            // Turning the parse error into an IOException lets Glide treat it as a normal load
            // failure.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
