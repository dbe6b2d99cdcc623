/*
 * TextCallback that adds one FILE_HASH record for a file to a JSON array text. It returns the new
 * text, or null when nothing should be written: on null input, on a duplicate record or on any
 * error.
 */
package com.cmcc.sso.utils;

import com.cmcc.sso.callback.TextCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Adds {"FILE_HASH": base64(path) + "___" + hash} to the JSON array text it is handed (once) and
 * returns the new text to be written back.
 */
class HashWriter implements TextCallback {
    private final File mFile;
    private final String mHash;

    HashWriter(File file, String hash) {
        mFile = file;
        mHash = hash;
    }

    @Override
    public Object handle(String text) {
        // With no text to change, null means nothing is written back.
        if (text == null) {
            return null;
        }
        try {
            // Blank or whitespace-only text starts a new array instead of failing to parse.
            JSONArray array = text.trim().length() == 0 ? new JSONArray() : new JSONArray(text);
            // The key is the Base64 of the file path's UTF-8 bytes, then "___", then the hash, so
            // a changed file with the same path gives a new entry.
            String entry = Base64Codec.encode(mFile.getPath().getBytes("utf-8")) + "___" + mHash;
            for (int i = 0; i < array.length(); i++) {
                // An identical entry already present means null, so the file is not rewritten. An
                // element that is not an object throws and ends up in the catch.
                if (entry.equals(array.getJSONObject(i).optString("FILE_HASH"))) {
                    return null;
                }
            }
            JSONObject o = new JSONObject();
            o.put("FILE_HASH", entry);
            array.put(o);
            return array.toString();
        } catch (Exception e) {
            // Any failure is logged and gives null, which leaves the stored text as it was.
            SsoLogger.warn("file hash not saved: " + e);
            return null;
        }
    }
}
