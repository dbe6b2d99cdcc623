package com.ixvono.business.contact.model;

import java.util.List;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;

public class RawContactModel {
    private List<NoteKind> mNotes;
    public List<NoteKind> getNotes() { return mNotes; }
    private List<PhoneKind> mPhones;
    public List<PhoneKind> getPhones() { return mPhones; }
    private String mStructuredName;
    public String getStructuredName() { return mStructuredName; }
}
