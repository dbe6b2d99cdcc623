/*
 * A plain holder for a parsed SMS: title, content, sign, the extracted key/value pairs as JSON,
 * the template id, success flag, result code, the Template used, and a list of per-card field
 * maps.
 */
package com.chinamobile.aisms.smsparsing;

import com.chinamobile.aisms.smsparsing.entity.Template;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class SmsParseResult {
    /**
     * 解析短信结果
     */
    public String title;
    public String content;
    public String sign;

    public JSONArray keyInfos;//提取的键值对
    public String templateId;//模板id

    /**
     * 解析短信状态
     */
    public boolean success;
    public int resultCode;

    public Template parser;
    /**
     * Each map in the list holds the string fields for one card, so a single message can produce
     * several cards.
     */
    public List<HashMap<String, String>> records;// 多卡片数据容器
}
