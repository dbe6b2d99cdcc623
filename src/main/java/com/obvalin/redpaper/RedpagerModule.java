/*
 * Red-packet module that gives the host a UI interface and a service interface, both backed by the
 * SdkInitManager4Red and RedPaperControl singletons. On the UI side, initRedPaper starts SDK setup
 * and builds one shared grab callback. showRedpagerDialog hands that callback to the SDK, so
 * initRedPaper must run first. When a grab or a send succeeds, the callback reads service_type
 * from the response XML through RedpagerProxy's UI parser. It then posts the matching one-to-one
 * or group chat message. The send paths also fire bonus-point triggers and analytics points, and
 * the payment call relays SDK results to an IRechargeListener.
 */
package com.obvalin.redpaper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.control.ComposeMessageActivityControl;
import com.cmcc.cmrcs.android.ui.control.GroupChatControl;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.obvalin.onlinehall.sdk.interfaces.IRechargeListener;
import com.obvalin.redpaper.bean.Bean4XmlFromApp;
import com.obvalin.redpaper.bean.callback.RFRedPaperCallBackBean;
import com.obvalin.redpaper.listener.IRedPaperGrabCallBack;
import com.obvalin.redpaper.listener.IRedPaperSendCallBack;
import com.obvalin.redpaper.sdk.IPayCallback;
import com.obvalin.redpaper.ui.Activity4CashRedPaperDetail;
import com.obvalin.redpaper.ui.Activity4ReceiveResult4Group;
import com.obvalin.redpaper.ui.self.control.RedPaperControl;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.SdkInitManager4Red;
import com.obvalin.redpaper.utils.XmlUtils;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.util.GroupChatUtils;
import com.fendarel.module.base.Module;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;
import com.fendarel.module.proxys.moduleredpager.IRedpagerServer;
import com.fendarel.module.proxys.moduleredpager.IRedpagerUI;
import com.fendarel.module.proxys.moduleredpager.RedpagerProxy;

import java.util.List;

import utils.RedPaperUtil;

/**
 * 红包模块实现定义。
 */
