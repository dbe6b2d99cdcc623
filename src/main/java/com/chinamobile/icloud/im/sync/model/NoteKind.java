/*
 * Stores the note text in the inherited value field, so getNote and getValue agree.
 */
package com.chinamobile.icloud.im.sync.model;

/** A note on a contact (the note is the row's value). */
public class NoteKind extends BaseKind {
    public String getNote() { return value; }
    public void setNote(String note) { this.value = note; }
}
