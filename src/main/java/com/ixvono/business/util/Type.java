/*
 * Holds the integer codes that tag system messages, account boxes, message kinds, group levels,
 * call-log entries and search kinds, plus helpers that turn a file name into a message kind. Most
 * message families sit on a base value, with a receive variant at base + 1 (TYPE_RECV) and a send
 * variant at base + 2 (TYPE_SEND). Several send-report values also add TYPE_CCID on top of that.
 * Box and system-message codes are single bits, so they can be ORed together and tested with
 * masks. The three file-name helpers share one flow: a null or empty name gives a text kind,
 * otherwise the lower-cased extension picks the family and the receive flag, where there is one,
 * picks the variant.
 */
package com.ixvono.business.util;

import android.text.TextUtils;

import com.ixvono.common.utils.LogF;

import java.util.Locale;

public class Type {

	/**
	 * Powers of two (16, 8, 4, 1), so several system-message kinds can be ORed into one int and
	 * each tested with a bitwise and.
	 */
	public static final int TYPE_SYSMSG_ATTORN = 16;
	public static final int TYPE_SYSMSG_VCARD = 8;
	public static final int TYPE_SYSMSG_INVITE = 4;
	public static final int TYPE_SYSMSG_NOTIFY = 1;

	public static final int TYPE_SMS_NOTICE = 267;

	/*
	 * 账户箱type
	 */
	// 消息箱
	public static final int TYPE_BOX_MESSAGE = 1;
	// 邮件助手
	public static final int TYPE_BOX_MAILASSISTANT = 1 << 12;
	// 短信助手
	public static final int TYPE_BOX_SMS = 1 << 10;
	// 彩信助手
	public static final int TYPE_BOX_MMS = 1 << 9;
	// 黑白信息助手
	public static final int TYPE_BOX_BLACK_MESSAGE = 1 << 11;
	// 全能助手
	public static final int TYPE_BOX_PC = 1 << 8;
	// 邮箱
	public static final int TYPE_BOX_MAIL = 1 << 1;
	// 商务信息助手
	public static final int TYPE_BOX_MAIL_OA = 1 << 14;
	// 提示箱
	public static final int TYPE_BOX_NOTIFY = 1 << 2;
	// 系统消息
	public static final int TYPE_BOX_SYSMSG = 1 << 4;
	// 发件箱
	public static final int TYPE_BOX_GROUP = 1 << 3;
	// 平台帐户
	public static final int TYPE_BOX_PLATFORM = 1 << 5;
	// 广播
	public static final int TYPE_BOX_BROADCAST = 1 << 6;
	// OA助手
	public static final int TYPE_BOX_OA = 1 << 15;
    // 一级OA助手
    public static final int TYPE_BOX_ONLY_ONE_LEVEL_OA = 1 << 16;
	// 飞信助手
	public static final int TYPE_BOX_FEI_XIN = 1 << 7;
	// 默认平台帐户
	public static final int TYPE_BOX_PLATFORM_DEFAULT = 1 << 13;
	// 平台消息事务箱
	public static final int TYPE_BOX_GROUP_MASS = 1 << 18;
	// 平台消息引导箱
	public static final int TYPE_BOX_GROUP_MASS_GUIDE = 1 << 21;
	// 平台消息事务箱(包含所有的机器人箱,账户父类事务箱)
	public static final int TYPE_BOX_MASS = 1 << 17;
	// 群发助手
	public static final int TYPE_BOX_ANDFECTION_CALL_GUIDE= 1 << 22;

	//ChatBox
	public static final int TYPE_BOX_CHATBOT = 1 << 23;

	/**
	 * Same value as TYPE_MSG_CARD_VOUCHER (384), so the two can never both be case labels in one
	 * switch.
	 */
	public static final int TYPE_COUNT = 384;

