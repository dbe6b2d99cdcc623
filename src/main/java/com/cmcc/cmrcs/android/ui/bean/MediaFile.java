/*
 * Value object made Serializable so a queue of files can be passed between components. The fixed
 * serialVersionUID keeps serialized instances readable as long as the fields stay compatible.
 */
package com.cmcc.cmrcs.android.ui.bean;

import java.io.Serializable;

/**
 * One file of a file queue sent over HTTP (ComposeMessageActivityControl.sendFileQueueViaHttp): its path, name,
 * size and message type.
 */
public class MediaFile implements Serializable {
    private static final long serialVersionUID = 1L;
    private String path;
    private String name;
    private long size;
    private int type;

    /**
     * Leaves every field at its default (null or 0). There are no setters, so an instance built
     * this way stays empty.
     */
    public MediaFile() {
    }

    public MediaFile(String path, String name, long size, int type) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }
}
