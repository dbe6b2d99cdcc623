/*
 * Handles a tap on a cash red packet from a one-to-one chat, a group chat or a group send. All
 * three entry points call showGrabDialog with their own Call_Type. showGrabDialog checks the
 * account flag and a two-second throttle, reads the message XML and decodes its embedded JSON
 * link, then shows loading and requests the packet detail through DataManager. The success
 * listener turns the returned code into a grab dialog, the cash detail activity or a toast. The
 * error listener clears DataManager's retry map and shows a toast. The dialog field and the
 * loading view come from GrabStrategy and are shared between the request start and its callbacks.
 */
package com.obvalin.redpaper.strategy;

import android.app.Activity;

import com.obvalin.red.R;
import com.obvalin.redpaper.bean.Bean4GetTokenListHeader;
import com.obvalin.redpaper.bean.Bean4XmlFromApp;
import com.obvalin.redpaper.bean.Bean4XmlOpenLink;
import com.obvalin.redpaper.bean.Response4GetTakenList;
import com.obvalin.redpaper.ui.Activity4CashRedPaperDetail;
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
import com.redpaper.volley.Response;
import com.redpaper.volley.VolleyError;

import java.util.List;

import org.json.JSONObject;

/**
 * Cash variant of GrabStrategy. Next to FlowGrabStrategy it differs in the detail request it
 * sends, the rbBusinessType of 2 it puts on the header, and the activity it opens for codes 40637
 * and 40639.
 */
@NBSInstrumented
public class CashGrabStrategy extends GrabStrategy {

  private final String logTag = "RPSDK_GrabStrategyCash";

  @Override public void grab(final Activity activity, final String uniqueId, String
          enterPriseNumber, String result) {
    // There is no group here, so groupNumber is null and the header later gets callType "1" with
    // no groupId.
    showGrabDialog(activity, Call_Type.oneToOne, uniqueId, null, enterPriseNumber, result);
  }

  @Override public void grabInGroup(final Activity activity, final String uniqueId, final String
          groupNumber, String enterPriseNumber, String result) {
    // The group number ends up as the header's groupId, with callType "2".
    showGrabDialog(activity, Call_Type.oneToGroupChat, uniqueId, groupNumber, enterPriseNumber,
            result);
  }

  @Override public void sendInGroup(final Activity activity, final String uniqueId, final String
          groupNumber, String enterPriseNumber, String result) {
    // Same as grabInGroup, but the header gets callType "3".
    showGrabDialog(activity, Call_Type.oneToGroupSend, uniqueId, groupNumber, enterPriseNumber,
            result);
  }

  /**
   * Exits quietly in several cases: a second call within the throttle window, a body that parses
   * to nothing, or a null decoded link. If the account is unusable, it shows a toast first and
   * then exits. enterPriseNumber is only passed on to the listener, which stores it.
   */
  private void showGrabDialog(final Activity activity, final Call_Type callType, final String
          uniqueId, final String groupNumber, final String enterPriseNumber, final String
                                      result) {
    // 账号是否可用
    if (UrlParamsUtils.getIsRedCanUse() != 0) {
      UIUtils.showToast(activity, activity
              .getClass().getName(), UrlParamsUtils.getRedCanNotUseMsg());
      return;
    }
    elapsedTime = System.currentTimeMillis();
    // showDialogTime is a static in UrlParamsUtils that FlowGrabStrategy also writes, so a tap on
    // either kind of packet blocks the other for 2000 ms. For example, a tap at 1000 ms followed
    // by one at 3000 ms is dropped, because the difference is exactly 2000 and the test is
    // strictly greater. A tap at 3001 ms passes and moves the mark.
    if (elapsedTime - UrlParamsUtils.showDialogTime > 2000) {
      UrlParamsUtils.showDialogTime = elapsedTime;
    } else {
      return;
    }
    LogF.d(logTag, "showGrabDialog ###  ");
    try {
      // Only the first element parsed under the body tag is used.
      List<Object> bean4Redpacket = XmlUtils.parse(result, Bean4XmlFromApp.class, "body");
      if (bean4Redpacket != null) {
        if (bean4Redpacket.size() >= 1) {
          Bean4XmlFromApp temp = (Bean4XmlFromApp) bean4Redpacket.get(0);
          LogF.d(logTag, "showGrabDialog temp = " + temp.toString());
          // Malformed JSON in the original link is caught below and only logged, so the user sees
          // nothing.
          Bean4XmlOpenLink packet = new Gson()
                  .fromJson(temp.getOriginal_link(), Bean4XmlOpenLink.class);
          if (packet != null) {
            // The loading view opened here is closed by dismissLoading in whichever callback runs.
            showLoading(activity);
            loadRedBagDetail(activity, callType, uniqueId, groupNumber, enterPriseNumber, packet);
          }
        }
      }
    } catch (JsonSyntaxException e) {
      LogF.e(logTag, "showGrabDialog JsonSyntaxException = ", e);
    }
  }

  /**
   * 预加载红包详情以及红包头个人信息
   *
   */
  private void loadRedBagDetail(final Activity activity, final Call_Type callType, final String
          uniqueId, final String groupNumber, final String enterPriseNumber, final
                                Bean4XmlOpenLink packet) {
    // The request is keyed by the packet's s and e. The listener keeps the call context so the
    // response handler can write it onto the header.
    DataManager.getRedBagDetailByStatusForMoney(activity, packet.s,
            packet.e, new ListeneRbDetailForMoney(activity, callType, uniqueId, groupNumber,
                    enterPriseNumber, packet), new ErrorListener(activity));
  }

