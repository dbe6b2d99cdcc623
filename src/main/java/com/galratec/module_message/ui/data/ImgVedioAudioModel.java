/*
 * Holds a file path and a display name, set once in the constructor and only read afterwards.
 */
package com.galratec.module_message.ui.data;

/**
 * A local picture, video or audio file offered for choosing: its path and its name.
 */
public class ImgVedioAudioModel {
    private String filepath;
    private String filename;

    public ImgVedioAudioModel(String filepath, String filename) {
        this.filepath = filepath;
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getFilename() {
        return filename;
    }
}
