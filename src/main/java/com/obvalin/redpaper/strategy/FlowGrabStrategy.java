/*
 * Handles a tap on a flow (data) red packet. It follows the same steps as the cash strategy:
 * throttle, parse the XML body, decode the link, then request detail and react to the result.
 * grab, grabInGroup and sendInGroup differ only in the Call_Type they pass, which later decides
 * the header's callType and groupId. showGrabDialog starts the request and opens the loading view.
 * Listener and ErrorListener finish it: each dismisses loading, then shows the inherited dialog,
 * opens the group receive-result activity or shows a toast.
 */
package com.obvalin.redpaper.strategy;

import android.app.Activity;

import com.obvalin.red.R;
import com.obvalin.redpaper.bean.Bean4GetTokenListHeader;
import com.obvalin.redpaper.bean.Bean4XmlFromApp;
import com.obvalin.redpaper.bean.Bean4XmlOpenLink;
import com.obvalin.redpaper.bean.Response4GetTakenList;
import com.obvalin.redpaper.ui.Activity4ReceiveResult4Group;
import com.obvalin.redpaper.ui.self.Dialog4GrabRedPaper;
import com.obvalin.redpaper.utils.BounceEnter;
import com.obvalin.redpaper.utils.DataManager;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.UIUtils;
import com.obvalin.redpaper.utils.UrlParamsUtils;
import com.obvalin.redpaper.utils.XmlUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.redpaper.volley.VolleyError;

import java.util.List;

import org.json.JSONObject;

/**
 * Flow variant of GrabStrategy. It uses getRedBagDetailByStatus, puts rbBusinessType 1 on the
 * header and opens Activity4ReceiveResult4Group for codes 40637 and 40639.
 */
@NBSInstrumented
public class FlowGrabStrategy extends GrabStrategy {

  private final String logTag = "RPSDK_GrabStrategyFlow";

  @Override
  public void grab(final Activity activity, final String uniqueId, String
          enterPriseNumber, String result) {
    // groupNumber is null for one-to-one, and the header gets callType "1".
    showGrabDialog(activity, Call_Type.oneToOne, uniqueId, null, enterPriseNumber, result);
  }

  @Override
  public void grabInGroup(final Activity activity, final String uniqueId, final String
          groupNumber, String enterPriseNumber, String result) {
    // Group chat leads to callType "2", with the group number as groupId.
    showGrabDialog(activity, Call_Type.oneToGroupChat, uniqueId, groupNumber, enterPriseNumber, result);
  }

  @Override
  public void sendInGroup(final Activity activity, final String uniqueId, final String
          groupNumber, String enterPriseNumber, String result) {
    // Group send leads to callType "3", with the group number as groupId.
    showGrabDialog(activity, Call_Type.oneToGroupSend, uniqueId, groupNumber, enterPriseNumber, result);
  }

  /**
   * A non-zero value from getIsRedCanUse shows the server-supplied message as a toast and stops
   * before the throttle timestamp is touched.
   */
  private void showGrabDialog(final Activity activity, final Call_Type callType, final String
          uniqueId, final String groupNumber, final String enterPriseNumber, final String result) {
    // 账号是否可用
    if (UrlParamsUtils.getIsRedCanUse() != 0) {
      UIUtils.showToast(activity, activity
              .getClass().getName(), UrlParamsUtils.getRedCanNotUseMsg());
      return;
    }
    elapsedTime = System.currentTimeMillis();
    // The mark is shared with CashGrabStrategy through UrlParamsUtils, so the window covers both
    // kinds. For example, with the mark at 5000 ms, a tap at 6999 ms is dropped and a tap at 7001
    // ms goes ahead and becomes the new mark.
    if (elapsedTime - UrlParamsUtils.showDialogTime > 2000) {
      UrlParamsUtils.showDialogTime = elapsedTime;
    } else {
      return;
    }
    LogF.d(logTag, "showGrabDialog ###  ");
    try {
      List<Object> bean4Redpacket = XmlUtils.parse(result, Bean4XmlFromApp.class, "body");
      // Only the first parsed body element is used. An unreadable or empty list ends here with no
      // feedback.
      if (bean4Redpacket != null && bean4Redpacket.size() >= 1) {
        Bean4XmlFromApp temp = (Bean4XmlFromApp) bean4Redpacket.get(0);
        LogF.d(logTag, "showGrabDialog temp = " + temp.toString());
        // A link that is not valid JSON throws JsonSyntaxException, which the catch below only
        // logs.
        Bean4XmlOpenLink packet = new Gson().fromJson(temp.getOriginal_link(),
            Bean4XmlOpenLink.class);
        if (packet != null) {
          // Loading stays up until one of the two callbacks runs dismissLoading.
          showLoading(activity);
          loadRedBagDetail(activity, callType, uniqueId, groupNumber, enterPriseNumber, packet);
        }
      }
    } catch (JsonSyntaxException e) {
      LogF.e(logTag, "showGrabDialog JsonSyntaxException = ", e);
    }
  }

