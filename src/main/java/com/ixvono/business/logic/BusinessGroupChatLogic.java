/*
 * Runs group-chat requests that arrive as SendServiceMsg objects. onReceiveAction routes each
 * integer action to a handler. The handler reads its arguments from the message Bundle, loads the
 * group's stored GroupInfo through GroupChatUtils, and calls the JRGroup or JRMessage SDK or one
 * of the wrapper objects. Group-management handlers mostly report only failure, by sending a
 * Bundle with a reply action code back to the app through sendMsgToApp. Message senders first
 * insert a local row, pass its row id as the cookie of the SDK call, then update that row with the
 * returned ids or with status 3. Batched image transfers wait in mOrderMsgs and go out one at a
 * time on a background handler thread, while rejoin outcome actions drain the shared
 * sGroupOprationList for their group.
 */
package com.ixvono.business.logic;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obvalin.redpaper.bean.Bean4XmlFromApp;
import com.chinamobile.app.utils.ImageUtils;
import com.chinamobile.app.utils.TimeUtil;
import com.obvalin.redpaper.utils.XmlUtils;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.utils.ResUtil;
import com.cmic.module_base.R;
import com.zenrimex.cmcc.app.lemon.MtcIm;
import com.zenrimex.rcs.jrsdk.JRGroup;
import com.zenrimex.rcs.jrsdk.JRGroupHttpItem;
import com.zenrimex.rcs.jrsdk.JRMessage;
import com.zenrimex.rcs.jrsdk.JRMessageItem;
import com.ixvono.business.aidl.ReceiveServiceMsg;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.logic.common.BusinessBaseLogic;
import com.ixvono.business.logic.common.RcsTaskManager;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.model.MsgContent;
import com.ixvono.business.model.OAMessage;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.BeanUtils;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.JRGroupItemBuilder;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.MsgContentBuilder;
import com.ixvono.business.util.RcsImServiceBinder;
import com.ixvono.business.util.RcsMessageUtils;
import com.ixvono.business.util.Type;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.RedUtils;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;
import com.ixvono.core.db.LoginDaoImpl;
import com.ixvono.core.juphoonwrapper.IFileWrapper;
import com.ixvono.core.juphoonwrapper.IGeolocationWrapper;
import com.ixvono.core.juphoonwrapper.IGroupChatWrapper;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;
import com.ixvono.core.util.RcsCliDb;
import com.ixvono.core.util.RcsURLEncoder;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A lazily created singleton reached through getInstence. Its handlers are plain public methods,
 * so they can also be called directly without going through onReceiveAction.
 */
public class BusinessGroupChatLogic extends BusinessBaseLogic {
	private static final String TAG = "BusinessGroupChatLogic";
	private static final boolean DEBUG = true;

	/**
	 * Static, and overwritten with RcsService.getService() by each construction. Every
	 * GroupChatUtils lookup and every content-provider insert in this class goes through it, so
	 * the service must exist before getInstence is first called.
	 */
	private static Context mContext;

	/**
	 * Pending group operations, keyed by their trimmed group id. This class never assigns the
	 * list, so each rejoin handler checks it for null first and then removes matching entries
	 * through an iterator.
	 */
	public static List<GroupOperation> sGroupOprationList;

	private static BusinessGroupChatLogic sGroupChatLogic;

	/**
	 * FIFO of batched image-transfer requests, whose head is the transfer now in flight. Every
	 * change this class makes to it (addAll, remove, clear) is posted to the
	 * "yuliao_Background_HandlerThread" thread, so all of them run one after another on that
	 * thread.
	 */
	public ArrayList<SendServiceMsg> mOrderMsgs = new ArrayList<SendServiceMsg>();

	/**
	 * Handles only what == 1, which carries a group id under the key "GROUPID" and accepts that
	 * invite through the String overload of rcsImSessAccept. Any other what value is ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:{
					String groupID =  msg.getData().getString("GROUPID");
					rcsImSessAccept(groupID);
					break;
				}
			}

		}
	};

	@Override
	public void initActionListener() {
		// Each code in sActions is registered as a listener. A code must appear both here and in
		// onReceiveAction to be handled; a registered code with no branch, such as 133, is only
		// logged.
		for (int action : sActions) {
			addActionListener(action);
		}
	}

	@Override
	public void onReceiveAction(SendServiceMsg msg) {
		int action = msg.action;

		if (DEBUG) {
			LogF.d(TAG, "--------onReceiveAction action: " + action);
		}

		if (action == 82) {
			rcsImSessEstabU(msg);

		} else if (action == 67) {
			rcsImSessAccept(msg);

		} else if (action == 69) {
			rcsImSessReject(msg);

		} else if (action == 72) {
			rcsImSessLeave(msg);

		} else if (action == 95) {
			rcsImSessAddPartp(msg);

		} else if (action == 97) {
			rcsImSessAddPartpU(msg);

		} else if (action == 99) {
			rcsImSessEplPartp(msg);

		} else if (action == 100) {
			rcsImSessEplPartpU(msg);

		} else if (action == 105
				|| action == 113
				|| action == 107
				|| action == 109
				|| action == 264
				|| action == 111
				|| action == 257
				|| action == 259
				|| action == 261) {
			rcsImSessMsgSend(msg);

		} else if (action == 115) {
			rcsImSessMsgSendGeoBoth(msg);

		} else if (action == 77) {
			rcsImSessDissolve(msg);

		} else if (action == 85) {
			rcsImSessMdfySubject(msg);

		} else if (action == 87) {
			rcsImSessMdfyDispName(msg);

		} else if (action == 89) {
			rcsImSessMdfyChairMan(msg);

		} else if (action == 93) {
			rcsImSessRjctMdfyChairMan(msg);

		} else if (action == 91) {
			rcsImSessAcptMdfyChairMan(msg);

		} else if (action == 60) {
			rcsImSessReJoinG(msg);

		} else if (action == 118) {
			rcsImFileTrsfCThumbXOrderImages(msg);

		} else if (action == 256) {
			rcsImSessMsgSendWithdraw(msg);
		} else if (action == 130) {
			rejoinGAccpted(msg);
		} else if (action == 131) {
			rejoinGRejected(msg);
		} else if (action == 132) {
			rejoinGCanceled(msg);
		} else if (action == 134) {
			rejoinReleasExpelled(msg);
		} else if (action == 136) {
			rejoinReleasExpelled(msg);
		} else if (action == 137) {
			rejoinReleasOther(msg);
		} else if (action == 135) {
			rejoinReleasOther(msg);
		} else if (action == 138) {
			rejoinReleasOther(msg);
		} else if (action == 271) {
			creatGroupSuccess(msg);
		} else if (action == 272) {
			reJoinGroup(msg);
		} else if (action == 276) {
			rcsImSendDispG(msg);
		} else if (action == 291) {
			rcsJoinIconWall(msg);
		} else if (action == 294) {
			rcsJoinGroup(msg);
		} else if (action == 297) {
			quitIconWall(msg);
		}
	}

	/**
	 * The list of action codes that initActionListener subscribes to. It is filled once in the
	 * static block below, so the order of entries has no effect on dispatch.
	 */
	private static List<Integer> sActions = new ArrayList<Integer>();
	static {
		sActions.add(82);
		sActions.add(67);
		sActions.add(69);
		sActions.add(72);
		sActions.add(95);
		sActions.add(97);
		sActions.add(99);
		sActions.add(100);

		sActions.add(105);
		sActions.add(113);
		sActions.add(107);
		sActions.add(109);
		sActions.add(264);
		sActions.add(111);
		sActions.add(257);
		sActions.add(259);
		sActions.add(261);


		sActions.add(115);
		sActions.add(77);
		sActions.add(85);
		sActions.add(87);
		sActions.add(89);
		sActions.add(93);
		sActions.add(91);
		sActions.add(60);
		sActions.add(118);
		sActions.add(256);

		sActions.add(130);
		sActions.add(131);
		sActions.add(132);
		sActions.add(133);
		sActions.add(134);
		sActions.add(136);
		sActions.add(137);
		sActions.add(135);
		sActions.add(138);
		sActions.add(271);
		sActions.add(272);
		sActions.add(276);
		sActions.add(291);
		sActions.add(294);
		sActions.add(297);
	}

	/**
	 * The first call creates the instance and later calls return that same object. Creating it
	 * sets the static mContext and fetches the three SDK wrappers.
	 */
	public static BusinessGroupChatLogic getInstence() {
		if (sGroupChatLogic == null) {
			sGroupChatLogic = new BusinessGroupChatLogic();
		}
		return sGroupChatLogic;
	}