public class RedpagerModule extends Module<IRedpagerUI, IRedpagerServer>
{
	/**
	 * Log tag for the grab callback; the other log calls pass the same text as a literal.
	 */
	private static final String TAG = "RedpagerModule";
	/**
	 * UI接口
	 */
	private IRedpagerUI redpagerUI = new IRedpagerUI() {
		/**
		 * 红包初始化
		 */
		@Override
		public void initRedPaper(final Context context) {
			// SDK setup runs on a new thread, so this method returns before setup finishes;
			// isRedPaperInited asks the same RedPaperControl instance for its state.
			new Thread(new Runnable() {
				@Override
				public void run() {
					RedPaperControl.getInstance().initRedPaper(context);
				}
			}).start();
			// The callback is built once and kept in the shared field, so later calls reuse it.
			// showRedpagerDialog passes this field, which stays null until this method has run.
			if (null == iRedPaperGrabCallBack) {
				iRedPaperGrabCallBack = new IRedPaperGrabCallBack() {
					@Override
					public void grabRedPacketSuccess(
							RFRedPaperCallBackBean rfRedPaperCallBackBean) {
						LogF.d(TAG, rfRedPaperCallBackBean.toString());
						String xml_content = rfRedPaperCallBackBean.getResp_msg();
						// An empty response message ends handling here, so no result page opens
						// and no chat message is sent.
						if (!TextUtils.isEmpty(xml_content)) {
							// service_type comes from the body element of the response XML; the
							// parser returns an empty string when nothing parses.
							String service_type = RedpagerProxy.g.getUiInterface().parseRedpager4Bean4XmlFromApp(xml_content,"body");
							// Call type "1" is handled as one-to-one and any other value as group;
							// equals is called on getCallType, so it needs a non-null value.
							if (rfRedPaperCallBackBean.getCallType()
									.equals("1")) {
								// The result page opens whatever the service type is; a chat
								// message follows only for the two compete types, so an empty or
								// unknown type sends nothing.
								RedPaperUtil.openSingleRed(MyApplication
												.getApplication(),
										rfRedPaperCallBackBean.getResp_msg());
								if (!TextUtils.isEmpty(service_type) && service_type.equals("competeCashBag")) {
									// A one-to-one cash grab is echoed to the sender's number,
									// e.g. service_type "competeCashBag" with call type "1" takes
									// this branch.
									ComposeMessageActivityControl.rcsImMsgSendCashBag(
											rfRedPaperCallBackBean.getSendmsisdn()
											,
											rfRedPaperCallBackBean.getResp_msg());
								} else if (!TextUtils.isEmpty(service_type) && service_type.equals("competeRedBag")) {
									ComposeMessageActivityControl
											.rcsImMsgSendBag(rfRedPaperCallBackBean.getSendmsisdn(),
													rfRedPaperCallBackBean
															.getResp_msg());
								}
							} else {
								// Group grabs open the group result page and address the follow-up
								// message by group id instead of by sender number.
								RedPaperUtil.openGroupRed(MyApplication
												.getApplication(),
										rfRedPaperCallBackBean.getResp_msg());
								if (!TextUtils.isEmpty(service_type) && service_type.equals("competeCashBag")) {
									GroupChatControl.rcsImSessMsgSendCashR(rfRedPaperCallBackBean
															.getGroupId(),
											rfRedPaperCallBackBean
													.getResp_msg());
								} else if (!TextUtils.isEmpty(service_type) && service_type.equals("competeRedBag")) {
									GroupChatControl.rcsImSessMsgSendR(rfRedPaperCallBackBean.getGroupId(), rfRedPaperCallBackBean.getResp_msg());
								}
							}
						}
					}

					// Failed grabs are ignored, with nothing logged or shown.
					@Override
					public void grabRedPacketFail() {
					}
				};
			}
		}

		@Override
		public boolean isRedPaperInited() {
			return RedPaperControl.getInstance().isRedPaperInited();
		}

		/**
		 * 显示抢红包
		 *
		 * @param activity
		 * @param service_type
		 * @param name
		 * @param address
		 * @param xml_content
		 * @param isGroup
		 */
		@Override
		public void showRedpagerDialog(Activity activity, String service_type, String name, String address,
									   String xml_content, boolean isGroup) {
			// activity.toString() needs a non-null activity; the other arguments go through %s, so
			// a null one prints as "null".
			LogF.d("RedpagerModule", String
					.format("activity=%s,service_type=%s,name=%s,address=%s,xml_content=%s",
							activity.toString(), service_type, name,
							address, xml_content));

			LogF.d("RedpagerModule", "isGroup = " + isGroup);

			// Four SDK dialogs come from group or single crossed with generateRedBag or
			// generateCashBag; any other or empty type shows nothing. Each one gets the shared
			// grab callback, so a successful grab reaches grabRedPacketSuccess.
			if (isGroup) {
				if (!TextUtils.isEmpty(service_type) && service_type.equals("generateRedBag")) {
					// Only the group variants take the address argument; the single variants pass
					// the name alone.
					SdkInitManager4Red.getInstance().showGrabDialog4GroupChat(activity,
							name, address, "YOUR_REDPAPER_FEATURE_CODE", xml_content, iRedPaperGrabCallBack);
				} else if (!TextUtils.isEmpty(service_type) && service_type.equals("generateCashBag")) {
					SdkInitManager4Red.getInstance().showGroupChatCashRedPacket(activity,
							name, address, "YOUR_REDPAPER_FEATURE_CODE",
							xml_content, iRedPaperGrabCallBack);
				}
			} else {
				if (!TextUtils.isEmpty(service_type) && service_type.equals("generateRedBag")) {
					SdkInitManager4Red
							.getInstance().showGrabDialog4Single(activity,
							name, "YOUR_REDPAPER_FEATURE_CODE",
							xml_content, iRedPaperGrabCallBack);
				} else if (!TextUtils.isEmpty(service_type) && service_type.equals("generateCashBag")) {
					SdkInitManager4Red.getInstance()
							.showSingleCashRedPacket(activity, name,
									"YOUR_REDPAPER_FEATURE_CODE",
									xml_content, iRedPaperGrabCallBack);
				}
			}
		}

		// Card-voucher dialogs have no handling here; the call does nothing.
		@Override
		public void showCardVoucherDialog(Activity activity, String serviceType, String name, String address, String xml_content, boolean isGroup) {

		}

		/**
		 * 红包打开详情页，需要传递内容参数
		 * @param c
		 * @param xml_content
		 * @param service_type
		 */
		@Override
		public void Activity4ReceiveResult(Context c,
										   String xml_content, String service_type) {
			// competeRedBag opens the group result page and competeCashBag the cash detail page;
			// an empty or other type opens nothing.
			if (!TextUtils.isEmpty(service_type)) {
				if (service_type
						.equals("competeRedBag")) {
					Activity4ReceiveResult4Group.getInstance(c,
							xml_content);
				} else if (service_type
						.equals("competeCashBag")) {
					Activity4CashRedPaperDetail.getInstance(c,
							xml_content);
				}
			}
		}

		/**
		 * 红包管理
		 */
		@Override
		public void showRedpagerManager(Activity activity, String sdkUserPhone) {
			// Opens the SDK's red-packet management screen for the given user phone number.
			SdkInitManager4Red.getInstance().startRedPacket(activity,
					sdkUserPhone);
		}

		/**
		 * 解析class4XmlFromApp
		 *
		 * @param xml_content
		 * @param body
		 * @return
		 */
		@Override
		public String parseRedpager4Bean4XmlFromApp(String xml_content,
													String body) {
			// Starts as an empty string rather than null, so a failed or empty parse reaches
			// callers as "", which their TextUtils.isEmpty checks treat as no type.
			String service_type = "";
			List<Object> result = XmlUtils.parse(
					xml_content, Bean4XmlFromApp.class, body);
			// A null or empty list means the XML gave no bean for the requested element.
			if (result == null || result.size() < 1) {
				return service_type;
			}
			// The list holds Object, so the first element is cast to the bean class requested;
			// later elements are ignored.
			Bean4XmlFromApp temp = (Bean4XmlFromApp) result
					.get(0);
			if (temp != null) {
				// getService_type may still give null; callers test with TextUtils.isEmpty, which
				// covers null too.
				service_type = temp.getService_type();
			}
			return service_type;
		}

		/**
		 * 选择联系人
		 *
		 * @param data
		 */
		@Override
		public void selectContactCallback(List<BaseContact> data) {

		}

		/**
		 * 选择群聊
		 *
		 * @param groupId
		 */
		@Override
		public void selectGroupCallback(String groupId) {

		}
	};

