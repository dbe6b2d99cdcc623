/*
 * Builds a URL string by adding or replacing query parameters while keeping any fragment at the
 * end. Builder.url trims the input and returns a UrlBuilder, addOrUpdateQueryParameter queues
 * key/value pairs in call order, and build applies them in that order to produce an immutable
 * HttpUrl. addLocaleParam uses this to add a "ver" parameter chosen from the selected language
 * setting.
 */
package com.cmcc.cmrcs.android.ui.utils;

import androidx.annotation.NonNull;

import com.cmcc.cmrcs.android.ui.App;
import com.fendarel.constvalue.LocalManageUtil;

import java.util.ArrayList;
import java.util.List;

public class HttpUrl {

    private final String url;

    private HttpUrl(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }

    public static class Builder {

        public UrlBuilder url(@NonNull String url) {
            return new UrlBuilder(url.trim());
        }
    }

    public static class UrlBuilder {

        private String mUrl;
        private final List<KeyValue> mArrayMap = new ArrayList<>();

        UrlBuilder(String url) {
            mUrl = url;
        }

        /**
         * Pairs are only queued here; build decides whether each one replaces an existing
         * parameter or is appended. Values are inserted as given, without URL encoding.
         */
        public UrlBuilder addOrUpdateQueryParameter(String key, String value) {
            mArrayMap.add(new KeyValue(key, value));
            return this;
        }

        public HttpUrl build() {
            StringBuilder sb = new StringBuilder();

            boolean isEndQuery; //是否已有可用的 ? 号
            boolean hasParameter; //是url中否含有=号
            boolean isEndAnd; // 是否位于 & 号结尾
            boolean isExistMark; // 是否存在地址标记锚点

            String markStr = ""; //地址标记锚点后缀
            // A '?' counts as usable when the URL already has a '=' somewhere, or when the URL
            // ends with '?'.
            hasParameter = mUrl.contains("=");
            if (hasParameter) {
                isEndQuery = mUrl.contains("?");
            } else {
                isEndQuery = mUrl.endsWith("?");
            }
            isEndAnd = mUrl.endsWith("&");
            int markIndex = mUrl.indexOf("#");
            int queryIndex = mUrl.indexOf("?");
            // The fragment is split off when '#' comes after '?', or when there is no '?' at all
            // (indexOf gives -1), so parameters are inserted before it and the fragment is
            // re-added last.
            isExistMark = markIndex > queryIndex;
            if (isExistMark) {
                markStr = mUrl.substring(markIndex);
                mUrl = mUrl.substring(0, markIndex);
            }

            sb.append(mUrl);
            if (!isEndQuery) {  //没有可用的 ？ 则末尾加？
                sb.append("?");
            } else {   //有 ？且有=号 且末尾不是 &   末尾加 & 。
                if (hasParameter) {
                    if (!isEndAnd) {
                        sb.append("&");
                    }
                }
            }
            int j = 0;
            for (KeyValue keyValue : mArrayMap) {
                String key = keyValue.key;
                String val = keyValue.value;
                // Searching for the key wrapped in '&' or '?' and '=' prevents a key like "id"
                // from matching "uid=".
                int m = sb.indexOf("&" + key + "="); //先寻找非第一个变量是否有存在,有存在则返回起始值
                if (m == -1) {//若非第一个变量没有存在则继续往下寻找
                    m = sb.indexOf("?" + key + "="); //必为第一个变量,有存在则返回起始值
                }
                if (m == -1) { //还是没有存在相应变量,则进行添加操作
                    if (j != 0) {  //若不是mArrayMap中的第一个变量,则需要在前一个变量后面加上&连接
                        sb.append("&");
                    }
                    sb.append(key).append("=").append(val);
                } else { //相应变量存在,则进入修改操作
                    int n = m + 1;
                    //StringBuilder转换为String,再indexOf找到&出现位置的相对位置
                    int k = sb.substring(n, sb.length()).indexOf("&") + n;
                    if (k == (n - 1)) {  //变量存在且是在最后面
                        k = sb.length();
                    }
                    sb.replace(n, k, key + "=" + val);
                }
                j++;
            }
            // Strips one trailing '&', such as the one added after existing parameters when no new
            // parameter was appended.
            int len = sb.length();
            if (len > 0) {
                String lastStr = sb.substring(len - 1, len);
                if (lastStr.equalsIgnoreCase("&")) {
                    sb.deleteCharAt(len - 1);
                }
            }
            if (isExistMark) {
                sb.append(markStr);
            }
            return new HttpUrl(sb.toString());
        }
    }

    private static class KeyValue {
        String key;
        String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static String addLocaleParam(String url) {
        UrlBuilder urlBuilder = new HttpUrl.Builder().url(url);
        // Status 2 adds ver=traditional and status 3 adds ver=english. Other values still pass
        // through build, which appends '?' to a URL that has none.
        int clickPos = LocalManageUtil.getSelectStatus(App.getAppContext());
        switch (clickPos) {
            case 2:
                urlBuilder.addOrUpdateQueryParameter("ver", "traditional");
                break;
            case 3:
                urlBuilder.addOrUpdateQueryParameter("ver", "english");
                break;
            default:
                break;

        }
        return urlBuilder.build().url();
    }
}
