package com.chinamobile.app.utils;

/** One &lt;body&gt; of an app message (red packet, card) in XML: filled by {@link XmlUtils#parse}. */
public class Bean4XmlFromApp {
    private String title;
    private String main_text;
    private String media_uuid;
    private String author;
    private String thumb_link;
    private String original_link;
    private String source_link;
    private String service_type;
    private String generate_type;

    public String getTitle() { return title; }
    public String getMain_text() { return main_text; }
    public String getMedia_uuid() { return media_uuid; }
    public String getAuthor() { return author; }
    public String getThumb_link() { return thumb_link; }
    public String getOriginal_link() { return original_link; }
    public String getSource_link() { return source_link; }
    public String getService_type() { return service_type; }
    public String getGenerate_type() { return generate_type; }

    @Override
    public String toString() {
        return "Bean4XmlFromApp{title=" + title + ", main_text=" + main_text + ", media_uuid=" + media_uuid
                + ", author=" + author + ", thumb_link=" + thumb_link + ", original_link=" + original_link
                + ", source_link=" + source_link + ", service_type=" + service_type
                + ", generate_type=" + generate_type + "}";
    }
}
