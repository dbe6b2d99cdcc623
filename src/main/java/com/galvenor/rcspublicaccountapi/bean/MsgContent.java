/*
 * Flat holder for every kind of public-account message: media_type says which of text, pic, audio,
 * video or article applies. Nothing here enforces that only the matching part is set.
 */
package com.galvenor.rcspublicaccountapi.bean;

import java.util.List;

/**
 * One message a public account sent (getPreMessage): media type 10 text, 20 picture, 30 video,
 * 40 audio, 51/52 articles; the matching part is filled.
 */
public class MsgContent {
    private String msg_uuid;
    private String create_time;
    /**
     * Held as a string, so compare it with "10" and the other codes through equals, not as a
     * number.
     */
    private String media_type;
    private String text;
    /**
     * appName and appUrl are independent strings, with no check between them.
     */
    private String appName;
    private String appUrl;
    /**
     * The three media parts share MediaBasic, so the same size, duration and link fields serve
     * pictures, audio and video.
     */
    private MediaBasic pic;
    private MediaBasic audio;
    private MediaBasic video;
    /**
     * A list, since an articles message may carry several MediaArticle entries.
     */
    private List<MediaArticle> article;

    public String getMsg_uuid() { return msg_uuid; }
    public void setMsg_uuid(String msg_uuid) { this.msg_uuid = msg_uuid; }
    /** "yyyy-MM-dd HH:mm:ss". */
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getMedia_type() { return media_type; }
    public void setMedia_type(String media_type) { this.media_type = media_type; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppUrl() { return appUrl; }
    public void setAppUrl(String appUrl) { this.appUrl = appUrl; }
    public MediaBasic getPic() { return pic; }
    public void setPic(MediaBasic pic) { this.pic = pic; }
    public MediaBasic getAudio() { return audio; }
    public void setAudio(MediaBasic audio) { this.audio = audio; }
    public MediaBasic getVideo() { return video; }
    public void setVideo(MediaBasic video) { this.video = video; }
    public List<MediaArticle> getArticle() { return article; }
    public void setArticle(List<MediaArticle> article) { this.article = article; }
}
