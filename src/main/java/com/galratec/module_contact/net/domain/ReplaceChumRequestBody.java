/*
 * A write-only holder with no getters. Each part has its own setter and stays null until set, so
 * both setters are needed for a complete body.
 */
package com.galratec.module_contact.net.domain;

import com.galratec.module_contact.net.bean.ChumRepresentation;

/**
 * JSON body of the change-friend request: the friend as stored and what it becomes.
 */
public class ReplaceChumRequestBody {

    private ChumRepresentation original;
    private ChumRepresentation target;

    public void setOriginal(ChumRepresentation original) {
        this.original = original;
    }

    public void setTarget(ChumRepresentation target) {
        this.target = target;
    }
}
