/*
 * Turns a server JSON reply whose "result" is the string "1" into flat MpModel rows. Two sections,
 * "addData" and "updateData", are read the same way: each maps a port key to an object with name,
 * call_num, status, logo, time and a "menu" array. Each port yields one row per menu entry and one
 * per sub-menu entry, or one placeholder row if it has no menus. parseAndStore gathers rows from
 * both sections and either appends them to a caller's list or bulk-inserts them into
 * MediaPlatformDatabase. parsePortNames stores each port's rows as it goes and returns the port
 * keys it completed.
 */
package com.chinamobile.aisms.mp;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.aisms.mp.database.MediaPlatformDatabase;
import com.chinamobile.aisms.sdk.MpModel;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MpResponseParser {
    /**
     * Returns 1 once "result" is "1", even when neither section is present; in that case an empty
     * batch is added or inserted. Returns -1 for a null resp, any other result, or a
     * JSONException. A non-null resultList receives every row and nothing is written to the
     * database. A null resultList sends all rows to bulkInsertModels in a single call.
     */
    static int parseAndStore(Context context, String resp, CopyOnWriteArrayList<MpModel> resultList) {
        try {
            if (resp != null) {
                JSONObject responseJson = NBSJSONObjectInstrumentation.init(resp);
                String result = responseJson.optString("result");
                // optString gives "" for a missing key, so a reply without "result" falls through
                // to -1 just like a reply with "0".
                if (!TextUtils.isEmpty(result) && result.equals("1")) {
                    ArrayList<MpModel> mpList = new ArrayList<>();
                    if (responseJson.has("addData")) {
                        JSONObject addData = responseJson.optJSONObject("addData");
                        // Rows from addData go in first and rows from updateData follow in the
                        // same list. A port listed in both sections therefore contributes rows
                        // from each.
                        parseMenus(addData, mpList);
                    }
                    if (responseJson.has("updateData")) {
                        JSONObject addData = responseJson.optJSONObject("updateData");
                        parseMenus(addData, mpList);
                    }
                    if (resultList != null) {
                        resultList.addAll(mpList);
                    } else {
                        MediaPlatformDatabase.getInstance(context).bulkInsertModels(mpList);
                    }
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * ret is an out-parameter and must have at least one slot. ret[0] becomes true as soon as the
     * result is "1", even if no port then parses. The returned list is null when resp is empty,
     * the result is not "1", neither section is present, or no port completed. As a side effect
     * parsePorts stores rows, so the database is written before this method returns.
     */
    static List<String> parsePortNames(Context context, String resp, boolean [] ret) {
        List<String> portNames = null;
        ret[0] = false;
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject responseJson = NBSJSONObjectInstrumentation.init(resp);
                String result = responseJson.optString("result");
                if (!TextUtils.isEmpty(result) && result.equals("1")) {
                    ret[0] = true;
                    if (responseJson.has("addData")) {
                        JSONObject addData = responseJson.optJSONObject("addData");
                        portNames = parsePorts(addData, context);
                    }
                    if (responseJson.has("updateData")) {
                        JSONObject updateData = responseJson.optJSONObject("updateData");
                        // If addData produced null, the updateData list becomes the result as is.
                        // Otherwise its keys are appended. Example: addData ports A and B plus
                        // updateData port C give [A, B, C].
                        if (portNames == null) {
                            portNames = parsePorts(updateData, context);
                        } else {
                            List<String> ports = parsePorts(updateData, context);
                            if (ports != null) {
                                portNames.addAll(ports);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return portNames;
    }

    /**
     * Each key in data is handled in turn: its modelList is built, the key is added to portNames,
     * and the list is bulk-inserted before the next key starts. Any exception ends the loop, for
     * example a null data object, a value that is not an object, a missing required field, or a
     * non-numeric position. Ports finished before that point stay stored and listed, and the
     * failing port's rows are dropped. The method returns null if no port got that far.
     */
    private static List<String> parsePorts(JSONObject data, Context context) {
        List<String> portNames = null;
        try {
            Iterator<String> keys = data.keys();
            while (keys != null && keys.hasNext()) {
                String key = keys.next();
                JSONObject json = (JSONObject) data.get(key);
                ArrayList<MpModel> modelList = new ArrayList<>();
                // name, call_num and status are required, because getString throws when they are
                // missing. logo and time are optional and default to "".
                String name = json.getString("name");
                String callnum = json.getString("call_num");
                String status = json.getString("status");
                String logo = json.optString("logo");
                String modifytime = json.optString("time");
                JSONArray menus = json.optJSONArray("menu");
                if (menus != null && menus.length() != 0) {
                    for (int index = 0; index < menus.length(); index++) {
                        JSONObject menu = menus.getJSONObject(index);
                        MpModel mpModel = new MpModel();
                        mpModel.setPort(key);
                        mpModel.setPortName(name);
                        mpModel.setNumber(callnum);
                        mpModel.setStatus(status);
                        mpModel.setLogo(logo);
                        mpModel.setModifyTime(modifytime);

                        String menuname = menu.optString("menu_name");
                        String position = menu.optString("position");
                        mpModel.setName(menuname);
                        // An absent "position" comes back from optString as "", and
                        // Integer.parseInt("") throws NumberFormatException. The catch at the end
                        // then stops this port and every later one.
                        mpModel.setRow(Integer.parseInt(position));
                        mpModel.setLine(0);
                        String type = menu.optString("type");
                        mpModel.setType(type);
                        // These optional menu fields are set only when their key is present;
                        // otherwise the setter is never called on this model.
                        if (menu.has("link")) {
                            String link = menu.getString("link");
                            mpModel.setUrl(link);
                        }
                        if (menu.has("className")) {
                            mpModel.setClassName(menu.optString("className"));
                        }

                        if (menu.has("urltype")) {
                            mpModel.setUrlType(menu.optString("urltype"));
                        }

                        if (menu.has("lastPage")) {
                            mpModel.setLastPage(menu.optString("lastPage"));
                        }
                        if (menu.has("packageName")) {
                            mpModel.setPackageName(menu.optString("packageName"));
                        }

                        if (menu.has("downLoadLink")) {
                            mpModel.setDownLoadLink(menu.optString("downLoadLink"));
                        }

                        if (menu.has("adParams")) {
                            mpModel.setAdParams(menu.optString("adParams"));
                        }

                        if (menu.has("yellowPageInfo")) {
                            mpModel.setYellowPageInfo(menu.optString("yellowPageInfo"));
                        }
                        modelList.add(mpModel);
                        // Sub-menu entries are stricter than top-level ones: menu_name and type
                        // use getString and throw if absent. className, urltype and lastPage are
                        // always set, becoming "" when missing.
                        if (menu.has("sub_menu")) {
                            JSONArray subMenus = menu.optJSONArray("sub_menu");
                            if (subMenus != null) {
                                for (int subindex = 0; subindex < subMenus.length(); subindex++) {
                                    JSONObject subMenu = subMenus.getJSONObject(subindex);
                                    MpModel subModel = new MpModel();
                                    subModel.setPort(key);
                                    subModel.setPortName(name);
                                    subModel.setNumber(callnum);
                                    subModel.setStatus(status);
                                    subModel.setLogo(logo);
                                    subModel.setModifyTime(modifytime);
                                    subModel.setName(subMenu.getString("menu_name"));
                                    subModel.setRow(Integer.parseInt(position));
                                    subModel.setLine(subindex + 1);
                                    subModel.setType(subMenu.getString("type"));
                                    if (subMenu.has("link")) {
                                        subModel.setUrl(subMenu.getString("link"));
                                    }
                                    subModel.setClassName(subMenu.optString("className"));
                                    subModel.setUrlType(subMenu.optString("urltype"));
                                    subModel.setLastPage(subMenu.optString("lastPage"));

                                    if (subMenu.has("packageName")) {
                                        subModel.setPackageName(subMenu.optString("packageName"));
                                    }

                                    if (subMenu.has("downLoadLink")) {
                                        subModel.setDownLoadLink(subMenu.optString("downLoadLink"));
                                    }
                                    if (subMenu.has("adParams")) {
                                        subModel.setAdParams(subMenu.optString("adParams"));
                                    }
                                    if (subMenu.has("yellowPageInfo")) {
                                        subModel.setYellowPageInfo(subMenu.optString("yellowPageInfo"));
                                    }
                                    modelList.add(subModel);
                                }
                            }
                        }
                    }
                } else {
                    MpModel mpModel = new MpModel();
                    mpModel.setPort(key);
                    mpModel.setPortName(name);
                    mpModel.setNumber(callnum);
                    mpModel.setStatus(status);
                    mpModel.setLogo(logo);
                    mpModel.setModifyTime(modifytime);
                    mpModel.setRow(Integer.MIN_VALUE);
                    mpModel.setLine(Integer.MIN_VALUE);
                    modelList.add(mpModel);
                }
                // The list is created lazily so the result stays null until a port completes. Its
                // initial capacity is the number of port keys in data.
                if (portNames == null) {
                    portNames = new ArrayList<>(data.length());
                }
                portNames.add(key);
                // Each port gets its own bulk insert, so earlier ports are already stored if a
                // later one throws.
                MediaPlatformDatabase.getInstance(context).bulkInsertModels(modelList);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return portNames;
    }

    /**
     * Uses the same field mapping as parsePorts, so any change to one should be made to both. Here
     * rows are only appended to the caller's modelList; nothing is stored and no keys are
     * returned. A null data object, which optJSONObject returns for a non-object section, throws
     * at keys() and adds nothing. An exception partway leaves the rows appended so far in
     * modelList, and the caller then uses that partial list.
     */
    private static void parseMenus(JSONObject data, ArrayList<MpModel> modelList) {
        try {
            Iterator<String> keys = data.keys();
            while (keys != null && keys.hasNext()) {
                String key = keys.next();
                JSONObject json = (JSONObject) data.get(key);
                String name = json.getString("name");
                String callnum = json.getString("call_num");
                String status = json.getString("status");
                String logo = json.optString("logo");
                String modifytime = json.optString("time");
                JSONArray menus = json.optJSONArray("menu");
                if (menus != null && menus.length() != 0) {
                    for (int index = 0; index < menus.length(); index++) {
                        JSONObject menu = menus.getJSONObject(index);
                        MpModel mpModel = new MpModel();
                        mpModel.setPort(key);
                        mpModel.setPortName(name);
                        mpModel.setNumber(callnum);
                        mpModel.setStatus(status);
                        mpModel.setLogo(logo);
                        mpModel.setModifyTime(modifytime);


                        String menuname = menu.optString("menu_name");
                        String position = menu.optString("position");
                        mpModel.setName(menuname);
                        // Same rule as in parsePorts: a missing or non-numeric position throws,
                        // and the catch below abandons the remaining ports.
                        mpModel.setRow(Integer.parseInt(position));
                        mpModel.setLine(0);
                        String type = menu.optString("type");
                        mpModel.setType(type);
                        if (menu.has("link")) {
                            String link = menu.getString("link");
                            mpModel.setUrl(link);
                        }
                        if (menu.has("className")) {
                            mpModel.setClassName(menu.optString("className"));
                        }


                        if (menu.has("urltype")) {
                            mpModel.setUrlType(menu.optString("urltype"));
                        }
                        if (menu.has("lastPage")) {
                            mpModel.setLastPage(menu.optString("lastPage"));
                        }
                        if (menu.has("packageName")) {
                            mpModel.setPackageName(menu.optString("packageName"));
                        }

                        if (menu.has("downLoadLink")) {
                            mpModel.setDownLoadLink(menu.optString("downLoadLink"));
                        }

                        if (menu.has("adParams")) {
                            mpModel.setAdParams(menu.optString("adParams"));
                        }
                        if (menu.has("yellowPageInfo")) {
                            mpModel.setYellowPageInfo(menu.optString("yellowPageInfo"));
                        }
                        modelList.add(mpModel);
                        // Sub-menu rows copy the parent's port details and row and take line
                        // subindex + 1. menu_name and type are required for them.
                        if (menu.has("sub_menu")) {
                            JSONArray subMenus = menu.optJSONArray("sub_menu");
                            if (subMenus != null) {
                                for (int subindex = 0; subindex < subMenus.length(); subindex++) {
                                    JSONObject subMenu = subMenus.getJSONObject(subindex);
                                    MpModel subModel = new MpModel();
                                    subModel.setPort(key);
                                    subModel.setPortName(name);
                                    subModel.setNumber(callnum);
                                    subModel.setStatus(status);
                                    subModel.setLogo(logo);
                                    subModel.setModifyTime(modifytime);
                                    subModel.setName(subMenu.getString("menu_name"));
                                    subModel.setRow(Integer.parseInt(position));
                                    subModel.setLine(subindex + 1);
                                    subModel.setType(subMenu.getString("type"));
                                    if (subMenu.has("link")) {
                                        subModel.setUrl(subMenu.getString("link"));
                                    }
                                    subModel.setClassName(subMenu.optString("className"));

                                    subModel.setUrlType(subMenu.optString("urltype"));
                                    subModel.setLastPage(subMenu.optString("lastPage"));
                                    if (subMenu.has("packageName")) {
                                        subModel.setPackageName(subMenu.optString("packageName"));
                                    }

                                    if (subMenu.has("downLoadLink")) {
                                        subModel.setDownLoadLink(subMenu.optString("downLoadLink"));
                                    }
                                    if (subMenu.has("adParams")) {
                                        subModel.setAdParams(subMenu.optString("adParams"));
                                    }
                                    if (subMenu.has("yellowPageInfo")) {
                                        subModel.setYellowPageInfo(subMenu.optString("yellowPageInfo"));
                                    }
                                    modelList.add(subModel);
                                }
                            }
                        }
                    }
                } else {
                    MpModel mpModel = new MpModel();
                    mpModel.setPort(key);
                    mpModel.setPortName(name);
                    mpModel.setNumber(callnum);
                    mpModel.setStatus(status);
                    mpModel.setLogo(logo);
                    mpModel.setModifyTime(modifytime);
                    mpModel.setRow(Integer.MIN_VALUE);
                    mpModel.setLine(Integer.MIN_VALUE);
                    modelList.add(mpModel);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
