/*
 * Turns server JSON replies into Template rows and port and advertisement records kept in local
 * storage. handleTemplateResponse parses a reply and, on result 1, hands it to saveTemplates,
 * which builds each entry with parseTemplate, saves it through TemplateDao, deletes listed ids and
 * may store the latest operate time in AppPrefs. The caller can also pass a map and a JSONObject,
 * which get filled with id links, counts and ids. syncPortInfo handles the separate port sync
 * reply. One lazily created instance is shared, and it keeps no state of its own.
 */
package com.chinamobile.aisms.smsparsing.parser;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chinamobile.aisms.adaction.AppPrefs;
import com.chinamobile.aisms.smsparsing.db.AdvertisementDao;
import com.chinamobile.aisms.smsparsing.db.PortAdDao;
import com.chinamobile.aisms.smsparsing.db.TemplateDao;
import com.chinamobile.aisms.smsparsing.entity.Template;
import com.chinamobile.aisms.util.DateFormatter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TemplateParser {
    public static TemplateParser instance = null;

    private TemplateParser() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TemplateParser getInstance() {
        if (instance == null) {
            instance = new TemplateParser();
        }
        return instance;
    }

    /**
     * Returns null only for null input. Each key is copied only when present, so absent keys leave
     * the Template's own defaults, and matchTime is always stamped with the current time.
     */
    public Template parseTemplate(final JSONObject data) {
        Template template = null;

        if (data != null) {
            template = new Template();

            if (data.has("id")) {
                template.templateId = data.optString("id");
            }
            if (data.has("name")) {
                String templateName = data.optString("name");
                // 名称中含有两个下划线时，取两者之间的部分
                if (templateName.indexOf("_") != -1) {
                    String suffix = templateName.substring(templateName.indexOf("_") + 1);
                    if (suffix.indexOf("_") != -1) {
                        templateName = suffix.substring(0, suffix.indexOf("_"));
                    }
                }
                template.templateName = templateName;
            }
            if (data.has("port")) {
                template.port = data.optString("port");
            }
            if (data.has("example")) {
                template.example = data.optString("example");
            }
            if (data.has("templateContent")) {
                template.templateContent = data.optString("templateContent");
                // Content of three or more characters yields its first and last three characters,
                // e.g. abcdef gives abc and def, and abc gives abc for both; shorter content
                // leaves both unset.
                if (template.templateContent.length() > 2) {
                    template.firstWord = template.templateContent.substring(0, 3);
                    template.lastWord = template.templateContent.substring(template.templateContent.length() - 3, template.templateContent.length());
                }
            }
            // yellowpageId feeds yellowId, and yellowpageServiceId feeds yellowPageId, so the two
            // similar field names come from different keys.
            if (data.has("yellowpageId")) {
                template.yellowId = data.optString("yellowpageId");
            }
            if (data.has("yellowpageServiceId")) {
                template.yellowPageId = data.optString("yellowpageServiceId");

            }
            if (data.has("latestOperateTime")) {
                template.latestOperateTime = data.optString("latestOperateTime");
            }
            if (data.has("extend1")) {
                template.extend1 = data.optString("extend1");
            }
            if (data.has("extend2")) {
                template.extend2 = data.optString("extend2");
            }
            if (data.has("keyvaluejson")) {
                template.keyValueJson = data.optString("keyvaluejson");
            }
            if (data.has("type")) {
                template.type = data.optString("type");
            }
            if (data.has("style")) {
                template.style = data.optString("style");
            }
            if (data.has("templateSource")) {
                template.templateSource = data.optString("templateSource");
            }
            template.matchTime = DateFormatter.formatDate(new Date());
        }

        return template;
    }

    public String handleTemplateResponse(Context context, String res, boolean ismatch) {
        // Shortcut with no id map and no summary object.
        return handleTemplateResponse(context, res, ismatch, null);
    }

    /**
     * 解析模板下载及匹配时返回结果
     *
     * @return 成功时为 "success"，失败时为服务端返回的错误信息，其他情况为 null
     */
    public String handleTemplateResponse(Context context, String res, boolean ismatch, Map<String, String> mapdata) {
        return handleTemplateResponse(context, res, ismatch, mapdata, null);
    }

    /**
     * 解析模板下载及匹配时返回结果
     *
     * @return 成功时为 "success"，失败时为服务端返回的错误信息，其他情况为 null
     */
    public String handleTemplateResponse(Context context, String res, boolean ismatch, Map<String, String> mapdata, JSONObject mapdata1) {
        // A null reply, a result other than 1 or 0, and any JSONException all produce null;
        // templates saved before a later JSONException stay saved.
        String error = null;
        JSONObject responseJsonObject = null;
        String result = null;
        try {
            if (res != null) {
                // The reply string is parsed into a JSONObject through the instrumentation
                // wrapper; a malformed string raises JSONException and ends in null.
                responseJsonObject = NBSJSONObjectInstrumentation.init(res);
                result = responseJsonObject.optString("result");

                if ("1".equals(result)) {

                    String requestId = responseJsonObject.optString("requestId");

                    // Templates are stored before the caller's objects are filled, so the ids
                    // passed on reflect what saveTemplates managed to save.
                    final List<String> templateIds = saveTemplates(context, responseJsonObject, ismatch);
                    if (mapdata1 != null) {
                        int total = 0;

                        // templatenum comes from total whatever ismatch is, and stays 0 when the
                        // key is missing or cannot be read as an int.
                        if (responseJsonObject != null && responseJsonObject.has("total")) {
                            try {
                                total = responseJsonObject.getInt("total");
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }


                        mapdata1.put("templatenum", total);
                        mapdata1.put("templateIds", templateIds);
                        if (responseJsonObject != null && responseJsonObject.has("reqTime")) {
                            mapdata1.put("reqTime", responseJsonObject.getString("reqTime"));
                        }
                    }
                    // Each smsTemplate entry links its id to its templateId in mapdata; entries
                    // whose templateId is missing, empty or the text null are skipped, and a
                    // repeated id keeps the last value.
                    if (mapdata != null && responseJsonObject != null && responseJsonObject.has("smsTemplate")) {
                        JSONArray smsTemplates = responseJsonObject.getJSONArray("smsTemplate");
                        JSONObject smsTemplate;

                        for (int i = 0; i < smsTemplates.length(); i++) {
                            smsTemplate = (JSONObject) smsTemplates.get(i);
                            if (smsTemplate.has("templateId")
                                    && !smsTemplate.getString("templateId").equals("null")
                                    && !smsTemplate.getString("templateId").isEmpty()) {
                                if (smsTemplate.has("id")) {
                                    String origingId = smsTemplate.getString("templateId");
                                    mapdata.put(smsTemplate.getString("id"), origingId);
                                }
                            }

                        }
                    }

                    error = "success";
                } else if ("0".equals(result)) {
                    error = responseJsonObject
                            .optJSONObject("error").optString("errorMsg");
                } else {
                    error = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            error = null;
        }
        return error;
    }

    /**
     * 批量解析JSONObject然后保存到数据库中的表中
     *
     * @return 返回模板id
     */
    private List<String> saveTemplates(Context context, JSONObject responseJsonObject, boolean ismatch) {
        // Collects template ids in save order; an exception inside either save loop stops that
        // loop but keeps the ids already added.
        List<String> tempNames = new ArrayList<>();
        if (responseJsonObject != null) {
            String totalFlag = "";
            // Match replies carry their count in matchTotal, download replies in total.
            if (ismatch) {
                totalFlag = "matchTotal";
            } else {
                totalFlag = "total";
            }
            // With the count key present, templates are saved only when the count is non-zero,
            // deletions run only for download replies, and latestOperateTime is not stored. For
            // example, ismatch true with matchTotal 0 saves and deletes nothing and returns an
            // empty list.
            if (responseJsonObject.has(totalFlag)) {
                if (responseJsonObject.optInt(totalFlag) != 0) {
                    if (responseJsonObject.has("portTemplates")) {
                        try {
                            JSONArray portTemplates = responseJsonObject.getJSONArray("portTemplates");
                            JSONObject portTemplateObject = null;
                            Template template = null;
                            for (int i = 0; i < portTemplates.length(); i++) {
                                portTemplateObject = portTemplates.getJSONObject(i);
                                template = parseTemplate(portTemplateObject);
                                TemplateDao.getInstance(context).save(template);
                                tempNames.add(template.getTemplateId());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                //获取到待删除的模板ID后，去sqlite里执行delete sql语句
                if (!ismatch && responseJsonObject.has("delIds")) {
                    try {
                        JSONArray ids = responseJsonObject.getJSONArray("delIds");
                        // The raw JSON id array is handed to the DAO as is.
                        TemplateDao.getInstance(context).deleteByIds(ids);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Without the count key, templates are saved, delIds are applied even for match
                // replies, and latestOperateTime is stored in AppPrefs.
                if (responseJsonObject.has("portTemplates")) {

                    try {
                        JSONArray portTemplates = responseJsonObject.getJSONArray("portTemplates");
                        JSONObject portTemplateObject = null;
                        Template template = null;
                        for (int i = 0; i < portTemplates.length(); i++) {
                            portTemplateObject = portTemplates.getJSONObject(i);
                            template = parseTemplate(portTemplateObject);
                            TemplateDao.getInstance(context).save(template);
                            tempNames.add(template.getTemplateId());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //获取到待删除的模板ID后，去sqlite里执行delete sql语句
                if (responseJsonObject.has("delIds")) {
                    try {
                        JSONArray ids = responseJsonObject.getJSONArray("delIds");
                        TemplateDao.getInstance(context).deleteByIds(ids);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (responseJsonObject.has("latestOperateTime")) {
                    // 下载模板最后一个之间的时间戳
                    AppPrefs.setTemplateLatestOperateTime(context, responseJsonObject.optString("latestOperateTime"));
                }
            }
        }
        return tempNames;
    }

    /**
     * 分析同步口信息
     *
     * @param isChange 不为 null 时，portInfo 非空则置为 false，否则置为 true
     * @return latestOperateTime，未成功解析时为 null
     */
    public String syncPortInfo(Context context, String content, @Nullable boolean[] isChange) {
        // Returns null for null or empty content, for a result other than 1 and when parsing
        // fails. On result 1 it returns latestOperateTime, which optString turns into an empty
        // string, not null, when the key is absent.
        String time = null;
        if (!TextUtils.isEmpty(content)) {
            JSONObject respObj = null;
            String result = null;
            try {
                respObj = NBSJSONObjectInstrumentation.init(content);
                result = respObj.optString("result");
                if ("1".equals(result)) {
                    JSONArray portInfoArray = respObj.optJSONArray("portInfo");
                    // A missing portInfo key, a non-array value and an empty array are treated
                    // alike: nothing is saved and isChange[0] becomes true.
                    if (portInfoArray != null && portInfoArray.length() != 0) {
                        if (isChange != null) {
                            isChange[0] = false;
                        }
                        PortAdDao.getInstance(context).saveAll(portInfoArray);
                    } else {
                        if (isChange != null) {
                            isChange[0] = true;
                        }
                    }

                    JSONArray jsonArray = respObj.optJSONArray("adInfo");
                    // Ads are saved regardless of the port outcome; an empty or absent adInfo
                    // saves nothing.
                    if (jsonArray != null && jsonArray.length() != 0) {
                        AdvertisementDao.getInstance(context).saveAdvertisements(jsonArray);
                    }

                    time = respObj.optString("latestOperateTime");

                } else if ("0".equals(result)) {
                    String errorMsg = respObj.optJSONObject("error").optString("errorMsg");
                }
            } catch (JSONException e) {
                // A JSONException is printed and leads to a null return.
                e.printStackTrace();
            }
        }
        return time;
    }
}