  /**
   * Success callback for one request. onResponse casts the payload, so the request must deliver a
   * JSONObject.
   */
  private class ListeneRbDetailForMoney implements Response.Listener {
    private final Activity activity;
    private final Call_Type callType;
    private final String uniqueId;
    private final String groupNumber;
    private final String enterPriseNumber;
    private final Bean4XmlOpenLink packet;

    public ListeneRbDetailForMoney(final Activity activity, final Call_Type callType, final String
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
     * Turns the JSON back into a string so Gson can bind it to Response4GetTakenList, then
     * branches on code. Codes 40640, 40601 and 40602 show the grab dialog, 40637 and 40639 open
     * the detail activity, and the listed codes below show a toast only when the retry count is 0.
     * Any other code shows the server message.
     */
    public void handleDetailResponse(JSONObject objBean) {
      // Runs before the null check so loading closes on every outcome, including an empty
      // response.
      dismissLoading();
      if (objBean == null) {
        UIUtils.showToast(activity, activity
                .getClass().getName(), "服务器返回数据为空");
        return;
      }
      LogF.d(logTag, "getRedBagDetailByStatusForMoney onResponse = " + objBean.toString());
      try {
        Response4GetTakenList bean = new Gson().fromJson(objBean.toString(),
                Response4GetTakenList.class);
        int code = bean.code;
        if (code == 40640) {
          if (bean.resp_msg != null && bean.resp_msg.rbinfo != null) {
            final Bean4GetTokenListHeader bean4Header = bean.resp_msg.rbinfo;
            // The server's header is given the grabbing user's id and the packet's s and e before
            // it reaches the dialog.
            bean4Header.grabNickname = uniqueId;
            bean4Header.signinfo = packet.s;
            bean4Header.enidentifier = packet.e;
            // Only code 40640 records the call type and group. For one-to-one, groupId keeps
            // whatever the server sent.
            if (Call_Type.oneToOne == callType) {
              bean4Header.callType = "1";
            } else if (Call_Type.oneToGroupChat == callType) {
              bean4Header.callType = "2";
              bean4Header.groupId = groupNumber;
            } else if (Call_Type.oneToGroupSend == callType) {
              bean4Header.callType = "3";
              bean4Header.groupId = groupNumber;
            }
            LogF.e(logTag, "bean4Header.callType = " + bean4Header.callType);
            bean4Header.rbBusinessType = 2;
            // If UIUtils.isApplicationBroughtToTop returns false for this activity, the response
            // ends with no dialog and no toast.
            if (!UIUtils.isApplicationBroughtToTop(activity, activity
                    .getClass().getName())) {
              return;
            }
            try {
              // The field holds one dialog, so an earlier one still showing is closed before it is
              // replaced.
              if (dialog != null) {
                dialog.dismiss();
              }
              dialog = new Dialog4GrabRedPaper(activity, code, bean4Header);
              BounceEnter bounceEnter = new BounceEnter();
              dialog.showAnim(bounceEnter).show();
              dialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
              // Failures while building or showing the dialog are only logged.
              LogF.d(logTag, code + " 抢现金红包弹框报错 Exception = ", e);
            }
          } else {
            UIUtils.showToast(activity, activity
                    .getClass().getName(), "服务器返回数据错误");
          }
        } else if (code == 40601) {
          // Same steps as 40640, but no call type, group or business type is set.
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
              LogF.d(logTag, code + " 抢现金红包弹框报错 Exception = ", e);
            }
          } else {
            UIUtils.showToast(activity, activity
                    .getClass().getName(), "服务器返回数据错误");
          }
        } else if (code == 40602) {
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
              LogF.d(logTag, code + " 抢现金红包弹框报错 Exception = ", e);
            }
          } else {
            UIUtils.showToast(activity, activity
                    .getClass().getName(), "服务器返回数据错误");
          }
        } else if (code == 40637) {
          // Both codes skip the dialog and open the cash detail activity, passing e before s.
          Activity4CashRedPaperDetail.getInstance(activity, packet.e, packet.s);
          return;
        } else if (code == 40639) {
          Activity4CashRedPaperDetail.getInstance(activity, packet.e, packet.s);
          return;
        } else if (code == 30007 || code == 40004 || code == 40005 || code == 40007 || code ==
                40008 || code == 40006 || code == 40014) {
          LogF.d(logTag, "统一认证相关" + bean.toString());
          // The server message is shown only when getRetrySize() is 0. Otherwise the response is
          // just logged.
          if (DataManager.getRetrySize() == 0) {
            UIUtils.showToast(activity, activity
                    .getClass().getName(), bean.message);
          }
        } else if (code == 40002) {
          LogF.d(logTag, "统一认证相关" + bean.toString());
          if (DataManager.getRetrySize() == 0) {
          }
        } else {
          UIUtils.showToast(activity, activity
                  .getClass().getName(), bean.message);
        }
      } catch (JsonSyntaxException e) {
        // A body that does not match Response4GetTakenList is only logged, and loading is already
        // closed.
        LogF.e(logTag, "getRedBagDetailByStatusForMoney JsonSyntaxException = ", e);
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
      // The retry map is cleared before loading is dismissed or any toast is chosen.
      DataManager.clearRetryMap();
      LogF.d(logTag, " showGrabDialog onErrorResponse +" + (error == null ? error : error.getMessage()));
      dismissLoading();

      // The error's simple class name picks the toast.
      String errorName = error.getClass().getSimpleName();
      // The two connection failures share the timeout string resource. A name that matches no
      // branch gets the generic busy message.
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
                .getClass().getName(),"服务器繁忙");
      }
    }
  }
}
