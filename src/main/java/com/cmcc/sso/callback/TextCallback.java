/*
 * Implemented by HashWriter, whose null return leaves the file unchanged.
 */
package com.cmcc.sso.callback;

/** Handles a text (e.g. a file's content); the returned object, when not null, is written back. */
public interface TextCallback {
    Object handle(String text);
}
