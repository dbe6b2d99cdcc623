// Stands in for com.lanrobex.office.compound.exception.EncryptedDocumentException of the office viewer SDK (outside SDK, not available):
// a document that needs a (different) password.
package com.lanrobex.office.compound.exception;

public class EncryptedDocumentException extends IllegalStateException {

    public EncryptedDocumentException(String message) {
        super(message);
    }
}