	/**
	 * Java runs the field initializers of mGroupChatWrapper, mGeolocationWrapper and mFileWrapper
	 * before this body, so the wrappers are already set when mContext is assigned.
	 */
	private BusinessGroupChatLogic() {
        mContext = RcsService.getService();
	}

	/**
	 * Fetched once per instance from SdkWrapperManager and reused by the rejoin, geolocation and
	 * file-transfer paths.
	 */
	private IGroupChatWrapper mGroupChatWrapper = SdkWrapperManager.getGroupChatWrapper();
	private IGeolocationWrapper mGeolocationWrapper = SdkWrapperManager.getGeolocationWrapper();
    private IFileWrapper mFileWrapper = SdkWrapperManager.getFileWrapper();

	/**
	 * Creates a group from the subject and the ';'-separated participant list in the Bundle. Only
	 * a failed create is reported here: an empty group id from JRGroup.create sends action 84, and
	 * a successful create sends nothing from this method. The participant list must be present,
	 * because split on null throws.
	 */
	public void rcsImSessEstabU(SendServiceMsg msg) {
		String pcSubject ;
		String pcPartpList ;

		int cookie;

		int action = msg.action;
		cookie = msg.bundle.getInt("USER_ID");
		pcSubject = msg.bundle.getString("GROPU_CHAT_SUBJECT");
		pcPartpList = msg.bundle.getString("GROPU_CHAT_PARTICIPANT_LIST");

		try{
			// The subject goes to the SDK URL-encoded as UTF-8. If encoding throws, the raw
			// subject is kept and only a log line records it.
			pcSubject = RcsURLEncoder.encode(pcSubject, "utf-8");
		}catch(Exception e){
			e.printStackTrace();
			LogF.e(TAG, " rcsImSessEstabU pcSubject = " + pcSubject +" exception:" + e.getLocalizedMessage());
		}

		// Each entry is converted to dialable form with a country code. For example "a;b" becomes
		// two members, each passed through getDialablePhoneWithCountryCode.
		String[] pcPartpLists = pcPartpList.split(";");

		for (int i = 0; i < pcPartpLists.length; i++) {
			pcPartpLists[i] = NumberUtils.getDialablePhoneWithCountryCode(pcPartpLists[i]);
		}
		JRGroupItemBuilder builder = new JRGroupItemBuilder(null);
		builder.cookie(cookie);
		builder.subject(pcSubject);
		builder.members(pcPartpLists, 0);

		String groupid = JRGroup.getInstance().create(builder.build());
		LogF.i(TAG,"rcsImSessEstabU groupid:"+groupid);

		if(TextUtils.isEmpty(groupid)){
			if (DEBUG) {
				LogF.i(TAG, "rcsImSessEstabU 创建群调用  fail cookie = "+cookie);
			}
			// The group id in this Bundle is the empty result of create, so the app can only match
			// the failure to its request through USER_ID, which holds the request cookie.
			Bundle bundle = new Bundle();
			bundle.putString("GROUP_CHAT_ID",groupid);
			bundle.putInt("USER_ID",cookie);
			notifyMessages(84, bundle);
		}
	}

	/**
	 * Accepts an invite with the subject, session identity, version and type taken from the stored
	 * GroupInfo. That GroupInfo is dereferenced at once, so the group must already exist locally.
	 * A false result sends action 68 with reason -1.
	 */
	public void rcsImSessAccept(SendServiceMsg msg) {
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		if (DEBUG) {
			LogF.i(TAG, "rcsImSessAccept: groupChatId : " + groupChatId);
		}
		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
		JRGroupItemBuilder builder = new JRGroupItemBuilder(groupChatId);
		builder.subject(groupInfo.getPerson());
		builder.sessIdentity(groupInfo.getIdentify());
		builder.groupVersion(groupInfo.getVersion());
		builder.groupType(groupInfo.getType());
		boolean ret = JRGroup.getInstance().acceptInvite(builder.build());

		if (DEBUG) {
			LogF.i(TAG, "rcsImSessAccept: ret : " + ret);
		}
		if (!ret){
			Bundle bundle = new Bundle();
			bundle.putString("GROUP_CHAT_ID", groupChatId);
			bundle.putInt("reason",-1);
			notifyMessages(68, bundle);
		}
	}

	/**
	 * The same accept flow as the Bundle overload, used by the handler's what == 1 case. Its
	 * failure Bundle for action 68 carries no "reason" key.
	 */
	public void rcsImSessAccept(String groupID) {

		LogF.i(TAG, "rcsImSessAccept: groupID : " + groupID);

		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupID);
		JRGroupItemBuilder builder = new JRGroupItemBuilder(groupID);
		builder.subject(groupInfo.getPerson());
		builder.sessIdentity(groupInfo.getIdentify());
		builder.groupVersion(groupInfo.getVersion());
		builder.groupType(groupInfo.getType());
		boolean ret = JRGroup.getInstance().acceptInvite(builder.build());

		LogF.i(TAG, "rcsImSessAccept: ret : " + ret);

