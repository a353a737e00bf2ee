/*
 * Names three kinds of media: video, image and audio.
 */
package com.elvitec.remotelgtvs.struct;

public enum MediaType {
    TYPE_VIDEO,
    TYPE_IMAGE,
    TYPE_AUDIO
}