	// 消息分类：系统消息
	public static final int TYPE_MSG_SYSTEM = 0;
	/**
	 * Alias of TYPE_MSG_SYSTEM; both are 0, so a type of 0 compares equal to either name.
	 */
	public final static int TYPE_MSG_SYSTEM_TEXT = TYPE_MSG_SYSTEM;// 系统消息
	public static final int TYPE_MSG_SYSTEM_EXT = 7;// 系统邀请方面的消息
	// 消息分类：短信
	public static final int TYPE_MSG_TEXT_RECV = 1;// 收到一条普通短信
	/**
	 * The plain-text family's 1 and 2 equal TYPE_RECV and TYPE_SEND, the same receive and send
	 * offsets the other families add to their base.
	 */
	public static final int TYPE_MSG_TEXT_SEND = 2;// 发送一条普通短信
	public static final int TYPE_MSG_TEXT_DRAFT = 3;// 普通短信草稿
	public static final int TYPE_MSG_TEXT_OUTBOX = 4;// 普通短信待发
	public static final int TYPE_MSG_TEXT_FAIL = 5;// 普通短信发送失败
	public static final int TYPE_MSG_TEXT_QUEUE = 6;// 普通短信排队
	/**
	 * 36 << 12 is 147456, far above the 0 to 896 range used by most other message kinds.
	 */
	public static final int TYPE_MSG_TEXT_SEND_CCIND = 36 << 12;// 普通文本短信
	// 消息分类：语音
	public static final int TYPE_MSG_AUDIO = 32;// 语音分享
	public static final int TYPE_MSG_AUDIO_RECV = TYPE_MSG_AUDIO + 1;// 接收语音分享
	public static final int TYPE_MSG_AUDIO_SEND = TYPE_MSG_AUDIO + 2;// 发送语音分享
	/**
	 * 38 is TYPE_MSG_AUDIO + TYPE_SEND + TYPE_CCID (32 + 2 + 4). The image (22), video (54),
	 * location (262), card (118) and gif (102) report codes follow the same sum.
	 */
	public static final int TYPE_MSG_AUDIO_SEND_CCIND = 38;// 发送语音分享状态报告
	// 消息分类：图片
	public static final int TYPE_MSG_IMG = 16;// 图片分享
	public static final int TYPE_MSG_IMG_RECV = TYPE_MSG_IMG + 1;// 接收图片分享
	public static final int TYPE_MSG_IMG_SEND = TYPE_MSG_IMG + 2;// 发送图片分享
	public static final int TYPE_MSG_IMG_SEND_CCIND = 22;// 发送图片分享状态报告
	// 消息分类：视频
	public static final int TYPE_MSG_VIDEO = 48;// 视频分享
	public static final int TYPE_MSG_VIDEO_RECV = TYPE_MSG_VIDEO + 1;// 接收视频分享
	public static final int TYPE_MSG_VIDEO_SEND = TYPE_MSG_VIDEO + 2;// 发送视频分享
	public static final int TYPE_MSG_VIDEO_SEND_CCIND = 54;// 发送视频分享状态报告
	// 消息分类：文件
	public static final int TYPE_MSG_FILE = 64;// 文件分享
	public static final int TYPE_MSG_FILE_RECV = TYPE_MSG_FILE + 1;// 接收文件分享
	public static final int TYPE_MSG_FILE_SEND = TYPE_MSG_FILE + 2;// 发送文件分享
	/**
	 * 72 does not come from the base + 2 + 4 sum the other report codes use (64 + 2 + 4 would be
	 * 70), so it cannot be derived from TYPE_MSG_FILE.
	 */
	public static final int TYPE_MSG_FILE_SEND_CCIND = 72;// 发送文件分享状态报告

	// 消息分类：(云)文件
	public static final int TYPE_MSG_FILE_YUN= TYPE_MSG_FILE+4;//云文件消息
	/**
	 * The cloud-file kinds take 68 to 70, which lies between TYPE_MSG_FILE_SEND (66) and
	 * TYPE_MSG_FILE_SEND_CCIND (72).
	 */
	public static final int TYPE_MSG_FILE_YUN_RECV = TYPE_MSG_FILE_YUN + 1;// 接收云文件分享
	public static final int TYPE_MSG_FILE_YUN_SEND = TYPE_MSG_FILE_YUN + 2;// 发送云文件分享


