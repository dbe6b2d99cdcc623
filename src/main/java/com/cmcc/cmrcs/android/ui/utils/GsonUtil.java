/*
 * Wraps JSON conversion behind one lazily created instance. It uses a shared Gson that reads and
 * writes only fields marked @Expose and formats dates as yyyy-MM-dd HH:mm:ss. It also has org.json
 * helpers that pull single values, phone lists and Employee records out of strings. Each Gson call
 * goes through NBSGsonInstrumentation. The parsing methods catch their exceptions and return a
 * fallback (null, 0, false or a partly filled list) instead of throwing.
 */
package com.cmcc.cmrcs.android.ui.utils;

import com.chinamobile.app.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ixvono.business.model.Employee;
import com.ixvono.common.utils.LogF;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GsonUtil {

    private static final String TAG = "GsonUtil";
    private Gson gson =
            new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private GsonUtil() {

    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance lazily and thread-safely through class initialization.
     */
    private static class gsonUtilHolder {
        private static GsonUtil instance = new GsonUtil();
    }


    public static GsonUtil getInstance() {
        return gsonUtilHolder.instance;
    }

    public String toJson(Object object) {
        if (object == null) {
            // A null object yields an empty JSON object rather than "null".
            return "{}";
        }
        // The instanceof test is true whenever gson is non-null, so the instrumented branch is the
        // one taken.
        return (gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, object) : gson.toJson(object);
    }

    public String mapToJson(Object object) {
        // Uses a fresh Gson without the @Expose filter, so every field is written. Maps whose keys
        // are not strings are written as arrays of key/value pairs instead of calling toString on
        // the keys.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        return gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, object) : gson.toJson(object);
    }


    /**
     * 通过解析json字符串获得json值
     *
     * @param data
     * @param key
     * @return
     */
    public String getValue(String data, String key) {
        String v = null;
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(data);
            // optString returns "" for a missing key, so null comes back only when the data itself
            // fails to parse.
            v = json.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;
    }

    public Long getLongValue(String data, String key) {
        Long v = null;
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(data);
            // getLong throws for a missing or non-numeric key, so this returns null in both cases
            // as well as on a parse error.
            v = json.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;
    }

    public List<String> getList(String data, String key) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
            JSONArray array = jsonObject.getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                // Each array element must be an object; the casts are not covered by the
                // JSONException handler.
                JSONObject element = (JSONObject) array.opt(i);
                String phone = element.optString("phone", "");
                list.add(phone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads a top-level array of objects and collects each "phone" value, using "" for missing
     * ones; an empty or null input gives an empty list.
     */
    public ArrayList<String> getList(String result) {
        ArrayList<String> list = new ArrayList<>();
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONArray jsonArray = NBSJSONArrayInstrumentation.init(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject element = (JSONObject) jsonArray.opt(i);
                    String phone = element.optString("phone", "");
                    list.add(phone);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public int getIntValue(String data, String key) {
        int v = 0;
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(data);
            // Returns 0 on a missing key or a parse error, which cannot be told apart from a real
            // 0 value.
            v = json.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;
    }

    public Boolean getBooleanValue(String data, String key) {
        Boolean v = false;
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(data);
            v = json.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;
    }


    public Map<String, Object> json2Map(String jsonData) {
        Map<String, Object> objMap = null;
        try {
            if (gson != null) {
                // The anonymous TypeToken subclass keeps the generic Map type at runtime. With
                // Object values, Gson reads JSON numbers as Double, so an integer field comes back
                // as, for example, 5.0.
                Type type = new TypeToken<Map<String, Object>>() {
                }.getType();
                objMap = (Map<String, Object>) (gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, jsonData,
                        type) : gson.fromJson(jsonData, type));
            }
        } catch (Exception e) {
            LogF.e(TAG, "json exception");
        }
        return objMap;
    }

    /**
     * 使用Gson把json转换成ArrayList
     *
     * @param jsonArray json对象
     * @param cls       ArrayList对象中的类
     * @return obj对象
     */
    public <T> ArrayList<T> json2ArrayList(String jsonArray, Class<T> cls) {
        ArrayList<T> returnArrayList = null;
        try {
            // Uses a plain Gson, so @Expose is not required here and the shared date format does
            // not apply, unlike json2Bean.
            Gson gson = new Gson();
            Type type = TypeToken.getParameterized(ArrayList.class, cls).getType();
            returnArrayList =
                    (ArrayList<T>) (gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, jsonArray, type) : gson.fromJson(jsonArray, type));
        } catch (Exception e) {
            LogF.e(TAG, "json转化成ArrayList失败，抛出异常");
        }

        return returnArrayList;
    }


    /**
     * 使用Gson把json转换成一个Bean
     *
     * @param jsonData json对象
     * @param clazz    Bean.class
     * @return obj对象
     */
    public <T> T json2Bean(String jsonData, Class<T> clazz) {
        T bean = null;
        try {
            if (gson != null) {
                // Returns null on malformed JSON or a type mismatch, because the exception is only
                // logged.
                bean = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, jsonData, clazz) : gson.fromJson(jsonData, clazz);
            }
        } catch (Exception e) {
            LogF.e(TAG, "json exception");
        }
        return bean;
    }

    /**
     * Json转化成list
     *
     * @param jsonData
     * @param type     gson字段映射关系
     * @return
     */
    public <T> T json2List(String jsonData, Type type) {
        T list = null;
        try {
            if (gson != null) {
                // The unchecked cast relies on the caller passing a type that matches T; a
                // mismatch surfaces at the caller's assignment, not here.
                list = (T) (gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, jsonData, type) : gson.fromJson(jsonData, type));
            }
        } catch (Exception e) {
            LogF.e(TAG, "json exception");
        }
        return list;
    }

    /**
     * 把实体转成Map
     *
     * @param obj
     * @return
     */
    public Map<String, Object> Obj2Map(Object obj) {
        Map<String, Object> map = null;
        if (obj != null) {
            // Round-trips through toJson, so only @Expose fields appear, and numbers come back as
            // Double.
            map = json2Map(this.toJson(obj));
        }
        return map;
    }


    /**
     * Returns backId first, backFunc second, then one phone per contactListArray entry. A missing
     * array leaves just those two entries, and a parse error leaves whatever was added before it.
     */
    public List<String> BeanToPhoneList(String chatInfo) {
        LogF.d("多方通话转换json", chatInfo);
        List<String> lists = new ArrayList<>();
        try {
            JSONObject object = NBSJSONObjectInstrumentation.init(chatInfo);
            String backId = object.optString("backId", "");
            String backFunc = object.optString("backFunc", "");
            lists.add(backId);
            lists.add(backFunc);

            JSONArray array = object.optJSONArray("contactListArray");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                String phone = jsonObject.optString("phone", "");
                lists.add(phone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogF.d("多方通话转换lists", lists.toString());
        return lists;
    }

    /**
     * Maps each array object onto an Employee, using "" for absent keys. Email and position are
     * wrapped as single-element lists, so an absent key still gives a list holding "".
     */
    public List<Employee> BeanToEmployee(String jsonPhone) {
        List<Employee> eList = new ArrayList<>();

        try {
            JSONArray array = NBSJSONArrayInstrumentation.init(jsonPhone);
            for (int i = 0; i < array.length(); i++) {
                Employee employee = new Employee();
                JSONObject object = array.optJSONObject(i);
                employee.setContactId(object.optString("id", ""));
                employee.setRegMobile(object.optString("phone", ""));
                employee.setName(object.optString("name", ""));

                List<String> emails = new ArrayList<>();
                emails.add(object.optString("email", ""));
                employee.setEmail(emails);

                employee.setEnterpriseName(object.optString("company", ""));
                employee.setEnterpriseId(object.optString("enterpriseId", ""));
                employee.setDepartments(object.optString("department", ""));

                List<String> positions = new ArrayList<>();
                positions.add(object.optString("position", ""));
                employee.setPosition(positions);
                employee.setAddress(object.optString("address", ""));
                employee.setBirthday(object.optString("birthday", ""));
                employee.setEuserId(object.optString("eUserId", ""));

                eList.add(employee);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return eList;
    }

    /**
     * 解析Bean
     *
     * @param jsonData
     * @return
     */
    public List<Forwarding> parseBean(String jsonData) {
        // A plain Gson is used, so Forwarding fields need no @Expose; a parse error returns null
        // rather than an empty list.
        Gson gson = new Gson();
        List<Forwarding> beans = null;
        Type listType = new TypeToken<List<Forwarding>>() {
        }.getType();
        try {
            beans = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, jsonData, listType) : gson.fromJson(jsonData, listType);
        } catch (Exception e) {
            LogF.e(TAG, "json exception");
        }
        return beans;
    }
}
