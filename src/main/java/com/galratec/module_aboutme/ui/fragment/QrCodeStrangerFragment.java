/*
 * Shows a contact card decoded from a vCard string in the host activity's intent extras, and lets
 * the user save it as a local contact or open the photo viewer. initData parses the vCard once to
 * fill the name, company, title and e-mail views, and sets the number and photo from the "num"
 * extra. Saving parses the same stored vCard string again on a worker thread and inserts the first
 * phone, organization and e-mail into the contact store. Back on the main thread it shows the
 * result and, on success, opens the saved contact and finishes the activity. The mActivity
 * reference set in initData is checked before any click is handled and in both save callbacks.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.vcard.ReadVCardAndAddContacts;
import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.QrCodeCommonContract;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;

import java.util.List;

import rx.functions.Func1;

@NBSInstrumented
public class QrCodeStrangerFragment extends BaseFragment implements QrCodeCommonContract.View, View.OnClickListener {
    private static final String TAG = QrCodeStrangerFragment.class.getSimpleName();
    private TextView tvCompany;
    private TextView tvPosition;
    private TextView tvEmail;
    private ImageView ivPhoto;
    private TextView tvName;
    private TextView tvNum;
    /**
     * Host activity captured in initData. While it is null, onClick returns at once and the save
     * callbacks show nothing.
     */
    private Activity mActivity;
    /**
     * 返回的vcard信息
     */
    private String vCardString;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qr_code_vcard;
    }


    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        tvName = (TextView) rootView.findViewById(R.id.strangerName);
        tvNum = (TextView) rootView.findViewById(R.id.strangerNum);
        ivPhoto = (ImageView) rootView.findViewById(R.id.strangerUserPhoto);
        tvCompany = (TextView) rootView.findViewById(R.id.card_company);
        tvPosition = (TextView) rootView.findViewById(R.id.card_position);
        tvEmail = (TextView) rootView.findViewById(R.id.card_email);
        rootView.findViewById(R.id.btn_save_card).setOnClickListener(this);
        rootView.findViewById(R.id.profile_photo_out).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Data comes from the activity's intent extras, not from this fragment's arguments.
        mActivity = getActivity();
        if (mActivity != null) {
            Bundle bundle = mActivity.getIntent().getExtras();
            if (bundle != null) {
                String num = bundle.getString("num");
                vCardString = bundle.getString("vcard");
                // When the parser returns no contact, the card views keep the state the layout
                // gives them.
                RawContact contact = ReadVCardAndAddContacts.createdVcardStringToContact(mActivity, vCardString);
                if (contact != null) {
                    buildEntriesForEdit(contact);
                }
                if (!TextUtils.isEmpty(num)) {
                    // A number starting with "852" gets a leading "+", so "85212345678" is shown
                    // as "+85212345678". Other numbers are shown unchanged.
                    if (num.startsWith("852")) {
                        num = "+" + num;
                    }
                    tvNum.setText(num);
                }
                // The photo is looked up by the same number, including any "+" added above, using
                // the application context.
                if (!TextUtils.isEmpty(num)) {
                    //更新头像
                    GlidePhotoLoader.getInstance(mActivity.getApplicationContext()).loadPhoto(mActivity.getApplicationContext(),ivPhoto,num);
                }
            }
        }
    }

    /**
     * A single toast, reused by showText so that each new message replaces the text of the
     * previous one.
     */
    private Toast mToast = null;

    @Override
    public void onResume() {
        super.onResume();
        // Clears the photo-tap guard when the fragment resumes, so the photo can be opened again
        // once the user comes back.
        mAnimationPending = false;
    }

    /**
     * Set when the photo is tapped, and blocks further taps until onResume clears it.
     */
    private boolean mAnimationPending = false;

    /**
     * The toast is created on the first call with that call's context. Later calls only change its
     * text, so their context argument is not used.
     */
    private void showText(Context mContext, String text) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
        }
        mToast.setText(text);
        mToast.show();
    }

    /**
     * The organization and e-mail views are only made visible when the contact has such data;
     * otherwise they keep their layout visibility.
     */
    private void buildEntriesForEdit(RawContact contact) {
        // Null name parts are skipped and the rest are joined with no separator, in the order
        // middle, family, given. If all three are null, the name view is hidden.
        String name="";
        if (null!=contact.getStructuredName().getMiddleName()){
            name += contact.getStructuredName().getMiddleName();
        }
        if (null!=contact.getStructuredName().getFamilyName()) {
            name += contact.getStructuredName().getFamilyName();
        }
        if (null!=contact.getStructuredName().getGivenName()) {
            name += contact.getStructuredName().getGivenName();
        }

        LogF.d(TAG, "name " + name);
        // With family name "Wang", given name "Fang" and no middle name, the view shows
        // "WangFang". trim only strips spaces at the two ends.
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name.trim());
            tvName.setVisibility(View.VISIBLE);
        } else {
            tvName.setVisibility(View.GONE);
        }

        // only the first organization is shown
        List<OrganizationKind> organizationKinds = contact.getOrganizations();
        if (organizationKinds.size() > 0) {
            tvCompany.setVisibility(View.VISIBLE);
            // Company and title are shown together, even when one of them is empty.
            tvPosition.setVisibility(View.VISIBLE);
            OrganizationKind organizationKind = organizationKinds.get(0);
            tvCompany.setText(organizationKind.getCompany());
            tvPosition.setText(organizationKind.getTitle());
        }

        // only the first e-mail is shown
        List<EmailKind> emails = contact.getEmails();
        if (emails.size() > 0) {
            tvEmail.setVisibility(View.VISIBLE);
            EmailKind emailKind = emails.get(0);
            tvEmail.setText(emailKind.getValue());
        }
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        final int id = v.getId();
        // Clicks that arrive before initData has stored an activity are dropped, but the trace
        // exit is still recorded.
        if (mActivity == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        if (id == R.id.btn_save_card) {
            // A missing or empty vCard shows a notice instead of starting a save.
            if (TextUtils.isEmpty(vCardString) && mActivity != null) {
                showText(mActivity, getString(R.string.empty_info_defail_save));
                NBSEventTraceEngine.onClickEventExit();
                return;
            } else {
                showText(mActivity, getString(R.string.is_saving));
                // The seed value "" is not read. The worker step returns a DetailContact or null,
                // and the main-thread step acts on that value.
                new RxAsyncHelper<String>("")
                        .debound(600)
                        .runInThread(new Func1<String, DetailContact>() {
                            @Override
                            public DetailContact call(String s) {
                                // The vCard is parsed again here rather than reusing the contact
                                // parsed in initData.
                                RawContact contact = ReadVCardAndAddContacts.createdVcardStringToContact(getContext(), vCardString);
                                if (contact == null) {
                                    return null;
                                }
                                DetailContact detailContact = new DetailContact();
                                // Only the first phone, organization and e-mail are copied. A
                                // missing list, an empty list or a missing name leaves that field
                                // unset.
                                if (contact.getPhones() != null && contact.getPhones().size() > 0) {
                                    detailContact.setPhoneNumber(((PhoneKind) contact.getPhones().get(0)).getNumber());
                                }
                                if (contact.getStructuredName() != null) {
                                    detailContact.setDisplayName(contact.getStructuredName().getDisplayName());
                                }
                                if (contact.getOrganizations() != null && contact.getOrganizations().size() > 0) {
                                    detailContact.setOrganizationCompany(contact.getOrganizations().get(0).getCompany());
                                    detailContact.setOrganizationTitle(contact.getOrganizations().get(0).getTitle());
                                }
                                if (contact.getEmails() != null && contact.getEmails().size() > 0) {
                                    detailContact.setEmail(contact.getEmails().get(0).getAddress());
                                }
                                // A failed insert becomes null, which the main-thread step reports
                                // as a save failure.
                                boolean insert = PureContactAccessor.getInstance().insert(detailContact);
                                if (!insert) {
                                    detailContact = null;
                                }
                                return detailContact;
                            }
                        })
                        .runOnMainThread(new Func1<Object, Object>() {
                            @Override
                            public Object call(Object o) {
                                // If the activity reference is gone by now, the result is dropped
                                // without any message.
                                if (mActivity != null) {
                                    if (o != null && o instanceof DetailContact) {
                                        showText(mActivity, getString(R.string.save_success));
                                        DetailContact detailContact = (DetailContact) o;
                                        dofinishView(detailContact);
                                    } else {
                                        showText(mActivity, getString(R.string.save_contact_fail));
                                    }
                                }
                                return null;
                            }
                        }).subscribe();

            }
        } else if (id == R.id.profile_photo_out) {
            // The guard stops a quick double tap from launching the photo screen twice.
            if (mAnimationPending) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            mAnimationPending = true;
            Intent in = new Intent();
            int[] location = new int[2];
            // The thumbnail's on-screen coordinates and its pixel size are passed to the photo
            // screen.
            ivPhoto.getLocationOnScreen(location);
            in.putExtra("locationX", location[0]);
            in.putExtra("locationY", location[1]);
            in.putExtra("width", ivPhoto.getWidth());
            in.putExtra("height", ivPhoto.getHeight());
            // Here the number comes from the fragment arguments, not from the intent extras used
            // in initData. It is left out when there are no arguments.
            if (getArguments() != null) {
                in.putExtra("number", getArguments().getString("num"));
            }
            in.putExtra("type", "contact");//头像信息，是联系人的还是自己的头像
            AboutMeProxy.g.getUiInterface().goToHeadPhotoActivity(mActivity,in);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Does nothing when no activity is attached. Otherwise it opens the contact detail with mode 0
     * before finishing.
     */
    public void dofinishView(DetailContact detailContact) {
        if (mActivity != null) {
            // open the saved contact's detail page and close this screen
            ContactProxy.g.getUiInterface().getContactDetailActivityUI().showForSimpleContact(mActivity, detailContact, 0);
            mActivity.finish();
        }
    }
}
