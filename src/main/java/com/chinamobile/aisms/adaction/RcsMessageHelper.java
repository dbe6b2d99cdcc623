/*
 * Turns short-link SMS bodies into card entries and loads each link's image into an RCS card.
 * buildRcsJson matches a body against configured rules and encodes the captured link as
 * "rcs<id>!!!<url>". loadRcsContent later decodes that value and checks a per-message URL cache.
 * On a miss, a background task fetches the linked page, scrapes its img tags with the "2010" rules
 * and posts the image load back through the view. Rule lists and leave-message settings are read
 * lazily from NetConfigDao once and then kept in fields. The other methods recognise leave-message
 * texts and build "xiangqing" and "huibo" action maps for them.
 */
package com.chinamobile.aisms.adaction;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chinamobile.aisms.core.AISMSManager;
import com.chinamobile.aisms.netconfig.NetConfigDao;
import com.chinamobile.aisms.netconfig2.NetConfig;
import com.chinamobile.aisms.lib.json2view.DynamicHelper;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.smsparsing.bean.JsonCardViewHolder;
import com.cmic.chatbotapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * Lazily created singleton. linkRules, rulesLoaded and imageUrlCache live on the instance, while
 * the ad rules and leave-message settings are static and shared.
 */
public class RcsMessageHelper {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile RcsMessageHelper instance = null;
    private static String[] imagePatterns = {"(.*)src=\"(.*)?hash=md5(.*)", "(.*)src=\"(.*)?ettype=(.*)"};
    public static String serviceNumber = "10650000";

    /**
     * Guards one-time loading in isLeaveMessageText; until that load, the initial values of
     * leaveMsgSwitch and leaveMsgHost act as defaults.
     */
    private static boolean leaveMsgLoaded = false;
    private static String leaveMsgSwitch = "1"; //和留言短信开关
    private static String leaveMsgHost =  "http://leavemsg.example";
    /**
     * Set before the query in fetchImageUrl, so adRules is read from NetConfigDao at most once per
     * process, even when the query returns an empty list.
     */
    private static boolean adConfigLoaded = false;
    private static List<NetConfig> adRules = new ArrayList<>();
    /**
     * Maps a message id to its scraped image URL, or to the expiry sentinel string after an HTTP
     * status failure. It is emptied all at once when it holds more than 200 entries.
     */
    private Map<Long, String> imageUrlCache = new HashMap<>();
    /**
     * Holds the rules from config type "2004" plus a built-in "打开(.*)" rule; group 1 of each rule
     * captures the link. Filled on the first call of buildRcsJson or isRuleMatched.
     */
    private List<NetConfig> linkRules = new ArrayList<>();
    private boolean rulesLoaded = false;

