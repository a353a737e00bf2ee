/*
 * Immutable record of six string fields for one content item, including its size and path.
 */
package com.elvitec.remotelgtvs.struct;

public class str_content {

    private final String title;
    private final String artist;
    private final String data;
    private final String dataAdded;
    private final String size;
    private final String path;

    /**
     * All six parameters are Strings, so swapping two arguments still compiles and silently stores
     * values in the wrong fields.
     */
    public str_content(String title, String artist, String data, String dataAdded, String size, String path) {
        this.title = title;
        this.artist = artist;
        this.data = data;
        this.dataAdded = dataAdded;
        this.size = size;
        this.path = path;
    }

    public String getArtist() {
        return artist;
    }

    public String getData() {
        return data;
    }

    public String getDataAdded() {
        return dataAdded;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }
}