	// 消息分类：地图
	public static final int TYPE_MSG_LOCATION = 256;
	/**
	 * TYPE_MSG_LOCATION shares 256 with TYPE_MSG_WITHDRAW_REVOKE, so a raw 256 cannot by itself
	 * tell the two apart.
	 */
	public final static int TYPE_MSG_LOC_RECV = TYPE_MSG_LOCATION + 1;// 接收位置
	public final static int TYPE_MSG_LOC_SEND = TYPE_MSG_LOCATION + 2;// 发送位置
	public static final int TYPE_MSG_LOC_SEND_CCIND = 262;// 发送位置状态报告
	// 消息分类：卡片
	public static final int TYPE_MSG_CARD = 112;
	public static final int TYPE_MSG_CARD_RECV = TYPE_MSG_CARD + 1;// 接收卡片
	public static final int TYPE_MSG_CARD_SEND = TYPE_MSG_CARD + 2;// 发送卡片
	public static final int TYPE_MSG_CARD_SEND_CCIND = 118;// 收发卡片送达报告
	// 消息分类：表情
	public static final int TYPE_MSG_GIF = 96;
	public static final int TYPE_MSG_GIF_RECV = TYPE_MSG_GIF + 1;// 接收gif
	public static final int TYPE_MSG_GIF_SEND = TYPE_MSG_GIF + 2;// 发送gif
	public static final int TYPE_MSG_GIF_SEND_CCIND = 102;// 发送Gif状态报告

	// 消息分类：视频通话
	public static final int TYPE_MSG_CALL_VIDEO = 132;
	/**
	 * The video-call base (132) nests inside the call range (128): 129 and 130 are audio calls,
	 * 133 and 134 are video calls.
	 */
	public static final int TYPE_MSG_VIDEO_CALL_RECV = TYPE_MSG_CALL_VIDEO + 1;// 接收视频通话
	public static final int TYPE_MSG_VIDEO_CALL_SEND = TYPE_MSG_CALL_VIDEO + 2;// 发送视频通话

	// 消息分类：呼叫
	public static final int TYPE_MSG_CALL = 128;
	public static final int TYPE_MSG_AUDIO_CALL_RECV = TYPE_MSG_CALL + 1;// 接收语音通话
	public static final int TYPE_MSG_AUDIO_CALL_SEND = TYPE_MSG_CALL + 2;// 发送语音通话

	// 消息分类：名片
	public static final int TYPE_MSG_T_CARD = 176;
	public static final int TYPE_MSG_T_CARD_RECV = TYPE_MSG_T_CARD + 1;// 接收名片
	public static final int TYPE_MSG_T_CARD_SEND = TYPE_MSG_T_CARD + 2;// 发送名片
	public static final int TYPE_MSG_T_CARD_SEND_CCIND = 2998272;// 发送名片状态报告

	// 消息分类：消息宝
	public static final int TYPE_MSG_BAG = 160;
	public static final int TYPE_MSG_BAG_RECV = TYPE_MSG_BAG + 1;// 消息宝接收
	public static final int TYPE_MSG_BAG_SEND = TYPE_MSG_BAG + 2;// 消息宝发送

	// 消息分类：阅后即焚
	public static final int TYPE_MSG_BURNED = 8;
	// 消息分类：邀请
	public static final int TYPE_MSG_RECEIVER = 144;

	// 消息分类：彩信
	public static final int TYPE_MSG_MMS = 288;
	public final static int TYPE_MSG_MMS_RECV = TYPE_MSG_MMS + 1;// 接收彩信
	public final static int TYPE_MSG_MMS_SEND = TYPE_MSG_MMS + 2;// 发送彩信
	// 消息分类：短信
	public static final int TYPE_MSG_SMS = 320;
	public final static int TYPE_MSG_SMS_RECV = TYPE_MSG_SMS + 1;// 接收短信
	public final static int TYPE_MSG_SMS_SEND = TYPE_MSG_SMS + 2;// 发送短信

	/**
	 * 192 is also TYPE_MSG_EXVCARD, and TYPE_MSG_SINGLE_PIC_TEXT_RECV (193) equals
	 * TYPE_MSG_EXVCARD_RECV, so these pairs cannot share one switch.
	 */
	public static final int TYPE_MSG_PIC_TEXT = 192; // 收或发单图文
	public static final int TYPE_MSG_MULIT_PIC_TEXT_RECV = 197; // 收多图文

	// 群发消息
	public static final int TYPE_MSG_GROUP_MASS_SEND = 418;
	/**
	 * The group-mass send code is the base plus the send offset: 416 + 2 = 418.
	 */
	public static final int TYPE_MSG_GROUP_MASS = 416;

	public final static int TYPE_MSG_SINGLE_PIC_TEXT_RECV = 193;
	public final static int TYPE_MSG_SUPER_SMS = 208; // OA助手超短信

	public static final int TYPE_MSG_TEXT_SUPER_SMS_SEND = TYPE_MSG_SUPER_SMS + 2; // 超短信

