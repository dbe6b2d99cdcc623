/*
 * Builds the group settings screen from the intent's group id and name. It then reads the member
 * list, the pin state and the do-not-disturb state off the main thread through RxAsyncHelper and
 * applies them on the main thread. The switch listeners are attached only after the stored states
 * are shown, so showing them writes nothing back. Rename and leave are one-way messages through
 * IPCUtils: the screen updates its own title at once, and on leave it returns the exit flag to the
 * caller before finishing.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.fendarel.constvalue.MessageModuleConst;
import com.galratec.module_message.R;
import com.galratec.module_message.media.recording.MediaMessageRecordingActivity;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.model.GroupMember;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.business.util.GroupChatUtils;

import java.util.List;

import rx.functions.Func1;

/**
 * A group chat's settings: its name (tap to rename) and members, its pictures and videos (the chat media
 * gallery), its QR code, pin to top, do-not-disturb, and leaving the group. Rename and leave go to the RCS business service (actions 85 and 72, MessageModuleConst's
 * GroupSettingActivity request names); a failure comes back as action 86 / 76.
 */
public class GroupSettingActivity extends AppCompatActivity {

    /** The chat's request: the result says exit_group once the user has left the group. */
    public static final int REQUEST_CODE = 204;

    /**
     * The group id from the "address" extra. Every service message, media or QR start, and
     * conversation lookup keys on it; it is null when the caller sent no bundle.
     */
    private String mAddress;

    /** bundle: the chat's bundle ("address" the group id, "person" its name). */
    public static void start(Activity activity, Bundle bundle) {
        // Extras are copied only when a bundle is given, and REQUEST_CODE is the code the result
        // comes back under.
        Intent intent = new Intent(activity, GroupSettingActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        mAddress = getIntent().getStringExtra("address");
        String name = getIntent().getStringExtra("person");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_video_img).setOnClickListener(v -> MediaMessageRecordingActivity.start(this, mAddress, 1));
        findViewById(R.id.tv_group_qr).setOnClickListener(v -> GroupQRActivity.start(this, mAddress, name));
        final TextView nameView = findViewById(R.id.tv_name);
        // Falls back to the group id when no name was passed, so the title is not blank while an
        // id is known.
        nameView.setText(TextUtils.isEmpty(name) ? mAddress : name);
        nameView.setOnClickListener(v -> rename(nameView));
        // Leave reports exit to the caller at once, without waiting for the service's answer, then
        // closes the screen.
        findViewById(R.id.btn_exit_group).setOnClickListener(v -> {
            SendServiceMsg leave = new SendServiceMsg();
            leave.action = 72;
            leave.bundle.putString("GROUP_CHAT_ID", mAddress);
            IPCUtils.getInstance().send(leave);
            setResult(RESULT_OK, new Intent().putExtra(MessageModuleConst.GroupSettingActivity.BUNDLE_KEY_EXIT_GROUP, true));
            finish();
        });
        final SwitchCompat top = findViewById(R.id.chat_set_to_top_switch);
        final SwitchCompat mute = findViewById(R.id.switch_undisturb);
        // The background step packs three results into one array in a fixed order: 0 the members,
        // 1 the pin flag, 2 the mute flag. The main-thread step casts by that order, so changing
        // one side means changing the other; the seed value passed in is not read.
        new RxAsyncHelper<>("").runInThread(new Func1<Object, Object[]>() {
            @Override
            public Object[] call(Object o) {
                return new Object[]{GroupChatUtils.getMembers(GroupSettingActivity.this, mAddress),
                        ConversationUtils.isTop(GroupSettingActivity.this, mAddress),
                        ConversationUtils.isSlient(GroupSettingActivity.this, mAddress)};
            }
        }).runOnMainThread(new Func1<Object[], Object>() {
            @SuppressWarnings("unchecked")
            @Override
            public Object call(Object[] state) {
                // The query can finish after the user has left the screen, and its views are then
                // left alone.
                if (isFinishing()) {
                    return null;
                }
                showMembers((List<GroupMember>) state[0]);
                top.setChecked((Boolean) state[1]);
                mute.setChecked((Boolean) state[2]);
                // Pinning stores the current time in milliseconds as the pin value, and unpinning
                // stores 0.
                top.setOnCheckedChangeListener((CompoundButton b, boolean checked) ->
                        ConversationUtils.setTop(GroupSettingActivity.this, mAddress, checked ? System.currentTimeMillis() : 0));
                mute.setOnCheckedChangeListener((CompoundButton b, boolean checked) ->
                        ConversationUtils.setSlient(GroupSettingActivity.this, mAddress, checked));
                return null;
            }
        }).subscribe();
    }

    /**
     * Opens a dialog prefilled with the shown name. OK with blank or whitespace-only text sends
     * nothing; otherwise the trimmed subject goes to the service and the title changes at once,
     * before any reply.
     */
    private void rename(final TextView nameView) {
        final EditText input = new EditText(this);
        input.setText(nameView.getText());
        new AlertDialog.Builder(this).setTitle(R.string.group_setting_rename).setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String subject = input.getText().toString().trim();
                    if (TextUtils.isEmpty(subject)) {
                        return;
                    }
                    SendServiceMsg modify = new SendServiceMsg();
                    modify.action = 85;
                    modify.bundle.putString("GROUP_CHAT_ID", mAddress);
                    modify.bundle.putString("GROPU_CHAT_SUBJECT", subject);
                    IPCUtils.getInstance().send(modify);
                    nameView.setText(subject);
                }).show();
    }

    /**
     * Rebuilds all member rows on each call, and a null list shows a count of 0 and no rows. Each
     * row shows the member's name, or its address when the name is empty, above the address.
     */
    private void showMembers(List<GroupMember> members) {
        LinearLayout list = findViewById(R.id.member_list);
        list.removeAllViews();
        int count = members == null ? 0 : members.size();
        ((TextView) findViewById(R.id.tv_num)).setText(getString(R.string.group_setting_members, count));
        if (members == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (GroupMember member : members) {
            View row = inflater.inflate(R.layout.label_group_member_list_item, list, false);
            ((TextView) row.findViewById(R.id.group_member_name)).setText(
                    TextUtils.isEmpty(member.getPerson()) ? member.getAddress() : member.getPerson());
            ((TextView) row.findViewById(R.id.group_member_number)).setText(member.getAddress());
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