    public static RcsMessageHelper getInstance() {
        if (instance == null) {
            synchronized (RcsMessageHelper.class) {
                if (instance == null) {
                    instance = new RcsMessageHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Values built by buildRcsJson begin with "rcs", so this separates them from other card
     * values; a null value throws NullPointerException.
     */
    public boolean isRcsValue(String value) {
        return value.startsWith("rcs");
    }

    // value has the form "rcs<id>!!!<url>"
    public void loadRcsContent(final View view, String value, boolean leave) {
        // Example: for "rcs42!!!t.cn/x", split gives ["rcs42", "t.cn/x"], the id is substring(3,
        // 5), which is 42, and the URL is "t.cn/x". Spaces and line breaks are stripped from the
        // URL. A value without "!!!" makes split[1] throw ArrayIndexOutOfBoundsException.
        String[] split = value.split("!!!");
        final Long id = Long.parseLong(value.substring(3, split[0].length()));
        final String url = split[1].replaceAll(" ", "").replaceAll("\r\n", "").replaceAll("\n", "");
        // Together with the later call that passes leave itself, exactly one of the two calls gets
        // true and draws the loading placeholder.
        showLoadingState(view, !leave);
        String retUrl = null;
        if (imageUrlCache != null) {
            retUrl = imageUrlCache.get(id);
        }
        // The clear runs after the lookup, so the value just read is still used; later ids then
        // miss and are fetched again.
        if (imageUrlCache != null && imageUrlCache.size() > 200) {
            imageUrlCache.clear();
        }
        if (!TextUtils.isEmpty(retUrl)) {
            // onFetchFailed stores this sentinel after an HTTP status error. For leave messages
            // nothing more is drawn in that case.
            if (retUrl.equals("您的消息已经过期，请重新联系获取")) {
                if (!leave) {
                    showExpiredImage(view, retUrl);
                }
            } else {
                showLoadingState(view, leave);
                showImage(view, retUrl);
            }

        } else {
            showLoadingState(view, leave);
            // Cache miss: the page is fetched and scraped off the calling thread.
            fetchImageUrl(view, id, url);
        }
    }

    /**
     * Draws only when leave is true, and view must be an ImageView. It walks four parents up to
     * the card root, whose tag under R.drawable.aax must be a JsonCardViewHolder. If the card's
     * error text is visible and reads the retry-failure text, the failure drawable replaces the
     * loading one.
     */
    private void showLoadingState(View view, boolean leave) {
        if (leave) {
            Glide.with(view.getContext()).load(DynamicHelper.getDrawableId(view.getContext(), "sms_rcs_loading"))
                    .apply(new RequestOptions().placeholder(DynamicHelper.getDrawableId(view.getContext(), "sms_rcs_loading"))
                            .error(DynamicHelper.getDrawableId(view.getContext(), "sms_rcs_loading_fail"))
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into((ImageView) view);
            // Assumes the image sits exactly four levels below the card root; any other layout
            // depth gives a ClassCastException or NullPointerException.
            ViewGroup parent = (ViewGroup) view.getParent().getParent().getParent().getParent();
            TextView errorImg = parent.findViewById(((JsonCardViewHolder) parent.getTag(R.drawable.aax)).getViewId("sms_error_img"));
            if (errorImg.getVisibility() == View.VISIBLE) {
                // The cast requires the TextView's text to be a plain String rather than another
                // CharSequence type.
                String text = (String) errorImg.getText();
                if (!TextUtils.isEmpty(text) && (text.equals("加载失败，请点击重试") || text.equals("加载失败，请点击重试"))) {
                    Glide.with(view.getContext()).load(DynamicHelper.getDrawableId(view.getContext(), "sms_rcs_loading_fail"))
                            .apply(new RequestOptions().placeholder(DynamicHelper.getDrawableId(view.getContext(), "sms_rcs_loading_fail"))
                                    .error(DynamicHelper.getDrawableId(view.getContext(), "sms_rcs_loading_fail"))
                                    .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into((ImageView) view);
                }
            }
        }
    }



    /**
     * Runs the scrape through AISMSManager's async runner. Any exception from the fetch or the
     * rule matching goes to onFetchFailed.
     */
    private void fetchImageUrl(final View view, final Long id, final String url) {
        // The rules are loaded on the calling thread before the task is queued, so extractImageUrl
        // already sees them.
        if (!adConfigLoaded) {
            adConfigLoaded = true;
            adRules = NetConfigDao.getInstance(view.getContext()).queryConfigs("2010");
        }
        AISMSManager.getInstance().runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    extractImageUrl(url, id, view);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFetchFailed(e, view, id);
                }
            }
        });
    }

    /**
     * Jsoup throws HttpStatusException for an unsuccessful HTTP status. In that case the sentinel
     * is cached, so this id is not fetched again. Any other failure only calls showImage with null
     * and leaves the id uncached.
     */
    private void onFetchFailed(Exception e, final View view, final Long id) {
        if (e instanceof HttpStatusException) {
            // Posted to the view so the cache write and the drawing run on the view's thread
            // rather than the background one.
            view.post(new Runnable() {
                @Override
                public void run() {
                    imageUrlCache.put(id, "您的消息已经过期，请重新联系获取");
                    showExpiredImage(view, null);
                }
            });
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    showImage(view, null);
                }
            });
        }
    }

    /**
     * Fetches the page and tests each img element's HTML against every "2010" rule with matches(),
     * which must cover the whole string. Group 2 of a match is taken as the image URL. A later
     * match overwrites an earlier one, so the last matching element and rule win. If nothing
     * matches, null is posted to showImage and nothing is cached.
     */
    private void extractImageUrl(String url, Long id, final View view) throws IOException {
        String pageUrl = url;
        if (!TextUtils.isEmpty(pageUrl) && !pageUrl.startsWith("http")) {
            pageUrl = "http://" + pageUrl;
        }
        Elements img = Jsoup.connect(pageUrl).get().getElementsByTag("img").tagName("img");
        // A one-element array, so the posted Runnable can read a value assigned inside the loop.
        final String[] retUrl = {null};
        for (int i = 0; i < img.size(); i++) {
            String s = img.get(i).toString();

            for (int k = 0; k < adRules.size(); k++) {
                // Every rule needs at least two groups, or group(2) throws. Each pattern is
                // compiled again for every element.
                Matcher matcher = Pattern.compile(adRules.get(k).paramContent).matcher(s);
                boolean isListen = matcher.matches();
                if (isListen) {
                    retUrl[0] = matcher.group(2);
                    if (imageUrlCache != null) {
                        imageUrlCache.put(id, retUrl[0]);
                    }
                }
            }

        }
        view.post(new Runnable() {
            @Override
            public void run() {
                showImage(view, retUrl[0]);
            }
        });
    }

    /**
     * Loads url into the ImageView with Glide and hides the card's error text. On failure it shows
     * the failure drawable and the retry text, which showLoadingState checks for later. Exceptions
     * are printed only when the view's context is not an Activity.
     */
    private void showImage(final View view, String url) {
        if (view.getContext() != null) {
            Context context = view.getContext();
            try {
                DiskCacheStrategy gifStrategy;

                // A URL containing "gif" anywhere uses DATA, which caches the original bytes; any
                // other URL, and an empty or null one, uses RESOURCE, which caches the decoded
                // result.
                if (TextUtils.isEmpty(url) || !url.contains("gif")) {
                    gifStrategy = DiskCacheStrategy.RESOURCE;
                } else {
                    gifStrategy = DiskCacheStrategy.DATA;
                }

                // The error TextView is searched under the direct parent, while the holder that
                // supplies its id comes from the fourth ancestor.
                TextView errorImg = ((ViewGroup)view.getParent()).findViewById(((JsonCardViewHolder)((ViewGroup)view.getParent().getParent().getParent().getParent()).getTag(R.drawable.aax)).getViewId("sms_error_img"));
                errorImg.setVisibility(View.GONE);
                RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return showDrawable(resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ((ImageView) view).setImageResource(DynamicHelper.getDrawableId(view.getContext(), "sms_rcs_loading_fail"));
                        errorImg.setText("加载失败，请点击重试");
                        errorImg.setVisibility(View.VISIBLE);
                        // Returning true tells Glide the listener handled the event, so Glide does
                        // not apply its own error drawable to the target.
                        return true;
                    }

                    // A plain helper rather than a Glide override. It sets the drawable itself and
                    // hides the error text, which is why onResourceReady returns true.
                    public boolean showDrawable(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ((ImageView) view).setImageDrawable(resource);
                        errorImg.setVisibility(View.GONE);
                        return true;
                    }
                };
                // When isSmsEnabled() returns false, onlyRetrieveFromCache makes Glide load only
                // from its cache and fail when the image is not there.
                boolean openNetwork = AISMSManager.getInstance().isSmsEnabled();
                Glide.with(view.getContext()).load(url).listener(listener).apply(new RequestOptions().onlyRetrieveFromCache(!openNetwork).placeholder(DynamicHelper.getDrawableId(view.getContext(), "sms_rcs_loading")).dontAnimate().diskCacheStrategy(gifStrategy)).into((ImageView) view);
            } catch (Exception e) {
                if (!(context instanceof Activity)) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirrors showImage, except that the error text stays visible while loading and a failure
     * shows the expired text. Callers pass either the sentinel or null as url, so the RESOURCE
     * strategy is used.
     */
    private void showExpiredImage(final View view, String url) {
        if (view.getContext() != null) {
            Context context = view.getContext();
            try {
                DiskCacheStrategy gifStrategy;
                if (TextUtils.isEmpty(url) || !url.contains("gif")) {
                    gifStrategy = DiskCacheStrategy.RESOURCE;
                } else {
                    gifStrategy = DiskCacheStrategy.DATA;
                }
                TextView errorImg = ((ViewGroup)view.getParent()).findViewById(((JsonCardViewHolder)((ViewGroup)view.getParent().getParent().getParent().getParent()).getTag(R.drawable.aax)).getViewId("sms_error_img"));
                errorImg.setVisibility(View.VISIBLE);
                RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return showDrawable(resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ((ImageView) view).setImageResource(DynamicHelper.getDrawableId(view.getContext(), "sms_rcs_loading_fail"));
                        errorImg.setText("消息已过期，请重新联系获取");
                        errorImg.setVisibility(View.VISIBLE);
                        return true;
                    }

                    public boolean showDrawable(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ((ImageView) view).setImageDrawable(resource);
                        errorImg.setVisibility(View.GONE);
                        return true;
                    }
                };
                boolean openNetwork = AISMSManager.getInstance().isSmsEnabled();
                Glide.with(view.getContext()).load(url).listener(listener).apply(new RequestOptions().onlyRetrieveFromCache(!openNetwork).placeholder(DynamicHelper.getDrawableId(view.getContext(), "sms_rcs_loading")).dontAnimate().diskCacheStrategy(gifStrategy)).into((ImageView) view);
            } catch (Exception e) {
                if (!(context instanceof Activity)) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True when the sender is exactly "10650000" or the body starts with the fixed reminder
     * prefix. Both arguments must be non-null.
     */
    public boolean isLeaveMessage(String phoneNumber,String content) {
        boolean match = phoneNumber.equals("10650000")
                || content.startsWith("和留言(语音信箱)提醒您：");
        return match;
    }

    /**
     * Builds up to two action maps: "xiangqing", which opens the listen URL, when the body has the
     * listen-link phrase and a URL is found, and "huibo", a tel: link, when a caller number is
     * known. Returns null rather than an empty list when neither applies.
     */
    public List<HashMap<String, String>> buildActionList(String body, JSONArray bodyActions) {
        String callPhone = null;
        if (bodyActions != null && bodyActions.length() > 0) {
            for (int i = 0; i < bodyActions.length(); i++) {
                // Every entry must be a JSON object. When several entries have the caller-number
                // key, the last one wins.
                JSONObject optJSONObject = bodyActions.optJSONObject(i);
                if (optJSONObject.optString("key").equals("来电号码")) {
                    callPhone = optJSONObject.optString("value");
                }
            }
        }
        if (!TextUtils.isEmpty(callPhone)) {
            // Example: "abc（13800000000）" becomes "13800000000". Only full-width brackets are
            // recognised.
            if (callPhone.contains("（") && (callPhone.contains("）"))) {
                callPhone = callPhone.substring(callPhone.indexOf("（") + 1, callPhone.indexOf("）"));
            }
        }

        if (!TextUtils.isEmpty(callPhone)) {
            // Runs only when a caller number was found. It scans the body for 11-digit mobile
            // numbers starting with 13, with 15 followed by any digit but 4, or with 18 followed
            // by 0 or 5-9. The last number found replaces callPhone; with none, the bracket value
            // stays.
            String TEST_PATTERN = "((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}";
            Pattern pattern = Pattern.compile(TEST_PATTERN);
            Matcher matcher = pattern.matcher(body);
            while (matcher.find()) {
                callPhone = matcher.group(0);
            }
        }

        String listenUrl = null;
        if (body.contains("点击链接收听留言")) {
            // The suffix is appended before matching, so the search covers the body plus that
            // text, and only the first URL-like run is kept.
            listenUrl = body + " 。双十二应答语已上线，看看他们是怎么剁手的吧！";
            String regex = "(http://|ftp://|https://|www)?[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(listenUrl);
            if (m.find()) {
                listenUrl = m.group(0);
            } else {
                listenUrl = null;
            }
        }
        List<HashMap<String, String>> myAction = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(listenUrl) && body.contains("点击链接收听留言")) {
            map.put("definedAdId", "xiangqing");
            map.put("definedAdName", "详情");
            map.put("openStyle", "0");
            map.put("definedAdUrl", listenUrl);
            myAction.add(map);
        }
        if (!TextUtils.isEmpty(callPhone)) {
            map = new HashMap<>();
            map.put("definedAdId", "huibo");
            map.put("definedAdName", "回拨");
            map.put("openStyle", "1");
            map.put("definedAdUrl", "tel:" + callPhone);
            myAction.add(map);
        }

        return myAction.size() > 0 ? myAction : null;
    }

    public boolean isTelLink(String link) {
        return link.startsWith("tel:");
    }

    /**
     * Wires listeners only for an ImageView whose tag under key -2 is a String[] with a second
     * element ending in "rcs"; other targets get none. A long press is passed on to host, and the
     * click goes to clickListener.
     */
    public void bindClickListener(final View host, View target, final View.OnClickListener clickListener) {
        boolean isRcs = false;
        if (target instanceof ImageView) {
            Object tag = target.getTag(-2);
            if (tag instanceof String[]) {
                if (((String[]) tag)[1].endsWith("rcs")) {
                    isRcs = true;
                }
            }
        }
        if (isRcs) {
            target.setOnClickListener(clickListener);
            target.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    host.performLongClick();
                    return true;
                }
            });
        }
    }

    /**
     * Tries the rules on a body that contains "/". The first rule whose whole-string match
     * succeeds yields two entries: index "1" with "rcs<id>!!!<group 1>" for loadRcsContent, and
     * index "2" with the full body. Returns null when the body is empty or lacks "/", when no rule
     * matches, or when a JSON put fails.
     */
    public JSONArray buildRcsJson(Context context, String body, Long id) {
        JSONArray json = new JSONArray();
        JSONObject rcsUrl = new JSONObject();
        String url;
        if (!TextUtils.isEmpty(body) && body.contains("/")) {
            // Loaded once per instance. The built-in rule is appended after the configured ones,
            // so it is tried last.
            if (!rulesLoaded) {
                rulesLoaded = true;
                linkRules = NetConfigDao.getInstance(context).queryConfigs("2004");
                NetConfig config = new NetConfig();
                config.paramContent = "打开(.*)";
                linkRules.add(config);
            }
            for (int i = 0; i < linkRules.size(); i++) {
                String rule = linkRules.get(i).paramContent;
                // Pre-filter: when a rule is longer than 6 characters and its first 6 contain no
                // "(", they are treated as a literal prefix and the rule is skipped unless the
                // body contains them. Example: "abcdef(.*)" is skipped for a body without
                // "abcdef". Shorter rules, such as "打开(.*)", are always tried.
                if (rule.length() > 6) {
                    String substring = rule.substring(0, 6);
                    if (!substring.contains("(") && !body.contains(substring)) {
                        continue;
                    }
                }
                try {
                    // An invalid pattern, or a rule without group 1, throws inside this try. The
                    // error is logged and the next rule is tried.
                    Pattern r = Pattern.compile(rule);
                    Matcher m = r.matcher(body);
                    boolean isListen = m.matches();
                    if (isListen) {
                        url = m.group(1);
                        try {
                            rcsUrl.put("key", "和飞信短链接");
                            rcsUrl.put("value", "rcs" + id + "!!!" + url);
                            rcsUrl.put("index", "1");
                            json.put(rcsUrl);
                            // A fresh object, so the second entry does not overwrite the first one
                            // already added to the array.
                            rcsUrl = new JSONObject();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return null;
                        }

                        try {
                            rcsUrl.put("key", "和飞信短信内容");
                            rcsUrl.put("value", body);
                            rcsUrl.put("index", "2");
                            json.put(rcsUrl);
                            return json;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Uses the same rules, loading and pre-filter as buildRcsJson but only reports whether a rule
     * matches. An invalid rule pattern is not caught here and throws out of the method.
     */
    public boolean isRuleMatched(Context context, String body) {
        if (!TextUtils.isEmpty(body) && body.contains("/")) {
            if (!rulesLoaded) {
                rulesLoaded = true;
                linkRules = NetConfigDao.getInstance(context).queryConfigs("2004");
                NetConfig config = new NetConfig();
                config.paramContent = "打开(.*)";
                linkRules.add(config);
            }

            for (int i = 0; i < linkRules.size(); i++) {
                String rule = linkRules.get(i).paramContent;
                if (rule.length() > 6) {
                    String substring = rule.substring(0, 6);
                    if (!substring.contains("(") && !body.contains(substring)) {
                        continue;
                    }
                }
                Pattern r = Pattern.compile(rule);
                Matcher m = r.matcher(body);
                if (m.matches()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * On the first call it reads the switch from config "2006" and the host from "2007". An empty
     * switch, or one other than "0" or "1", becomes "1"; an empty host becomes the default.
     */
    public boolean isLeaveMessageText(Context context, String body) {
        if (!leaveMsgLoaded) {
            leaveMsgLoaded = true;
            leaveMsgSwitch = NetConfigDao.getInstance(context).getConfig("2006","leaveMsgSwitch").paramContent;
            leaveMsgHost = NetConfigDao.getInstance(context).getConfig("2007","leaveMsgHost").paramContent;
            if (TextUtils.isEmpty(leaveMsgSwitch)) {
                leaveMsgSwitch = "1";
            }else if (!leaveMsgSwitch.equals("1")&&!leaveMsgSwitch.equals("0")) {
                leaveMsgSwitch = "1";
            }
            Logger.d("mHeliuyanSwitch："+leaveMsgSwitch);

            if (TextUtils.isEmpty(leaveMsgHost)) {
                leaveMsgHost =  "http://leavemsg.example";
            }
        }
        // && binds tighter than ||, so there are two alternatives, each requiring the switch to be
        // "1". In the first, the body contains the host and "和留言". In the second, it contains
        // "语音信箱" and neither "http" nor "www".
        return (!TextUtils.isEmpty(body) && body.contains(leaveMsgHost)&&body.contains("和留言")&&leaveMsgSwitch.equals("1")|| (!TextUtils.isEmpty(body) && !body.contains("http")&&body.contains("语音信箱") && !body.contains("www")&&leaveMsgSwitch.equals("1")));
    }
}