	// 消息分类：邮件
	public static final int TYPE_MSG_OA_MAIL = 184;
	public static final int TYPE_MSG_OA_MAIL_RECV = TYPE_MSG_OA_MAIL + 1;// 接收邮件
	public static final int TYPE_MSG_OA_MAIL_SEND = TYPE_MSG_OA_MAIL + 2;// 发送邮件

	// 消息分类：银信通名片
	public static final int TYPE_MSG_OA_ONE_CARD = 188;
	public static final int TYPE_MSG_OA_ONE_CARD_RECV = TYPE_MSG_OA_ONE_CARD + 1;// 接收银信通名片
	public static final int TYPE_MSG_OA_ONE_CARD_SEND = TYPE_MSG_OA_ONE_CARD + 2;// 发送银信通名片

	// 消息分类：银信通群发卡片
	public static final int TYPE_MSG_OA_CARD = 180;

	public static final int TYPE_MSG_OA_CARD_RECV = TYPE_MSG_OA_CARD + 1;

	public static final int TYPE_MSG_OA_CARD_SEND = TYPE_MSG_OA_CARD + 2;

	// 消息分类：模板消息
	public static final int TYPE_MSG_TEMPLEATE = 200;
	public static final int TYPE_MSG_TEMPLEATE_RECV = TYPE_MSG_TEMPLEATE + 1;

	// 消息分类：飞聊卡片消息
	public static final int TYPE_MSG_EXVCARD = 192;
	public static final int TYPE_MSG_EXVCARD_RECV = TYPE_MSG_EXVCARD + 1;
	public static final int TYPE_MSG_EXVCARD_SEND = TYPE_MSG_EXVCARD + 2;

	// 消息分类：OA消息
	public static final int TYPE_MSG_WORKBENCH_OA = 368;
	public static final int TYPE_MSG_WORKBENCH_OA_RECV = TYPE_MSG_WORKBENCH_OA + 1;

	public static final int TYPE_MSG_WORKBENCH_OA_SEND = TYPE_MSG_WORKBENCH_OA + 2;

	// 消息分类：OA模板消息
	public static final int TYPE_MSG_OA_TEMPLATE = 216;
	public static final int TYPE_MSG_OA_TEMPLATE_RECV = TYPE_MSG_OA_TEMPLATE + 1;
	public static final int TYPE_MSG_OA_TEMPLATE_SEND = TYPE_MSG_OA_TEMPLATE + 2;

	// 消息分类：大管家文件消息
	public static final int TYPE_MSG_RECORD_FILE = 240;
	public static final int TYPE_MSG_RECORD_FILE_RECV = TYPE_MSG_RECORD_FILE + 1;
	public static final int TYPE_MSG_RECORD_FILE_SEND = TYPE_MSG_RECORD_FILE + 2;

	// 消息分类：现金红包信息
	public static final int TYPE_MSG_CASH_BAG = 224;
	public static final int TYPE_MSG_CASH_BAG_RECV = TYPE_MSG_CASH_BAG + 1;
	public static final int TYPE_MSG_CASH_BAG_SEND = TYPE_MSG_CASH_BAG + 2;
	/**
	 * 201 equals TYPE_MSG_TEMPLEATE_RECV; it is not a member of the 224 cash-bag family.
	 */
	public static final int TYPE_MSG_CASH_BAG_RETURN = 201;
	/**
	 * Shares 224 with TYPE_MSG_CASH_BAG, so TYPE_MSG_MEETYOU_COMMON_SEND and
	 * TYPE_MSG_CASH_BAG_SEND are both 226.
	 */
	public static final int TYPE_MSG_MEETYOU_COMMON = 224;
	public static final int TYPE_MSG_MEETYOU_COMMON_SEND = TYPE_MSG_MEETYOU_COMMON + 2;

	// 消息分类：约会
	public static final int TYPE_MSG_DATE_ACTIVITY = 272;
	public static final int TYPE_MSG_DATE_ACTIVITY_RECV = TYPE_MSG_DATE_ACTIVITY + 1;
	public static final int TYPE_MSG_DATE_ACTIVITY_SEND = TYPE_MSG_DATE_ACTIVITY + 2;

	// 消息分类:奖励
	public static final int TYPE_MSG_RECOMMENDED_AWARD = 336;
	public static final int TYPE_MSG_RECOMMENDED_AWARD_RECV = TYPE_MSG_RECOMMENDED_AWARD + 1;// 奖励接收
	public static final int TYPE_MSG_RECOMMENDED_AWARD_SEND = TYPE_MSG_RECOMMENDED_AWARD + 2;// 奖励发送

