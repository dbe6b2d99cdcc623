/*
 * Parses a vCard string into a DetailContact once, at construction, and shows its non-empty fields
 * one per line. On Save it writes the card to the address book through PureContactAccessor. The
 * given raw contact id is used only if a raw contact with that id exists and is not deleted; that
 * contact's empty fields are then filled from the card. Otherwise the card is inserted as a new
 * contact. An empty or unreadable card shows the invalid message and disables Save.
 */
package com.galratec.module_contact.dialog;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.cmcc.cmrcs.android.ui.utils.VcardContactUtils;
import com.galratec.module_contact.R;
import com.ixvono.business.contact.model.DetailContact;

/**
 * Shows a received card (vCard text) and saves it into the address book: into the contact with
 * the given raw contact id when there is one (its empty phone, company, title and email are filled
 * from the card, nothing it has is overwritten), else as a new contact.
 */
public class VcardCombineContactDialog extends Dialog {

    private final DetailContact mCard;
    /**
     * Zero or negative means there is no target contact, and rawContactExists then answers false
     * without querying.
     */
    private final int mRawId;
    private final ContentResolver mResolver;

    public VcardCombineContactDialog(Context context, String title, String vcardString, int rawId, ContentResolver resolver) {
        super(context, R.style.dialog_style);
        // Empty text skips parsing and leaves mCard null, which the rest of the class treats as an
        // unreadable card.
        mCard = TextUtils.isEmpty(vcardString) ? null
                : VcardContactUtils.getInstance().cardStringToDetailContact(context, vcardString);
        mRawId = rawId;
        mResolver = resolver;
        setContentView(R.layout.dialog_show_sim_contact);
        TextView tvTitle = (TextView) findViewById(R.id.dialog_title);
        tvTitle.setText(title);
        TextView tvMessage = (TextView) findViewById(R.id.dialog_message);
        tvMessage.setText(mCard == null ? context.getString(R.string.vcard_combine_invalid) : describe(mCard));
        Button ok = (Button) findViewById(R.id.btn_ok);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        ok.setText(R.string.vcard_combine_save);
        // Save stays disabled for a null card, which is what lets save use mCard without a null
        // check.
        ok.setEnabled(mCard != null);
        ok.setOnClickListener(v -> {
            // The dialog closes first; the save and its toast follow on the same click.
            dismiss();
            save();
        });
        cancel.setOnClickListener(v -> dismiss());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Name "Ann", no phone, company "Acme" gives "Ann\nAcme"; empty fields are skipped entirely.
     */
    private static String describe(DetailContact card) {
        StringBuilder sb = new StringBuilder();
        append(sb, card.getDisplayName());
        append(sb, card.getPhoneNumber());
        append(sb, card.getOrganizationCompany());
        append(sb, card.getOrganizationTitle());
        append(sb, card.getEmail());
        return sb.toString();
    }

    private static void append(StringBuilder sb, String value) {
        if (!TextUtils.isEmpty(value)) {
            // A newline goes only between two values, so the text never starts or ends with a line
            // break.
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(value);
        }
    }

    private boolean rawContactExists() {
        if (mResolver == null || mRawId <= 0) {
            return false;
        }
        try (Cursor cursor = mResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts._ID + "=? AND " + ContactsContract.RawContacts.DELETED + "=0",
                new String[]{String.valueOf(mRawId)}, null)) {
            // true when at least one row matches; a failed query counts as absent, which sends
            // save down the insert path.
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        }
    }

    private void save() {
        boolean saved;
        // If the lookup itself returns null, the card is inserted as a new contact as well.
        DetailContact existing = rawContactExists() ? PureContactAccessor.getInstance().queryDetailContact(mRawId, -1) : null;
        if (existing != null) {
            DetailContact merged = new DetailContact(existing);
            // Existing phone "123" with no email, card phone "456" and email "a@b": the result
            // keeps "123" and gains "a@b"; the display name is never taken from the card.
            if (TextUtils.isEmpty(merged.getPhoneNumber())) {
                merged.setPhoneNumber(mCard.getPhoneNumber());
            }
            if (TextUtils.isEmpty(merged.getOrganizationCompany())) {
                merged.setOrganizationCompany(mCard.getOrganizationCompany());
            }
            if (TextUtils.isEmpty(merged.getOrganizationTitle())) {
                merged.setOrganizationTitle(mCard.getOrganizationTitle());
            }
            if (TextUtils.isEmpty(merged.getEmail())) {
                merged.setEmail(mCard.getEmail());
            }
            saved = PureContactAccessor.getInstance().update(merged);
        } else {
            saved = PureContactAccessor.getInstance().insert(mCard);
        }
        // One toast for both paths, chosen by the accessor's boolean.
        Toast.makeText(getContext(), saved ? R.string.save_contact_successfully : R.string.save_contact_fail,
                Toast.LENGTH_SHORT).show();
    }

    /** The card as read from the vCard text, or null when it could not be read. */
    public DetailContact getCard() {
        return mCard;
    }

    /**
     * The same view as the Save button wired in the constructor, found again by id.
     */
    public View getSaveButton() {
        return findViewById(R.id.btn_ok);
    }
}
