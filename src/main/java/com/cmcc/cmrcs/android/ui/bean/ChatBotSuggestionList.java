/*
 * Read-only tree filled by deserialisation: a list of suggestions, each holding a reply or an
 * action. An action in turn holds the sub-object of its kind (url, dialer or map). No type field
 * is kept, so the kind of a suggestion or action is told by which getter is non-null. Reply and
 * Action share the Postback type for the data sent back when the chip is used.
 */
package com.cmcc.cmrcs.android.ui.bean;

import java.util.List;

/**
 * Gson bean of a chatbot message's suggestion chips (the RCS chatbot JSON "suggestions"): each is a reply
 * (text and postback data sent back) or an action (open a url, dial a number, show a place).
 */
public class ChatBotSuggestionList {
    private List<Suggestions> suggestions;

    public List<Suggestions> getSuggestions() {
        return suggestions;
    }

    public static class Suggestions {
        /**
         * Reply and action are separate fields, and a suggestion of one kind leaves the other
         * field null.
         */
        private Reply reply;
        private Action action;

        public Reply getReply() {
            return reply;
        }

        public Action getAction() {
            return action;
        }
    }

    /**
     * The postback data is an opaque string, and nothing here reads or checks it.
     */
    public static class Postback {
        private String data;

        public String getData() {
            return data;
        }
    }

    public static class Reply {
        private String displayText;
        private Postback postback;

        public String getDisplayText() {
            return displayText;
        }

        public Postback getPostback() {
            return postback;
        }
    }

    public static class Action {
        private String displayText;
        /**
         * Besides its kind-specific payload, an action can also carry postback data.
         */
        private Postback postback;
        private UrlAction urlAction;
        /**
         * At most the payload that matches the action's kind is expected to be set, and the others
         * stay null.
         */
        private DialerAction dialerAction;
        private MapAction mapAction;

        public String getDisplayText() {
            return displayText;
        }

        public Postback getPostback() {
            return postback;
        }

        public UrlAction getUrlAction() {
            return urlAction;
        }

        public DialerAction getDialerAction() {
            return dialerAction;
        }

        public MapAction getMapAction() {
            return mapAction;
        }
    }

    public static class UrlAction {
        private OpenUrl openUrl;

        public OpenUrl getOpenUrl() {
            return openUrl;
        }
    }

    public static class OpenUrl {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class DialerAction {
        private DialPhoneNumber dialPhoneNumber;

        public DialPhoneNumber getDialPhoneNumber() {
            return dialPhoneNumber;
        }
    }

    public static class DialPhoneNumber {
        private String phoneNumber;

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    public static class MapAction {
        private ShowLocation showLocation;

        public ShowLocation getShowLocation() {
            return showLocation;
        }
    }

    public static class ShowLocation {
        private Location location;
        /**
         * The fallback url is kept beside the coordinates as given, and nothing here chooses
         * between the two.
         */
        private String fallbackUrl;

        public Location getLocation() {
            return location;
        }

        public String getFallbackUrl() {
            return fallbackUrl;
        }
    }

    public static class Location {
        /**
         * Coordinates stay strings as in the JSON. A reader converts them before use and expects
         * null when they are missing.
         */
        private String latitude;
        private String longitude;
        private String label;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLabel() {
            return label;
        }
    }
}