	// 消息分类:企业分享
	public static final int TYPE_MSG_ENTERPRISE_SHARE = 304;
	public static final int TYPE_MSG_ENTERPRISE_SHARE_RECV = TYPE_MSG_ENTERPRISE_SHARE + 1;// 企业分享接收
	public static final int TYPE_MSG_ENTERPRISE_SHARE_SEND = TYPE_MSG_ENTERPRISE_SHARE + 2;// 企业分送

	// 消息分类：去广告卡片
	public static final int TYPE_MSG_STRANGERPTIP = 400;

	// 消息分类：话狐消息
	public static final int TYPE_MSG_CALL_BUBLE_MSG = 432;
	public static final int TYPE_MSG_SNED_CALL_BUBLE_MSG = 434;
	public static final int TYPE_MSG_RCV_CALL_BUBLE_MSG = 433;

	// 消息分类：红包
	public static final int TYPE_MSG_EGIF = 100;
	public static final int TYPE_MSG_EGIF_RECV = TYPE_MSG_EGIF + 1;
	/**
	 * 100 + 2 = 102, the same value as TYPE_MSG_GIF_SEND_CCIND.
	 */
	public static final int TYPE_MSG_EGIF_SEND = TYPE_MSG_EGIF + 2;

	// 消息分类：大数据的打标完成回执標籤類型
	public static final int TYPE_MSG_BAG_RECV_COMPLETE = 481;
	/**
	 * 481 and 482 are TYPE_MSG_AI_SMS (480) plus the receive and send offsets.
	 */
	public static final int TYPE_MSG_BAG_SEND_COMPLETE = 482;

	// 消息分类：大数据的ai识别短信
	public static final int TYPE_MSG_AI_SMS = 480;
	public static final int TYPE_MSG_AUDIO_TEXT = 352;
	public static final int TYPE_MSG_AUDIO_RECV_TEXT = TYPE_MSG_AUDIO_TEXT + 1;// 接收语音转文本
	public static final int TYPE_MSG_AUDIO_SEND_TEXT = TYPE_MSG_AUDIO_TEXT + 2;// 发送语音转文本
	// 消息分类：消息撤回
	public static final int TYPE_MSG_WITHDRAW_REVOKE = 256;
	// 消息分类：消息撤回可编辑
	public static final int TYPE_MSG_WITHDRAW_REVOKE_CAN_EDIT = 448;
	// 客户端卡片消息
	public static final int TYPE_MSG_CARD_VOUCHER = 384;
	public static final int TYPE_MSG_CARD_VOUCHER_RECV = TYPE_MSG_CARD_VOUCHER + 1;
	public static final int TYPE_MSG_CARD_VOUCHER_SEND = TYPE_MSG_CARD_VOUCHER + 2;

	// 消息分类：OA多图文返回
	public static final int TYPE_MSG_MULIT_PIC_TEXT = 196; // 收多图文

	//多频道-未加载更多历史记录分类
	public static final int TYPE_MSG_NO_MORE_HISTORICAL_RECORDS = 896;

	//机器人 富媒体
	public static final int TYPE_MSG_CHATBOT_RICH_CARD = 448;
	/**
	 * The rich-card base shares 448 with TYPE_MSG_WITHDRAW_REVOKE_CAN_EDIT, so 449 and 450 sit
	 * next to that code as well.
	 */
	public static final int TYPE_MSG_RECV_CHATBOT_RICH_CARD = TYPE_MSG_CHATBOT_RICH_CARD + 1;// 接收卡片
	public static final int TYPE_MSG_SEND_CHATBOT_RICH_CARD = TYPE_MSG_CHATBOT_RICH_CARD + 2;// 发送卡片

	//机器人 文本
	public static final int TYPE_MSG_CHATBOT_TEXT = 464;
	public static final int TYPE_MSG_RECV_CHATBOT_TEXT = TYPE_MSG_CHATBOT_TEXT + 1;// 接收文本
	public static final int TYPE_MSG_SEND_CHATBOT_TEXT = TYPE_MSG_CHATBOT_TEXT + 2;// 发送文本

