/*
 * Lists the cached phone contacts that report RCS capability and refreshes whenever the capability
 * helper notifies. init registers this activity as a listener, requests a capability for every
 * cached contact, and draws the list once from what is already known. Each later notification
 * calls notifyData again, and onDestroy unregisters the listener.
 */
package com.galratec.module_contact.activitys;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.cmrcs.android.cap.RcsCapHelper;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.galratec.module_contact.R;
import com.ixvono.business.contact.model.SimpleContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone contacts who can be reached over RCS (capability answered "1"/"2"); opened from the
 * contact list's RCS row. Capabilities are asked again on open (RcsCapHelper throttles repeats)
 * and the list refreshes as answers come in.
 */
public class RcsCapContactListActivity extends BaseActivity implements RcsCapHelper.RcsCapNotifyListener {

    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in step with the adapter rows, so index i in both is the same contact; the item click
     * relies on this.
     */
    private final List<SimpleContact> mContacts = new ArrayList<>();
    private TextView mTvEmpty;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_rcs_cap_contact_list);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_contacts);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The size check skips a position that has no matching contact.
            if (position < mContacts.size()) {
                ContactDetailActivity.show(this, mContacts.get(position), 0);
            }
        });
    }

    @Override
    protected void init() {
        // Registered before the requests go out, so answers that arrive during the loop still
        // trigger notifyData.
        RcsCapHelper.getInstance().addRcsCapNotifyListener(this);
        ContactList all = ContactsCache.getInstance().getContactList();
        if (all != null) {
            for (SimpleContact contact : all) {
                RcsCapHelper.getInstance().getRcsCap(contact);
            }
        }
        // Draws the contacts already known to be capable without waiting for any answer.
        notifyData();
    }

    @Override
    protected void onDestroy() {
        RcsCapHelper.getInstance().removeRcsCapNotifyListener(this);
        super.onDestroy();
    }

    @Override
    public void notifyData() {
        // Rebuilt from the cache on every call rather than patched, so a contact that is no longer
        // capable drops out of the list.
        mContacts.clear();
        List<String> rows = new ArrayList<>();
        ContactList all = ContactsCache.getInstance().getContactList();
        if (all != null) {
            for (SimpleContact contact : all) {
                if (contact.isCapable()) {
                    mContacts.add(contact);
                    rows.add(contact.getName() + "  " + contact.getNumber());
                }
            }
        }
        mAdapter.clear();
        // Each row is the name, two spaces, then the number.
        mAdapter.addAll(rows);
        mAdapter.notifyDataSetChanged();
        // The empty text shows only when no cached contact is capable, which includes a null
        // cache.
        mTvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
