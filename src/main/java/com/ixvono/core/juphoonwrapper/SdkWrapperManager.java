package com.ixvono.core.juphoonwrapper;

import android.content.Context;

import com.ixvono.core.juphoonwrapper.impl.ZenrimexCallWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexChatbotWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexConfWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexFileWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGeolocationWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGroupChatWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexLMsgWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexLoginWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexMultiVideoCallWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexMultipartyCallWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexPMsgWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexQueryRcsCapWrapper;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexSdkInitWrapper;

/**
 * Static registry of SDK wrappers. Each getter creates its wrapper on the first call and returns
 * the cached one after that. A field is filled only when USER_SDK equals ZENRIMEX_SDK; otherwise it
 * stays null and the getter returns null.
 */
public class SdkWrapperManager {

    //这里可以让开发者决定使用哪个SDK，如果使用用户自己的SDK，需要自己实现wrapper接口，参考Juphoon文件夹
    public static int USER_SDK = 1;

    /**
     * USER_SDK and ZENRIMEX_SDK both start at 1, so every getter takes the Zenrimex branch. Neither
     * is final, so setting them unequal before first use leaves every wrapper null.
     */
    public static int ZENRIMEX_SDK = 1;

    /**
     * Public and assigned from outside this class. getAppContext returns it as stored.
     */
    public static Context context;

    private static IPMsgWrapper sPMsgWrapper;
    private static ILMsgWrapper sLMsgWrapper;
    private static IFileWrapper sFileWrapper;
    private static ICallWrapper sCallWrapper;
    private static IGroupChatWrapper sGroupChatWrapper;
    private static IGeolocationWrapper sGeolocationWrapper;
    private static IMultipartyCallWrapper sMultipartyCallWrapper;
    private static ILoginWrapper sLoginWrapper;
    private static IMultiVideoCallWrapper sMultiConfVideoWrapper;
    private static IConfWrapper sConfWrapper;
    private static IQueryRcsCapWrapper sQueryCapWrapper;
    private static ISdkInitWrapper sdkInitWrapper;
    private static IChatbotWrapper sChatbotWrapper;

    /**
     * Once set, the cached instance is returned even if USER_SDK or ZENRIMEX_SDK change later.
     */
    public static ISdkInitWrapper getSdkInitWrapper() {
        if (sdkInitWrapper == null) {
            if (USER_SDK == ZENRIMEX_SDK) {
                sdkInitWrapper = ZenrimexSdkInitWrapper.getInstance();
            } else {
                //获取用户自己的SDK
            }
        }
        return sdkInitWrapper;
    }

    //将应用上下文传入SDK，且返回sdk是否初始化成功
    public static boolean initSdk(Context context, String path) {
        // init is called on the result without a null check. If the Zenrimex branch was not taken,
        // this throws NullPointerException.
        return getSdkInitWrapper().init(context, path);
    }

    public static IQueryRcsCapWrapper getRcsCapWrapper() {
        if (sQueryCapWrapper == null) {
            if (USER_SDK == ZENRIMEX_SDK) {
                sQueryCapWrapper = ZenrimexQueryRcsCapWrapper.getInstance();
            } else {
                //获取用户自己的SDK
            }
        }
        return sQueryCapWrapper;
    }

    public static IConfWrapper getConfWrapper() {
        if (sConfWrapper == null) {
            if (USER_SDK == ZENRIMEX_SDK) {
                sConfWrapper = ZenrimexConfWrapper.getInstance();
            } else {
                //获取用户自己的SDK
            }
        }
        return sConfWrapper;
    }

    public static Context getAppContext() {
        assert context != null : "AppContext 未被初始化！";

        return context;
    }

    /**
     * 获取p类消息，发送，接收，回执等
     *
     * @return
     */
    public static IPMsgWrapper getPMsgWrapper() {
        // After the first assignment, later calls skip getInstance and return the same object.
        if (sPMsgWrapper == null) {
            if (USER_SDK == ZENRIMEX_SDK) {
                sPMsgWrapper = ZenrimexPMsgWrapper.getInstance();
            } else {
                //使用自己的SDK，需要用户实现Wrapper接口，并声明对象
            }
        }
        return sPMsgWrapper;
    }

    /**
     * 获取l类消息，针对单聊消息
     *
     * @return
     */

