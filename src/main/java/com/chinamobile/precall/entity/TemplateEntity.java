/*
 * Keeps a template's element JSON as one unparsed string, plus its delay. The no-arg constructor
 * leaves templeJSON null and delay 0. Setters allow filling after construction.
 */
package com.chinamobile.precall.entity;

/**
 * Enterprise display template of an incoming-call show: its elements (JSON keyed by element name, each with type
 * text/image, coordinate, width and text/image form) and the delay in seconds before it shows.
 */
public class TemplateEntity {
    private String templeJSON;
    private int delay;

    public TemplateEntity() {
    }

    public TemplateEntity(String templeJSON, int delay) {
        this.templeJSON = templeJSON;
        this.delay = delay;
    }

    public String getTempleJSON() {
        return templeJSON;
    }

    public void setTempleJSON(String templeJSON) {
        this.templeJSON = templeJSON;
    }

    /** Seconds to wait before the show. */
    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
