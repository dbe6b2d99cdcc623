/*
 * Wraps an enterprise OA message around one action card. The outer type holds only that card. The
 * nested ActMsg holds the card's title, summary, thumbnail link and target URL, each with a plain
 * getter and setter.
 */
package com.ixvono.business.model;

/**
 * An enterprise OA message: its action card (ActMsg) with title, summary, thumbnail and link.
 */
public class OAMessage {

    /**
     * Static, so a card can be created without an OAMessage. All four fields stay null until set.
     */
    public static class ActMsg {
        private String title;
        private String summary;
        private String thumbLink;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getThumbLink() {
            return thumbLink;
        }

        public void setThumbLink(String thumbLink) {
            this.thumbLink = thumbLink;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Null until setActMsg runs. Callers reading the card's fields must handle a message without a
     * card.
     */
    private ActMsg mActMsg;

    public ActMsg getActMsg() {
        return mActMsg;
    }

    public void setActMsg(ActMsg actMsg) {
        mActMsg = actMsg;
    }
}