  /**
   * 预加载红包详情以及红包头个人信息
   */
  private void loadRedBagDetail(final Activity activity, final Call_Type callType, final String
          uniqueId, final String groupNumber, final String enterPriseNumber, final
                                Bean4XmlOpenLink packet) {
    // The s and e values from the decoded link identify the packet for the flow detail request.
    DataManager.getRedBagDetailByStatus(activity, packet.s, packet.e, new Listener(activity,
                    callType, uniqueId, groupNumber, enterPriseNumber, packet),
            new ErrorListener(activity));
  }

  /**
   * Holds the context of one request, because the handler needs the caller id, call type, group
   * and packet values once the response arrives.
   */
  private class Listener implements com.redpaper.volley.Response.Listener {
    private final Activity activity;
    private final Call_Type callType;
    private final String uniqueId;
    private final String groupNumber;
    private final String enterPriseNumber;
    private final Bean4XmlOpenLink packet;

    public Listener(final Activity activity, final Call_Type callType, final String
            uniqueId, final String groupNumber, final String enterPriseNumber, final
                    Bean4XmlOpenLink packet) {
      this.activity = activity;
      this.callType = callType;
      this.uniqueId = uniqueId;
      this.groupNumber = groupNumber;
      this.enterPriseNumber = enterPriseNumber;
      this.packet = packet;
    }

    @Override
    public void onResponse(Object objBean) {
      handleDetailResponse((JSONObject) objBean);
    }

