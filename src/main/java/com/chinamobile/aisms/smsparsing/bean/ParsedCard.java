/*
 * Plain holder for a recognised card: its type, name, JSON data and item array.
 */
package com.chinamobile.aisms.smsparsing.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParsedCard {
    public String cardType; //卡片识别类型
    public String cardName;
    public JSONObject cardData;
    public JSONArray cardItems;
}