	//消息分组
	public static final int TYPE_LEVEL_NORNAL = 16;
	/**
	 * 48 is 16 | 32, the NORNAL and CONTROL values together. TYPE_LEVEL_BLOCK is -1, which has
	 * every bit set, so a bitwise and with any of these levels is non-zero.
	 */
	public static final int TYPE_LEVEL_ORDER = 48;
	public static final int TYPE_LEVEL_CONTROL =32;
	public static final int TYPE_LEVEL_CREATER = 64;
	public static final int TYPE_LEVEL_BLOCK = -1;

	/**
	 * Byte constants; adding them to an int base widens the sum to int, for example TYPE_MSG_IMG +
	 * TYPE_SEND + TYPE_CCID = 22.
	 */
	public static final byte TYPE_CCID = 4;

	public static final byte TYPE_RECV = 1;
	public static final byte TYPE_SEND = 2;

	//重要会话
	public static final int TYPE_CONFCALL_CALLOG_VIDEO_CALL_INVITE = 5;
	public static final int TYPE_CONFCALL_CALLOG_VIDEO_CALL_RECV = 6;

	/**
	 * Plain call-log kinds use 1 to 4; the conference variants above continue at 5 and 6.
	 */
	public static final int TYPE_CALLOG_AUDIO_CALL_INVITE = 1;
	public static final int TYPE_CALLOG_AUDIO_CALL_RECV = 2;
	public static final int TYPE_CALLOG_VIDEO_CALL_INVITE = 3;
	public static final int TYPE_CALLOG_VIDEO_CALL_RECV = 4;

	public static final int TYPE_SEATCH_STRANGER = 66048;
	public static final int TYPE_SEATCH_CONTACT = 1;
	public static final int TYPE_SEATCH_GROUP = 8;
	public static final int TYPE_SEATCH_PLATFORM = 13;
	public static final int TYPE_SEATCH_HISTORY = 14;
	public static final int TYPE_SEATCH_COUNT = 15;

	public static final String RED_APPID = "YOUR_RED_APPID";
	
	/**
	 * Tests only the bit worth 8: 24 & 8 = 8 gives true, and 16 & 8 = 0 gives false. Because this
	 * is a bit test, any other code with that bit set also returns true, such as TYPE_MSG_OA_MAIL
	 * (184) or TYPE_MSG_FILE_SEND_CCIND (72).
	 */
	public static boolean isBurned(int type) {
		return (type & TYPE_MSG_BURNED) > 0;
	}

	// GIF files are treated as images here
	public static int getRichMediaType(String fileName, boolean isRecv) {
		// Every branch below assigns result, so the starting 0 is never returned. A null or empty
		// name gives TYPE_MSG_TEXT_RECV (1) or TYPE_MSG_TEXT_SEND (2).
		int result = 0;
		if (TextUtils.isEmpty(fileName))
			result = isRecv ? TYPE_MSG_TEXT_RECV : TYPE_MSG_TEXT_SEND;
		else {
			// Lower-casing with the default locale lets upper-case extensions match. For example,
			// "Photo.JPG" becomes "photo.jpg" and, with isRecv false, yields TYPE_MSG_IMG_SEND
			// (18).
			fileName = fileName.toLowerCase(Locale.getDefault());
			// Only the suffix is checked, so "clip.mp4.jpg" counts as an image, while a bare "jpg"
			// with no dot falls through to the file branch.
			if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg")
					|| fileName.endsWith(".bmp") || fileName.endsWith(".png")) {
				if (isRecv)
					result = TYPE_MSG_IMG_RECV;
				else
					result = TYPE_MSG_IMG_SEND;
			} else if (fileName.endsWith(".gif")) {
				if (isRecv)
					result = TYPE_MSG_IMG_RECV;
				else
					result = TYPE_MSG_IMG_SEND;
			} else if (fileName.endsWith(".3gp") || fileName.endsWith(".mp4")) {
				if (isRecv)
					result = TYPE_MSG_VIDEO_RECV;
				else
					result = TYPE_MSG_VIDEO_SEND;
			} else if (fileName.endsWith(".amr") || fileName.endsWith(".mp3")
					|| fileName.endsWith(".wav")) {
				if (isRecv)
					result = TYPE_MSG_AUDIO_RECV;
				else
					result = TYPE_MSG_AUDIO_SEND;
			} else if (fileName.endsWith(".vcf")) {
				// Both ".vcf" and ".cvf" map to the card kinds, 113 when received and 114 when
				// sent.
				if (isRecv)
					result = TYPE_MSG_CARD_RECV;
				else
					result = TYPE_MSG_CARD_SEND;
			} else if(fileName.endsWith(".cvf"))
			{
				if (isRecv)
					result = TYPE_MSG_CARD_RECV;
				else
					result = TYPE_MSG_CARD_SEND;
			} else {
				// Any other extension becomes a generic file, for example "report.pdf" gives 65
				// when received and 66 when sent.
				if (isRecv)
					result = TYPE_MSG_FILE_RECV;
				else
					result = TYPE_MSG_FILE_SEND;
			}
		}

