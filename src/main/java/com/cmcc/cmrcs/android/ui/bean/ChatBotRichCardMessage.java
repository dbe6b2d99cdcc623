/*
 * Read-only tree with getters only, so instances come from deserialisation, with fields filled by
 * name. A message carries one of the two card forms, and the getter of the form that is absent
 * returns null. A single card and each carousel entry share the Content and Media types, so the
 * same reading code serves both forms.
 */
package com.cmcc.cmrcs.android.ui.bean;

import java.util.List;

/**
 * Gson bean of a chatbot rich card message (the GSMA RCS chatbot JSON): a "message" holding either
 * one "generalPurposeCard" or a "generalPurposeCardCarousel" of cards, each card's "content" with
 * a title, a description and a media file.
 */
public class ChatBotRichCardMessage {
    private Message message;

    public Message getMessage() {
        return message;
    }

    public static class Message {
        private GeneralPurposeCard generalPurposeCard;
        private GeneralPurposeCardCarousel generalPurposeCardCarousel;

        public GeneralPurposeCard getGeneralPurposeCard() {
            return generalPurposeCard;
        }

        public GeneralPurposeCardCarousel getGeneralPurposeCardCarousel() {
            return generalPurposeCardCarousel;
        }
    }

    public static class GeneralPurposeCard {
        private Content content;

        public Content getContent() {
            return content;
        }
    }

    public static class GeneralPurposeCardCarousel {
        /**
         * Carousel cards in the order of the JSON list. The field is null rather than empty when
         * the key is absent.
         */
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }
    }

    public static class Content {
        private String title;
        private String description;
        private Media media;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public Media getMedia() {
            return media;
        }
    }

    public static class Media {
        /**
         * Media and thumbnail are independent fields, and the thumbnail fields are null when the
         * card has no thumbnail.
         */
        private String mediaUrl;
        private String mediaContentType;
        /**
         * The file size stays a string as given, and nothing here parses it.
         */
        private String mediaFileSize;
        private String thumbnailUrl;
        private String thumbnailContentType;

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getMediaContentType() {
            return mediaContentType;
        }

        public String getMediaFileSize() {
            return mediaFileSize;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getThumbnailContentType() {
            return thumbnailContentType;
        }
    }
}