	/**
	 * 服务接口
	 */
	private IRedpagerServer redpagerServer = new IRedpagerServer() {
		/**
		 * 发送联系人红包
		 * @param activity
		 */
		@Override
		public void sendPerRedPacket(Activity activity,
									 String phoneNum, String receivePhoneNum) {
			// The packet goes to receivePhoneNum; the callback below runs when the SDK reports the
			// send.
			SdkInitManager4Red.getInstance().sendPerRedPacket(
					activity, receivePhoneNum, "YOUR_REDPAPER_FEATURE_CODE",
					new IRedPaperSendCallBack() {
						@Override
						public void sendRedPacketCallBack(
								RFRedPaperCallBackBean rfRedPaperCallBackBean) {
							if (rfRedPaperCallBackBean != null) {
								LogF.d("RedpagerModule", "sendPerRedPacket : "
										+ rfRedPaperCallBackBean
										.toString());
								String xml_content = rfRedPaperCallBackBean
										.getResp_msg();
								// Handling needs a non-null bean and a non-empty response XML;
								// otherwise nothing is posted or recorded.
								if (!TextUtils.isEmpty(xml_content)) {
									String service_type = RedpagerProxy.g.getUiInterface()
											.parseRedpager4Bean4XmlFromApp(xml_content, "body");
									// The send path checks the generate* types, while the grab
									// path checks the compete* types.
									if (!TextUtils.isEmpty(service_type)
											&& service_type
											.equals("generateCashBag")) {
										ComposeMessageActivityControl
												.rcsImMsgSendCashBag(
														rfRedPaperCallBackBean
																.getSendmsisdn(),
														rfRedPaperCallBackBean
																.getResp_msg());
										// Cash sends fire bonus trigger 226 with false here; the
										// group path passes true.
										BonusPointsProxy.g.getServiceInterface().handleTriggerByMsgType(226, false, null);
										//埋点：点对点会话-加号-现金红包
										UmengUtil.buryPoint(activity, "p2pmessage_redpacket_money", "消息-点对点会话-加号-红包-现金红包", 0);
									} else if (!TextUtils.isEmpty(service_type)
											&& service_type
											.equals("generateRedBag")) {
										ComposeMessageActivityControl
												.rcsImMsgSendBag(
														rfRedPaperCallBackBean
																.getSendmsisdn(),
														rfRedPaperCallBackBean
																.getResp_msg());
										// generateRedBag sends fire trigger 162, again with false
										// for the one-to-one path.
										BonusPointsProxy.g.getServiceInterface().handleTriggerByMsgType(162, false, null);
										//埋点：点对点会话-加号-流量红包
										UmengUtil.buryPoint(activity, "p2pmessage_redpacket_data", "消息-点对点会话-加号-红包-流量红包", 0);
									}
									// This Sensors point is recorded for any non-empty response,
									// even when the type matched neither branch; the group id is
									// empty and the type is 0 here.
									SensorsUtils.burySendMessagePoint("", 0, "红包", false, false, false);
								}
							}
						}
					});
		}

		@Override
		public void sendPerCardBagRedPacket(Activity activity, String phoneNum, String receivePhoneNum) {

		}

		/**
		 * 群聊红包
		 */
		@Override
		public void sendGroupRedPacket(Activity activity,
									   String phoneNum, String groupId) {
			// Group counterpart of sendPerRedPacket: messages are addressed by group id, and the
			// triggers get true.
			SdkInitManager4Red.getInstance().sendGroupRedPacket(
					activity, groupId, "YOUR_REDPAPER_FEATURE_CODE",
					new IRedPaperSendCallBack() {
						@Override
						public void sendRedPacketCallBack(
								RFRedPaperCallBackBean rfRedPaperCallBackBean) {
							if (rfRedPaperCallBackBean != null) {
								LogF.d("RedpagerModule","sendGroupRedPacket : " + rfRedPaperCallBackBean.toString());
								String xml_content = rfRedPaperCallBackBean.getResp_msg();
								if (!TextUtils.isEmpty(xml_content)) {
									String service_type = RedpagerProxy.g.getUiInterface().parseRedpager4Bean4XmlFromApp(xml_content,"body");
									if (!TextUtils.isEmpty(service_type) && service_type.equals("generateCashBag")) {
										GroupChatControl.rcsImSessMsgSendCashR(
												rfRedPaperCallBackBean.getGroupId(),
												rfRedPaperCallBackBean.getResp_msg());
										// Same trigger code as the one-to-one cash send, with true
										// as the flag.
										BonusPointsProxy.g.getServiceInterface().handleTriggerByMsgType(226, true, null);
										//埋点：群聊-加号-现金红包
										UmengUtil.buryPoint(activity, "groupmessage_redpacket_money", "消息-群聊-加号-红包-现金红包", 0);
									} else if (!TextUtils.isEmpty(service_type) && service_type.equals("generateRedBag")) {
										GroupChatControl.rcsImSessMsgSendR(rfRedPaperCallBackBean.getGroupId(), rfRedPaperCallBackBean.getResp_msg());
										BonusPointsProxy.g.getServiceInterface().handleTriggerByMsgType(162, true, null);
										//埋点：群聊-加号-流量红包
										UmengUtil.buryPoint(activity, "groupmessage_redpacket_data", "消息-群聊-加号-红包-流量红包", 0);
									}
									// The group type picks the Sensors flags: 3 sets isPtp, 2 sets
									// isCrt, and any other value leaves both false.
									final int type = GroupChatUtils.getGroupType(activity, groupId);
									final boolean isPtp = type == 3;
									final boolean isCrt = type == 2;
									// Unlike the one-to-one path, the point carries the group id
									// and type 1.
									SensorsUtils.burySendMessagePoint(groupId, 1, "红包", false, isCrt, isPtp);
								}
							}

						}
					});
		}

		// Group card-bag packets have no handling here; the call does nothing.
		@Override
		public void sendGroupCardBagRedPacket(Activity activity, String phoneNum, String groupId) {

		}

		/**
		 * 支付调用
		 *
		 * @param activity
		 * @param channelId
		 * @param order
		 * @param orderTime
		 * @param orderTitle
		 * @param rechargeListener
		 */
		@Override
		public void payForThirdPartyBusiness(Activity activity, int channelId, String order, String orderTime, String orderTitle, final IRechargeListener rechargeListener) {
			// Each SDK payment result maps to one listener call: success passes the status,
			// failure passes the error message, and end of order maps to onOrderTheEnd.
			SdkInitManager4Red.getInstance().payForThirdPartyBusiness(activity, channelId, order, orderTime, orderTitle, new IPayCallback() {
				@Override
				public void onPaidSuccess(String status) {
					rechargeListener.onSuccess(status);
				}

				@Override
				public void onOrderTheEnd() {
					rechargeListener.onOrderTheEnd();
				}

				@Override
				public void onPaidFailed(String errmsg) {
					rechargeListener.onFailed(errmsg);
				}
			});
		}
	};

	/**
	 * Shared grab callback: only initRedPaper assigns it, and showRedpagerDialog reads it.
	 */
	private IRedPaperGrabCallBack iRedPaperGrabCallBack;

	/**
	 * Returns the same UI instance on every call, so the callback field is shared across callers.
	 */
	@Override
	public IRedpagerUI getUiInterface()
	{
		return redpagerUI;
	}

	/**
	 * Returns the same service instance on every call.
	 */
	@Override
	public IRedpagerServer getServiceInterface() {
		return redpagerServer;
	}

	@Override
	public String getName() {
		return "RedpagerModule";
	}

	@Override
	public int getVersion() {
		return 0;
	}
}