    public static ILMsgWrapper getLMsgWrapper() {
        // Single-chat messages. The wrapper is cached like the P-message one above.
        if (sLMsgWrapper == null) {
            if (USER_SDK == ZENRIMEX_SDK) {
                sLMsgWrapper = ZenrimexLMsgWrapper.getInstance();
            } else {
                //使用自己的SDK，需要用户实现Wrapper接口，并声明对象
            }
        }
        return sLMsgWrapper;
    }

    /**
     * 文件传输接口
     *
     * @return
     */
    public static IFileWrapper getFileWrapper() {
        if (sFileWrapper == null) {
            if (USER_SDK == ZENRIMEX_SDK) {
                sFileWrapper = ZenrimexFileWrapper.getInstance();
            } else {
                //使用自己的SDK，需要用户实现Wrapper接口，并声明对象
            }
        }
        return sFileWrapper;
    }

    /**
     * 单聊音视频通话接口
     *
     * @return
     */
    public static ICallWrapper getCallWrapper() {
        if (sCallWrapper == null) {
            if (USER_SDK == ZENRIMEX_SDK) {
                sCallWrapper = ZenrimexCallWrapper.getInstance();
            } else {
                //使用自己的SDK，需要用户实现Wrapper接口，并声明对象
            }
        }
        return sCallWrapper;
    }

    /**
     * 声明群聊对象，进行各种群聊操作
     *
     * @return
     */
    public static IGroupChatWrapper getGroupChatWrapper() {
        // Group chat operations. Null under the same condition as the other getters.
        if (sGroupChatWrapper == null) {
            if (USER_SDK == ZENRIMEX_SDK) {
                sGroupChatWrapper = ZenrimexGroupChatWrapper.getInstance();
            } else {
                //使用自己的SDK，需要用户实现Wrapper接口，并声明对象
            }
        }
        return sGroupChatWrapper;
    }

    /**
     * 地理位置相关接口
     *
     * @return
     */
    public static IGeolocationWrapper getGeolocationWrapper() {
        if (sGeolocationWrapper == null) {
            if (USER_SDK == ZENRIMEX_SDK) {
                sGeolocationWrapper = ZenrimexGeolocationWrapper.getInstance();
            } else {
                //使用自己的SDK，需要用户实现Wrapper接口，并声明对象
            }
        }
        return sGeolocationWrapper;
    }

    /**
     * 多方通话对象声明接口
     *
     * @return
     */
    public static IMultipartyCallWrapper getMultipartyCallWrapper() {
        if (sMultipartyCallWrapper == null) {
            if (USER_SDK == ZENRIMEX_SDK) {
                sMultipartyCallWrapper = ZenrimexMultipartyCallWrapper.getInstance();
            } else {
                //使用自己的SDK，需要用户实现Wrapper接口，并声明对象
            }
        }
        return sMultipartyCallWrapper;
    }

    /**
     * 用于登录，注销等状态改变的
     *
     * @return
     */
    public static ILoginWrapper getLoginWrapper() {
        // The caller can compare getLoginState against the ILoginWrapper state codes.
        if (sLoginWrapper == null) {
            if (USER_SDK == ZENRIMEX_SDK) {
                sLoginWrapper = ZenrimexLoginWrapper.getInstance();
            } else {
                //使用自己的SDK，需要用户实现Wrapper接口，并声明对象
            }
        }
        return sLoginWrapper;
    }

    /**
     * 多方视频通话对象声明接口
     *
     * @return
     */
    public static IMultiVideoCallWrapper getMultiConfVideoWrapper() {
        if (sMultiConfVideoWrapper == null) {
            if (USER_SDK == ZENRIMEX_SDK) {
                sMultiConfVideoWrapper = ZenrimexMultiVideoCallWrapper.getInstance();
            } else {
                //使用自己的SDK，需要用户实现Wrapper接口，并声明对象
            }
        }
        return sMultiConfVideoWrapper;
    }

    /**
     * Chatbot对象声明接口
     *
     * @return
     */
    public static IChatbotWrapper getChatbotWrapper() {
        // Returns null when USER_SDK and ZENRIMEX_SDK differ, like every getter here.
        if (sChatbotWrapper == null) {
            if (USER_SDK == ZENRIMEX_SDK) {
                sChatbotWrapper = ZenrimexChatbotWrapper.getInstance();
            } else {
                //使用自己的SDK，需要用户实现Wrapper接口，并声明对象
            }
        }
        return sChatbotWrapper;
    }
}
