/*
 * Picks the handler class for an incoming message from its content type code, read through
 * SdkWrapperManager's wrapper. Each call creates one new BasePMsg subclass bound to the given
 * context and message ID. The result is never null, because any code not matched below gets an
 * UnKnowPMsg.
 */
package com.ixvono.business.manager.pmsg;

import android.content.Context;

import com.zenrimex.cmcc.app.lemon.MtcIm;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;

/**
 * PMsg工厂
 */
public class PMsgFactory {
    public static BasePMsg getPMsgReceiver(Context context,int dwMsgId){
        BasePMsg basePMsg = null;

        int msgType = SdkWrapperManager.getPMsgWrapper().rcsImPMsgGetContentType(dwMsgId);
        // 获取ChatBot消息标记
        boolean isChatbotMsg = SdkWrapperManager.getPMsgWrapper().rcsImPMsgGetIsChatBot(dwMsgId);
        // ChatBot消息为默认类型时，由SDK获取其实际类型
        if (isChatbotMsg && msgType == 34) {
            msgType=MtcIm.Mtc_ImPMsgGetBotMsgContentType(dwMsgId);
        }
        switch (msgType){
            case 9://文本消息
                basePMsg = new TxtPMsg(context,dwMsgId);
                break;
            case 17://名片消息
                basePMsg = new CardPMsg(context,dwMsgId);
                break;
            case 18://邮件消息
                basePMsg = new Mail139PMsg(context,dwMsgId);
                break;
            case 29://url消息
                basePMsg = new HttpFilePMsg(context,dwMsgId);
                break;
            case 22://扩展名片消息
                basePMsg = new ExVCardPMsg(context,dwMsgId);
                break;
            case 26://撤回消息
                basePMsg = new RevokePMsg(context,dwMsgId);
                break;
            // Codes 16 and 27 share the same handler.
            case 16://红包消息
            case 27://红包消息
                basePMsg = new RedBagPMsg(context,dwMsgId);
                break;
            case 14://云盘消息
                basePMsg = new YunFilePMsg(context,dwMsgId);
                break;
            case 15://自定义消息
                basePMsg = new PlatformPMsg(context,dwMsgId);
                break;
            case 25://模板、消息字卡类型消息、vcard消息消息
                basePMsg = new TempPMsg(context,dwMsgId);
                break;
            case 28://自定义消息
                basePMsg = new PushPMsg(context,dwMsgId);
                break;
            case 30:
                // ChatbotPMsg is the only handler that also receives msgType, which may be the
                // value re-read above.
                basePMsg = new ChatbotPMsg(context,dwMsgId,msgType);
                break;
            // Every code without a case, including an unmatched value from the chatbot re-read,
            // gets UnKnowPMsg.
            default:
                //UNSUPPORT
                basePMsg = new UnKnowPMsg(context,dwMsgId);
                break;
        }
        return basePMsg;
    }
}
