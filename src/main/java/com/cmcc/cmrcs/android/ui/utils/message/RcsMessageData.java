/*
 * Holds the five values given to the constructor, which only the getters read. The fields are not
 * final, but nothing here writes them after construction, so an instance never changes once built.
 * No argument is checked, so any string may be null and the action may be any int.
 */
package com.cmcc.cmrcs.android.ui.utils.message;

/**
 * What a group session operation (enter, leave, kick, close...) hands the business service: the action, the
 * group chat id, its subject, the display name and the participant's number.
 */
public class RcsMessageData {
    private int action;
    private String pcGroupChatId;
    private String pcSubject;
    private String pcName;
    private String pcUri;

    public RcsMessageData(int action, String pcGroupChatId, String pcSubject, String pcName, String pcUri) {
        this.action = action;
        this.pcGroupChatId = pcGroupChatId;
        this.pcSubject = pcSubject;
        this.pcName = pcName;
        this.pcUri = pcUri;
    }

    public int getAction() {
        return action;
    }

    public String getPcGroupChatId() {
        return pcGroupChatId;
    }

    public String getPcSubject() {
        return pcSubject;
    }

    public String getPcName() {
        return pcName;
    }

    public String getPcUri() {
        return pcUri;
    }
}
