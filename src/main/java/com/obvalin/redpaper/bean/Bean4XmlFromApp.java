/*
 * Serializable holder for the parts taken out of an externally shared H5 page: service type,
 * title, author, mobile number, thumbnail, original and source links, main text, a media UUID and
 * a generate type. Each field is private and is reached through a getter and, for all but
 * generate_type, a setter.
 */
package com.obvalin.redpaper.bean;

import java.io.Serializable;

/**
 * 解析外部 分享的H5页面 内容取出
 *
 */
public class Bean4XmlFromApp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Fields are private, unlike the public-field beans in this package, so other code reaches
     * them only through the accessors below.
     */
    private String service_type;
    private String title;
    private String author;
    private String mobile;
    private String thumb_link;
    private String original_link;
    private String source_link;
    private String main_text;
    private String media_uuid;
    private String generate_type;

    /**
     * Accessor names keep the underscores of the field names, for example getThumb_link for
     * thumb_link, so a JavaBeans-style mapper sees properties named exactly like the fields.
     */
    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getThumb_link() {
        return thumb_link;
    }

    public void setThumb_link(String thumb_link) {
        this.thumb_link = thumb_link;
    }

    public String getOriginal_link() {
        return original_link;
    }

    public void setOriginal_link(String original_link) {
        this.original_link = original_link;
    }

    public String getSource_link() {
        return source_link;
    }

    public void setSource_link(String source_link) {
        this.source_link = source_link;
    }

    public String getMain_text() {
        return main_text;
    }

    public void setMain_text(String main_text) {
        this.main_text = main_text;
    }

    public String getMedia_uuid() {
        return media_uuid;
    }

    public void setMedia_uuid(String media_uuid) {
        this.media_uuid = media_uuid;
    }

    public String getGenerate_type() {
        return generate_type;
    }

    @Override
    public String toString() {
        return "Bean4XmlFromApp [service_type=" + service_type + ", title=" + title
                + ", author=" + author + ", mobile=" + mobile + ", thumb_link="
                + thumb_link + ", original_link=" + original_link + ", source_link=" + source_link
                + ", main_text=" + main_text + ", media_uuid=" + media_uuid + "]";
    }


}