		return result;
	}

	// Like getRichMediaType, but outgoing media map to the *_SEND_CCIND types
	public static int getRichMediaTypeRecv(String fileName, boolean isRecv) {
		// A null or empty name still returns plain TYPE_MSG_TEXT_SEND (2) when sending, not
		// TYPE_MSG_TEXT_SEND_CCIND. Only named files get report codes, and the receive side
		// returns what the two-argument getRichMediaType returns.
		int result = 0;
		if (TextUtils.isEmpty(fileName))
			result = isRecv ? TYPE_MSG_TEXT_RECV : TYPE_MSG_TEXT_SEND;
		else {
			fileName = fileName.toLowerCase(Locale.getDefault());
			if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg")
					|| fileName.endsWith(".bmp") || fileName.endsWith(".png")) {
				// Sending "a.png" gives TYPE_MSG_IMG_SEND_CCIND (22), where getRichMediaType would
				// give TYPE_MSG_IMG_SEND (18).
				if (isRecv)
					result = TYPE_MSG_IMG_RECV;
				else
					result = TYPE_MSG_IMG_SEND_CCIND;
			} else if (fileName.endsWith(".gif")) {
				if (isRecv)
					result = TYPE_MSG_IMG_RECV;
				else
					result = TYPE_MSG_IMG_SEND_CCIND;
			} else if (fileName.endsWith(".3gp") || fileName.endsWith(".mp4")) {
				if (isRecv)
					result = TYPE_MSG_VIDEO_RECV;
				else
					result = TYPE_MSG_VIDEO_SEND_CCIND;
			} else if (fileName.endsWith(".amr") || fileName.endsWith(".mp3")
					|| fileName.endsWith(".wav")) {
				if (isRecv)
					result = TYPE_MSG_AUDIO_RECV;
				else
					result = TYPE_MSG_AUDIO_SEND_CCIND;
			} else if (fileName.endsWith(".vcf")) {
				if (isRecv)
					result = TYPE_MSG_CARD_RECV;
				else
					result = TYPE_MSG_CARD_SEND_CCIND;
			} else if(fileName.endsWith(".cvf"))
			{
				if (isRecv)
					result = TYPE_MSG_CARD_RECV;
				else
					result = TYPE_MSG_CARD_SEND_CCIND;
			} else {
				if (isRecv)
					result = TYPE_MSG_FILE_RECV;
				else
					result = TYPE_MSG_FILE_SEND_CCIND;
			}
			// Only the send path can reach this, since an unknown extension on receive yields
			// TYPE_MSG_FILE_RECV. Each outgoing generic file therefore logs its lower-cased name
			// at error level.
			if (result==TYPE_MSG_FILE_SEND_CCIND){
				LogF.e("Type","getRichMediaTypeRecv: TYPE_MSG_FILE_SEND_CCIND:"+fileName);
			}
		}

		return result;
	}

	/**
	 * Receive-only variant with no image branch: "a.jpg", "a.gif" and "a.cvf" all fall through to
	 * TYPE_MSG_FILE_RECV (65), while ".vcf" still gives TYPE_MSG_CARD_RECV (113). A null or empty
	 * name gives TYPE_MSG_TEXT_RECV (1).
	 */
	public static int getRichMediaType(String fileName) {
		int result = 0;
		if (TextUtils.isEmpty(fileName))
			result = TYPE_MSG_TEXT_RECV;
		else {
			fileName = fileName.toLowerCase(Locale.getDefault());
			if (fileName.endsWith(".3gp") || fileName.endsWith(".mp4"))
				result = TYPE_MSG_VIDEO_RECV;
			else if (fileName.endsWith(".amr") || fileName.endsWith(".mp3")
					|| fileName.endsWith(".wav"))
				result = TYPE_MSG_AUDIO_RECV;
			else if (fileName.endsWith(".vcf"))
				result = TYPE_MSG_CARD_RECV;
			else
				result = TYPE_MSG_FILE_RECV;
		}

		return result;
	}

}
