/*
 * Keeps the user's do-not-disturb and 139 mail service settings in step between the device and a
 * server document, sending every request through XCAPRequestUtils.doXCAPRequest and acting in its
 * response callbacks. One instance, created by the first getInstance call, holds the context and
 * an "APP/<version code>" string sent with every request. Downloads either parse a markup reply
 * into a PersonalCfg or pass the reply to PersonConfigUtils to refresh local storage, and a 404
 * reply leads to uploading the local configuration instead. Group and one-to-one updates merge the
 * new entry into the locally stored list by id, upload the whole list and report the outcome
 * through UiCallback. The dispatchers getChangeServiceCfg, getPersonConfigFormServer,
 * updateGroupMessageDnd and update1V1MessageDnd first ask isOldVersion, which returns false, so
 * they take their non-suffixed path.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.http.XCAPRequestUtils;
import com.ixvono.business.http.XCAPResponse;
import com.ixvono.business.model.GroupMessageDnd;
import com.ixvono.business.model.Message1V1Dnd;
import com.ixvono.business.model.PersonConfig;
import com.ixvono.business.model.PersonConfigBean;
import com.ixvono.business.model.PersonConfigUtils;
import com.ixvono.business.model.PersonalCfg;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.RcsNumberUtils;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.functions.Func1;

/**
 * 此类负责管理个人配置 主要用于消息免打扰部分的设置 更新
 */
@NBSInstrumented
public class ManagePersonalCfg {

  public static final String SWITCHSTATE = "switchstate";
  private static final String TAG = "ManagePersonalCfg";
  /**
   * The single shared instance, filled lazily by getInstance and never replaced afterwards.
   */
  private static ManagePersonalCfg managePersonalCfg = null;
  /**
   * Server document name used by every personal-configuration request; the selector or body
   * decides which part of it is read or written.
   */
  private final String PersonalCfgFileName = "S-CAB-UP.xml";
  /**
   * Both error codes are negative, so a UiCallback can tell them apart from any HTTP status passed
   * in the same errCode parameter.
   */
  public static final int NetworkTimeout = -2;
  public static final int NetworkError = -1;
  /**
   * Server document addressed by the 139 mail service requests, with a percent-encoded node path
   * appended.
   */
  private String ServiceCfgFileName = "service-list.xml";
  private Context mContext;
  /**
   * Built once in init and passed to every doXCAPRequest call in this class.
   */
  private String terminalAndVersions;

  /**
   * Returns false unconditionally, so getChangeServiceCfg, getPersonConfigFormServer,
   * updateGroupMessageDnd and update1V1MessageDnd always run their else branches rather than the
   * methods suffixed with 2 or getPersonalCfg.
   */
  public static boolean isOldVersion() {
    return false;
  }

  /**
   * Only the first call's context is stored; a later call with another context still gets the
   * instance built from the first one. There is no locking, so creation relies on callers reaching
   * it from one thread.
   */
  public static ManagePersonalCfg getInstance(Context mContext) {
    if (managePersonalCfg == null) {
      managePersonalCfg = new ManagePersonalCfg(mContext);
    }
    return managePersonalCfg;
  }

  private ManagePersonalCfg(Context mContext) {
    this.mContext = mContext;
    init();
  }

  private void init() {
    // Example: a version code of 57 gives "APP/57".
    terminalAndVersions = "APP/" + AndroidUtil.getVersionCode(mContext);
  }

  /**
   * result is true only for an HTTP 200 reply; otherwise errCode holds the HTTP status, or
   * NetworkTimeout or NetworkError when the request failed in transport.
   */
  public interface UiCallback {
    void onResult(boolean result, int errCode);
  }


  /**
   * Looks up the group's server id from the local address, builds a group element and writes it to
   * the node selected by that id. If the address is empty or has no matching group row, nothing is
   * sent and the callback is never called.
   */
  public void updateGroupMessageDnd2(String address, String groupName, String status,
      final ManagePersonalCfg.UiCallback callback) {
    String groupID = getGroupId(address);
    if (!TextUtils.isEmpty(groupID)) {

      String xml = buildGroupMessageDndXml(groupID, groupName, status);
      LogF.e(TAG, "xml = " + xml);
      byte[] content = xml.getBytes();

      String node_selector = "/~~/s-cab-upp/person-settings/app/messages/group-message-dnd/group";
      // Example: groupID "g1" yields the selector ".../group-message-dnd/group[@group-id="g1"]",
      // so only that group's node is replaced on the server.
      String group_id_selector = String.format("[@group-id=\"%s\"]", groupID);
      node_selector = node_selector + group_id_selector;
      LogF.e(TAG, "node_selector = " + node_selector);

      updateConfigWithUiCallback(content, node_selector, callback);
    }
  }

