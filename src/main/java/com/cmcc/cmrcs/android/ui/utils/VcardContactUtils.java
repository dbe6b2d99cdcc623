/*
 * Parses vCard text line by line into a DetailContact and writes vCard bodies to files.
 * cardStringToDetailContact first unfolds continuation lines. It then splits each line at the
 * first colon into a property name (uppercased, with parameters and group prefix dropped) and a
 * value. It keeps the last FN, N, ORG and TITLE but the first TEL and EMAIL. getFilePath is static
 * and does not use the shared instance.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * vCard helpers: the card fields a user may choose to send (card_fields: phone, company, title, e-mail), a
 * received vCard text read into a DetailContact, and a vCard message body written to a .vcf file.
 */
public class VcardContactUtils {
    private static final String TAG = "VcardContactUtils";
    public static final String[] card_fields = {"phone", "company", "title", "email"};
    /** Set by the QR scanner: the scanned vCard carries a web address. */
    public static boolean isChinaSoftQRCode = false;

    private static VcardContactUtils sInstance;

    /**
     * Lazily created shared instance; synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized VcardContactUtils getInstance() {
        if (sInstance == null) {
            sInstance = new VcardContactUtils();
        }
        return sInstance;
    }

    /**
     * Reads name (FN, else N), first phone (TEL), organisation (ORG, TITLE) and e-mail (EMAIL) of a vCard;
     * null when the text holds no vCard.
     */
    public DetailContact cardStringToDetailContact(Context context, String vcard) {
        // Only checks that the marker occurs somewhere. Lines after END:VCARD or from a second
        // card are read as well, and their FN, ORG and TITLE values replace earlier ones.
        if (TextUtils.isEmpty(vcard) || !vcard.contains("BEGIN:VCARD")) {
            return null;
        }
        // Unfolding removes a line break together with one leading space, so "ORG:Big\n Co"
        // becomes "ORG:BigCo". Remaining CRLF pairs become LF for the split.
        String unfolded = vcard.replace("\r\n ", "").replace("\n ", "").replace("\r\n", "\n");
        String fn = null;
        String n = null;
        String tel = null;
        String org = null;
        String title = null;
        String email = null;
        for (String line : unfolded.split("\n")) {
            int colon = line.indexOf(':');
            // Lines with no colon, such as blank lines, or with the colon first are skipped.
            if (colon <= 0) {
                continue;
            }
            String name = line.substring(0, colon).toUpperCase(java.util.Locale.US);
            String value = line.substring(colon + 1).trim();
            int semi = name.indexOf(';');
            // "TEL;TYPE=CELL" gives the key TEL, and "ITEM1.EMAIL" gives EMAIL once the group
            // prefix is cut off below.
            String key = semi > 0 ? name.substring(0, semi) : name;
            if (key.contains(".")) {
                key = key.substring(key.lastIndexOf('.') + 1);
            }
            switch (key) {
                case "FN":
                    fn = value;
                    break;
                case "N":
                    String[] parts = value.split(";", -1);
                    // N holds family;given;..., so "Family;Given;;;" becomes "FamilyGiven" with no
                    // separator. The limit -1 keeps the empty trailing fields.
                    n = (parts.length > 0 ? parts[0] : "") + (parts.length > 1 ? parts[1] : "");
                    break;
                case "TEL":
                    if (tel == null) {
                        // Whitespace, hyphens and parentheses are removed: "(010) 123-4567"
                        // becomes "0101234567".
                        tel = value.replaceAll("[\\s\\-()]", "");
                    }
                    break;
                case "ORG":
                    // Organisation units separated by semicolons are joined with spaces:
                    // "Org;Unit" becomes "Org Unit".
                    org = value.replace(";", " ").trim();
                    break;
                case "TITLE":
                    title = value;
                    break;
                case "EMAIL":
                    if (email == null) {
                        email = value;
                    }
                    break;
                default:
                    break;
            }
        }
        DetailContact contact = new DetailContact();
        // A non-empty FN wins. Otherwise the N concatenation is used, which is null when neither
        // property appears.
        contact.setDisplayName(!TextUtils.isEmpty(fn) ? fn : n);
        contact.setPhoneNumber(tel);
        contact.setOrganizationCompany(org);
        contact.setOrganizationTitle(title);
        contact.setEmail(email);
        return contact;
    }

    /** Writes a vCard message body to a new .vcf file in the card clip dir; returns its path (null on failure). */
    public static String getFilePath(Context context, String vcardBody) {
        // The random UUID name means every call creates a new file; nothing here deletes old ones.
        File file = new File(FileUtil.getCardClip(context), UUID.randomUUID() + ".vcf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A null body writes an empty file. The content is always stored as UTF-8, whatever
            // CHARSET parameter the card carries.
            out.write((vcardBody == null ? "" : vcardBody).getBytes("UTF-8"));
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogF.e(TAG, "getFilePath", e);
            return null;
        }
    }
}
