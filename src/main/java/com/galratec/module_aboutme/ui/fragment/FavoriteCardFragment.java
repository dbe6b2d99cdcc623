/*
 * Fills four text views from the fragment arguments. The person and date arguments fill the
 * header. The body is parsed as a vCard into a contact, which gives the name and numbers. initData
 * writes to the views that initViews looks up.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.vcard.ReadVCardAndAddContacts;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.galratec.module_aboutme.R;

import java.util.List;

/**
 * A favourite business card: who sent it and when, and the card's name and numbers read from the
 * vCard in its body.
 */
public class FavoriteCardFragment extends BaseFragment {

    private TextView mTvFrom;
    private TextView mTvDate;
    private TextView mTvName;
    private TextView mTvNumber;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite_card;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTvFrom = (TextView) rootView.findViewById(R.id.tv_from);
        mTvDate = (TextView) rootView.findViewById(R.id.tv_date);
        mTvName = (TextView) rootView.findViewById(R.id.tv_card_name);
        mTvNumber = (TextView) rootView.findViewById(R.id.tv_card_number);
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // Without arguments every view keeps its layout text.
        if (args == null) {
            return;
        }
        mTvFrom.setText(getString(R.string.collect_from, args.getString("person")));
        mTvDate.setText(TimeUtil.getDate(args.getLong("date")));
        RawContact contact = ReadVCardAndAddContacts.createdVcardStringToContact(getContext(), args.getString("body"));
        // When the body cannot be turned into a contact, name and numbers stay blank while sender
        // and date are already shown.
        if (contact == null) {
            return;
        }
        // A contact without a structured name leaves the name view as laid out.
        if (contact.getStructuredName() != null) {
            mTvName.setText(contact.getStructuredName().getDisplayName());
        }
        // Numbers go one per line and empty ones are skipped: numbers 123, empty and 456 give
        // "123", a newline, then "456", with no leading or trailing newline.
        StringBuilder numbers = new StringBuilder();
        List<PhoneKind> phones = contact.getPhones();
        if (phones != null) {
            for (PhoneKind phone : phones) {
                if (!TextUtils.isEmpty(phone.getNumber())) {
                    if (numbers.length() > 0) {
                        numbers.append('\n');
                    }
                    numbers.append(phone.getNumber());
                }
            }
        }
        mTvNumber.setText(numbers.toString());
    }
}