		if (!ret){
			Bundle bundle = new Bundle();
			bundle.putString("GROUP_CHAT_ID", groupID);
			notifyMessages(68, bundle);
		}

	}


	/**
	 * Only the group id is sent with the reject call, so no GroupInfo lookup is needed here. A
	 * false result sends action 71.
	 */
	public void rcsImSessReject(SendServiceMsg msg) {
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		if (DEBUG) {
			LogF.i(TAG, "rcsImSessReject: groupChatId : " + groupChatId);
		}

		boolean ret = JRGroup.getInstance().rejectInvite(
				new JRGroupItemBuilder(groupChatId).build());

		if (DEBUG) {
			LogF.i(TAG, "rcsImSessReject: ret : " + ret);
		}
		if (!ret) {
			Bundle bundle = new Bundle();
			bundle.putString("GROUP_CHAT_ID", groupChatId);
			notifyMessages(71, bundle);
		}
	}

	/**
	 * The new subject is set both on the item and as the separate modifyGroupName argument, and
	 * the session identity comes from GroupInfo. A false result sends action 86.
	 */
	public void rcsImSessMdfySubject(SendServiceMsg msg) {
		String subject = msg.bundle.getString("GROPU_CHAT_SUBJECT");
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		if (DEBUG) {
			LogF.i(TAG, "rcsImSessMdfySubject: groupChatId : " + groupChatId);
		}
		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
		JRGroupItemBuilder builder = new JRGroupItemBuilder(groupChatId);
		builder.sessIdentity(groupInfo.getIdentify());
		builder.subject(subject);
		boolean ret = JRGroup.getInstance().modifyGroupName(builder.build(), subject);

		if (DEBUG) {
			LogF.i(TAG, "rcsImSessMdfySubject: ret : " + ret);
		}
		if (!ret) {
			Bundle bundle = new Bundle();
			bundle.putString("GROUP_CHAT_ID", groupChatId);
			notifyMessages(86, bundle);
		}

	}

	/**
	 * Changes the user's display name in the group, using only the group id and session identity.
	 * A false result sends action 88.
	 */
	public void rcsImSessMdfyDispName(SendServiceMsg msg) {
		String pcDispName = msg.bundle.getString("GROUP_CHAT_DISPLAY_NAME");
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		if (DEBUG) {
			LogF.i(TAG, "rcsImSessMdfyDispName: groupChatId : " + groupChatId);
		}
		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
		boolean ret = JRGroup.getInstance().modifyNickName(
				new JRGroupItemBuilder(groupChatId).sessIdentity(groupInfo.getIdentify())
						.build(), pcDispName);

		if (DEBUG) {
			LogF.i(TAG, "rcsImSessMdfyDispName: ret : " + ret);
		}
		if (!ret) {
			Bundle bundle = new Bundle();
			bundle.putString("GROUP_CHAT_ID", groupChatId);
			notifyMessages(88, bundle);
		}
	}

	/**
	 * The new chairman URI goes through formatPhone, not the country-code form used for member
	 * lists. A false result sends action 148.
	 */
	public void rcsImSessMdfyChairMan(SendServiceMsg msg) {
		String pcUri = msg.bundle.getString("PARTICIPANT_URI");
		pcUri = NumberUtils.formatPhone(pcUri);
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		if (DEBUG) {
			LogF.i(TAG, "rcsImSessMdfyChairMan: groupChatId : " + groupChatId);
		}
		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
		boolean ret = JRGroup.getInstance().modifyChairman(
				new JRGroupItemBuilder(groupChatId).sessIdentity(groupInfo.getIdentify())
						.build(), pcUri);

		if (DEBUG) {
			LogF.i(TAG, "rcsImSessMdfyChairMan: ret : " + ret);
		}
		if (!ret) {
			Bundle bundle = new Bundle();
			bundle.putString("GROUP_CHAT_ID", groupChatId);
			notifyMessages(148, bundle);
		}
	}

	public void rcsImSessRjctMdfyChairMan(SendServiceMsg msg) {

	}


	public void rcsImSessAcptMdfyChairMan(SendServiceMsg msg) {

	}


	/**
	 * Leaving also sends the stored owner as chairMan. Its failure notice is built by hand with
	 * action 76, in the same Bundle shape that notifyMessages produces.
	 */
	public void rcsImSessLeave(SendServiceMsg msg) {
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		if (DEBUG) {
			LogF.i(TAG, "rcsImSessLeave: groupChatId : " + groupChatId);
		}
		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
		JRGroupItemBuilder itemBuilder = new JRGroupItemBuilder(groupChatId);
		itemBuilder.subject(groupInfo.getPerson());
		itemBuilder.chairMan(groupInfo.getOwner());
		itemBuilder.sessIdentity(groupInfo.getIdentify());
		itemBuilder.groupVersion(groupInfo.getVersion());
		itemBuilder.groupType(groupInfo.getType());
		boolean ret = JRGroup.getInstance().leave(itemBuilder.build());

		if (DEBUG) {
			LogF.i(TAG, "rcsImSessLeave: ret : " + ret);
		}
		if (!ret) {
			Bundle bundleApp = new Bundle();
			bundleApp.putInt("action", 76);
			bundleApp.putString("GROUP_CHAT_ID", groupChatId);
			sendMsgToApp(bundleApp);
		}
	}


	/**
	 * Dissolves the group using the stored subject, identity, version and type. A false result
	 * reports action 81 to the app.
	 */
	public void rcsImSessDissolve(SendServiceMsg msg) {
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		if (DEBUG) {
			LogF.i(TAG, "rcsImSessDissolve: groupChatId : " + groupChatId);
		}
		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
		JRGroupItemBuilder itemBuilder = new JRGroupItemBuilder(groupChatId);
		itemBuilder.subject(groupInfo.getPerson());
		itemBuilder.sessIdentity(groupInfo.getIdentify());
		itemBuilder.groupVersion(groupInfo.getVersion());
		itemBuilder.groupType(groupInfo.getType());
		boolean ret = JRGroup.getInstance().dissolve(itemBuilder.build());

		if (DEBUG) {
			LogF.i(TAG, "rcsImSessDissolve: ret : " + ret);
		}
		if (!ret) {
			Bundle bundleApp = new Bundle();
			bundleApp.putInt("action", 81);
			bundleApp.putString("GROUP_CHAT_ID", groupChatId);
			sendMsgToApp(bundleApp);
		}
	}


	public void rcsImSessAddPartp(SendServiceMsg msg) {
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		String pcUri = msg.bundle.getString("PARTICIPANT_URI");

		String[] pcUris = pcUri.split(";");
		for (int i = 0; i < pcUris.length; i++) {
			pcUris[i] = NumberUtils.getDialablePhoneWithCountryCode(pcUris[i]);
		}

		pcUri = NumberUtils.formatPhone(pcUri);
		if (DEBUG) {
			LogF.i(TAG, "rcsImSessAddPartp: groupChatId : " + groupChatId);
		}

		ArrayList<String> list = new ArrayList<String>();
		list.add(pcUri);


		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
		JRGroupItemBuilder builder = new JRGroupItemBuilder(groupChatId);
		builder.members(pcUris, 0);
		builder.subject(groupInfo.getPerson());
		builder.sessIdentity(groupInfo.getIdentify());
		builder.groupVersion(groupInfo.getVersion());
		builder.groupType(groupInfo.getType());

		// A false invite result reports action 96 to the app.
		boolean ret = JRGroup.getInstance().invite(builder.build(), list);

		if (DEBUG) {
			LogF.i(TAG, "rcsImSessAddPartp: ret : " + ret);
		}
		if (!ret) {
			Bundle bundleApp = new Bundle();
			bundleApp.putInt("action", 96);
			bundleApp.putString("GROUP_CHAT_ID", groupChatId);
			sendMsgToApp(bundleApp);
		}
	}

	/**
	 * Splits the same participant string twice. One copy in country-code form goes to the
	 * builder's members, and one copy in formatPhone form becomes the invite list, one entry per
	 * participant; for example "a;b" gives an invite list of size 2. A false result reports action
	 * 98.
	 */
	public void rcsImSessAddPartpU(SendServiceMsg msg) {
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		String pcPartpList = msg.bundle.getString("PARTICIPANT_URI");

		String[] pcPartpLists = pcPartpList.split(";");
		for (int i = 0; i < pcPartpLists.length; i++) {
			pcPartpLists[i] = NumberUtils.getDialablePhoneWithCountryCode(pcPartpLists[i]);
		}

		String[] uris = pcPartpList.split(";");
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < uris.length; i++) {
			uris[i] = NumberUtils.formatPhone(uris[i]);
			list.add(uris[i]);
		}
		if (DEBUG) {
			LogF.i(TAG, "rcsImSessAddPartpU: groupChatId : " + groupChatId + " size = " + list.size());
		}
		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
		JRGroupItemBuilder builder = new JRGroupItemBuilder(groupChatId);
		builder.members(pcPartpLists, 0);
		builder.subject(groupInfo.getPerson());
		builder.sessIdentity(groupInfo.getIdentify());
		builder.groupVersion(groupInfo.getVersion());
		builder.groupType(groupInfo.getType());
		boolean ret = JRGroup.getInstance().invite(builder.build(), list);

		if (DEBUG) {
			LogF.i(TAG, "rcsImSessAddPartpU: ret : " + ret);
		}
		if (!ret) {
			Bundle bundleApp = new Bundle();
			bundleApp.putInt("action", 98);
			bundleApp.putString("GROUP_CHAT_ID", groupChatId);
			sendMsgToApp(bundleApp);
		}
	}


	/**
	 * The cookie is the stored group's row id cast to int, and a group type of 2 selects the EP
	 * rejoin variant. The wrapper's return value is ignored, and a non-null callback always
	 * receives an empty ReceiveServiceMsg; a RemoteException from that callback is only logged.
	 */
	public void rcsImSessReJoinG(SendServiceMsg msg) {
		if (DEBUG) {
			LogF.d(TAG, "rcsImSessReJoinG");
		}
		String pcSubject;
		int zCookie;
		String pcDisplayName;
		String pcSessIdentity;
		String pcGroupChatId;

		pcGroupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		pcDisplayName = msg.bundle.getString("GROUP_CHAT_DISPLAY_NAME");

		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, pcGroupChatId);
		zCookie = (int) groupInfo.getId();
		pcSubject = groupInfo.getPerson();
		pcSessIdentity = groupInfo.getIdentify();

		if (GroupChatUtils.getGroupType(mContext,pcGroupChatId) == 2){
			mGroupChatWrapper.rcsImSessReJoinGEP(zCookie, pcSubject,
					pcDisplayName, pcGroupChatId, pcSessIdentity ,
					GroupChatUtils.getVersion(mContext,pcGroupChatId));
		}else{
			mGroupChatWrapper.rcsImSessReJoinG(zCookie, pcSubject,
					pcDisplayName, pcGroupChatId, pcSessIdentity,
					GroupChatUtils.getVersion(mContext,pcGroupChatId));
		}

		if (msg.callBack != null) {
			try {
				msg.callBack.onActionResult(new ReceiveServiceMsg());
			} catch (RemoteException e) {
				LogF.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Expels a single participant, whose URI is formatted with formatPhone. A false kick result
	 * reports action 101.
	 */
	public void rcsImSessEplPartp(SendServiceMsg msg) {
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		String pcUri = msg.bundle.getString("PARTICIPANT_URI");
		pcUri = NumberUtils.formatPhone(pcUri);
		if (DEBUG) {
			LogF.i(TAG, "rcsImSessEplPartp: groupChatId : " + groupChatId);
		}
		ArrayList<String> list = new ArrayList<String>();
		list.add(pcUri);
		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
		JRGroupItemBuilder builder = new JRGroupItemBuilder(groupChatId);
		builder.subject(groupInfo.getPerson());
		builder.sessIdentity(groupInfo.getIdentify());
		builder.groupVersion(groupInfo.getVersion());
		builder.groupType(groupInfo.getType());

		boolean ret = JRGroup.getInstance().kick(builder.build(), list);

		if (DEBUG) {
			LogF.i(TAG, "rcsImSessEplPartp: ret : " + ret);
		}
		if (!ret) {
			Bundle bundleApp = new Bundle();
			bundleApp.putInt("action",
					101);
			bundleApp.putString("GROUP_CHAT_ID", groupChatId);
			sendMsgToApp(bundleApp);
		}
	}

	/**
	 * Expels every ';'-separated participant, each formatted with formatPhone. It reports failure
	 * with the same action 101 as the single-participant case, so the app cannot tell the two
	 * apart.
	 */
	public void rcsImSessEplPartpU(SendServiceMsg msg) {
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		String pcPartpList = msg.bundle.getString("PARTICIPANT_URI");
		String[] pcPartpLists = pcPartpList.split(";");
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < pcPartpLists.length; i++) {
			pcPartpLists[i] = NumberUtils.formatPhone(pcPartpLists[i]);
			list.add(pcPartpLists[i]);
		}

		if (DEBUG) {
			LogF.i(TAG, "rcsImSessEplPartpU: groupChatId : " + groupChatId);
		}
		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
		JRGroupItemBuilder builder = new JRGroupItemBuilder(groupChatId);
		builder.subject(groupInfo.getPerson());
		builder.sessIdentity(groupInfo.getIdentify());
		builder.groupVersion(groupInfo.getVersion());
		builder.groupType(groupInfo.getType());
		boolean ret = JRGroup.getInstance().kick(builder.build(), list);

		if (DEBUG) {
			LogF.i(TAG, "rcsImSessEplPartpU: ret : " + ret);
		}
		if (!ret) {
			Bundle bundleApp = new Bundle();
			bundleApp.putInt("action",
					101);
			bundleApp.putString("GROUP_CHAT_ID", groupChatId);
			sendMsgToApp(bundleApp);
		}
	}


	/**
	 * Sends a group text or rich message. It inserts an outgoing row built from the Bundle,
	 * replaces the cookie with the new row id, sends the text through JRMessage with that cookie,
	 * and finally updates the row with the IMDN id or with failure status 3. The insert must come
	 * before the send so that both the SDK call and the final update refer to the same row.
	 */
	public void rcsImSessMsgSend(SendServiceMsg msg) {

		if (DEBUG) {
			LogF.i(TAG, "rcsImSessMsgSend action: " + msg.action);
		}
		boolean atAll = false;
		int action;

		action = msg.action;
		int zCookie = msg.bundle.getInt("USER_ID");
		int messageType = msg.bundle.getInt("MESSAGE_TYPE");
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		String messageContent = msg.bundle.getString("MESSAGE_CONTENT");

		String textSize = msg.bundle.getString("GROUP_CHAT_TEXT_SIZE");
		// The font info is the text size with "0000" appended; for example "16" becomes "160000".
		// An empty size leaves it null, so no font info is sent.
		String groupFontInfo;
		if (TextUtils.isEmpty(textSize)){
			groupFontInfo = null;
		}else{
			groupFontInfo = textSize + "0000";
		}
		String groupChatPartpLists = msg.bundle.getString("GROPU_CHAT_PARTICIPANT_LIST");
		// A missing participant list becomes "" so that the at-list and the "atNumbers" parameter
		// are never null.
		if(TextUtils.isEmpty(groupChatPartpLists)){
			groupChatPartpLists = "";
		}

		// An atType of 2 marks a mention of everyone, and atType 1 or 2 stores the participant
		// list as the row's at-list.
		int atTypr = msg.bundle.getInt("atType",0);
		if(atTypr == 2){
			atAll = true;
		}

		// Maps the action code to the SDK's textContentType, defaulting to 1 (used for action
		// 105). The mapping is 113→3, 107→2, 109→4, 264→8, 111→5, and 257, 259 or 261→6.
		int dwMsgType = 1;
		if (action == 113) {
			dwMsgType = 3;
		} else if (action == 107) {
			dwMsgType = 2;
		} else if (action == 109) {
			dwMsgType = 4;
		} else if (action == 264) {
			dwMsgType = 8;
		} else if (action == 111) {
			dwMsgType = 5;
		} else if (action == 257
				|| action == 259
				|| action == 261) {
			dwMsgType = 6;
		}
		if (DEBUG) {
			LogF.i(TAG, "rcsImSessMsgSend dwMsgType: " + dwMsgType
					+ " messageContent: " + messageContent);
		}
		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
		String person = groupInfo.getPerson();
		String sessIdentify = groupInfo.getIdentify();

		com.ixvono.business.model.Message message = new com.ixvono.business.model.Message();

		boolean isMyCompeteRedBag = false;
		if (1 == atTypr || 2 == atTypr){
			message.setAtList(groupChatPartpLists);
		}
		// Type 162 carries app XML. Only the first parsed "body" element is used, and the
		// service_type inside it can change the stored message type to 482 or 226.
		if(messageType == 162){
			List<Object> list = XmlUtils.parse(messageContent, Bean4XmlFromApp.class, "body");
			if (list != null && list.size() >= 1) {
				Bean4XmlFromApp temp = (Bean4XmlFromApp)list.get(0);
				if (temp != null) {
					String service_type = temp.getService_type();
					String author = temp.getAuthor();
					// For the compete types the stored type becomes 482. The message counts as the
					// user's own when the XML author and the logged-in user name are equal after
					// formatPerson is applied to both.
					if (!TextUtils.isEmpty(service_type) && (service_type.equals("competeCashBag") || service_type.equals("competeRedBag"))){
						messageType = 482;
						if(!TextUtils.isEmpty(author)) {
							String name = RcsCliDb.getUserName();
							if (!TextUtils.isEmpty(author) && !TextUtils.isEmpty(name)
									&& NumberUtils.formatPerson(name).equals(NumberUtils.formatPerson(author))) {
								isMyCompeteRedBag = true;
							}
						}
					}else if (!TextUtils.isEmpty(service_type) && service_type.equals("generateCashBag")){
						messageType = 226;
					}
					message.setTitle(temp.getTitle());
					message.setAuthor(author);
					message.setExtThumbPath(temp.getThumb_link());
					message.setSubOriginUrl(temp.getOriginal_link());
					message.setSubSourceUrl(temp.getSource_link());
					message.setSubMainText(temp.getMain_text());
					message.setMedia_uuid(temp.getMedia_uuid());
				}
			}
			// A type-482 body is built from a resource format string. Your own message uses only
			// the red-packet type text; anyone else's also names the author by their nickname in
			// the group.
			if (messageType == 482){
				if (isMyCompeteRedBag){
					message.setBody(String.format(ResUtil.getString(mContext,R.string.you_get_your), RedUtils.redTypeString(messageContent)));
				}else {
					String nick_author_name = GroupChatUtils.getNickName(mContext,message.getAuthor(),groupChatId);
					message.setBody(String.format(ResUtil.getString(mContext,R.string.you_receive),nick_author_name,RedUtils.redTypeString(messageContent)));
				}
			}else{
				// For any other 162 message the body is the parsed title, which stays null if the
				// XML gave no element.
				message.setBody(message.getTitle());
			}

			message.setXml_content(messageContent);
		}else if(messageType == 178){
			MsgContent msgContent = MsgContentBuilder.getMsgContent(messageContent);
			msgContent.msg2Message(message);
		}else if (messageType == 190 || messageType == 274 || messageType == 306){
			OAMessage oaTextMessage = MsgContentBuilder.getOAResult(messageContent);

			OAMessage.ActMsg actMsgText = oaTextMessage.getActMsg();

			if(actMsgText != null) {
				String title = actMsgText.getTitle();
				//显示文本
				message.setTitle(actMsgText.getSummary());
				message.setBody(title);
				message.setSubOriginUrl(actMsgText.getThumbLink());
			}

			message.setXml_content(messageContent);
		}else if (messageType == 386){
			List<Object> list = XmlUtils.parse(messageContent, Bean4XmlFromApp.class, "body");
			if (list != null && list.size() >= 1) {
				Bean4XmlFromApp temp = (Bean4XmlFromApp)list.get(0);
				if (temp != null) {
					String service_type = temp.getService_type();
					String author = temp.getAuthor();
					if (!TextUtils.isEmpty(service_type) && service_type.equals("generateCardBag")){
						messageType = 386;
					}
					message.setTitle(temp.getTitle());
					message.setAuthor(author);
					message.setExtThumbPath(temp.getThumb_link());
					message.setSubOriginUrl(temp.getOriginal_link());
					message.setSubSourceUrl(temp.getSource_link());
					message.setSubMainText(temp.getMain_text());
					message.setMedia_uuid(temp.getMedia_uuid());
				}
			}
			if (messageType == 482){
				String nick_author_name = message.getAuthor();
				SimpleContact contact = ContactsCache.getInstance().searchContactByNumber(nick_author_name);
				if (contact != null){
					nick_author_name = contact.getName();
					if (nick_author_name != null){
						nick_author_name = nick_author_name.trim();
					}
				}
				LogF.d(TAG, "doExcute:  nick_author_name: " + nick_author_name);
				String body = String.format(ResUtil.getString(mContext,R.string.you_receive),nick_author_name,RedUtils.redTypeString(messageContent));
				message.setBody(body);
			}else{
				message.setBody(message.getTitle());
			}

			message.setXml_content(messageContent);
		}
		else {
			message.setBody(messageContent);
		}
		// Whatever branch ran above, the raw content is stored as the XML content.
		message.setXml_content(messageContent);
		if(!TextUtils.isEmpty(textSize)){
			message.setTextSize(textSize);
		}
		if (DEBUG) {
			LogF.i(TAG, "rcsImSessMsgSend message:" + messageContent + "; size:" + groupFontInfo );
		}
		// Sender and time are stamped here. The sender is the logged-in user in dialable
		// country-code form, and date and timestamp get the same clock value.
		message.setType(messageType);
		message.setAddress(groupChatId);
		message.setSendAddress(NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName()));
		long date = TimeUtil.getCurrentTime();
		message.setDate(date);
		message.setTimestamp(date);
		// Type 482 rows start in status 2 and all other rows start in status 1.
		if (messageType == 482){
			message.setStatus(2);
		}else {
			message.setStatus(1);
		}
		message.setId(zCookie);
		message.setSeen(true);
		message.setRead(true);
		message.setPerson(person);
		// The parsed XML author is captured before the author field is overwritten with your own
		// profile name. It is sent to the SDK as "peerNumbers" and is null for types that are not
		// XML.
		String cmcc_name = message.getAuthor();
		// Your own name is the family name followed directly by the given name, with no separator.
		String user_nick_name = AboutMeProxy.g.getServiceInterface().getMyProfileFamilyName(App.getAppContext()) + AboutMeProxy.g.getServiceInterface().getMyProfileGiveName(App.getAppContext());
		message.setAuthor(user_nick_name);

		Uri uri = GroupChatUtils.insert(mContext, message);
		// The cookie handed to the SDK and used in the later update is this new row id, not the
		// USER_ID that came with the request.
		zCookie = MessageUtils.getIdFromUri(uri);

		HashMap<String, Object> extraParams = new HashMap<String, Object>();
		extraParams.put("cookie", zCookie);
		extraParams.put("groupChatId", groupChatId);
		extraParams.put("peerNumbers", cmcc_name);
		extraParams.put("sessionIdentity", sessIdentify);
		extraParams.put("atAll", atAll);
		extraParams.put("isInstantMessage", false);
		extraParams.put("groupFontInfo", groupFontInfo);
		extraParams.put("atNumbers", groupChatPartpLists);
		extraParams.put("textContentType",dwMsgType);
		// Only type 482 adds a messageExtraType, with the value 4.
		if (messageType == 482){
			extraParams.put("messageExtraType", 4);
		}
		JRMessageItem.TextItem item = JRMessage.getInstance().sendTextMessage(messageContent, 1, extraParams);
		com.ixvono.business.model.Message updateMsg = new com.ixvono.business.model.Message();
		// A null item means the send failed, so only the row's status is set to 3.
		if (item == null) {

			updateMsg.setId(zCookie);
			updateMsg.setStatus(3);
			if (DEBUG) {
				LogF.d(TAG, "rcsImSessMsgSend failed , jrTextItem is null");
			}
		} else {
			// On success the IMDN message id is written as the message id, the contribution id and
			// the conversation id alike.
			String msgId = item.messageImdnId;
			updateMsg.setId(zCookie);
			updateMsg.setMsgId(msgId);
			updateMsg.setContributionId(msgId);
			updateMsg.setConversationId(msgId);
			if (DEBUG) {
				LogF.d(TAG, "rcsImSessMsgSend msgId:" + msgId + "messageSize:"+ groupFontInfo );
			}
		}
		GroupChatUtils.update(mContext, updateMsg);
	}


	/**
	 * Sends a geolocation to a group: it inserts a type-258 row, sends through the group-chat
	 * wrapper using the row id as cookie, then updates the row. The body is built as
	 * "longitude:latitude:radius:freeText:label". For example 116.4, 39.9, 50 with "A" for both
	 * texts gives "116.400000:39.900000:50.000000:A:A" in a locale that uses a dot decimal
	 * separator.
	 */
	public void rcsImSessMsgSendGeoBoth(SendServiceMsg msg) {
		if (DEBUG) {
			LogF.d(TAG, "rcsImSessMsgSendGeoBoth");
		}
		int id = msg.bundle.getInt("USER_ID");
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		String pcFreeText = msg.bundle.getString("GELOCATION_PCFREETEXT");
		double dLatitude = msg.bundle.getDouble("GELOCATION_DLATITUDE");
		double dLongitude = msg.bundle.getDouble("GELOCATION_DLONGITUDE");
		float fRadius = msg.bundle.getFloat("GELOCATION_FRADIUS");
		String pcLabel = msg.bundle.getString("GELOCATION_PCLABEL");
		// An empty label falls back to the free text, so the body's last two fields are equal in
		// that case.
		if (TextUtils.isEmpty(pcLabel)) {
			pcLabel = pcFreeText;
		}
		String body = String.format("%f:%f:%f:%s:%s", dLongitude, dLatitude,
				fRadius, pcFreeText, pcLabel);

		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
		String person = groupInfo.getPerson();
		String identity = groupInfo.getIdentify();
		com.ixvono.business.model.Message message = new com.ixvono.business.model.Message();
		message.setId(id);
		message.setAddress(groupChatId);
		message.setType(258);
		message.setDate(TimeUtil.getCurrentTime());
		message.setStatus(1);
		message.setBody(body);
		message.setPerson(person);

		// This sender address is RcsCliDb's user name as stored, unlike the dialable country-code
		// form used in rcsImSessMsgSend.
		message.setSendAddress(RcsCliDb.getUserName());
		Uri uri = GroupChatUtils.insert(mContext, message);
		int cookie = GroupChatUtils.getIdFromUri(uri);
		int ret = mGroupChatWrapper.rcsImSessMsgSendGeoCoord(cookie, dLatitude,
				dLongitude, fRadius, person, identity,
				message.getAddress(), pcLabel);

		com.ixvono.business.model.Message updateMsg = new com.ixvono.business.model.Message();
		// A return value of -1 marks the row failed with status 3. Any other value is a handle:
		// the IMDN and conversation ids are read through the geolocation wrapper, and the
		// contribution id through the group-chat wrapper.
		if (ret == -1) {
			updateMsg.setStatus(3);
			updateMsg.setId(cookie);
		} else {

		    String msgId = mGeolocationWrapper.rcsGsGInfoGetImdnMsgId(ret);
			String convId = mGeolocationWrapper.rcsGsGInfoGetConvId(ret);
			String contId = mGroupChatWrapper.rcsImSessGetContId(ret);
			updateMsg.setId(cookie);
			updateMsg.setMsgId(msgId);
			updateMsg.setContributionId(contId);
			updateMsg.setConversationId(convId);
		}
		GroupChatUtils.update(mContext, updateMsg);
	}

	/**
	 * Reads "cmcc_number" from the "rcs_sp" preferences, opened with mode 0x0004
	 * (Context.MODE_MULTI_PROCESS). It returns "" when the key is absent.
	 */
	public static String getLoginUserName(Context context) {
		String mUserId = "";
		SharedPreferences sp = context.getSharedPreferences("rcs_sp", 0x0004);
		mUserId = sp.getString("cmcc_number", "");
		return mUserId;
	}

	/**
	 * Keyed by group chat id; this class only removes entries from it, in clearGroupRejoinCount.
	 */
	public HashMap<String,Integer> groupChatIdToCount = new HashMap<String,Integer>();

	/**
	 * Inserts the whole batch as outgoing rows on the background thread, then queues it only if
	 * every row was stored. Sending starts only when the queue now holds just this batch, meaning
	 * nothing was in flight. For example, an empty queue plus 3 items gives 3 <= 3 and starts
	 * sending; 1 queued plus 3 items gives 4 > 3, and the running chain picks the new items up
	 * later. The list must be present, since msgs.size() is called on it.
	 */
	private void rcsImFileTrsfCThumbXOrderImages(final SendServiceMsg msg) {
	    HandlerThreadFactory.getHandlerThread("yuliao_Background_HandlerThread").post(new Runnable() {
	    	@Override
			public void run() {
			ArrayList<SendServiceMsg> msgs = msg.bundle.getParcelableArrayList("FILE_TRANSFER_ORDER_ITEM_LIST");
			LogF.d(TAG, "----rcsImFileTrsfCThumbXOrderImages msgs.size(): "+msgs.size());
			int count = doExcuterFileTrsfInsertMsgs(msgs);
			if (count > 0) {
				// The queued objects are the same SendServiceMsg instances whose USER_ID was just
				// rewritten to their row id. That row id is the value
				// sendNextImageFileOfOrderList(int) compares against.
				mOrderMsgs.addAll(msgs);
			}
			LogF.d(TAG, "----rcsImFileTrsfCThumbXOrderImages mOrderMsgs.size(): "+mOrderMsgs.size());
			if (count > 0 && mOrderMsgs.size() <= msgs.size()) {
				sendNextImageFileOfOrderList();
			}
			}
	    });
	}

	/**
	 * Advances the queue by removing the head, but only when the head's USER_ID equals id, or when
	 * id is -1, which the timeout passes. A call for any other id removes nothing. The timer is
	 * cancelled on every call, before the comparison. After a removal, the next transfer starts if
	 * items remain.
	 */
	public void sendNextImageFileOfOrderList(final int id) {
		if (DEBUG) {
			LogF.d(TAG, "----- sendNextImageFileOfOrderList -------"+"id : "+id+" size: "+mOrderMsgs.size());
		}
			HandlerThreadFactory.getHandlerThread("yuliao_Background_HandlerThread").post(new Runnable() {
			@Override
				public void run() {
					mTimer.cancel();
					if (mOrderMsgs.size() > 0 ) {
							int _id = mOrderMsgs.get(0).bundle.getInt("USER_ID");
							if (_id == id || id == -1) {
								mOrderMsgs.remove(0);
								if (mOrderMsgs.size() > 0 ) {
									if (DEBUG) {
										LogF.d(TAG, "----- doExcuterFileTrsfSendX2 -------"+"id : "+id + " size: "+mOrderMsgs.size());
									}
									sendNextImageFileOfOrderList();
								}
							}
					}
				}
			});
	}

	// 一分钟内无回调则跳过当前文件，发送下一个
	private final CountDownTimer mTimer = new CountDownTimer(60L*1000L, 60L*1000L) {
		@Override
		public void onTick(long millisUntilFinished) {
		}
		// The one-minute timer ends without a callback, so -1 forces the head out and lets the
		// next file start. Its single tick equals its whole length, which is why onTick does
		// nothing.
		@Override
		public void onFinish() {
			sendNextImageFileOfOrderList(-1);
		}
	};

	/**
	 * Starts the transfer at the queue head and restarts the timeout timer. It must only be called
	 * when the queue is non-empty, since get(0) is used. Action 118 takes its file type from the
	 * file name, and any other action uses the type of ".system". The thumbnail bytes are read
	 * before the group lookup and are sent with the transfer.
	 */
	private void sendNextImageFileOfOrderList() {
		mTimer.start();
		SendServiceMsg tempMsg = mOrderMsgs.get(0);
		int action = tempMsg.action;
		String pcFileName;
		int dwTransId;
		int zCookie;
		String pcPersonName;
		String pcGroupChatId;
		String pcFileType, pcThumbPath, pcSessIdentity;
		byte pData[];
		int duration;
		zCookie = tempMsg.bundle.getInt("USER_ID");
		duration = (int) tempMsg.bundle.getLong("FILE_DURATION");
		pcPersonName = tempMsg.bundle.getString("GROPU_CHAT_SUBJECT");
		pcGroupChatId = tempMsg.bundle.getString("GROUP_CHAT_ID");
		pcFileName = tempMsg.bundle.getString("FILE_NAME");
		pcThumbPath = tempMsg.bundle.getString("FILE_THUMB_PATH");
		pData = ImageUtils.getByteArrayFromFile(pcThumbPath);
		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext,
				pcGroupChatId);

		if (TextUtils.isEmpty(pcPersonName)) {
			pcPersonName = groupInfo.getPerson();
		}
		pcSessIdentity = groupInfo.getIdentify();
		if (action == 118) {
			pcFileType = RcsMessageUtils.getFileType(pcFileName);
		} else {
			pcFileType = RcsMessageUtils.getFileType(".system");
		}
		com.ixvono.business.model.Message sess_msg = new com.ixvono.business.model.Message();
		sess_msg.setId(zCookie);
		sess_msg.setExtFilePath(pcFileName);
		File tmp = new File(pcFileName);
		if (tmp.exists()) {
			sess_msg.setExtFileSize(tmp.length());
		}
		boolean isBigImage;
		isBigImage = FileUtil.isBigImageFile(pcFileName); //文件过大直接失败
		// A file that FileUtil counts as a big image fails at once with -1, without calling the
		// wrapper.
		if (isBigImage) {
			dwTransId = -1;
		} else {
			dwTransId = mFileWrapper.rcsImFileTrsfCThumbX(
					zCookie, pcPersonName, pcSessIdentity,
					pcGroupChatId, pcFileName, pcFileType, duration, pData);
		}
		if (dwTransId == -1) {
			sess_msg.setStatus(3);
			LogF.i(TAG,
					"rcsImFileTrsfCThumbOrderX fail, fileName"
							+ pcFileName);
		} else {
			// The string transfer id is mapped to the integer handle in the shared
			// RcsImServiceBinder.sFileTransfIdMap. It is also stored as the row's short URL
			// alongside the IMDN, conversation and contribution ids.
			String strTransId = mFileWrapper.rcsImFileGetTrsfId(dwTransId);
			RcsImServiceBinder.sFileTransfIdMap.put(strTransId, Integer.valueOf(dwTransId));

			String msgId = mFileWrapper.rcsImFileGetImdnMsgId(dwTransId);
			String convId = mFileWrapper.rcsImFileGetConvId(dwTransId);
			String contId = mFileWrapper.rcsImFileGetContId(dwTransId);

			sess_msg.setExtShortUrl(strTransId);
			sess_msg.setMsgId(msgId);
			sess_msg.setConversationId(convId);
			sess_msg.setContributionId(contId);

			LogF.i(TAG,
					"rcsImFileTrsfCThumbOrderX strTransId:"
							+ strTransId + ", dwTransId:"
							+ dwTransId + ", FileName:"
							+ pcFileName);
		}
		// For a big image, status 10 replaces the failure status 3. The row then points at the
		// thumbnail and its byte count, so the thumbnail file must have been readable.
		if (isBigImage) {
			sess_msg.setStatus(10);
			sess_msg.setExtFilePath(pcThumbPath);//引用缩略图位置
			sess_msg.setExtFileSize(pData.length);
		}
		GroupChatUtils.update(mContext, sess_msg);
		// A failed transfer advances the queue right away, passing its own row id so that the head
		// matches, instead of waiting a minute for the timer.
		if (dwTransId == -1) {
			sendNextImageFileOfOrderList(zCookie);
		}
	}

	/**
	 * Builds one outgoing rich-media row per item and inserts them one by one. It returns the
	 * inserted count, or 0 when not every row was stored. It rewrites each stored item's USER_ID
	 * to its new row id.
	 */
	private int doExcuterFileTrsfInsertMsgs(
			ArrayList<SendServiceMsg> msgs) {
		String pcPersonName;
		String fileName;
		int zCookie;
		String pcGroupChatId;
		String pcFileName;
		String pcThumbPath;
		String postFix;
		String pcSessIdentity;
		long length;
		byte pData[];
		ArrayList<ContentValues> valueList = new ArrayList<ContentValues>();
		int type;
		for (SendServiceMsg tempMsg: msgs) {
			int action = tempMsg.action;
			// The incoming USER_ID is only the row's initial id; after a successful insert it is
			// replaced with the new row id.
			zCookie = tempMsg.bundle.getInt("USER_ID");
			int duration = (int) tempMsg.bundle.getLong("FILE_DURATION");
			pcPersonName = tempMsg.bundle.getString("GROPU_CHAT_SUBJECT");
			pcGroupChatId = tempMsg.bundle.getString("GROUP_CHAT_ID");
			pcFileName = tempMsg.bundle.getString("FILE_NAME");
			pcThumbPath = tempMsg.bundle.getString("FILE_THUMB_PATH");
			pData = ImageUtils.getByteArrayFromFile(pcThumbPath);

			GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext,
					pcGroupChatId);
			if (TextUtils.isEmpty(pcPersonName)) {
				pcPersonName = groupInfo.getPerson();
			}
			pcSessIdentity = groupInfo.getIdentify();
			fileName = FileUtil.getFileName(pcFileName);
			postFix = FileUtil.getFilePostfix(pcFileName);
			length = FileUtil.getFileSize(pcFileName);
			// The rich-media type is derived from the file's postfix alone.
			type = Type.getRichMediaType(postFix, false);

			com.ixvono.business.model.Message message = new com.ixvono.business.model.Message();
			message.setId(zCookie);
			message.setDate(TimeUtil.getCurrentTime());
			message.setAddress(pcGroupChatId);
			message.setIdentify(pcSessIdentity);
			message.setType(type);
			message.setExtFilePath(pcFileName);
			message.setExtFileName(fileName);
			message.setExtThumbPath(pcThumbPath);
			message.setExtFileSize(length);
			// FILE_DURATION is divided by 1000 with integer truncation; for example 5400 gives
			// "5".
			message.setExtSizeDescript(String.valueOf(duration / 1000));
			message.setStatus(1);
			message.setPerson(pcPersonName);
			message.setSendAddress(RcsCliDb.getUserName());
			message.setSeen(true);
			message.setRead(true);

			valueList.add(BeanUtils.fillContentValuesForInsert(message));
		}

		ContentValues[] array = new ContentValues[valueList.size()];
		for (int i = 0; i < valueList.size(); i++) {
			array[i] = valueList.get(i);
		}
		// Each row is inserted on its own and its new row id becomes the item's USER_ID; rows that
		// others insert meanwhile (incoming messages) do not shift these ids.
		int count = 0;
		for (int i = 0; i < array.length; i++) {
			Uri uri = mContext.getContentResolver().insert(Conversations.Group.CONTENT_URI, array[i]);
			if (uri != null) {
				count++;
				// Index i lines up with msgs because exactly one ContentValues is added per
				// message, in the same order. An item whose insert returned null keeps its old
				// USER_ID.
				msgs.get(i).bundle.putInt("USER_ID", GroupChatUtils.getIdFromUri(uri));
			}
		}
		// If the provider inserted fewer rows than requested, the count is forced to 0. The caller
		// then does not queue the batch.
		if (count < msgs.size()) {
			count = 0;
			LogF.e(TAG, "--------------bulkInsert error----------------");
		}
		return count;
	}

	/**
	 * Marks the stored row with ExactRead 1 and ExdSendStuaus 1 before calling the wrapper. A
	 * non-zero return then rewrites the same message object with ExdSendStuaus 3, so ExactRead 1
	 * is written again. USER_ID is read as an int and widened to long here, then cast back to int
	 * for the wrapper call.
	 */
	public void rcsImSendDispG(SendServiceMsg msg) {
		if (DEBUG) {
			LogF.d(TAG, "rcsImSendDispG");
		}
		long id = msg.bundle.getInt("USER_ID");
		String msgId = msg.bundle.getString("messageId");
		String pcUri = msg.bundle.getString("PARTICIPANT_URI");
		String identify = msg.bundle.getString("GROUP_CHAT_SESSIDENTITY");
		String convId = msg.bundle.getString("CONV_ID");

		if (DEBUG) {
			LogF.d(TAG, "rcsImSendDispG msgId = " + msgId + " pcUri = " + pcUri + " identify = " + identify + " convId = " + convId);
		}
		com.ixvono.business.model.Message message = new com.ixvono.business.model.Message();
		message.setId(id);
		//置状态
		message.setExactRead(1);
		message.setExdSendStuaus(1);
		GroupChatUtils.update(mContext, message);

		int ret = mGroupChatWrapper.rcsImSessGetPartyGrpInd((int)id, msgId,identify, pcUri, convId);
		if (DEBUG) {
			LogF.d(TAG, "rcsImSendDispG ret = " + ret);
		}
		if (ret != 0) {
			message.setExdSendStuaus(3);
			GroupChatUtils.update(mContext, message);
		}
	}

	/**
	 * Revokes a sent group message by IMDN id through JRMessage.sendCommand. It uses channel type
	 * 1 and command 0, takes the session identity from the stored GroupInfo, and passes the cookie
	 * and group id in the extra parameters. The result is only logged; no notice goes to the app.
	 */
	public void rcsImSessMsgSendWithdraw(SendServiceMsg msg){
		if (DEBUG) {
			LogF.d(TAG, "bingle--rcsImSessMsgSendWithdraw");
		}
		int zCookie = msg.bundle.getInt("USER_ID");
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		String pcRevokeMsgId = msg.bundle.getString("MESSAGE_WITHDRAW_ID");

		String pcMsgBxmlContent = CreateWithDrawMessage(msg);

		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
		com.zenrimex.rcs.jrsdk.JRMessageItem item = new com.zenrimex.rcs.jrsdk.JRMessageItem();
		item.messageImdnId = pcRevokeMsgId;
		item.sessIdentity = groupInfo.getIdentify();
		item.groupChatId = groupChatId;
		item.messageChannelType = 1;

		HashMap<String, Object> extraParams = new HashMap<String, Object>();
		extraParams.put("cookie",zCookie);
		extraParams.put("groupChatId",groupChatId);
		extraParams.put("sessionIdentity", groupInfo.getIdentify());
		boolean ret = JRMessage.getInstance().sendCommand(item, 0, extraParams);

		LogF.d(TAG, "--消息撤回接口调用结果 ret:" + ret + " msgid: " + pcRevokeMsgId + " id: " + zCookie);
	}

	/**
	 * A null id is ignored, and removing an absent key has no effect.
	 */
	public void clearGroupRejoinCount(String pcGroupChatId){
		if (pcGroupChatId != null) {
			groupChatIdToCount.remove(pcGroupChatId);
			LogF.d(TAG, "clear group rejoin!! :" + pcGroupChatId);
		}
	}

	/**
	 * Writes the reply action into the caller's Bundle, so that Bundle is changed, and then
	 * forwards it to the app.
	 */
	private void notifyMessages(int action, Bundle bundle) {
		bundle.putInt("action", action);
		sendMsgToApp(bundle);
	}


	/**
	 * Runs the pending operations of the group once the server accepts.
	 */
	public void rejoinGAccpted(SendServiceMsg msg) {
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		if (sGroupOprationList != null) {
			// Each matching operation is removed through the iterator before RcsTaskManager runs
			// it, so the loop can keep iterating. Only the stored id is trimmed before the exact
			// comparison with the incoming id, and an operation with a null group id throws at
			// trim.
			Iterator<GroupOperation> pending = sGroupOprationList.iterator();
			while (pending.hasNext()) {
				GroupOperation go = pending.next();
				if (go != null) {
					String goGroupId = go.getGroupId().trim();
					//执行动作
					boolean temp = goGroupId.equals(groupChatId);
					if (temp) {
						pending.remove();
						RcsTaskManager.getInstance().run(go);
					}
				}
			}
			LogF.d(TAG, "task onReceive server accpted");
		}
	}

	public void rejoinGRejected(SendServiceMsg msg) {

		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");


		// Clears the entire image queue, whatever the group, on the same background thread that
		// mutates it.
		HandlerThreadFactory.getHandlerThread("yuliao_Background_HandlerThread").post(new Runnable() {
			@Override
			public void run() {
				mOrderMsgs.clear();
			}
		});

		if (sGroupOprationList != null) {
			Iterator<GroupOperation> pending = sGroupOprationList.iterator();
			while (pending.hasNext()) {
				GroupOperation go = pending.next();
				if (go != null) {
					String goGroupId = go.getGroupId().trim();
					boolean temp = goGroupId.equals(groupChatId);
					if (temp) {
						// For each removed operation, the group's messages are updated through
						// updateMsgByGroupChatId, so a group with two pending operations triggers
						// that update twice.
						pending.remove();
						GroupChatUtils.updateMsgByGroupChatId(mContext,groupChatId);
					}
				}
			}
			LogF.d(TAG, "task onReceive server rejected");
		}

	}

	/**
	 * Only logs: pending operations and the image queue are left as they are.
	 */
	public void rejoinGCanceled(SendServiceMsg msg) {
		LogF.d(TAG, "task onReceive server canceled");
	}

	/**
	 * Shared by actions 134 and 136. It drops the group's pending operations without running them
	 * and leaves the image queue untouched.
	 */
	public void rejoinReleasExpelled(SendServiceMsg msg) {
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");
		LogF.d(TAG, "task onReceive server released groupChatId = " + groupChatId);
		if (sGroupOprationList == null) {
			LogF.d(TAG, "task onReceive server released sGroupOprationList = " + sGroupOprationList);
		} else {
			Iterator<GroupOperation> pending = sGroupOprationList.iterator();
			while (pending.hasNext()) {
				GroupOperation go = pending.next();
				if (go != null) {
					String goGroupId = go.getGroupId().trim();
					boolean temp = goGroupId.equals(groupChatId);
					if (temp) {
						pending.remove();
					}
				}
			}
		}
	}

	/**
	 * Shared by actions 135, 137 and 138. It clears the whole image queue on the background thread
	 * and drops the group's pending operations without running them.
	 */
	public void rejoinReleasOther(SendServiceMsg msg) {
		String groupChatId = msg.bundle.getString("GROUP_CHAT_ID");

		HandlerThreadFactory.getHandlerThread("yuliao_Background_HandlerThread").post(new Runnable() {
			@Override
			public void run() {
				mOrderMsgs.clear();
			}
		});

		if (sGroupOprationList != null) {
			Iterator<GroupOperation> pending = sGroupOprationList.iterator();
			while (pending.hasNext()) {
				GroupOperation go = pending.next();
				if (go != null) {
					String goGroupId = go.getGroupId().trim();
					boolean temp = goGroupId.equals(groupChatId);
					if (temp) {
						pending.remove();
					}
				}
			}
			LogF.d(TAG, "task onReceive server released other");
		}
	}

	/**
	 * A plain value holder for a deferred group operation stored in sGroupOprationList. The rejoin
	 * handlers trim its groupId, so the id must be set before the operation is added to the list.
	 */
	public static class GroupOperation {
		private int action;
		private String groupId;
		private String members;
		private String chairman;
		private String methodName;

		public int getAction() {
			return action;
		}

		public void setAction(int action) {
			this.action = action;
		}

		public String getGroupId() {
			return groupId;
		}

		public void setGroupId(String id) {
			this.groupId = id;
		}

		public String getMembers() {
			return members;
		}

		public void setMembers(String addMembers) {
			this.members = addMembers;
		}

		public String getChairman() {
			return chairman;
		}

		public void setChairman(String chairman) {
			this.chairman = chairman;
		}

		public String getMethodName() {
			return methodName;
		}

		public void setMethodName(String methodName) {
			this.methodName = methodName;
		}

	}

	/**
	 * Builds revoke XML from the withdrawn message id, sender and receiver, with the status fixed
	 * to "success", and returns it.
	 */
	private String CreateWithDrawMessage(SendServiceMsg msg){
		LogF.d(TAG, "--CreateWithDrawMessage--");

		String pcMessageId = msg.bundle.getString("MESSAGE_WITHDRAW_ID");
		String sender = msg.bundle.getString("MESSAGE_SENDER");
		String receiver = msg.bundle.getString("MESSAGE_RECEIVER");

		LogF.d(TAG,"pcMessageId:"+ pcMessageId+"  receiver:"+ receiver+"  sender:"+sender);


		String PcMsg = MtcIm.Mtc_ImPMsgCreateRevokeXml(pcMessageId, "success",sender,receiver);

		LogF.d(TAG, "PcMsg:" + PcMsg);
		return PcMsg;
	}

	/**
	 * Stores Integer 3 under a key equal to the Bundle's USER_ID, read here as a String. The entry
	 * is scoped by the login user that LoginDaoImpl returns.
	 */
	private void creatGroupSuccess(SendServiceMsg msg){

		String userName = LoginDaoImpl.getInstance().queryLoginUser(mContext.getApplicationContext());
		String mCreateGroupId = msg.bundle.getString("USER_ID");
		LogF.d(TAG, " mCreateGroupId = " + mCreateGroupId + "  userName = "+userName);
		SharePreferenceUtils.setParam(userName, mContext, mCreateGroupId, new Integer(3));
	}

	/**
	 * Like rcsImSessReJoinG, but the cookie comes from the Bundle, a missing GroupInfo skips the
	 * call, and the wrapper's code is only logged, with no callback reply.
	 */
	private void reJoinGroup(SendServiceMsg msg){
		int cookie = msg.bundle.getInt("USER_ID");
		String pcGrpChatId = msg.bundle.getString("GROUP_CHAT_ID");
		String pcDisplayName = msg.bundle.getString("GROUP_CHAT_DISPLAY_NAME");
		GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, pcGrpChatId);
		LogF.d(TAG, " reJoinGroup = " + pcGrpChatId + "  groupInfo = " + groupInfo);
		if(groupInfo != null) {
			String pcSubject = groupInfo.getPerson();
			String pcSessIdentity = groupInfo.getIdentify();
			int code = 0;
			if (GroupChatUtils.getGroupType(mContext,pcGrpChatId) == 2){
			    code = mGroupChatWrapper.rcsImSessReJoinGEP(cookie, pcSubject, pcDisplayName, pcGrpChatId,
                        pcSessIdentity, GroupChatUtils.getVersion(mContext,pcGrpChatId));
			}else{
			    code = mGroupChatWrapper.rcsImSessReJoinG(cookie, pcSubject, pcDisplayName, pcGrpChatId,
                        pcSessIdentity, GroupChatUtils.getVersion(mContext,pcGrpChatId));
			}
			LogF.d(TAG, " reJoinGroup = " + pcGrpChatId + "  code = " + code);
		}
	}

	/**
	 * Joins the icon wall with the command, coordinates and source data. The longitude is read
	 * from the key "LOCATION" and the token is passed separately. A false result sends action 292
	 * with the command.
	 */
	public void rcsJoinIconWall(SendServiceMsg msg){
		int command = msg.bundle.getInt("COMMAND_KEY");
		float longitude = msg.bundle.getFloat("LOCATION");
		float latitude = msg.bundle.getFloat("LATITUDE");
		String sourceData = msg.bundle.getString("SOURCEDATA");
		String token = msg.bundle.getString("TOKEN");

		JRGroupHttpItem item = new JRGroupHttpItem();
		item.command = command;
		item.longitude = longitude;
		item.latitude = latitude;
		item.sourceData = sourceData;
		LogF.i(TAG,"rcsJoinIconWall command = "+command+" longitude = "+longitude+" latitude = "+latitude
				+" sourceData = "+sourceData);
		boolean ret =  JRGroup.getInstance().joinIconWall(item,token);
		LogF.e(TAG,"rcsJoinIconWall ret = "+ret);

		if (!ret){
			Bundle bundle = new Bundle();
			bundle.putInt("COMMAND_KEY", command);
			notifyMessages(292, bundle);
		}

	}

	/**
	 * Built like rcsJoinIconWall, plus the command id taken from GROUP_CHAT_ID. Its result is only
	 * logged, so a failure sends nothing to the app.
	 */
	public void quitIconWall(SendServiceMsg msg){
		int command = msg.bundle.getInt("COMMAND_KEY");
		float longitude = msg.bundle.getFloat("LOCATION");
		float latitude = msg.bundle.getFloat("LATITUDE");
		String sourceData = msg.bundle.getString("SOURCEDATA");
		String token = msg.bundle.getString("TOKEN");
		String commandID = msg.bundle.getString("GROUP_CHAT_ID");

		JRGroupHttpItem item = new JRGroupHttpItem();
		item.command = command;
		item.longitude = longitude;
		item.latitude = latitude;
		item.sourceData = sourceData;
		item.commandId = commandID;
		LogF.i(TAG,"quitIconWall command = "+command+" longitude = "+longitude+" latitude = "+latitude
				+" sourceData = "+sourceData+" commandID = "+commandID);
		boolean ret =  JRGroup.getInstance().quitIconWall(item,token);

		LogF.e(TAG,"quitIconWall ret = "+ret);
	}

	/**
	 * Joins through the same HTTP item as the icon-wall calls, using GROUP_CHAT_ID as the command
	 * id. A false result sends action 295 with COMMAND_ID and reason -1.
	 */
	public void rcsJoinGroup(SendServiceMsg msg){
		int command = msg.bundle.getInt("COMMAND_KEY");
		float longitude = msg.bundle.getFloat("LOCATION");
		float latitude = msg.bundle.getFloat("LATITUDE");
		String sourceData = msg.bundle.getString("SOURCEDATA");
		String token = msg.bundle.getString("TOKEN");
		String commandID = msg.bundle.getString("GROUP_CHAT_ID");

		JRGroupHttpItem item = new JRGroupHttpItem();
		item.command = command;
		item.longitude = longitude;
		item.latitude = latitude;
		item.sourceData = sourceData;
		item.commandId = commandID;
		LogF.i(TAG,"rcsJoinGroup command = "+command+" longitude = "+longitude+" latitude = "+latitude
				+" sourceData = "+sourceData+" commandID = "+commandID);
		boolean ret =  JRGroup.getInstance().joinGroup(item,token);

		LogF.e(TAG,"rcsJoinGroup ret = "+ret);
		if (!ret){
			Bundle bundle = new Bundle();
			bundle.putString("COMMAND_ID", item.commandId);
			bundle.putInt("reason",-1);
			notifyMessages(295, bundle);
		}

	}

}