  /**
   * Values are spliced in as given; groupID "g1", name "Team", status "1" give <group
   * group-id="g1"><group-name>Team</group-name><flag>1</flag></group>.
   */
  private String buildGroupMessageDndXml(String groupID, String groupName, String status) {
    StringBuffer groupSb = new StringBuffer();
    groupSb.append("<group group-id=\"" + groupID + "\">");
    groupSb.append("<group-name>");
    groupSb.append(groupName);
    groupSb.append("</group-name>");
    groupSb.append("<flag>");
    groupSb.append(status);
    groupSb.append("</flag>");
    groupSb.append("</group>");
    return groupSb.toString();
  }

  /**
   * Reads the "identify" column of the first GroupInfo row whose address matches. Returns null for
   * an empty address, no matching row, or any query exception, which is printed and swallowed; the
   * finally block closes the cursor on every path.
   */
  private String getGroupId(String address) {
    String groupID = null;
    if (!TextUtils.isEmpty(address)) {
      Cursor cursor = null;
      try {
        cursor = mContext.getContentResolver().query(Conversations.GroupInfo.CONTENT_URI,
            new String[]{"identify"},
            "address=?", new String[]{address}, null);
        if (cursor != null && cursor.moveToFirst()) {
          groupID = cursor.getString(cursor.getColumnIndex("identify"));
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return groupID;
  }

  /**
   * Turns the contact into a tel: URI, wraps it with the status in a contact element and writes it
   * to the node keyed by that URI through updateConfigWithUiCallback.
   */
  public void update1V1MessageDnd2(String contactID, String status,
      final ManagePersonalCfg.UiCallback callback) {
    String phoneNumber;
    // Numbers recognised by RcsNumberUtils have their prefix cleared and "tel:+86" prepended;
    // anything else is used as is, e.g. "abc" becomes "tel:abc".
    if (RcsNumberUtils.isPhoneNum(contactID)) {
      String moblie = AndroidUtil.clearMoblieNumberPrefix(contactID);
      phoneNumber = ("tel:+86") + moblie;
    } else {
      phoneNumber = ("tel:") + contactID;
    }

    String xml = build1V1MessageDndXml(phoneNumber, status);
    byte[] content = xml.getBytes();

    String node_selector =
        "/~~/s-cab-upp/person-settings/app/messages/v1-message-dnd/contact";
    // The same tel: string is used both as the attribute in the body and as the key in the
    // selector, so the server node and the written element match.
    String contact_id_selector = String.format("[@contact-id=\"%s\"]", phoneNumber);
    node_selector = node_selector + contact_id_selector;

    updateConfigWithUiCallback(content, node_selector, callback);
  }

  private String build1V1MessageDndXml(String contactID, String status) {

    StringBuffer sb = new StringBuffer();
    sb.append("<contact contact-id=\"" + contactID + "\">");
    sb.append("<flag>");
    sb.append(status);
    sb.append("</flag>");
    sb.append("</contact>");
    return sb.toString();
  }


  /**
   * Serialises the flag with ServiceCfgUtils and sends it to the flag node of the service entry
   * with the given index, reporting the HTTP status, or 500 on a transport failure, through
   * MailCallBack.
   */
  public void getChangeServiceCfg2(final int index, final String flag,
      final ManagePersonalCfg.MailCallBack callback) {
    LogF.e(TAG, "139mail flag = " + flag);
    byte[] body = ServiceCfgUtils.getServiceCfgSerlizer(flag);
    XCAPRequestUtils
        .doXCAPRequest(mContext, ServiceCfgFileName
                + "/~~/s-cab-upp/service-list/service%5B@index=%22" + index
                + "%22%5D/flag",
            15, body, null, terminalAndVersions,
            new XCAPRequestUtils.OnXCAPResponse() {
              @Override
              public void onXCAPResponse(XCAPResponse response) {
                int code = response.getCode();
                // The callback receives every status, success or not, before the switch below only
                // logs it.
                if (callback != null) {
                  callback.onFinish(code);
                }
                switch (code) {
                  case 200:
                  case 201:
                    // 服务器已完成该请求
                    LogF.e(TAG, "139mail 修改成功");
                    break;
                  case 404:
                    // 服务器配置文件不存在
                    LogF.e(TAG, "139mail 修改失败 code = 404");
                    break;
                  default:
                    // 服务器内部错误
                    LogF.e(TAG, "139mail 修改失败 服务器内部错误 code = " + code);
                    break;
                }
              }

              @Override
              public void onXCAPFailure(Call request, IOException ioException) {
                LogF.e(TAG, "139mail 修改请求失败");
                if (callback != null) {
                  // A transport failure has no HTTP status, so 500 is reported in its place.
                  callback.onFinish(500);
                }
              }
            });
  }

  /**
   * Same target node and callbacks as getChangeServiceCfg2, but passes 14 instead of 15 as the
   * numeric argument to doXCAPRequest; the body is still built from flag.
   */
  public void get139ServiceCfg(int index, String flag,
      final ManagePersonalCfg.MailCallBack callback) {

    byte[] body = ServiceCfgUtils.getServiceCfgSerlizer(flag);
    XCAPRequestUtils
        .doXCAPRequest(mContext,
            ServiceCfgFileName + "/~~/s-cab-upp/service-list/service%5B@index=%22" + index
                + "%22%5D/flag", 14, body, null, terminalAndVersions,
            new XCAPRequestUtils.OnXCAPResponse() {
              @Override
              public void onXCAPResponse(XCAPResponse response) {
                int code = response.getCode();
                if (callback != null) {
                  callback.onFinish(code);
                }
                switch (code) {
                  case 200:
                  case 201:
                    // 服务器已完成该请求
                    LogF.e(TAG, "139mail 全量获取成功");
                    break;
                  case 404:
                    // 服务器配置文件不存在
                    LogF.e(TAG, "139mail 全量获取失败 code = 404");
                    break;
                  default:
                    // 服务器内部错误
                    LogF.e(TAG, "139mail 全量获取失败 服务器内部错误 code = " + code);
                    break;
                }
              }

              @Override
              public void onXCAPFailure(Call request, IOException ioException) {
                LogF.e(TAG, "139mail 全量获取请求 失败");
                if (callback != null) {
                  callback.onFinish(500);
                }
              }
            });
  }

  /**
   * Sends a node-level write of PersonalCfgFileName using the given selector. On HTTP 200 it
   * stores the reply's ETag before calling back with true; any other status or a transport failure
   * calls back with false and a code.
   */
  private void updateConfigWithUiCallback(byte[] request_body, String node_selector,
      final ManagePersonalCfg.UiCallback callback) {
    XCAPRequestUtils
        .doXCAPRequest(mContext, PersonalCfgFileName, 4,
            request_body, node_selector, terminalAndVersions,
            new XCAPRequestUtils.OnXCAPResponse() {
              @Override
              public void onXCAPResponse(XCAPResponse response) {
                int code = response.getCode();
                LogF.e(TAG, "code = " + code + " body = " + response.getBody());
                switch (code) {
                  case 200:
                    String myEtag = response.getEtag();
                    // The ETag is kept under key "Etag" in a private preferences file and written
                    // synchronously with commit before the callback runs.
                    SharedPreferences mySharedPreferences = mContext.getSharedPreferences("ETAG_VAlUE",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = mySharedPreferences.edit();
                    edit.putString("Etag" , myEtag);
                    edit.commit();
                    // 服务器已完成该请求
                    if (callback != null) {
                      callback.onResult(true, code);
                    }
                    break;
                  default:
                    // 服务器内部错误
                    Log.e("服务器内部错误");
                    if (callback != null) {
                      callback.onResult(false, code);
                    }
                    break;
                }
              }

              @Override
              public void onXCAPFailure(Call request, IOException ioException) {
                // Timeouts are reported as NetworkTimeout (-2); every other IOException as
                // NetworkError (-1).
                int errCode = NetworkError;
                if (ioException instanceof SocketTimeoutException) {
                  errCode = NetworkTimeout;
                }
                if (callback != null) {
                  callback.onResult(false, errCode);
                }
              }
            });
  }

  /**
   * Fetches the whole personal document. On 200 the reply is parsed into local storage on a
   * background thread and callBack receives 200 afterwards; on 404 the locally built configuration
   * is uploaded with putPersonalCfg. callBack is not called for 404, other statuses or a transport
   * failure.
   */
  public void getPersonalCfg(final ManagePersonalCfg.CallBack callBack) {
    LogF.i(TAG, "获取服务器端的个人配置并更新本地配置");
    XCAPRequestUtils
        .doXCAPRequest(mContext, PersonalCfgFileName, 3, null, null,
            terminalAndVersions, new XCAPRequestUtils.OnXCAPResponse() {
              @Override
              public void onXCAPResponse(final XCAPResponse response) {
                final int code = response.getCode();
                switch (code) {
                  case 200: { // 服务器已完成该请求
                    LogF.i(TAG, "解析并更新本地");
                    // Parsing and the local update run through RxAsyncHelper.runInThread, keeping
                    // them off the response callback; subscribe() starts that work.
                    new RxAsyncHelper<>("").runInThread(new Func1<String, Object>() {
                      @Override
                      public Object call(String str) {
                        parseResponseBody(response);
                        // Called after parseResponseBody returns, so by then the local
                        // configuration has been updated unless parsing threw and was logged.
                        callBack.onFinish(code);
                        return null;
                      }
                    }).subscribe();
                    break;
                  }
                  case 404: { // 服务器配置文件不存在
                    Log.e("ManagePersonalCfg", "服务器端没有个人配置文件,上传个人配置");
                    // 读取本地个人配置并将其上传
                    byte[] personalCfgByte = PersonalCfgUtils.getPersonalCfgByte(mContext);
                    if (personalCfgByte != null) {
                      LogF.i("XCAPRequestUtils", "personalCfgByte is no null" + new String(personalCfgByte));
                    }
                    LogF.i("XCAPRequestUtils", "personalCfgByte " + personalCfgByte);
                    // May pass null when PersonalCfgUtils returns no bytes; putPersonalCfg
                    // forwards it unchanged as the request body.
                    putPersonalCfg(personalCfgByte);
                    break;
                  }
                  default:
                    LogF.i(TAG, "response.getCode() : " + response.getCode());
                    break;
                }
              }

              @Override
              public void onXCAPFailure(Call request, IOException ioException) {
                Log.e("ManagePersonalCfg", "获取服务端个人配置失败o(╥﹏╥)o");
              }
            });
  }

  public interface CallBack {

    void onFinish(int code);
  }

  public interface MailCallBack {

    void onFinish(int code);
  }

  /**
   * Same fetch and 200 handling as getPersonalCfg(CallBack) without a callback to notify.
   */
  public void getPersonalCfg() {
    LogF.i(TAG, "获取服务器端的个人配置并更新本地配置");
    XCAPRequestUtils
        .doXCAPRequest(mContext, PersonalCfgFileName, 3, null, null,
            terminalAndVersions, new XCAPRequestUtils.OnXCAPResponse() {
              @Override
              public void onXCAPResponse(final XCAPResponse response) {
                switch (response.getCode()) {
                  case 200: { // 服务器已完成该请求
                    LogF.i(TAG, "解析并更新本地");
                    new RxAsyncHelper<>("").runInThread(new Func1<String, Object>() {
                      @Override
                      public Object call(String str) {
                        parseResponseBody(response);
                        return null;
                      }
                    }).subscribe();
                    break;
                  }
                  case 404: { // 服务器配置文件不存在
                    Log.e("ManagePersonalCfg", "服务器端没有个人配置文件,上传个人配置");
                    byte[] personalCfgByte = PersonalCfgUtils.getPersonalCfgByte(mContext);
                    if (personalCfgByte != null) {
                      LogF.i("XCAPRequestUtils", "personalCfgByte is no null" + new String(personalCfgByte));
                    }
                    LogF.i("XCAPRequestUtils", "personalCfgByte " + personalCfgByte);
                    break;
                  }
                  default:
                    LogF.i(TAG, "response.getCode() : " + response.getCode());
                    break;
                }
              }

              @Override
              public void onXCAPFailure(Call request, IOException ioException) {
                Log.e("ManagePersonalCfg", "获取服务端个人配置失败o(╥﹏╥)o");
              }
            });
  }

  /**
   * Uploads a whole personal document. Only a 201 reply stores the returned ETag under "Etag";
   * other statuses are logged, and transport failures are ignored.
   */
  public void putPersonalCfg(byte[] data) {
    XCAPRequestUtils
        .doXCAPRequest(mContext, PersonalCfgFileName, 2,
            data, null, terminalAndVersions,
            new XCAPRequestUtils.OnXCAPResponse() {
              @Override
              public void onXCAPResponse(XCAPResponse response) {
                int code = response.getCode();
                switch (code) {
                  case 201:
                    // 服务器已完成该请求
                    String myEtag = response.getEtag();
                    SharedPreferences mySharedPreferences = mContext.getSharedPreferences("ETAG_VALUE",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = mySharedPreferences.edit();
                    edit.putString("Etag" , myEtag);
                    edit.commit();
                    break;
                  default:
                    // 服务器内部错误
                    Log.e("ManagePersonalCfg", "服务器内部错误");
                    break;
                }
              }

              @Override
              public void onXCAPFailure(Call request, IOException ioException) {

              }
            });
  }

  /**
   * Builds a PersonalCfg from the reply's markup and writes it locally through PersonalCfgUtils.
   * Any exception, including a null body, is logged and swallowed, leaving local storage
   * untouched.
   */
  private void parseResponseBody(XCAPResponse response) {
    try {
      ResponseBody body = response.getBody();
      // OkHttp returns -1 when the length is unknown, so only an explicit zero length skips
      // parsing.
      if (body.contentLength() == 0) {
        LogF.e(TAG, " 个人配置信息 为null ！！");
      } else {
        LogF.i(TAG, "个人配置信息-response" + response.toString());
        PersonalCfg personalCfg = new PersonalCfg();

        // Jsoup's HTML body-fragment parser is used, so tag names are matched case-insensitively
        // and the document's nesting is kept for the parent checks below.
        Document doc = Jsoup.parseBodyFragment(response.getBodyString());
        LogF.i(TAG, "Document doc =" + doc.toString());

        // Only flag elements directly under my-message-dnd set the overall switch; if several
        // exist, the last one in document order wins, and if none exist the flag is left unset.
        Elements flagElements = doc.getElementsByTag("flag");
        // 总开关
        for (Element element : flagElements) {
          Element parent = element.parent();
          String parentNodeName = parent.nodeName();
          if ("my-message-dnd".equals(parentNodeName)) {
            String flag = element.text();
            personalCfg.setFlag(flag);
          }
        }

        //groups 列表
        Elements messageDndGroupsElements = doc.getElementsByTag("group");
        // Every group element anywhere in the document becomes an entry; a missing group-id
        // attribute yields an empty id, and missing children leave name or flag unset.
        ArrayList<GroupMessageDnd> groupMessageDnds = new ArrayList<>();
        for (Element element : messageDndGroupsElements) {
          GroupMessageDnd groupMessageDnd = new GroupMessageDnd();
          String groupId = element.attr("group-id");
          groupMessageDnd.setGroup_id(groupId);

          Elements children = element.children();
          for (Element childrenElement : children) {
            String nodeName = childrenElement.nodeName();
            // group-name
            if ("group-name".equals(nodeName)) {
              groupMessageDnd.setGroup_name(childrenElement.text());
            }
            // flag
            if ("flag".equals(nodeName)) {
              groupMessageDnd.setFlag(childrenElement.text());
            }
          }
          groupMessageDnds.add(groupMessageDnd);
        }
        personalCfg.setGroup_message_dnd(groupMessageDnds);

        //v1-message-dnd 单聊列表
        Elements messageDndContactElements = doc.getElementsByTag("contact");
        ArrayList<Message1V1Dnd> message1v1Dnds = new ArrayList<>();
        // Contacts are collected the same way, taking only the flag child of each contact element.
        for (Element element : messageDndContactElements) {
          Message1V1Dnd message1v1Dnd = new Message1V1Dnd();
          String contactId = element.attr("contact-id");
          message1v1Dnd.setContact_id(contactId);
          Elements children = element.children();
          for (Element childrenElement : children) {
            String nodeName = childrenElement.nodeName();
            // flag
            if ("flag".equals(nodeName)) {
              message1v1Dnd.setFlag(childrenElement.text());
            }
          }
          message1v1Dnds.add(message1v1Dnd);
        }
        personalCfg.setMessage_1v1_dnd(message1v1Dnds);

        Log.e(TAG, "Personal :　" + personalCfg.toString());
        // Runs only when parsing reached the end without an exception, so a partly parsed document
        // is never stored.
        PersonalCfgUtils.updateLocalPersonalCfg(personalCfg, mContext);
      }


    } catch (Exception e) {
      Log.e(TAG, "parseResponseBody :　", e);
    }
  }

  /**
   * Builds a PersonConfig holding only the 139 mail flag, serialises it to JSON and sends it with
   * the numeric argument 101, reporting every HTTP status, or 500 on a transport failure, to the
   * callback. The index parameter is used only on the isOldVersion branch.
   */
  public void getChangeServiceCfg(final int index, String flag, final MailCallBack callback) {

    if (isOldVersion()) {//旧版本
      getChangeServiceCfg2(index, flag,callback);
    } else {
      PersonConfig config = new PersonConfig();
      config.setService_139_flag(flag);
      PersonConfigBean bean = config.toPersonConfigBean();
      Gson gson = new GsonBuilder().disableHtmlEscaping().create();
      // gson is a non-null Gson, so the instanceof test is always true and serialisation always
      // goes through NBSGsonInstrumentation.toJson.
      String json = !(gson instanceof Gson) ? gson.toJson(bean) : NBSGsonInstrumentation.toJson(gson, bean);

      Log.i(TAG, "putPersonalCfg config = " + config.toFormatString());
      Log.i(TAG, "putPersonalCfg json gson format = " + YYUtils.jsonFormatterByGson(json));

      byte[] body = json.getBytes(StandardCharsets.UTF_8);

      XCAPRequestUtils
              .doXCAPRequest(mContext, PersonalCfgFileName, 101,
                      body, null, terminalAndVersions,
                      new XCAPRequestUtils.OnXCAPResponse() {
                        @Override
                        public void onXCAPResponse(XCAPResponse response) {
                          int code = response.getCode();
                          LogF.e(TAG, "code = " + code + " body = " + response.getBodyString());
                          // Both branches report the status, so a caller must compare the code
                          // with 200 itself to detect success.
                          switch (code) {
                            case 200:
                              // 服务器已完成该请求
                              if (callback != null) {
                                callback.onFinish(code);
                              }
                              break;
                            default:
                              // 服务器内部错误
                              Log.e("服务器内部错误 code = " + code);
                              if (callback != null) {
                                callback.onFinish(code);
                              }
                              break;
                          }
                        }

                        // A transport failure is reported as 500, as in getChangeServiceCfg2.
                        @Override
                        public void onXCAPFailure(Call request, IOException ioException) {
                          if (callback != null) {
                            callback.onFinish(500);
                          }
                        }
                      });
    }
  }

  /**
   * Fetches the full configuration with numeric argument 100. On 200 the local copy is refreshed
   * on a background thread and callBack then receives 200; on 404 the local configuration is
   * uploaded; other statuses and transport failures only log and never call callBack.
   */
  public void getPersonConfigFormServer(final CallBack callBack) {

    if (isOldVersion()) {//旧版本
      getPersonalCfg(callBack);
    } else {
      LogF.i(TAG, "获取服务器端的个人配置并更新本地配置");
      XCAPRequestUtils
              .doXCAPRequest(mContext, PersonalCfgFileName, 100, null, null,
                      terminalAndVersions, new XCAPRequestUtils.OnXCAPResponse() {
                        @Override
                        public void onXCAPResponse(final XCAPResponse response) {
                          final int code = response.getCode();
                          switch (code) {
                            case 200: { // 服务器已完成该请求
                              // Work runs through RxAsyncHelper so storage updates stay off the
                              // response callback; subscribe() starts it.
                              new RxAsyncHelper<>("").runInThread(new Func1<String, Object>() {
                                @Override
                                public Object call(String str) {
                                  String json = response.getBodyString();
                                  LogF.i(TAG, "全量获取数据成功 onResponse json:\n" + YYUtils.formatJson(response.getBodyString()));
                                  PersonConfigUtils.updateLocalPersonalCfg(response, mContext);
                                  // Called right after the local update and before the optional
                                  // parse below, so that parse never delays the caller.
                                  callBack.onFinish(code);

                                  // The body is decoded into PersonConfig only for the debug log:
                                  // it must be longer than 30 characters and start with "{" before
                                  // Gson is tried, and the result is not stored.
                                  if (!TextUtils.isEmpty(json) && json.length() > 30) {
                                    if (json.startsWith("{")) {
                                      Gson gson = new Gson();
                                      PersonConfigBean bean = !(gson instanceof Gson) ?
                                              gson.fromJson(json, PersonConfigBean.class)
                                              : NBSGsonInstrumentation.fromJson(gson, json, PersonConfigBean.class);
                                      PersonConfig config = new PersonConfig(bean);
                                      LogF.d(TAG, "全量获取数据成功 onResponse config:" + config.toFormatString());
                                    }
                                  }
                                  return null;
                                }
                              }).subscribe();
                              break;
                            }
                            case 404: { // 服务器配置文件不存在
                              Log.e("ManagePersonalCfg", "服务器端没有个人配置文件,上传个人配置");
                              // A 404 means the server holds no configuration, so the local one is
                              // uploaded to create it.
                              putLocalPersonConfig();
                              break;
                            }
                            default:
                              LogF.i(TAG, "response.getCode() : " + response.getCode());
                              break;
                          }
                        }

                        @Override
                        public void onXCAPFailure(Call request, IOException ioException) {
                          Log.e("ManagePersonalCfg", "获取服务端个人配置失败o(╥﹏╥)o");
                        }
                      });
    }
  }

  /**
   * Same as getPersonConfigFormServer(CallBack), but without a callback to notify after the local
   * update.
   */
  public void getPersonConfigFormServer() {

    if (isOldVersion()) {//旧版本
      getPersonalCfg();
    } else {
      LogF.i(TAG, "获取服务器端的个人配置并更新本地配置");
      XCAPRequestUtils
              .doXCAPRequest(mContext, PersonalCfgFileName, 100, null, null,
                      terminalAndVersions, new XCAPRequestUtils.OnXCAPResponse() {
                        @Override
                        public void onXCAPResponse(final XCAPResponse response) {
                          switch (response.getCode()) {
                            case 200: { // 服务器已完成该请求
                              new RxAsyncHelper<>("").runInThread(new Func1<String, Object>() {
                                @Override
                                public Object call(String str) {
                                  String json = response.getBodyString();
                                  LogF.i(TAG, "全量获取数据成功 onResponse json:\n" + YYUtils.formatJson(response.getBodyString()));
                                  PersonConfigUtils.updateLocalPersonalCfg(response, mContext);

                                  if (!TextUtils.isEmpty(json) && json.length() > 30) {
                                    if (json.startsWith("{")) {
                                      Gson gson = new Gson();
                                      PersonConfigBean bean = !(gson instanceof Gson) ?
                                              gson.fromJson(json, PersonConfigBean.class)
                                              : NBSGsonInstrumentation.fromJson(gson, json, PersonConfigBean.class);
                                      PersonConfig config = new PersonConfig(bean);
                                      LogF.d(TAG, "全量获取数据成功 onResponse config:" + config.toFormatString());
                                    }
                                  }
                                  return null;
                                }
                              }).subscribe();
                              break;
                            }
                            case 404: { // 服务器配置文件不存在
                              Log.e("ManagePersonalCfg", "服务器端没有个人配置文件,上传个人配置");
                              putLocalPersonConfig();
                              break;
                            }
                            default:
                              LogF.i(TAG, "response.getCode() : " + response.getCode());
                              break;
                          }
                        }

                        @Override
                        public void onXCAPFailure(Call request, IOException ioException) {
                          Log.e("ManagePersonalCfg", "获取服务端个人配置失败o(╥﹏╥)o");
                        }
                      });
    }
  }

  /**
   * Reads the local PersonConfig, converts it to a bean and uploads it as JSON with no UI
   * callback. Nothing is sent when the bean is null or has no items, so an empty local
   * configuration never overwrites the server.
   */
  private void putLocalPersonConfig() {
    Log.e(TAG, "putLocalPersonConfig start");
    PersonConfig config = PersonConfigUtils.getPersonConfigFormLocal(mContext);
    Log.e(TAG, "putLocalPersonConfig config = " + config.toFormatString());
    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    PersonConfigBean bean = config.toPersonConfigBean();
    if (bean != null && bean.getItems() != null && bean.getItems().size() != 0) {
      String json = !(gson instanceof Gson) ? gson.toJson(config.toPersonConfigBean()) : NBSGsonInstrumentation.toJson(gson,config.toPersonConfigBean());
      Log.e(TAG, "putLocalPersonConfig final put body json = \n" + YYUtils.jsonFormatterByGson(json));

      // Passing null means the result of this upload is only logged inside
      // updateConfig_and_UiCallback.
      updateConfig_and_UiCallback(json.getBytes(StandardCharsets.UTF_8), null);
    } else {
      Log.e(TAG, "putLocalPersonConfig 上传数据为空 ");
    }
  }

  // 更新群聊免打扰设置
  public void updateGroupMessageDnd(final String address, String groupName, final String status, final UiCallback callback) {
    // Updates one group's do-not-disturb state by merging it into the locally stored group list
    // and uploading the whole merged list. If the address maps to no group id, nothing is sent and
    // the callback is not called.
    Log.i(TAG, "updateGroupMessageDnd origin groupName = " + groupName);
    // The name is converted before the version branch, so both paths send the converted form.
    groupName = PersonConfigUtils.toXmlForm(groupName);
    Log.i(TAG, "updateGroupMessageDnd xml form groupName = " + groupName);

    if (isOldVersion()) {//旧版本
      updateGroupMessageDnd2(address, groupName, status, callback);
    } else {
      String groupID = getGroupId(address);
      if (!TextUtils.isEmpty(groupID)) {
        //获取添加的
        GroupMessageDnd groupMessageDnd = new GroupMessageDnd();
        groupMessageDnd.setGroup_id(groupID);
        groupMessageDnd.setGroup_name(groupName);
        groupMessageDnd.setFlag(status);

        // 全量
        ArrayList<GroupMessageDnd> dnds = PersonConfigUtils.getLocalGroupMessageDnds(mContext);

        // Entries from local storage keep their values except one with the same group id, which is
        // replaced by the new entry; see getFinalGroupDnds.
        ArrayList<GroupMessageDnd> dndgroups = getFinalGroupDnds(dnds,groupMessageDnd);

        // The PersonConfig carries only the group list, so the upload contains the full merged
        // list rather than a single changed entry.
        PersonConfig config = new PersonConfig();
        config.setGroup_message_dnd(dndgroups);
        PersonConfigBean bean = config.toPersonConfigBean();
        // The merged list always holds at least the new entry, yet the upload still depends on
        // toPersonConfigBean producing items; when it does not, the callback is never called.
        if (bean != null && bean.getItems() != null && bean.getItems().size() != 0) {
          Gson gson = new GsonBuilder().disableHtmlEscaping().create();
          String json = !(gson instanceof Gson) ? gson.toJson(config.toPersonConfigBean()) : NBSGsonInstrumentation.toJson(gson,config.toPersonConfigBean());

          Log.i(TAG, "putPersonalCfg config = " + config.toFormatString());
          Log.i(TAG, "putPersonalCfg json gson format = " + YYUtils.jsonFormatterByGson(json));

          byte[] body = json.getBytes(StandardCharsets.UTF_8);
          updateConfig_and_UiCallback(body, callback);
        } else {
          Log.e(TAG, "putPersonalCfg 上传数据为空 ");
        }
      }

    }
  }


  /**
   * Normalises the contact to a tel: URI, merges it into the locally stored one-to-one list by
   * that URI and uploads the full list through updateConfig_and_UiCallback.
   */
  public void update1V1MessageDnd(final String contactID, String status, final UiCallback callback) {

    if (isOldVersion()) {//旧版本
      update1V1MessageDnd2(contactID, status, callback);

    } else {
      Message1V1Dnd message1v1Dnd = new Message1V1Dnd();
      final String phoneNumber;
      // Same normalisation as update1V1MessageDnd2, so keys built by both paths match; e.g. a
      // non-phone id "abc" becomes "tel:abc".
      if (RcsNumberUtils.isPhoneNum(contactID)) {
        // 去掉号码前缀
        String moblie = AndroidUtil.clearMoblieNumberPrefix(contactID);
        phoneNumber = ("tel:+86") + moblie;
      } else {
        phoneNumber = ("tel:") + contactID;
      }

      message1v1Dnd.setContact_id(phoneNumber);
      message1v1Dnd.setFlag(status);

      // 全量
      ArrayList<Message1V1Dnd> dnds = PersonConfigUtils.getLocal1V1MessageDnds(mContext);

      //根据电话合并数据
      ArrayList<Message1V1Dnd> dnd1v1s = getFinal1v1Dnds( dnds,  message1v1Dnd);

      // Only the one-to-one list is set, so the upload holds every locally known contact entry
      // plus the new or replaced one.
      PersonConfig config = new PersonConfig();
      config.setMessage_1v1_dnd(dnd1v1s);
      PersonConfigBean bean = config.toPersonConfigBean();
      if (bean != null && bean.getItems() != null && bean.getItems().size() != 0) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = !(gson instanceof Gson) ? gson.toJson(config.toPersonConfigBean()) : NBSGsonInstrumentation.toJson(gson,config.toPersonConfigBean());

        Log.i(TAG, "putPersonalCfg config = " + config.toFormatString());
        Log.i(TAG, "putPersonalCfg json gson format = " + YYUtils.jsonFormatterByGson(json));

        byte[] body = json.getBytes(StandardCharsets.UTF_8);

        updateConfig_and_UiCallback(body, callback);
      }else {
        Log.e(TAG, "putPersonalCfg 上传数据为空 ");
      }
    }
  }

  //根据电话合并数据
  private ArrayList<Message1V1Dnd> getFinal1v1Dnds(ArrayList<Message1V1Dnd> dnds, Message1V1Dnd dnd1v1) {
    // Local entries are keyed by contact id, then the new entry is put last so it replaces any
    // entry with the same id. Example: local [A flag 0, B flag 1] plus new A flag 1 gives two
    // entries, A flag 1 and B flag 1. The output follows HashMap order, not the input order, and
    // later duplicates in the local list overwrite earlier ones.
    HashMap<String, Message1V1Dnd> map_dnds = new HashMap<>();

    for (Message1V1Dnd dnd : dnds) {
      map_dnds.put(dnd.getContact_id(), dnd);
    }

    map_dnds.put(dnd1v1.getContact_id(), dnd1v1);

    ArrayList<Message1V1Dnd> final_dnds1v1 = new ArrayList<>();
    for (Map.Entry<String, Message1V1Dnd> entry : map_dnds.entrySet()) {
      LogF.e(TAG, "getFinal1v1Dnds entry.getKey() " + entry.getKey());
      final_dnds1v1.add(entry.getValue());
    }

    return final_dnds1v1;
  }
  //根据群ID合并数据
  private ArrayList<GroupMessageDnd> getFinalGroupDnds(ArrayList<GroupMessageDnd> allDnds, GroupMessageDnd currentDnd) {
    // Same merge as getFinal1v1Dnds keyed by group id: the current entry overrides a stored one
    // with the same id, duplicates collapse to one, and the result follows HashMap order.
    HashMap<String, GroupMessageDnd> map_dnds = new HashMap<>();
    for (GroupMessageDnd dnd : allDnds) {
      map_dnds.put(dnd.getGroup_id(), dnd);
    }
    map_dnds.put(currentDnd.getGroup_id(), currentDnd);
    ArrayList<GroupMessageDnd> final_dndgroups = new ArrayList<>();
    for (Map.Entry<String, GroupMessageDnd> entry : map_dnds.entrySet()) {
      LogF.e(TAG, "getFinalGroupDnds entry.getKey() " + entry.getKey());
      final_dndgroups.add(entry.getValue());
    }

    return final_dndgroups;
  }

  /**
   * Sends a whole-configuration JSON body with the numeric argument 101 and no node selector. Only
   * HTTP 200 gives onResult(true, 200); other statuses give false with the status, and transport
   * failures give false with NetworkTimeout or NetworkError. Unlike updateConfigWithUiCallback, no
   * ETag is stored.
   */
  private void updateConfig_and_UiCallback(byte[] request_body, final UiCallback callback) {
    XCAPRequestUtils.doXCAPRequest(mContext, PersonalCfgFileName, 101,
            request_body, null, terminalAndVersions, new XCAPRequestUtils.OnXCAPResponse() {
              @Override
              public void onXCAPResponse(XCAPResponse response) {
                int code = response.getCode();
                LogF.e(TAG, "code = " + code + " body = " + response.getBodyString());
                switch (code) {
                  case 200:
                    // 服务器已完成该请求
                    if (callback != null) {
                      callback.onResult(true, code);
                    }
                    break;
                  default:
                    // 服务器内部错误
                    Log.e("服务器内部错误 code = " + code);
                    if (callback != null) {
                      callback.onResult(false, code);
                    }
                    break;
                }
              }

              @Override
              public void onXCAPFailure(Call request, IOException ioException) {
                int errCode = NetworkError;
                if (ioException instanceof SocketTimeoutException) {
                  errCode = NetworkTimeout;
                }
                if (callback != null) {
                  callback.onResult(false, errCode);
                }
              }
            });
  }
}