    /**
     * Closes loading first and shows a toast for a null body. Otherwise it binds the JSON with
     * Gson and acts on code.
     */
    public void handleDetailResponse(JSONObject objBean) {
      dismissLoading();
      if (objBean == null) {
        UIUtils.showToast(activity, activity
                .getClass().getName(), "服务器返回数据为空");
        return;
      }
      LogF.d(logTag, "getRedBagDetailByStatus4Per onResponse = " + objBean.toString());
      try {
        Response4GetTakenList bean = new Gson().fromJson(objBean.toString(),
                Response4GetTakenList.class);
        int code = bean.code;
        // Only this code sets call type, groupId and business type on the header before showing
        // the dialog.
        if (code == 40640) {
          if (bean.resp_msg != null && bean.resp_msg.rbinfo != null) {
            final Bean4GetTokenListHeader bean4Header = bean.resp_msg.rbinfo;
            bean4Header.grabNickname = uniqueId;
            bean4Header.signinfo = packet.s;
            bean4Header.enidentifier = packet.e;
            if (Call_Type.oneToOne == callType) {
              bean4Header.callType = "1";
            } else if (Call_Type.oneToGroupChat == callType) {
              bean4Header.callType = "2";
              bean4Header.groupId = groupNumber;
            } else if (Call_Type.oneToGroupSend == callType) {
              bean4Header.callType = "3";
              bean4Header.groupId = groupNumber;
            }
            // The flow strategy sets 1 here, where CashGrabStrategy sets 2.
            bean4Header.rbBusinessType = 1;
            // When the check fails, the prepared header is dropped and nothing is shown.
            if (!UIUtils.isApplicationBroughtToTop(activity, activity
                    .getClass().getName())) {
              return;
            }
            try {
              // An older dialog is closed before the field is replaced, so only one stays open.
              if (dialog != null) {
                dialog.dismiss();
              }
              dialog = new Dialog4GrabRedPaper(activity, code, bean4Header);
              BounceEnter bounceEnter = new BounceEnter();
              dialog.showAnim(bounceEnter).show();
              // Taps outside the dialog do not close it.
              dialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
              LogF.d(logTag, code + " 抢流量红包弹框报错 Exception = ", e);
            }
          } else {
            UIUtils.showToast(activity, activity
                    .getClass().getName(), "服务器返回数据错误");
          }
        } else if (code == 40601) {
          // Gets the caller id and packet values, but no call type, group or business type.
          if (bean.resp_msg != null && bean.resp_msg.rbinfo != null) {
            Bean4GetTokenListHeader bean4Header = bean.resp_msg.rbinfo;
            bean4Header.grabNickname = uniqueId;
            bean4Header.signinfo = packet.s;
            bean4Header.enidentifier = packet.e;
            if (!UIUtils.isApplicationBroughtToTop(activity, activity
                    .getClass().getName())) {
              return;
            }
            try {
              if (dialog != null) {
                dialog.dismiss();
              }
              dialog = new Dialog4GrabRedPaper(activity, code, bean4Header);
              BounceEnter bounceEnter = new BounceEnter();
              dialog.showAnim(bounceEnter).show();
              dialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
              LogF.d(logTag, code + " 抢流量红包弹框报错 Exception = ", e);
            }
          } else {
            UIUtils.showToast(activity, activity
                    .getClass().getName(), "服务器返回数据错误");
          }
        } else if (code == 40602) {
          // Same handling as 40601. The dialog gets the code so it can tell these cases apart.
          if (bean.resp_msg != null && bean.resp_msg.rbinfo != null) {
            Bean4GetTokenListHeader bean4Header = bean.resp_msg.rbinfo;
            bean4Header.grabNickname = uniqueId;
            bean4Header.signinfo = packet.s;
            bean4Header.enidentifier = packet.e;
            if (!UIUtils.isApplicationBroughtToTop(activity, activity
                    .getClass().getName())) {
              return;
            }
            try {
              if (dialog != null) {
                dialog.dismiss();
              }
              dialog = new Dialog4GrabRedPaper(activity, code, bean4Header);
              BounceEnter bounceEnter = new BounceEnter();
              dialog.showAnim(bounceEnter).show();
              dialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
              LogF.d(logTag, code + " 抢流量红包弹框报错 Exception = ", e);
            }
          } else {
            UIUtils.showToast(activity, activity
                    .getClass().getName(), "服务器返回数据错误");
          }
        } else if (code == 40637) {

          // No dialog for this code or for 40639. The receive-result activity opens with e and
          // then s.
          Activity4ReceiveResult4Group.getInstance(activity, packet.e, packet.s);
          return;
        } else if (code == 40639) {
          Activity4ReceiveResult4Group.getInstance(activity, packet.e, packet.s);
          return;
        } else if (code == 30007 || code == 40004 || code == 40005 || code == 40007 || code ==
                40008 || code == 40006 || code == 40014) {
          LogF.d(logTag, "统一认证相关" + bean.toString());
          // These responses show their message only when DataManager reports a retry size of 0.
          if (DataManager.getRetrySize() == 0) {
            UIUtils.showToast(activity, activity
                    .getClass().getName(), bean.message);
          }
        } else if (code == 40002) {
          LogF.d(logTag, "统一认证相关" + bean.toString());
          if (DataManager.getRetrySize() == 0) {
          }
        } else {
          // Codes not matched above show the server's message directly.
          UIUtils.showToast(activity, activity
                  .getClass().getName(), bean.message);
        }
      } catch (JsonSyntaxException e) {
        // Binding errors are logged, and because loading was already dismissed, the screen is left
        // with no feedback.
        LogF.e(logTag, "getRedBagDetailByStatus JsonSyntaxException = ", e);
      }
    }
  }

  private class ErrorListener implements com.redpaper.volley.Response.ErrorListener {

    private final Activity activity;

    public ErrorListener(Activity act) {
      this.activity = act;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
      // Runs before dismissLoading and before the toast is chosen.
      DataManager.clearRetryMap();
      LogF.d(logTag, " showGrabDialog onErrorResponse +" + (error == null ? error : error
              .getMessage()));
      dismissLoading();
      // The error's simple class name picks the toast.
      String errorName = error.getClass().getSimpleName();
      // NoConnectionError and TimeoutError both show R.string.time_out_msg. Unmatched names fall
      // through to the final busy toast.
      if (errorName.equals("NoConnectionError") || errorName.equals("TimeoutError")) {
        UIUtils.showToast(activity, activity
                .getClass().getName(), R.string.time_out_msg);
      } else if (errorName.equals("com.android.volley.s")) {
        UIUtils.showToast(activity, activity
                .getClass().getName(), "红包加载异常");
      } else if (errorName.equals("com.android.volley.j")) {
        UIUtils.showToast(activity, activity
                .getClass().getName(), "服务器繁忙!");
      } else if (errorName.equals("com.android.volley.r")) {
        UIUtils.showToast(activity, activity
                .getClass().getName(), "当前网络不可用，请检查网络设置");
      } else {
        UIUtils.showToast(activity, activity
                .getClass().getName(), "服务器繁忙");
      }
    }
  }
}
