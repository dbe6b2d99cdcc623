/*
 * A write-only holder with one setter and no getter; newChum stays null until it is set.
 */
package com.galratec.module_contact.net.domain;

import com.galratec.module_contact.net.bean.ChumRepresentation;

/**
 * JSON body of the add-friend request.
 */
public class NewChumRequestBody {

    private ChumRepresentation newChum;

    public void setNewChum(ChumRepresentation newChum) {
        this.newChum = newChum;
    }
}
