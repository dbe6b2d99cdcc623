/*
 * Data holder for an enterprise hang-up show as parsed from JSON. Media links are private with
 * getters. The show-rule values are public fields named exactly like their JSON keys.
 */
package com.chinamobile.precall.entity;

/**
 * An enterprise hang-up show (挂电秀) shown after a call: type "11" GIF with audio, "12" picture, "13" video, its
 * media links, and the rules of showing it (enabled, effective dates "yyyy-MM-dd", at most showcasing times a day,
 * at least showcasing_time hours apart).
 */
public class HandUpEntity {
    private String id;
    private String type;
    private String name;
    private String url;
    private String staticLink;
    private String audioLink;
    private String catoonLink;
    private String videoLink;
    /**
     * Because these public names match the JSON keys, a name-based filler such as
     * JsonUtils.toJavaBean can set them directly.
     */
    public int eablement;
    public String effective_beginTime;
    public String effective_endTime;
    public int showcasing;
    public int showcasing_time;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getStaticLink() {
        return staticLink;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public String getCatoonLink() {
        return catoonLink;
    }

    public String getVideoLink() {
        return videoLink;
    }
}
