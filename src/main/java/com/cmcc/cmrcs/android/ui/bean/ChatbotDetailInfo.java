/*
 * Deep, read-only tree that mirrors the JSON nesting level by level: botinfo, then pcc, then
 * orgdetails, which splits into names, a description, addresses and media. Each level is a static
 * nested bean with getters only, so every hop can be null. A reader walking down to, say, the icon
 * url must check each step: botinfo, pcc, orgdetails, medialist, mediaentry and media. Each field
 * is bound to its lowercase JSON key through @SerializedName. Under an @Expose-only Gson, a field
 * without @Expose would stay unset.
 */
package com.cmcc.cmrcs.android.ui.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A chatbot's information document as the chatbot directory answers it (GSMA chatbot info JSON):
 * "botinfo" with provider, version, e-mail and the "pcc" card (organisation names, description,
 * service addresses — sip/sms uris with their labels — and media such as the icon). Read with a
 * Gson that only takes @Expose fields.
 */
public class ChatbotDetailInfo {

    /**
     * Root key. If the reply lacks it, getBotinfo returns null and nothing below it can be
     * reached.
     */
    @SerializedName("botinfo")
    @Expose
    private BotinfoBean botinfo;

    public BotinfoBean getBotinfo() {
        return botinfo;
    }

    public static class BotinfoBean {
        /**
         * The top-level text fields are kept exactly as given, with no parsing or validation.
         */
        @SerializedName("provider")
        @Expose
        private String provider;
        @SerializedName("version")
        @Expose
        private String version;
        @SerializedName("email")
        @Expose
        private String email;
        /**
         * The organisation card; all the remaining details hang below it.
         */
        @SerializedName("pcc")
        @Expose
        private PccBean pcc;

        public String getProvider() {
            return provider;
        }

        public String getVersion() {
            return version;
        }

        public String getEmail() {
            return email;
        }

        public PccBean getPcc() {
            return pcc;
        }

        public static class PccBean {
            /**
             * pcctype is a plain string, and nothing here checks its value.
             */
            @SerializedName("pcctype")
            @Expose
            private String pcctype;
            @SerializedName("orgdetails")
            @Expose
            private OrgdetailsBean orgdetails;

            public String getPcctype() {
                return pcctype;
            }

            public OrgdetailsBean getOrgdetails() {
                return orgdetails;
            }

            public static class OrgdetailsBean {
                @SerializedName("orgname")
                @Expose
                private List<OrgnameBean> orgname;
                @SerializedName("orgdescription")
                @Expose
                private String orgdescription;
                /**
                 * commaddr wraps the urientry list rather than being the list itself, matching the
                 * extra level in the JSON.
                 */
                @SerializedName("commaddr")
                @Expose
                private CommaddrBean commaddr;
                /**
                 * medialist likewise wraps the mediaentry list in its own object.
                 */
                @SerializedName("medialist")
                @Expose
                private MedialistBean medialist;

                public List<OrgnameBean> getOrgname() {
                    return orgname;
                }

                public String getOrgdescription() {
                    return orgdescription;
                }

                public CommaddrBean getCommaddr() {
                    return commaddr;
                }

                public MedialistBean getMedialist() {
                    return medialist;
                }

                public static class OrgnameBean {
                    @SerializedName("displayname")
                    @Expose
                    private String displayname;

                    public String getDisplayname() {
                        return displayname;
                    }
                }

                public static class CommaddrBean {
                    @SerializedName("urientry")
                    @Expose
                    private List<UrientryBean> urientry;

                    public List<UrientryBean> getUrientry() {
                        return urientry;
                    }

                    /** One address of the chatbot: its uri ("sip:..." or "sms:...") and label. */
                    public static class UrientryBean {
                        /**
                         * The uri is kept whole with its scheme, and nothing here splits or checks
                         * it.
                         */
                        @SerializedName("addruri")
                        @Expose
                        private String addruri;
                        @SerializedName("label")
                        @Expose
                        private String label;

                        public String getAddruri() {
                            return addruri;
                        }

                        public String getLabel() {
                            return label;
                        }
                    }
                }

                public static class MedialistBean {
                    @SerializedName("mediaentry")
                    @Expose
                    private List<MediaentryBean> mediaentry;

                    public List<MediaentryBean> getMediaentry() {
                        return mediaentry;
                    }

                    /** One medium of the chatbot ("Icon", ...). */
                    public static class MediaentryBean {
                        @SerializedName("label")
                        @Expose
                        private String label;
                        @SerializedName("media")
                        @Expose
                        private MediaBean media;

                        public String getLabel() {
                            return label;
                        }

                        public MediaBean getMedia() {
                            return media;
                        }

                        /**
                         * MediaBean adds one more level between an entry and its url, as the JSON
                         * does.
                         */
                        public static class MediaBean {
                            @SerializedName("mediaurl")
                            @Expose
                            private String mediaurl;

                            public String getMediaurl() {
                                return mediaurl;
                            }
                        }
                    }
                }
            }
        }
    }
}
