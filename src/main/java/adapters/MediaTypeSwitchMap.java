/*
 * Maps each MediaType ordinal to 1, 2 or 3 for video, image and audio. Each entry is written in
 * its own try, so a missing constant leaves its slot at 0 without stopping the others.
 */
package adapters;

import com.elvitec.remotelgtvs.struct.MediaType;

public /* synthetic */ abstract class MediaTypeSwitchMap {
    public static final int[] $SwitchMap$com$elvitec$remotelgtvs$struct$MediaType = new int[MediaType.values().length];

    static {
        try {
            $SwitchMap$com$elvitec$remotelgtvs$struct$MediaType[MediaType.TYPE_VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$elvitec$remotelgtvs$struct$MediaType[MediaType.TYPE_IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$elvitec$remotelgtvs$struct$MediaType[MediaType.TYPE_AUDIO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
