/*
 * Turns a parsed SMS or MMS message into a card view built from layout JSON. It fills the card
 * with key values and ad rows, then wires a shared click handler that acts on codes stored in view
 * tags. createCard is the main path: it builds or reuses the card, binds title, time and content,
 * turns ad records into AdItem rows, sets expand and show-original state, and calls
 * bindClickListeners last. Clickable views carry a String[] tag whose first element is an action
 * code, plus an SdkConfig under tag key -1 used for ad-click logging. The JsonCardViewHolder
 * stored under R.drawable.aax keeps view ids, ad views and the expand and original-text state of
 * each message. Theme color, date format and time visibility are static, so they are shared by
 * every renderer and should be set through applyConfig before cards are built.
 */
package com.chinamobile.aisms.smsparsing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chinamobile.aisms.core.AISMSManager;
import com.chinamobile.aisms.adaction.AuthTokenHelper;
import com.chinamobile.aisms.adaction.BiLogManager;
import com.chinamobile.aisms.adaction.MailBillCard;
import com.chinamobile.aisms.adaction.RcsMessageHelper;
import com.chinamobile.aisms.adaction.TemplateMatcher;
import com.chinamobile.aisms.ad.cache.AdManager;
import com.chinamobile.aisms.core.common.ReportRecord;
import com.chinamobile.aisms.core.common.SdkConfig;
import com.chinamobile.aisms.netconfig.NetConfigDao;
import com.chinamobile.aisms.mp.MpSyncManager;
import com.chinamobile.aisms.smsparsing.layout.LayoutRegistry;
import com.chinamobile.aisms.smsparsing.layout.ViewLayoutHelper;
import com.chinamobile.aisms.util.DensityUtils;
import com.chinamobile.aisms.util.DimensionUtils;
import com.chinamobile.aisms.util.SdkFileUtil;
import com.chinamobile.aisms.util.NetworkUtils;
import com.chinamobile.aisms.util.SmsHelper;
import com.chinamobile.aisms.util.TextLinkHelper;
import com.chinamobile.aisms.lib.json2view.DynamicHelper;
import com.chinamobile.aisms.lib.json2view.DynamicView;
import com.chinamobile.aisms.lib.json2view.JsonChildViewHolder;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.MessagePartBean;
import com.chinamobile.aisms.sdk.MmsCardClickListener;
import com.chinamobile.aisms.sdk.RequestCallback;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.chinamobile.aisms.sdk.SmsPopCardClickListener;
import com.chinamobile.aisms.smsparsing.bean.JsonCardViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SmsCardRenderer {
    /**
     * Hex color that Color.parseColor reads wherever links, marquee ad labels and tinted views are
     * drawn. It is static, so applyConfig on any renderer changes it for all of them, and only
     * cards built or re-bound later pick it up.
     */
    public static String themeColor = "#198aff";
    /**
     * Background color of the thin divider lines made by createDividerView.
     */
    public static final int dividerColor = Color.parseColor("#dcdcdc");
    /**
     * Substrings of view id names. tintCardViews recolors any view whose id name contains one of
     * these. Filled once in the static block.
     */
    private static final List<String> tintableViewNames;
    /**
     * SimpleDateFormat pattern for card times. It is static and volatile, so a pattern set by
     * applyConfig on one thread is seen by renderers on others. The static block sets the default.
     */
    private static volatile String dateFormat;
    /**
     * When false, createCard sets the exact childview_sms_time view to GONE and does not fill it.
     * The static block sets it to false.
     */
    private static volatile boolean showTime;
    /**
     * SdkConfig taken from tag -1 of the most recently clicked view, or null when that view has
     * none. The click handler sets it before ad logging, and case 9 reads its port. One renderer
     * keeps a single value, so each click overwrites it, whichever card it came from.
     */
    SdkConfig selectedClickInfo;
    /**
     * Set once handleSouthBaseRequest has read the remote switch, so the config lookup happens at
     * most once for each renderer.
     */
    private boolean southSwitchLoaded;
    /**
     * Text size in sp for the original-text view and for the default SMS view of layouts 123, 209
     * and 130. setTextSize2 changes it; views take the new size when they are next created or
     * refreshed.
     */
    private float textSize = 14.67f;
    /**
     * Cached remote switch for sending approvals over the network. It stays true until
     * handleSouthBaseRequest loads the config value.
     */
    private boolean southBaseEnabled = true;
    /**
     * Finds the base container that ad rows are appended to and resets newly created ad layouts;
     * createLayoutView also hands off to it.
     */
    private ViewLayoutHelper layoutHelper = new ViewLayoutHelper();

    /**
     * The context is not kept; all state lives in the fields and statics.
     */
    public SmsCardRenderer(final Context context) {
    }

    /**
     * Copies a card style into the shared statics. A null timeFormat keeps the current pattern,
     * while cardColor and showViewTime are copied as they are. cardColor is later passed to
     * Color.parseColor whenever a view is tinted or a link is colored.
     */
    public void applyConfig(SmsCardManager.CardStyle cardStyle) {
        SmsCardRenderer.dateFormat = ((cardStyle.timeFormat != null) ? cardStyle.timeFormat : SmsCardRenderer.dateFormat);
        SmsCardRenderer.showTime = cardStyle.showViewTime;
        SmsCardRenderer.themeColor = cardStyle.cardColor;
    }

    /**
     * TextViews get the string as text. ImageViews load it only when RcsMessageHelper recognizes
     * it as RCS content; the false flag marks a bind-time load, while clicks pass true. Null
     * arguments and other view types are ignored.
     */
    public void setViewContent(final View view, final String s) {
        if (view != null && s != null) {
            if (view instanceof TextView) {
                ((TextView)view).setText((CharSequence)s);
            }
            else if (view instanceof ImageView && RcsMessageHelper.getInstance().isRcsValue(s)) {
                // The loader gets the view itself, so the image is fetched into this ImageView.
                RcsMessageHelper.getInstance().loadRcsContent(view, s, false);
            }
        }
    }

    /**
     * Builds or reuses a card view for one message. It returns null when no layout JSON is
     * available or the JSON fails to parse; other exceptions propagate. When reportAds is true, ad
     * impressions are logged and the records are uploaded.
     */
    public View createCard(final ViewGroup viewGroup, final View view, final MessageData messageData, final Context context, final SmsParseResult smsParseResult, final SmsCardClickListener smsCardClickListener, final boolean reportAds) {
        // The manager supplies fillCardFields for the fallback below and getAdCount, which limits
        // how many ad records become rows.
        final SmsCardManager instance = SmsCardManager.getInstance(context);
        // Passed to TextLinkHelper through bindLinkText. onSuccess receives a phone number and
        // dials it; onError receives a URL and opens it with style "0". In a pop-up card both
        // close the pop-up first, so the dialer or browser is not hidden behind it.
        final ParseCallback parseCallback = new ParseCallback() {
            @Override
            public void onSuccess(final String s) {
                if (smsCardClickListener != null) {
                    if (smsCardClickListener instanceof SmsPopCardClickListener) {
                        ((SmsPopCardClickListener)smsCardClickListener).closeBtnClick();
                    }
                    smsCardClickListener.callPhoneNumber(s);
                }
            }

            @Override
            public void onError(final String s) {
                if (smsCardClickListener != null) {
                    if (smsCardClickListener instanceof SmsPopCardClickListener) {
                        ((SmsPopCardClickListener)smsCardClickListener).closeBtnClick();
                    }
                    smsCardClickListener.openUrl("0", s, "");
                }
            }
        };
        // Without layout JSON the result is refilled as code 100 by fillCardFields. If title is
        // still null afterwards, the branch below returns null and no card is drawn.
        if (smsParseResult.title == null) {
            smsParseResult.resultCode = 100;
            instance.fillCardFields(context, smsParseResult.resultCode, smsParseResult);
        }
        ViewGroup result;
        if (smsParseResult.title == null) {
            result = null;
        }
        else {
            View reusableView;
            // A recycled view is reused only when its holder has the same layout code as this
            // result; a different code forces a new view from the JSON. A reused holder gets a
            // fresh adViews list, so ad rows from the last bind no longer receive listeners or
            // count as ad clicks.
            if (view != null) {
                final JsonCardViewHolder oldHolder = (JsonCardViewHolder)view.getTag(com.cmic.chatbotapp.R.drawable.aax);
                if (oldHolder != null && oldHolder.jsonViewId != smsParseResult.resultCode) {
                    reusableView = null;
                }
                else {
                    if (oldHolder != null) {
                        oldHolder.adViews = new ArrayList<>();
                    }
                    reusableView = view;
                }
            }
            else {
                reusableView = view;
            }
            final JSONArray keyInfos = smsParseResult.keyInfos;
            try {
                // Only new views are built here. Tinting and clearing the list container happen
                // once at creation; a reused view keeps that work and is only re-filled below.
                ViewGroup createdView = (ViewGroup)reusableView;
                if (createdView == null) {
                    createdView = (ViewGroup)DynamicView.createView(context, NBSJSONObjectInstrumentation.init(smsParseResult.title), viewGroup, JsonCardViewHolder.class);
                    this.tintCardViews(context, createdView);
                    this.clearListContainer(createdView);
                }
                final ViewGroup cardView = createdView;
                final JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder)cardView.getTag(com.cmic.chatbotapp.R.drawable.aax);
                // Records the layout code. The reuse check above and applyContentWidth,
                // applyListWidth and refreshTextSize all branch on it.
                jsonCardViewHolder.jsonViewId = smsParseResult.resultCode;
                // Marks pop-up cards so holder-based code can tell them apart from cards shown in
                // a list.
                jsonCardViewHolder.isPopWindow = (smsCardClickListener != null && smsCardClickListener instanceof SmsPopCardClickListener);
                // Must run before field binding: it may create list rows and merge their ids into
                // holder.ids, and the loops below look views up through those ids.
                this.updateListChildren(context, cardView, jsonCardViewHolder, smsParseResult);
                if (jsonCardViewHolder.ids.containsKey("sms_text_title")) {
                    final TextView titleView = (TextView)cardView.findViewById((int)jsonCardViewHolder.ids.get("sms_text_title"));
                    // The title keeps the layout's own text unless the result has a non-empty
                    // sign.
                    if (smsParseResult.sign != null && !smsParseResult.sign.isEmpty()) {
                        titleView.setText((CharSequence)smsParseResult.sign);
                    }
                }
                if (jsonCardViewHolder.ids.containsKey("childview_sms_time")) {
                    final TextView timeView = (TextView)cardView.findViewById((int)jsonCardViewHolder.ids.get("childview_sms_time"));
                    // 0 and 8 are View.VISIBLE and View.GONE.
                    int visibility;
                    if (SmsCardRenderer.showTime) {
                        visibility = 0;
                    }
                    else {
                        visibility = 8;
                    }
                    timeView.setVisibility(visibility);
                    if (SmsCardRenderer.showTime) {
                        this.setFormattedTime(timeView, messageData.date);
                    }
                }
                // Every id starting with childview_sms_time, the exact one included, gets the
                // formatted time. This happens even when showTime is false, but then the exact
                // view stays hidden.
                for (final String idName : jsonCardViewHolder.ids.keySet()) {
                    if (idName.startsWith("childview_sms_time")) {
                        this.setFormattedTime((TextView)cardView.findViewById((int)jsonCardViewHolder.ids.get(idName)), messageData.date);
                    }
                }
                // Forwarded-number messages get a sub-port row. It is inflated and appended only
                // when the card lacks it, so a reused card does not stack rows.
                if (SmsHelper.matchesForwardedSms(messageData.port, messageData.content)) {
                    View subPortView = cardView.findViewById(DynamicHelper.getId(context, "sms_item_sub_port_layout"));
                    if (subPortView == null) {
                        subPortView = LayoutInflater.from(context).inflate(DynamicHelper.getLayoutId(context, "sms_item_sub_port_view"), (ViewGroup)null);
                        cardView.addView(subPortView);
                    }
                    // The sub-port text is the content between the end of the first two-character
                    // marker (hence +2) and the second marker. With markers at 3 and 9 the text is
                    // substring(5, 9). Both markers must sit after index 0, and an empty result
                    // leaves the row's old text.
                    final int subPortMarkerIndex = messageData.content.indexOf("\u526f\u53f7");
                    final int sendMarkerIndex = messageData.content.indexOf("\u53d1\u9001");
                    if (subPortMarkerIndex > 0 && sendMarkerIndex > 0) {
                        final String carrierDigit = SmsHelper.getCarrierDigit(messageData.port);
                        final String content = messageData.content;
                        final int subPortStart = subPortMarkerIndex + 2;
                        final String substring = content.substring(subPortStart, sendMarkerIndex);
                        if (!TextUtils.isEmpty((CharSequence)substring)) {
                            this.bindSubPortText(subPortView, carrierDigit, substring);
                        }
                    }
                }
                // Each content view gets action tag "2" with port and content, so tapping it
                // toggles the original text. The MessageData is stored under the tag_first id for
                // the handler. The click info's event type is 3 on a successful parse, 5 for code
                // 123, and otherwise 2 with the template id.
                for (final String idName : jsonCardViewHolder.ids.keySet()) {
                    if (idName.startsWith("childview_sms_content")) {
                        final View contentView = cardView.findViewById((int)jsonCardViewHolder.ids.get(idName));
                        contentView.setTag(new String[] { "2", messageData.port, messageData.content });
                        contentView.setTag(DynamicHelper.getId(context, "tag_first"), (Object)messageData);
                        final SdkConfig clickInfo = new SdkConfig();
                        if (smsParseResult.success) {
                            clickInfo.setEventType(3).setPort(messageData.port);
                        }
                        else if (smsParseResult.resultCode == 123) {
                            clickInfo.setEventType(5).setPort(messageData.port);
                        }
                        else {
                            clickInfo.setEventType(2).setTemplateId(smsParseResult.templateId).setPort(messageData.port);
                        }
                        contentView.setTag(-1, (Object)clickInfo);
                    }
                }
                // The default SMS view shows the full content with links turned into clickable
                // spans.
                if (jsonCardViewHolder.ids.containsKey("childview_defaut_sms")) {
                    this.bindLinkText((TextView)cardView.findViewById((int)jsonCardViewHolder.ids.get("childview_defaut_sms")), cardView, messageData.content, parseCallback);
                }
                // Codes 122 and 210 let MailBillCard adjust the container margins.
                if (122 == smsParseResult.resultCode || 210 == smsParseResult.resultCode) {
                    MailBillCard.getInstance().adjustContainerMargin((View)cardView, jsonCardViewHolder);
                }
                // For code 124 the yes and no buttons get codes 6 and 7 with only the port when no
                // order number is found, or codes 16 and 17 with the order number and port when
                // one is. Codes 6 and 7 reply by SMS; 16 and 17 go through handleSouthBaseRequest.
                // Both buttons also carry click info with action 1 or 2 and event type 6.
                if (124 == smsParseResult.resultCode) {
                    final String extractOrderNumber = TemplateMatcher.extractOrderNumber(messageData.content);
                    if (jsonCardViewHolder.ids.containsKey("childview_south_base_yes")) {
                        final View southBaseYesView = cardView.findViewById((int)jsonCardViewHolder.ids.get("childview_south_base_yes"));
                        if (TextUtils.isEmpty((CharSequence)extractOrderNumber)) {
                            southBaseYesView.setTag(new String[] { "6", messageData.port });
                        }
                        else {
                            southBaseYesView.setTag(new String[] { "16", extractOrderNumber, messageData.port });
                        }
                        southBaseYesView.setTag(-1, (Object)new SdkConfig().setAction(1).setPort(messageData.port).setEventType(6));
                    }
                    if (jsonCardViewHolder.ids.containsKey("childview_south_base_no")) {
                        final View southBaseNoView = cardView.findViewById((int)jsonCardViewHolder.ids.get("childview_south_base_no"));
                        if (TextUtils.isEmpty((CharSequence)extractOrderNumber)) {
                            southBaseNoView.setTag(new String[] { "7", messageData.port });
                        }
                        else {
                            southBaseNoView.setTag(new String[] { "17", extractOrderNumber, messageData.port });
                        }
                        southBaseNoView.setTag(-1, (Object)new SdkConfig().setAction(2).setPort(messageData.port).setEventType(6));
                    }
                }
                // Counts key labels that were actually bound; updateExpandLayout uses it to decide
                // whether to force the list open.
                int keyCount = 0;
                if (keyInfos != null) {
                    // Each keyInfo has index, value and key. With index 3 the value goes to
                    // childview_3 and the key to childview_key_3. If value or key is missing or of
                    // the wrong type, the exception is logged and the rest of that entry is
                    // skipped, while later entries are still bound.
                    for (int i = 0; i < keyInfos.length(); ++i) {
                        try {
                            final JSONObject jsonObject = (JSONObject)keyInfos.get(i);
                            final int keyIndex = jsonObject.getInt("index");
                            final String value = (String)jsonObject.get("value");
                            final String valueViewName = "childview_" + String.valueOf(keyIndex);
                            if (jsonCardViewHolder.containViewId(valueViewName)) {
                                final View valueView = cardView.findViewById(jsonCardViewHolder.getViewId(valueViewName));
                                this.setViewContent(valueView, value);
                                // Image values that are RCS content get tag -2 = {"12", value +
                                // "rcs"}. The click handler strips the three-character suffix and
                                // reloads the content; the ImageView has no default String[] tag,
                                // so tag -2 is the one it uses.
                                if (valueView instanceof ImageView && RcsMessageHelper.getInstance().isRcsValue(value)) {
                                    valueView.setTag(-2, (Object)new String[] { "12", value + "rcs" });
                                }
                            }
                            final String key = (String)jsonObject.get("key");
                            final String keyViewName = "childview_key_" + String.valueOf(keyIndex);
                            if (jsonCardViewHolder.containViewId(keyViewName)) {
                                this.setViewContent(cardView.findViewById(jsonCardViewHolder.getViewId(keyViewName)), key);
                                ++keyCount;
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // minWidth -1 means no lower bound. Both widths are passed to updateExpandLayout
                // so the content and list label columns can be matched.
                final int applyContentWidth = this.applyContentWidth(cardView, jsonCardViewHolder, -1);
                final int applyListWidth = this.applyListWidth(cardView, jsonCardViewHolder);
                // Re-links the original-text view when an earlier click created one, so a reused
                // card shows the new content.
                this.bindOriginalText(cardView, messageData.content, parseCallback);
                // Ad rows in display order; with a picture ad, the first row becomes the icon row.
                final ArrayList<AdItem> list = new ArrayList<AdItem>();
                // A successful parse puts a copy row first. Its label is fixed text and its tag is
                // action 1 with the first keyInfo's value, so tapping copies that value. The
                // copy-password view, if present, shares the same tag array but logs a separate ad
                // id.
                if (smsParseResult.success && keyInfos != null && keyInfos.length() > 0) {
                    final String[] copyTag = new String[] { "1", (String)((JSONObject)keyInfos.get(0)).get("value") };
                    final Map.Entry<String, String[]> entry = new AbstractMap.SimpleEntry<String, String[]>("\u590d\u5236\u9a8c\u8bc1\u7801", copyTag);
                    final SdkConfig clickInfo = new SdkConfig().setEventType(4).setAdId("yanzhengma").setPort(messageData.port);
                    list.add(new AdItem(null, entry, clickInfo));
                    if (jsonCardViewHolder.ids.containsKey("childview_copy_password")) {
                        final TextView copyPasswordView = (TextView)cardView.findViewById((int)jsonCardViewHolder.ids.get("childview_copy_password"));
                        copyPasswordView.setTag((Object)copyTag);
                        copyPasswordView.setTag(-1, (Object)new SdkConfig().setEventType(4).setAdId("yanzhengmamima").setPort(messageData.port));
                    }
                }
                // For leave-message content, records are replaced by an action list built from the
                // content and key infos, so ordinary ad records are not used for these messages.
                if (RcsMessageHelper.getInstance().isLeaveMessage(messageData.port, messageData.content)) {
                    smsParseResult.records = RcsMessageHelper.getInstance().buildActionList(messageData.content, smsParseResult.keyInfos);
                }
                // Code 130 with records gets base margins adjusted for the rows below.
                if (130 == smsParseResult.resultCode && smsParseResult.records != null) {
                    MailBillCard.getInstance().adjustBaseMargins(cardView, jsonCardViewHolder);
                }
                boolean hasPicAd;
                // Each record is one string map describing an ad. With reportAds, the whole list
                // is uploaded first and each record let through the cap is logged as shown.
                if (smsParseResult.records != null) {
                    if (reportAds) {
                        MpSyncManager.uploadDefinedUrls(context, messageData.port, smsParseResult.records);
                    }
                    // shownCount counts records let through the cap. picAdFound becomes true only
                    // when the first record has an imageUrl, and keeps that value for the rest of
                    // the loop. hasPicAd is assigned on every exit path.
                    final Iterator<HashMap<String, String>> recordIterator = smsParseResult.records.iterator();
                    int shownCount = 0;
                    boolean picAdFound = false;
                    while (true) {
                        if (!recordIterator.hasNext()) {
                            hasPicAd = picAdFound;
                            break;
                        }
                        final HashMap<String, String> hashMap = recordIterator.next();
                        final String adId = hashMap.get("definedAdId");
                        final String adName = hashMap.get("definedAdName");
                        final String adUrl = hashMap.get("definedAdUrl");
                        final String adVersion = hashMap.get("definedAdVersion");
                        final String openStyle = hashMap.get("openStyle");
                        final String packageName = hashMap.get("packageName");
                        final String downloadLink = hashMap.get("downLoadLink");
                        final String adParams = hashMap.get("adParams");
                        final String imageUrl = hashMap.get("imageUrl");
                        final String imageIntr = hashMap.get("imageIntr");
                        boolean isPicAd;
                        // Only the first record can become the picture ad; later records take on
                        // whatever the first one decided.
                        if (shownCount == 0 && !TextUtils.isEmpty((CharSequence)imageUrl)) {
                            isPicAd = true;
                        }
                        else {
                            isPicAd = picAdFound;
                        }
                        // a picture ad takes one extra slot beyond the configured ad count
                        if (isPicAd && shownCount >= instance.getAdCount() + 1) {
                            hasPicAd = isPicAd;
                            break;
                        }
                        // With getAdCount() 2 and no picture ad, records at shownCount 0 and 1
                        // pass and the third stops the loop. With a picture ad first, three pass.
                        if (!isPicAd && shownCount >= instance.getAdCount()) {
                            hasPicAd = isPicAd;
                            break;
                        }
                        // The impression is logged before the record is checked for a name or
                        // link, so records that end up with no row still count as shown.
                        if (reportAds) {
                            BiLogManager.getInstance().adShow(messageData, context, smsParseResult, hashMap);
                        }
                        ++shownCount;
                        // A non-numeric priority is logged and left at -1; a missing one is -1
                        // too.
                        int priority = -1;
                        try {
                            priority = hashMap.containsKey("priority") ? Integer.valueOf(hashMap.get("priority")) : -1;
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // openStyle picks the row kind: "0" and "1" make URL rows (codes 3 and 10,
                        // or 5 for mail), "2" makes app rows (codes 8, 9 and 11), and "3" to "5"
                        // make codes 13 to 15. Any other value adds no row but still uses a slot.
                        if (!openStyle.equals("0") && !openStyle.equals("1")) {
                            if (openStyle.equals("2")) {
                                // A row with an image drops the verb prefixes from its label,
                                // since the icon stands in for them.
                                final boolean hasImage = !TextUtils.isEmpty((CharSequence)imageUrl);
                                if (!TextUtils.isEmpty((CharSequence)packageName)) {
                                    // A non-null launch intent means the package is installed and
                                    // has a launcher activity.
                                    if (context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                                        if (TextUtils.isEmpty((CharSequence)adUrl)) {
                                            // The shown label carries the open prefix, while tag
                                            // element 3 carries the download prefix; the click
                                            // handler uses tag element 3 as the download label if
                                            // the app has been removed by the time it is tapped.
                                            // This row has no click info, so tapping it logs no ad
                                            // click.
                                            final String[] tags = new String[] { "8", packageName, downloadLink, (hasImage ? "" : "\u4e0b\u8f7d") + adName };
                                            if (!TextUtils.isEmpty((CharSequence)adName)) {
                                                final String label = (hasImage ? "" : "\u6253\u5f00") + adName;
                                                final Map.Entry<String, String[]> entry = new AbstractMap.SimpleEntry<String, String[]>(label, tags);
                                                list.add(new AdItem(hashMap, entry, null));
                                            }
                                        }
                                        else {
                                            final PackageManager packageManager = context.getPackageManager();
                                            final Uri parse = Uri.parse(adUrl);
                                            // A non-empty query means some installed activity can
                                            // view the URL, so the row opens it directly with code
                                            // 9. Otherwise it falls back to code 8, which launches
                                            // the app or downloads it.
                                            final boolean opensUrl = !packageManager.queryIntentActivities(new Intent("android.intent.action.VIEW", parse), 0).isEmpty();
                                            Logger.e(messageData.content + ":" + opensUrl);
                                            if (opensUrl) {
                                                // Code 9 tag: {9, url, downloadLink, name}. The
                                                // handler opens url and falls back to downloadLink
                                                // when nothing can view it.
                                                final String[] tags = new String[] { "9", adUrl, downloadLink, "" + adName };
                                                if (!TextUtils.isEmpty((CharSequence)adName)) {
                                                    final Map.Entry<String, String[]> entry = new AbstractMap.SimpleEntry<String, String[]>("" + adName, tags);
                                                    final SdkConfig clickInfo = new SdkConfig().setPort(messageData.port);
                                                    list.add(new AdItem(hashMap, entry, clickInfo));
                                                }
                                            }
                                            else {
                                                final String[] tags = new String[] { "8", packageName, downloadLink, (hasImage ? "" : "\u4e0b\u8f7d") + adName };
                                                if (!TextUtils.isEmpty((CharSequence)adName)) {
                                                    final Map.Entry<String, String[]> entry = new AbstractMap.SimpleEntry<String, String[]>("" + adName, tags);
                                                    list.add(new AdItem(hashMap, entry, null));
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        // The app is not installed, so the row uses code 11: {11,
                                        // downloadLink, label, packageName}. After the token step
                                        // the handler tries to launch packageName and otherwise
                                        // opens downloadLink.
                                        String[] tags;
                                        if (!TextUtils.isEmpty((CharSequence)adUrl)) {
                                            tags = new String[] { "11", downloadLink, "" + adName, packageName };
                                        }
                                        else if (!TextUtils.isEmpty((CharSequence)adName)) {
                                            tags = new String[] { "11", downloadLink, (hasImage ? "" : "\u4e0b\u8f7d") + adName, packageName };
                                        }
                                        else {
                                            tags = new String[] { "11", downloadLink, "\u4e0b\u8f7d", packageName };
                                        }
                                        // Rows are added only when both a name and a download link
                                        // exist. The download prefix is used only when there is
                                        // neither an image nor a URL.
                                        if (!TextUtils.isEmpty((CharSequence)adName) && !TextUtils.isEmpty((CharSequence)downloadLink)) {
                                            final String label = ((!hasImage && TextUtils.isEmpty((CharSequence)adUrl)) ? "\u4e0b\u8f7d" : "") + adName;
                                            list.add(new AdItem(hashMap, new AbstractMap.SimpleEntry<String, String[]>(label, tags), new SdkConfig().setEventType(7).setTemplateId(smsParseResult.templateId).setAdId(adId).setPriority(priority).setPort(messageData.port)));
                                        }
                                    }
                                }
                                else {
                                    // No package name: code 11 with the download link and a null
                                    // package. The handler's launch attempt for that package is
                                    // inside a try block, so it ends with opening the link.
                                    final String[] tags = new String[] { "11", downloadLink, (hasImage ? "" : "\u4e0b\u8f7d") + adName, packageName };
                                    if (!TextUtils.isEmpty((CharSequence)adName) && !TextUtils.isEmpty((CharSequence)downloadLink)) {
                                        final String label = (hasImage ? "" : "\u4e0b\u8f7d") + adName;
                                        final Map.Entry<String, String[]> entry = new AbstractMap.SimpleEntry<String, String[]>(label, tags);
                                        list.add(new AdItem(hashMap, entry, new SdkConfig().setEventType(7).setTemplateId(smsParseResult.templateId).setAdId(adId).setPriority(priority).setPort(messageData.port)));
                                    }
                                }
                            }
                            else if (openStyle.equals("3") || openStyle.equals("4") || openStyle.equals("5")) {
                                // Styles "3", "4" and "5" become codes 13, 14 and 15; the token
                                // callback maps them back to the same style strings for openUrl.
                                int actionCode;
                                if (openStyle.equals("3")) {
                                    actionCode = 13;
                                }
                                else if (openStyle.equals("4")) {
                                    actionCode = 14;
                                }
                                else {
                                    actionCode = 15;
                                }
                                String[] tags;
                                if (!TextUtils.isEmpty((CharSequence)adName)) {
                                    tags = new String[] { "" + actionCode, adUrl, adName };
                                }
                                else {
                                    tags = new String[] { "" + actionCode, adUrl, "\u94fe\u63a5" };
                                }
                                // Both name and URL are required; without a name the tag's
                                // fallback label is built but no row is added.
                                if (!TextUtils.isEmpty((CharSequence)adName) && !TextUtils.isEmpty((CharSequence)adUrl)) {
                                    list.add(new AdItem(hashMap, new AbstractMap.SimpleEntry<String, String[]>(adName, tags), new SdkConfig().setEventType(7).setTemplateId(smsParseResult.templateId).setAdId(adId).setPriority(priority).setPort(messageData.port)));
                                }
                            }
                        }
                        else {
                            // Styles "0" and "1" become code 3 or 10 with {code, url, name}.
                            String[] tags;
                            String targetUrl;
                            if (!TextUtils.isEmpty((CharSequence)adName)) {
                                final String[] defaultTags = new String[] { (openStyle.equals("1") ? 10 : 3) + "", adUrl, adName };
                                // For short-code ports whose URL lacks a fixed marker, the row
                                // becomes code 5 and the URL is rewritten: a bracket character is
                                // removed and an f=1808 parameter is appended. "a/b?x=1" becomes
                                // "a/b?x=1&f=1808" and "a/b" becomes "a/b?f=1808".
                                if (!TextUtils.isEmpty((CharSequence)messageData.port) && MailBillCard.isShortCode(messageData.port) && adUrl != null && !adUrl.contains("\u67e5\u9605\u8be6\u60c5")) {
                                    String mailUrl;
                                    if (!TextUtils.isEmpty((CharSequence)adUrl) && adUrl.contains("?") && !adUrl.contains("f=1808")) {
                                        mailUrl = adUrl.replace("\u3010", "") + "&f=1808";
                                    }
                                    else {
                                        mailUrl = adUrl.replace("\u3010", "") + "?f=1808";
                                    }
                                    tags = new String[] { "5", mailUrl };
                                    targetUrl = mailUrl;
                                }
                                else {
                                    tags = defaultTags;
                                    targetUrl = adUrl;
                                }
                            }
                            else {
                                // Without a name no row is added below, so this tag is never
                                // shown.
                                tags = new String[] { (openStyle.equals("1") ? 10 : 3) + "", adUrl, ";\u94fe\u63a5" };
                                targetUrl = adUrl;
                            }
                            // A row needs both a name and a target URL; otherwise the record used
                            // a slot but shows nothing.
                            if (!TextUtils.isEmpty((CharSequence)adName) && !TextUtils.isEmpty((CharSequence)targetUrl)) {
                                final Map.Entry<String, String[]> entry = new AbstractMap.SimpleEntry<String, String[]>(adName, tags);
                                final SdkConfig clickInfo = new SdkConfig().setEventType(7).setTemplateId(smsParseResult.templateId).setAdId(adId).setPriority(priority).setPort(messageData.port);
                                list.add(new AdItem(hashMap, entry, clickInfo));
                            }
                        }
                        // Carries the first record's picture decision into the next pass.
                        picAdFound = isPicAd;
                    }
                }
                else {
                    hasPicAd = false;
                }
                // Removes ad rows and dividers left from an earlier bind before rebuilding, so
                // reused cards do not stack them. It runs even when the list is empty, so a rebind
                // without ads clears old ones.
                this.removeAdsDividers(cardView);
                if (!list.isEmpty()) {
                    LinearLayout picAdsLayout = (LinearLayout)cardView.findViewById(DynamicHelper.getId(context, "tag_adsLayout"));
                    LinearLayout normalAdsLayout = (LinearLayout)cardView.findViewWithTag((Object)"tag_childview_layout_normal_ads");
                    // True when the only row is the picture ad, which needs no normal-ads row.
                    final boolean onlyPicAd = !list.isEmpty() && hasPicAd && list.size() == 1;
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP: 13 dp and 16 dp of vertical padding
                    // converted to pixels.
                    final int normalRowPadding = (int)TypedValue.applyDimension(1, 13.0f, context.getResources().getDisplayMetrics());
                    final int picRowPadding = (int)TypedValue.applyDimension(1, 16.0f, context.getResources().getDisplayMetrics());
                    final ViewGroup baseContainer = this.layoutHelper.getBaseContainer(cardView);
                    if (baseContainer != null) {
                        // Removes a normal-ads row and its divider still found in the card when
                        // only the picture row is needed.
                        if (onlyPicAd && normalAdsLayout != null) {
                            final View viewWithTag = cardView.findViewWithTag((Object)"bottom_line_normal_ads");
                            if (viewWithTag != null) {
                                baseContainer.removeView(viewWithTag);
                            }
                            baseContainer.removeView((View)normalAdsLayout);
                        }
                        // New rows are appended at the end of the base container after a divider.
                        // Both the normal row and its divider are tagged, and the picture row also
                        // gets the tag_adsLayout id, so removeAdsDividers and setExpanded can find
                        // them later. The normal row is added first, so it sits above the picture
                        // row.
                        if (normalAdsLayout == null && !onlyPicAd) {
                            (normalAdsLayout = new LinearLayout(context)).setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                            this.layoutHelper.reset(normalAdsLayout);
                            normalAdsLayout.setTag((Object)"tag_childview_layout_normal_ads");
                            normalAdsLayout.setPadding(0, normalRowPadding, 0, normalRowPadding);
                            baseContainer.addView(this.createDividerView(context, "bottom_line_normal_ads"), baseContainer.getChildCount());
                            baseContainer.addView((View)normalAdsLayout, baseContainer.getChildCount());
                        }
                        if (picAdsLayout == null && hasPicAd) {
                            picAdsLayout = new LinearLayout(context);
                            // 16 is Gravity.CENTER_VERTICAL and orientation 0 is horizontal: the
                            // icon and label sit side by side, centered vertically.
                            picAdsLayout.setGravity(16);
                            picAdsLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                            picAdsLayout.setOrientation(0);
                            this.layoutHelper.reset(picAdsLayout);
                            picAdsLayout.setTag((Object)"tag_child_layout_pic_ads");
                            picAdsLayout.setId(DynamicHelper.getId(context, "tag_adsLayout"));
                            picAdsLayout.setPadding(0, picRowPadding, 0, picRowPadding);
                            baseContainer.addView(this.createDividerView(context, "tag_bottom_line_pic_ads"), baseContainer.getChildCount());
                            baseContainer.addView((View)picAdsLayout, baseContainer.getChildCount());
                        }
                    }
                    // Clears children so rows from the list below are the only ones shown.
                    if (normalAdsLayout != null) {
                        normalAdsLayout.removeAllViews();
                    }
                    if (picAdsLayout != null) {
                        picAdsLayout.removeAllViews();
                    }
                    int itemIndex = 0;
                    final Iterator<AdItem> itemIterator = list.iterator();
                    while (itemIterator.hasNext()) {
                        final AdItem adItem = itemIterator.next();
                        // With a picture ad, the first item becomes an icon and label row; every
                        // other item becomes a marquee text view in the normal row.
                        if (hasPicAd && itemIndex == 0) {
                            final HashMap<String, String> picAdParams = adItem.adParams;
                            final Map.Entry<String, String[]> picEntry = adItem.entry;
                            final ImageView imageView = new ImageView(context);
                            final int iconSize = (int)TypedValue.applyDimension(1, 48.0f, context.getResources().getDisplayMetrics());
                            final int iconMargin = (int)TypedValue.applyDimension(1, 24.0f, context.getResources().getDisplayMetrics());
                            // The icon is 48 dp square, with a 24 dp left margin and the 16 dp
                            // picture padding on its right.
                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                            layoutParams.leftMargin = iconMargin;
                            layoutParams.rightMargin = picRowPadding;
                            layoutParams.topMargin = 0;
                            layoutParams.bottomMargin = 0;
                            picAdsLayout.addView((View)imageView, (ViewGroup.LayoutParams)layoutParams);
                            final TextView picLabelView = this.createMarqueeTextView(context);
                            // 8388627 is Gravity.START combined with CENTER_VERTICAL.
                            picLabelView.setGravity(8388627);
                            picLabelView.setTextColor(Color.parseColor("#747474"));
                            picLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                            picLabelView.setEllipsize(TextUtils.TruncateAt.END);
                            picLabelView.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(0, -2, 1.0f));
                            picLabelView.setPadding(0, 0, iconMargin, 0);
                            picAdsLayout.addView((View)picLabelView);
                            // The whole picture row is registered as the ad view, so a tap
                            // anywhere on it runs the shared handler.
                            jsonCardViewHolder.adViews.add((View)picAdsLayout);
                            if (picAdParams != null) {
                                final String imageIntro = picAdParams.get("imageIntr");
                                final String picImageUrl = picAdParams.get("imageUrl");
                                // Keeps the icon height fixed and widens it to the image's aspect
                                // ratio: a height of 144 px with a 100x50 drawable gives a width
                                // of 288. Returning false lets Glide still set the drawable into
                                // the view.
                                final RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onResourceReady(final Drawable drawable, final Object o, final Target<Drawable> target, final DataSource dataSource, final boolean b) {
                                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        }
                                        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                        layoutParams.width = Math.round((float)layoutParams.height / drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth());
                                        imageView.setLayoutParams(layoutParams);
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(@Nullable final GlideException ex, final Object o, final Target<Drawable> target, final boolean b) {
                                        return false;
                                    }
                                };
                                // When SMS is not enabled, only cached images are loaded and
                                // nothing is fetched from the network. RESOURCE keeps the decoded
                                // image in the disk cache for the next bind.
                                final boolean smsEnabled = AISMSManager.getInstance().isSmsEnabled();
                                Glide.with(context).load(picImageUrl).apply(new RequestOptions().onlyRetrieveFromCache(!smsEnabled).placeholder(DynamicHelper.getDrawableId(context, "sms_rcs_loading")).error(DynamicHelper.getDrawableId(context, "sms_rcs_loading_fail")).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).listener(requestListener).into(imageView);
                                // With an intro, the label takes two lines: the name at 14 dp in a
                                // dark color, the intro at 12 dp in grey. For key "App" and intro
                                // "Fast" the text is "App\nFast"; the name spans 0 to 3 and the
                                // intro spans 3 to 8, newline included.
                                if (!TextUtils.isEmpty((CharSequence)imageIntro)) {
                                    picLabelView.setSingleLine(false);
                                    picLabelView.setMaxLines(2);
                                    picLabelView.setIncludeFontPadding(false);
                                    final int nameTextSize = (int)TypedValue.applyDimension(1, 14.0f, context.getResources().getDisplayMetrics());
                                    final int introTextSize = (int)TypedValue.applyDimension(1, 12.0f, context.getResources().getDisplayMetrics());
                                    picLabelView.setLineSpacing((float)introTextSize, 1.0f);
                                    final int verticalPadding = (int)TypedValue.applyDimension(1, 4.0f, context.getResources().getDisplayMetrics());
                                    picLabelView.setPadding(0, verticalPadding, iconMargin, verticalPadding);
                                    final String key = picEntry.getKey();
                                    final String twoLineText = key + "\n" + imageIntro;
                                    final SpannableString text = new SpannableString((CharSequence)twoLineText);
                                    final int keyColor = Color.parseColor("#444444");
                                    text.setSpan((Object)new ForegroundColorSpan(keyColor), 0, key.length(), 33);
                                    final int introColor = Color.parseColor("#999999");
                                    text.setSpan((Object)new ForegroundColorSpan(introColor), key.length(), twoLineText.length(), 33);
                                    text.setSpan((Object)new AbsoluteSizeSpan(nameTextSize), 0, key.length(), 33);
                                    text.setSpan((Object)new AbsoluteSizeSpan(introTextSize), key.length(), twoLineText.length(), 33);
                                    picLabelView.setText((CharSequence)text);
                                    // The tag array and click info go on the row, not the label,
                                    // so the icon also responds to taps. Both are set only when
                                    // the item has ad params.
                                    picAdsLayout.setTag((Object)picEntry.getValue());
                                    picAdsLayout.setTag(-1, (Object)adItem.clickInfo);
                                }
                                else {
                                    // Without an intro the label stays on one line with no extra
                                    // spacing and just the name.
                                    picLabelView.setSingleLine(true);
                                    picLabelView.setMaxLines(1);
                                    picLabelView.setLineSpacing(0.0f, 1.0f);
                                    picLabelView.setPadding(0, 0, iconMargin, 0);
                                    picLabelView.setText((CharSequence)picEntry.getKey());
                                    picAdsLayout.setTag((Object)picEntry.getValue());
                                    picAdsLayout.setTag(-1, (Object)adItem.clickInfo);
                                }
                            }
                        }
                        else {
                            final Map.Entry<String, String[]> entry = adItem.entry;
                            final HashMap<String, String> adParams = adItem.adParams;
                            final SdkConfig clickInfo = adItem.clickInfo;
                            final VisibilityTextView marqueeTextView = this.createMarqueeTextView(context);
                            // Only app rows (openStyle "2") have labels that depend on install
                            // state.
                            if (adParams != null && "2".equals(adParams.get("openStyle"))) {
                                final String adNameLocal = adParams.get("definedAdName");
                                final String adUrlLocal = adParams.get("definedAdUrl");
                                final String packageLocal = adParams.get("packageName");
                                final boolean hasImage = !TextUtils.isEmpty((CharSequence)adParams.get("imageUrl"));
                                // refresh the label once visible, since the app may have been installed meanwhile
                                marqueeTextView.setVisibilityDetectListener(new VisibilityTextView.VisibilityListener() {
                                    @Override
                                    public void onVisibilityChanged(final boolean visible) {
                                        // The label rules match those used when the item was
                                        // built, but are checked against the install state at the
                                        // moment the view becomes visible.
                                        boolean opensUrl = false;
                                        if (visible) {
                                            if (!TextUtils.isEmpty((CharSequence)packageLocal)) {
                                                if (context.getPackageManager().getLaunchIntentForPackage(packageLocal) == null) {
                                                    marqueeTextView.setText((CharSequence)(((!hasImage && TextUtils.isEmpty((CharSequence)adUrlLocal)) ? "\u4e0b\u8f7d" : "") + adNameLocal));
                                                }
                                                else if (TextUtils.isEmpty((CharSequence)adUrlLocal)) {
                                                    marqueeTextView.setText((CharSequence)((hasImage ? "" : "\u6253\u5f00") + adNameLocal));
                                                }
                                                else {
                                                    if (!context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse(adUrlLocal)), 0).isEmpty()) {
                                                        opensUrl = true;
                                                    }
                                                    if (opensUrl) {
                                                        marqueeTextView.setText((CharSequence)("" + adNameLocal));
                                                    }
                                                    else {
                                                        marqueeTextView.setText((CharSequence)("" + adNameLocal));
                                                    }
                                                }
                                            }
                                            else {
                                                marqueeTextView.setText((CharSequence)((hasImage ? "" : "\u4e0b\u8f7d") + adNameLocal));
                                            }
                                        }
                                    }
                                });
                            }
                            // The view is added only when a normal row exists, but it is always
                            // registered in adViews, so it still receives the click listener.
                            if (normalAdsLayout != null) {
                                normalAdsLayout.addView((View)marqueeTextView);
                            }
                            jsonCardViewHolder.adViews.add((View)marqueeTextView);
                            // Key, tag array and click info are set after the listener is
                            // attached; the listener only refreshes the label later, when
                            // visibility changes.
                            marqueeTextView.setText((CharSequence)entry.getKey());
                            marqueeTextView.setTag((Object)entry.getValue());
                            marqueeTextView.setTag(-1, (Object)clickInfo);
                        }
                        ++itemIndex;
                    }
                }
                // Order matters here. adjustChildViews reads ad row visibility, so it runs after
                // the ads are built. Expand state is set next, and then listeners are attached
                // once every tag is in place. Mail and bill binding follow, and refreshOriginal
                // restores the message's saved original-text state before the text size is
                // applied.
                this.adjustChildViews(context, cardView, smsParseResult, jsonCardViewHolder);
                this.bindMiddlePotLine(cardView, jsonCardViewHolder, messageData.msgId);
                this.updateExpandLayout(cardView, jsonCardViewHolder, applyContentWidth, applyListWidth, smsParseResult.resultCode, messageData.msgId, keyCount);
                this.bindClickListeners(cardView, smsCardClickListener, parseCallback);
                if (smsParseResult.resultCode == 127) {
                    MailBillCard.getInstance().bindBillCard(cardView, smsParseResult, messageData, smsCardClickListener);
                }
                if (smsParseResult.resultCode == 122) {
                    MailBillCard.getInstance().bindMailCardViews(cardView, jsonCardViewHolder);
                }
                // Short-code senders whose layout has no bill-ad background lose the icon and get
                // the title margins adjusted.
                if (MailBillCard.isShortCode(messageData.port) && !MailBillCard.hasBillAdBackground(smsParseResult.title)) {
                    this.hideIconAndAdjustTitle(cardView, jsonCardViewHolder);
                }
                this.refreshOriginal(cardView, messageData);
                this.refreshTextSize(cardView);
                result = cardView;
            }
            catch (JSONException ex) {
                // A JSON parse failure logs a fixed message and returns null, so the caller shows
                // no card.
                Logger.e("\u89e3\u6790\u51fa\u9519");
                ex.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    /**
     * Hides the icon, moves the title to a 16 dp left margin, and gives its parent 19 dp top and 9
     * dp bottom margins. The casts require the title and its parent to sit in LinearLayouts. A
     * background view is shown whether or not an icon was found.
     */
    private void hideIconAndAdjustTitle(final ViewGroup viewGroup, final JsonCardViewHolder jsonCardViewHolder) {
        if (jsonCardViewHolder.containViewId("smssdk_icon_image")) {
            viewGroup.findViewById(jsonCardViewHolder.getViewId("smssdk_icon_image")).setVisibility(View.GONE);
            if (jsonCardViewHolder.containViewId("sms_text_title")) {
                final LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)viewGroup.findViewById(jsonCardViewHolder.getViewId("sms_text_title")).getLayoutParams();
                titleParams.leftMargin = DensityUtils.dpToPx(viewGroup.getContext(), 16.0f);
                viewGroup.findViewById(jsonCardViewHolder.getViewId("sms_text_title")).setLayoutParams((ViewGroup.LayoutParams)titleParams);
                final LinearLayout.LayoutParams titleParentParams = (LinearLayout.LayoutParams)((ViewGroup)viewGroup.findViewById(jsonCardViewHolder.getViewId("sms_text_title")).getParent()).getLayoutParams();
                titleParentParams.topMargin = DensityUtils.dpToPx(viewGroup.getContext(), 19.0f);
                titleParentParams.bottomMargin = DensityUtils.dpToPx(viewGroup.getContext(), 9.0f);
                ((ViewGroup)viewGroup.findViewById(jsonCardViewHolder.getViewId("sms_text_title")).getParent()).setLayoutParams((ViewGroup.LayoutParams)titleParentParams);
            }
        }
        if (jsonCardViewHolder.containViewId("layout_message_default_139_title_bk")) {
            viewGroup.findViewById(jsonCardViewHolder.getViewId("layout_message_default_139_title_bk")).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the SMS card first. Only messages of type 1 whose layout has childview_layout_ssm get
     * MMS parts and the MMS title background. Returns null when createCard does.
     */
    public View createCardWithMms(final ViewGroup viewGroup, final View view, final MessageData messageData, final Context context, final SmsParseResult smsParseResult, final SmsCardClickListener smsCardClickListener, final MmsCardClickListener mmsCardClickListener, final boolean reportAds) {
        View cardView = this.createCard(viewGroup, view, messageData, context, smsParseResult, smsCardClickListener, reportAds);
        if (cardView != null && messageData.type == 1) {
            final JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder)cardView.getTag(com.cmic.chatbotapp.R.drawable.aax);
            if (jsonCardViewHolder.ids.containsKey("childview_layout_ssm")) {
                cardView = this.fillMmsParts(messageData, context, smsCardClickListener, mmsCardClickListener, cardView, jsonCardViewHolder);
                if (jsonCardViewHolder.ids.containsKey("mms_title_layout")) {
                    ((ViewGroup)cardView.findViewById((int)jsonCardViewHolder.ids.get("mms_title_layout"))).setBackgroundResource(DynamicHelper.getDrawableId(context, "smssdk_mms_card"));
                }
            }
        }
        return cardView;
    }

    /**
     * Fills text and subject, then, only when the parts layout is still empty, sets the title by
     * media type and adds one view per image, video or audio part. The empty check keeps a reused
     * card from repeating its parts.
     */
    private View fillMmsParts(final MessageData messageData, final Context context, final SmsCardClickListener smsCardClickListener, final MmsCardClickListener mmsCardClickListener, final View view, final JsonCardViewHolder jsonCardViewHolder) {
        final LinearLayout partsLayout = (LinearLayout)view.findViewById((int)jsonCardViewHolder.ids.get("childview_layout_ssm"));
        final TextView titleView = (TextView)view.findViewById((int)jsonCardViewHolder.ids.get("sms_text_title"));
        final TextView contentView = (TextView)view.findViewById((int)jsonCardViewHolder.ids.get("childview_defaut_sms"));
        final TextView subjectView = (TextView)view.findViewById((int)jsonCardViewHolder.ids.get("childview_subject_sms"));
        contentView.setText((CharSequence)messageData.content);
        // Sizes come from DimensionUtils.sp2px and are passed to TextView.setTextSize, which reads
        // its argument as sp.
        contentView.setTextSize(DimensionUtils.sp2px(context, 40.0f));
        subjectView.setTextSize(DimensionUtils.sp2px(context, 48.0f));
        try {
            // A subject equal to the content is kept as it is. Otherwise its characters are turned
            // back into ISO-8859-1 bytes and decoded as UTF-8: always when there is no encoding
            // info, and only for encodings containing "106" when there is. A null subject takes
            // the content, or becomes empty when the content is a fixed empty-text marker. If
            // decoding fails, the exception is logged and the subject line is not set.
            if (messageData.subject != null) {
                if (messageData.subjectEncode != null) {
                    Logger.d("messageData.subjectEncode\uff1a" + messageData.subjectEncode);
                    if (messageData.subject.equals(messageData.content)) {
                        messageData.subject = messageData.content;
                    }
                    else if (messageData.subjectEncode.contains("106")) {
                        messageData.subject = new String(messageData.subject.getBytes("ISO8859-1"), "UTF-8");
                    }
                }
                else if (messageData.subject.equals(messageData.content)) {
                    messageData.subject = messageData.content;
                }
                else {
                    messageData.subject = new String(messageData.subject.getBytes("ISO8859-1"), "UTF-8");
                }
            }
            else if (messageData.content.equals("\u5f69\u4fe1\u6587\u672c\u4e3a\u7a7a")) {
                messageData.subject = "";
            }
            else {
                messageData.subject = messageData.content;
            }
            subjectView.setText((CharSequence)("\u4e3b\u9898\uff1a" + messageData.subject));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // The title depends on the second part's type; when a type matches more than one check,
        // the last match (audio over video over image) sets the title. With one part or none, a
        // generic title is used.
        if (partsLayout.getChildCount() == 0 && messageData.messagePartBeanArrayList != null) {
            if (messageData.messagePartBeanArrayList.size() > 1) {
                if (messageData.messagePartBeanArrayList.get(1) != null && messageData.messagePartBeanArrayList.get(1).partType.contains("image")) {
                    titleView.setText((CharSequence)"\u56fe\u7247\u77ed\u4fe1");
                }
                if (messageData.messagePartBeanArrayList.get(1) != null && messageData.messagePartBeanArrayList.get(1).partType.contains("video")) {
                    titleView.setText((CharSequence)"\u89c6\u9891\u77ed\u4fe1");
                }
                if (messageData.messagePartBeanArrayList.get(1) != null && messageData.messagePartBeanArrayList.get(1).partType.contains("audio")) {
                    titleView.setText((CharSequence)"\u97f3\u9891\u77ed\u4fe1");
                }
            }
            else {
                titleView.setText((CharSequence)"\u5f69\u4fe1\u77ed\u4fe1");
            }
            LinearLayout loadFailView = null;
            LinearLayout audioLayout = null;
            // Image and video parts become image buttons, or load-fail views when no bitmap loads;
            // audio parts become a play button. Fail and audio views are appended at the end of
            // each pass, so views follow part order.
            for (int i = 0; i < messageData.messagePartBeanArrayList.size(); ++i) {
                final MessagePartBean messagePartBean = messageData.messagePartBeanArrayList.get(i);
                if (messagePartBean != null && messagePartBean.partType.contains("image")) {
                    final Bitmap loadMmsPartBitmap = SmsHelper.loadMmsPartBitmap(context, messagePartBean.PartId);
                    if (loadMmsPartBitmap != null) {
                        this.createMmsImageButton(context, messagePartBean, loadMmsPartBitmap, null, partsLayout, smsCardClickListener, mmsCardClickListener);
                    }
                    else {
                        loadFailView = this.createMmsLoadFailView(context, messagePartBean, partsLayout, smsCardClickListener, mmsCardClickListener);
                    }
                }
                if (messagePartBean != null && messagePartBean.PartId != null && messagePartBean.partType.contains("video")) {
                    final Bitmap loadVideoFrame = SmsHelper.loadVideoFrame(context, messagePartBean.PartId);
                    if (loadVideoFrame != null) {
                        this.createMmsImageButton(context, messagePartBean, loadVideoFrame, null, partsLayout, smsCardClickListener, mmsCardClickListener);
                    }
                    else {
                        loadFailView = this.createMmsLoadFailView(context, messagePartBean, partsLayout, smsCardClickListener, mmsCardClickListener);
                    }
                }
                if (messagePartBean != null && messagePartBean.PartId != null && messagePartBean.partType.contains("audio")) {
                    audioLayout = new LinearLayout(context);
                    final LinearLayout.LayoutParams audioLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                    // Gravity 1 is CENTER_HORIZONTAL; the 10-pixel margins separate the audio
                    // block from its neighbors.
                    audioLayoutParams.gravity = 1;
                    audioLayoutParams.setMargins(0, 10, 0, 10);
                    audioLayout.setLayoutParams((ViewGroup.LayoutParams)audioLayoutParams);
                    audioLayout.setOrientation(LinearLayout.VERTICAL);
                    final ImageView playButton = new ImageView(context);
                    final LinearLayout.LayoutParams playButtonParams = new LinearLayout.LayoutParams(-2, -2);
                    playButtonParams.setMargins(0, 10, 0, 0);
                    playButtonParams.gravity = 1;
                    playButton.setLayoutParams((ViewGroup.LayoutParams)playButtonParams);
                    playButton.setImageBitmap(SmsHelper.scaleBitmapToScreen(context, NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), DynamicHelper.getDrawableId(context, "smssdk_play_buton"))));
                    playButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            SmsCardRenderer.this.openMmsPart(smsCardClickListener, context, messagePartBean, mmsCardClickListener);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    audioLayout.addView((View)playButton, audioLayout.getChildCount());
                }
                // Each pass resets these so a view is appended only once, in the pass that made
                // it.
                if (loadFailView != null) {
                    partsLayout.addView((View)loadFailView, partsLayout.getChildCount());
                    loadFailView = null;
                }
                if (audioLayout != null) {
                    partsLayout.addView((View)audioLayout, partsLayout.getChildCount());
                    audioLayout = null;
                }
            }
        }
        return view;
    }

    @NonNull
    private LinearLayout createMmsLoadFailView(final Context context, final MessagePartBean messagePartBean, final LinearLayout partsLayout, final SmsCardClickListener smsCardClickListener, final MmsCardClickListener mmsCardClickListener) {
        // Shows the load-fail image above a grey text whose clickable span retries the load;
        // tapping anywhere else on the block opens the part. The block is sized to the scaled fail
        // image.
        final LinearLayout layout = new LinearLayout(context);
        final Bitmap scaleBitmapToScreen = SmsHelper.scaleBitmapToScreen(context, NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), DynamicHelper.getDrawableId(context, "smssdk_mms_loading_fail")));
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scaleBitmapToScreen.getWidth(), scaleBitmapToScreen.getHeight());
        Logger.d("getBitmap:newfarilBitmap.getWidth():" + scaleBitmapToScreen.getWidth() + ",newfarilBitmap.getHeight():" + scaleBitmapToScreen.getHeight());
        // 17 is Gravity.CENTER.
        layoutParams.gravity = 17;
        layout.setGravity(Gravity.CENTER);
        layoutParams.setMargins(0, 10, 0, 10);
        layout.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        final ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), DynamicHelper.getDrawableId(context, "smssdk_mms_loading_fail")));
        final TextView textView = new TextView(context);
        textView.setPadding(0, 10, 0, 10);
        final SpannableString text = new SpannableString((CharSequence)"\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5");
        // the retry span covers the "retry" characters of the message
        text.setSpan((Object)new ClickableListenerSpan((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The retry reloads the bitmap; GIF parts reload as images. It passes this block
                // as the placeholder, so a successful load replaces the block in place and a
                // failed one leaves it untouched.
                Bitmap bitmap = null;
                if (messagePartBean.partType.contains("video")) {
                    bitmap = SmsHelper.loadVideoFrame(context, messagePartBean.PartId);
                }
                else if (messagePartBean.partType.contains("image") || messagePartBean.partType.contains("gif")) {
                    bitmap = SmsHelper.loadMmsPartBitmap(context, messagePartBean.PartId);
                }
                SmsCardRenderer.this.createMmsImageButton(context, messagePartBean, bitmap, layout, partsLayout, smsCardClickListener, mmsCardClickListener);
                NBSEventTraceEngine.onClickEventExit();
            }
        }), 5, 7, 33);
        layout.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                SmsCardRenderer.this.openMmsPart(smsCardClickListener, context, messagePartBean, mmsCardClickListener);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        textView.setText((CharSequence)text);
        // LinkMovementMethod is what sends taps on the text to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(DimensionUtils.sp2px(context, 36.0f));
        layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        layout.addView((View)imageView, layout.getChildCount());
        layout.addView((View)textView, layout.getChildCount());
        return layout;
    }

    /**
     * A null bitmap returns an unattached button and leaves the layout untouched. A non-null
     * placeholder in partsLayout is replaced at its own index, keeping part order.
     */
    @NonNull
    private ImageButton createMmsImageButton(final Context context, final MessagePartBean messagePartBean, final Bitmap bitmap, final LinearLayout placeholder, final LinearLayout partsLayout, final SmsCardClickListener smsCardClickListener, final MmsCardClickListener mmsCardClickListener) {
        ImageButton imageButton = new ImageButton(context);
        if (bitmap != null) {
            imageButton = this.setButtonBitmap(context, imageButton, bitmap);
            // GIF and video parts with a name get a play icon as the image, drawn over the bitmap
            // background.
            if (!TextUtils.isEmpty((CharSequence)messagePartBean.PartName) && (messagePartBean.partType.contains("gif") || messagePartBean.partType.contains("video"))) {
                imageButton.setImageResource(DynamicHelper.getDrawableId(context, "smssdk_mms_part_play_icon"));
            }
            imageButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    SmsCardRenderer.this.openMmsPart(smsCardClickListener, context, messagePartBean, mmsCardClickListener);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            if (placeholder != null) {
                final int indexOfChild = partsLayout.indexOfChild((View)placeholder);
                partsLayout.removeViewAt(indexOfChild);
                partsLayout.addView((View)imageButton, indexOfChild);
            }
            else {
                partsLayout.addView((View)imageButton, partsLayout.getChildCount());
            }
        }
        return imageButton;
    }

    /**
     * A pop-up card is closed even when there is no MMS listener. With a listener, the part is
     * first saved under SDKPartsFiles and the file is opened with a type code: 4 for GIF, 3 for
     * image, 1 for video, 2 for audio. GIF is checked before image because "image/gif" also
     * contains "image".
     */
    private void openMmsPart(final SmsCardClickListener smsCardClickListener, final Context context, final MessagePartBean messagePartBean, final MmsCardClickListener mmsCardClickListener) {
        if (smsCardClickListener instanceof SmsPopCardClickListener) {
            ((SmsPopCardClickListener)smsCardClickListener).closeBtnClick();
        }
        if (mmsCardClickListener != null) {
            final String saveMmsPart = SdkFileUtil.saveMmsPart(context, "SDKPartsFiles", messagePartBean.PartId, messagePartBean.PartName);
            if (messagePartBean.partType.contains("gif")) {
                mmsCardClickListener.openMultimedia(saveMmsPart, 4);
            }
            else if (messagePartBean.partType.contains("image")) {
                mmsCardClickListener.openMultimedia(saveMmsPart, 3);
            }
            else if (messagePartBean.partType.contains("video")) {
                mmsCardClickListener.openMultimedia(saveMmsPart, 1);
            }
            else if (messagePartBean.partType.contains("audio")) {
                mmsCardClickListener.openMultimedia(saveMmsPart, 2);
            }
        }
    }

    /**
     * The bitmap becomes the button background, and the button is sized to the bitmap's pixel
     * size.
     */
    private ImageButton setButtonBitmap(final Context context, final ImageButton imageButton, final Bitmap bitmap) {
        this.setButtonSize(imageButton, bitmap.getWidth(), bitmap.getHeight());
        imageButton.setBackgroundDrawable((Drawable)new BitmapDrawable(context.getResources(), bitmap));
        return imageButton;
    }

    /**
     * Gravity 1 centers the button horizontally, with 10-pixel top and bottom margins.
     */
    private void setButtonSize(final ImageButton imageButton, final int width, final int height) {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.gravity = 1;
        layoutParams.setMargins(0, 10, 0, 10);
        imageButton.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
    }

    /**
     * Builds one listener for this card and attaches it to every childview_ view whose tag is a
     * String[], to every registered ad view, to the bill and south-base buttons, and to
     * childview_1 through the RCS helper. Tags must be set before this call, because views without
     * a String[] tag are skipped.
     */
    public void bindClickListeners(final View cardView, final SmsCardClickListener smsCardListener, final ParseCallback parseCallback) {
        final JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder)cardView.getTag(com.cmic.chatbotapp.R.drawable.aax);
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                String[] array = null;
                // The default String[] tag comes first. ImageViews without one fall back to the
                // RCS tag under key -2.
                final Object tag = view.getTag();
                if (tag instanceof String[]) {
                    array = (String[])tag;
                }
                else if (view instanceof ImageView) {
                    final Object rcsTag = view.getTag(-2);
                    if (rcsTag instanceof String[]) {
                        array = (String[])rcsTag;
                        final String rcsValue = array[1];
                        if (rcsValue.endsWith("rcs")) {
                            // The suffix is stripped inside the stored array, so the tag keeps the
                            // plain value after the first tap.
                            array[1] = rcsValue.substring(0, rcsValue.length() - 3);
                        }
                    }
                }
                // Views without a usable action array do nothing.
                if (array == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (array.length <= 0) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                Logger.e(Arrays.toString(array));
                // the first tag element is the click action code
                final int actionCode = Integer.valueOf(array[0]);
                if (smsCardListener == null) {
                    Logger.i("smsCardClickListener is null");
                }
                // Click info comes from tag -1; views without one clear the previous value.
                if (view.getTag(-1) != null) {
                    SmsCardRenderer.this.selectedClickInfo = (SdkConfig)view.getTag(-1);
                }
                else {
                    SmsCardRenderer.this.selectedClickInfo = null;
                }
                // Only clicks on this card's registered ad views are logged, and only when the
                // click info has both an ad id and a port. An empty template id is replaced with a
                // marker value. The click is both saved to the log store and sent as an event.
                for (final View adView : jsonCardViewHolder.adViews) {
                    if (adView == view && SmsCardRenderer.this.selectedClickInfo != null && !TextUtils.isEmpty((CharSequence)SmsCardRenderer.this.selectedClickInfo.adId) && !TextUtils.isEmpty((CharSequence)SmsCardRenderer.this.selectedClickInfo.port)) {
                        if (TextUtils.isEmpty((CharSequence)SmsCardRenderer.this.selectedClickInfo.templateId)) {
                            SmsCardRenderer.this.selectedClickInfo.templateId = "hasNoTemplateId";
                        }
                        BiLogManager.getInstance().saveLog(view.getContext(), ReportRecord.createAdClick(SmsCardRenderer.this.selectedClickInfo));
                        BiLogManager.getInstance().sendEvent(view.getContext(), BiLogManager.adClickLowerEvent, ReportRecord.createAdClick(SmsCardRenderer.this.selectedClickInfo).buildPayload());
                    }
                }
                final boolean popupClosed;
                // A pop-up card is closed for every action except 12, which loads RCS content in
                // place. popupClosed records the close so that launched intents add
                // FLAG_ACTIVITY_NEW_TASK (268435456).
                if (smsCardListener != null && smsCardListener instanceof SmsPopCardClickListener && actionCode != 12) {
                    ((SmsPopCardClickListener)smsCardListener).closeBtnClick();
                    popupClosed = true;
                }
                else {
                    popupClosed = false;
                }
                switch (actionCode) {
                    // Code 1 copies tag element 1, the value shown on the card.
                    case 1: {
                        if (smsCardListener != null) {
                            smsCardListener.copyData(array[1]);
                        }
                        break;
                    }
                    // Code 2 swaps between the card and the original text. The original view is
                    // created on first use, padded, linked and then toggled. Layouts without
                    // layout_content_container do nothing.
                    case 2: {
                        final MessageData messageData = (MessageData)view.getTag(DynamicHelper.getId(view.getContext(), "tag_first"));
                        if (jsonCardViewHolder.ids.containsKey("layout_content_container")) {
                            final LinearLayout linearLayout = (LinearLayout)cardView.findViewById((int)jsonCardViewHolder.ids.get("layout_content_container"));
                            final TextView orCreateOriginalText = SmsCardRenderer.this.getOrCreateOriginalText(cardView, jsonCardViewHolder, messageData);
                            MailBillCard.getInstance().applyTextPadding(messageData, orCreateOriginalText, cardView, jsonCardViewHolder);
                            SmsCardRenderer.this.bindLinkText(orCreateOriginalText, cardView, messageData.content, parseCallback);
                            if (linearLayout == null && orCreateOriginalText == null) {
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }
                            SmsCardRenderer.this.toggleOriginal(cardView, messageData);
                            break;
                        }
                        if (!messageData.port.equals("106555100") && !messageData.port.equals("106555101") && messageData.port.equals("106555102")) {
                        }
                        break;
                    }
                    case 3:
                    case 10:
                    case 11:
                    case 13:
                    case 14:
                    case 15: {
                        // A tag holding only the code has no URL, so nothing is opened.
                        if (array.length == 1) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        // tel: links dial the number directly and skip the token request.
                        if (RcsMessageHelper.getInstance().isTelLink(array[1])) {
                            if (smsCardListener != null) {
                                smsCardListener.callPhoneNumber(array[1].replace("tel:", ""));
                            }
                            break;
                        }
                        final String[] tags = array;
                        final boolean addNewTask = popupClosed;
                        // The URL goes through AuthTokenHelper and the callback opens the
                        // resulting URL. The action code maps back to the style string for
                        // openUrl: 3 to "0", 10 to "1", 11 to "2", 13 to 15 to "3" to "5". For
                        // code 11 the package in tags[3] is launched instead when installed; the
                        // launch returns early, so openUrl is skipped. tags[2] is the label.
                        AuthTokenHelper.requestAuthToken(view.getContext(), array[1], new TokenCallbackAdapter() {
                            @Override
                            public void onTokenResult(final boolean success, final String url) {
                                String style = "0";
                                switch (actionCode) {
                                    case 3: {
                                        style = "0";
                                        break;
                                    }
                                    case 10: {
                                        style = "1";
                                        break;
                                    }
                                    case 11: {
                                        style = "2";
                                        try {
                                            final Intent launchIntentForPackage = view.getContext().getPackageManager().getLaunchIntentForPackage(tags[3]);
                                            if (launchIntentForPackage != null) {
                                                if (addNewTask) {
                                                    launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                }
                                                view.getContext().startActivity(launchIntentForPackage);
                                                return;
                                            }
                                            break;
                                        }
                                        catch (Exception ex) {
                                            ex.printStackTrace();
                                            break;
                                        }
                                    }
                                    case 13: {
                                        style = "3";
                                        break;
                                    }
                                    case 14: {
                                        style = "4";
                                        break;
                                    }
                                    case 15: {
                                        style = "5";
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                if (smsCardListener != null) {
                                    smsCardListener.openUrl(style, url, tags[2]);
                                }
                            }
                        });
                        break;
                    }
                    case 5: {
                        final Context context = view.getContext();
                        // A URL without http: or https: gets "http:" in front, so "abc" becomes
                        // "http:abc".
                        String innerUrl = array[1];
                        if (!TextUtils.isEmpty((CharSequence)innerUrl) && !innerUrl.contains("http:") && !innerUrl.contains("https:")) {
                            innerUrl = "http:" + array[1];
                        }
                        // When a specific hard-coded package is not installed, the URL goes to the
                        // card listener with a fixed label. Otherwise a VIEW intent starts
                        // directly, always with FLAG_ACTIVITY_NEW_TASK.
                        if (context.getPackageManager().getLaunchIntentForPackage("cn.cj.pe") == null) {
                            if (smsCardListener != null) {
                                smsCardListener.openUrl("0", innerUrl, "139\u90ae\u7bb1");
                            }
                            break;
                        }
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(innerUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    }
                    // Codes 6 and 7 reply "Y" or "N" by SMS to the port in tag element 1.
                    case 6: {
                        Logger.e("TAG_OPERATE_SOUTH_BASE_YES");
                        if (smsCardListener != null) {
                            smsCardListener.sendSms(array[1], "Y");
                        }
                        break;
                    }
                    case 7: {
                        Logger.e("TAG_OPERATE_SOUTH_BASE_NO");
                        if (smsCardListener != null) {
                            smsCardListener.sendSms(array[1], "N");
                        }
                        break;
                    }
                    // Code 8 launches the app when installed; otherwise it opens the download link
                    // through the listener with style "2".
                    case 8: {
                        final String packageName = array[1];
                        final String downloadLink = array[2];
                        final String label = array[3];
                        final Context context = view.getContext();
                        final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (launchIntent != null) {
                            if (popupClosed) {
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(launchIntent);
                            break;
                        }
                        if (smsCardListener != null) {
                            smsCardListener.openUrl("2", downloadLink, label);
                        }
                        break;
                    }
                    // Code 9 opens the URL when some activity can view it, otherwise the download
                    // link. A URL containing authTokenFlag=1 first gets a token, then has
                    // portNumber and sourceid appended. With token URL "U?a=1" and port "1065" the
                    // result is "U?a=1&portNumber=1065&sourceid=" followed by the source id.
                    case 9: {
                        String selectedPort = "";
                        if (SmsCardRenderer.this.selectedClickInfo != null) {
                            selectedPort = SmsCardRenderer.this.selectedClickInfo.port;
                        }
                        final String url = array[1];
                        final String downloadLink = array[2];
                        final String label = array[3];
                        final PackageManager packageManager = view.getContext().getPackageManager();
                        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        if (!packageManager.queryIntentActivities(intent, 0).isEmpty()) {
                            if (popupClosed) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            if (!url.contains("authTokenFlag=1")) {
                                view.getContext().startActivity(intent);
                                break;
                            }
                            final String portNumber = selectedPort;
                            final boolean addNewTask = popupClosed;
                            AuthTokenHelper.requestAuthToken(view.getContext(), url, new TokenCallbackAdapter() {
                                @Override
                                public void onTokenResult(final boolean success, final String tokenUrl) {
                                    // The port comes from the click info seen at tap time; it is
                                    // empty when that info had none.
                                    final String port = TextUtils.isEmpty((CharSequence)portNumber) ? "" : portNumber;
                                    if (success) {
                                        tokenUrl.substring(tokenUrl.indexOf("token=")).replace("token=", "");
                                    }
                                    final Intent tokenIntent = new Intent("android.intent.action.VIEW", Uri.parse(tokenUrl + "&portNumber=" + port + "&sourceid=" + MailBillCard.getSourceId()));
                                    if (addNewTask) {
                                        tokenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    view.getContext().startActivity(tokenIntent);
                                }
                            });
                            break;
                        }
                        if (smsCardListener != null) {
                            Logger.e("1524\u884c-onClick(): " + downloadLink);
                            smsCardListener.openUrl("2", downloadLink, label);
                        }
                        break;
                    }
                    // Code 12 reloads the RCS content into the tapped view; a pop-up stays open
                    // for it.
                    case 12: {
                        RcsMessageHelper.getInstance().loadRcsContent(view, array[1], true);
                        break;
                    }
                    // Codes 16 and 17 carry an order number and go through the network path, with
                    // SMS as fallback.
                    case 16: {
                        Logger.e("TAG_OPERATE_SOUTH_BASE_YES_NUMBER");
                        if (smsCardListener != null) {
                            SmsCardRenderer.this.handleSouthBaseRequest(view, array, true, smsCardListener);
                        }
                        break;
                    }
                    case 17: {
                        Logger.e("TAG_OPERATE_SOUTH_BASE_NO_NUMBER");
                        if (smsCardListener != null) {
                            SmsCardRenderer.this.handleSouthBaseRequest(view, array, false, smsCardListener);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
        // Only childview_ views with String[] tags get the listener; views with no tag or another
        // tag type stay as they are.
        for (final String idName : jsonCardViewHolder.ids.keySet()) {
            if (idName.startsWith("childview_")) {
                final View childView = cardView.findViewById(jsonCardViewHolder.getViewId(idName));
                if (childView == null) {
                    continue;
                }
                final Object tag = childView.getTag();
                if (tag == null) {
                    continue;
                }
                if (!(tag instanceof String[])) {
                    continue;
                }
                childView.setOnClickListener(onClickListener);
            }
        }
        // Ad views are registered in createCard and always get the listener, whether or not they
        // carry a tag.
        final Iterator<View> adViewIterator = jsonCardViewHolder.adViews.iterator();
        while (adViewIterator.hasNext()) {
            adViewIterator.next().setOnClickListener(onClickListener);
        }
        // The bill button needs a String[] tag; the bill-ad background and the south-base buttons
        // get the listener whenever their ids exist.
        if (jsonCardViewHolder.ids.containsKey(MailBillCard.btnResName) && cardView.findViewById(jsonCardViewHolder.ids.get(MailBillCard.btnResName)).getTag() instanceof String[]) {
            cardView.findViewById(jsonCardViewHolder.ids.get(MailBillCard.btnResName)).setOnClickListener(onClickListener);
        }
        if (jsonCardViewHolder.ids.containsKey(MailBillCard.billAdBgResName)) {
            cardView.findViewById(jsonCardViewHolder.ids.get(MailBillCard.billAdBgResName)).setOnClickListener(onClickListener);
        }
        if (jsonCardViewHolder.ids.containsKey("childview_south_base_yes")) {
            cardView.findViewById(jsonCardViewHolder.ids.get("childview_south_base_yes")).setOnClickListener(onClickListener);
        }
        if (jsonCardViewHolder.ids.containsKey("childview_south_base_no")) {
            cardView.findViewById(jsonCardViewHolder.ids.get("childview_south_base_no")).setOnClickListener(onClickListener);
        }
        // The RCS helper decides how childview_1 is wired, given the card and the shared listener.
        if (jsonCardViewHolder.ids.containsKey("childview_1")) {
            final View firstValueView = cardView.findViewById(jsonCardViewHolder.ids.get("childview_1"));
            RcsMessageHelper.getInstance().bindClickListener(cardView, firstValueView, onClickListener);
        }
    }

    /**
     * tag holds {code, orderNumber, port}. With a network connection and the switch on, the
     * approval is sent over the network with a toast, and an SMS is sent only if that fails.
     * Otherwise the "Y" or "N" reply goes out by SMS at once.
     */
    private void handleSouthBaseRequest(final View view, final String[] array, final boolean agree, final SmsCardClickListener smsCardClickListener) {
        if (!this.southSwitchLoaded) {
            final String switchValue = NetConfigDao.getInstance(view.getContext()).getConfig("2005", "southBaseSwitch").paramContent;
            // The switch counts as on when the config value is empty or exactly "1"; any other
            // value turns network sending off for this renderer.
            this.southBaseEnabled = (TextUtils.isEmpty((CharSequence)switchValue) || (!TextUtils.isEmpty((CharSequence)switchValue) && switchValue.equals("1")));
            this.southSwitchLoaded = true;
        }
        final String orderNumber = array[1];
        final String port = array[2];
        if (NetworkUtils.isNetworkConnected(view.getContext()) && this.southBaseEnabled) {
            Toast.makeText(view.getContext(), (CharSequence)"\u6b63\u5728\u901a\u8fc7\u7f51\u7edc\u53d1\u9001\u7533\u8bf7", Toast.LENGTH_SHORT).show();
            AdManager.getInstance(view.getContext()).submitApproval(agree, orderNumber, (RequestCallback)new RequestCallback() {
                @Override
                public void success() {
                    // Callbacks may come after the view is detached, so a missing context skips
                    // the toast.
                    if (view == null || view.getContext() == null) {
                        return;
                    }
                    // post moves the toast onto the view's UI thread, since the callback thread is
                    // not known.
                    view.post((Runnable)new Runnable() {
                        @Override
                        public void run() {
                            final Context context = view.getContext();
                            String message;
                            if (agree) {
                                message = "\u4f60\u5df2\u6210\u529f\u540c\u610f\u8be5\u7533\u8bf7";
                            }
                            else {
                                message = "\u4f60\u5df2\u6210\u529f\u62d2\u7edd\u8be5\u7533\u8bf7";
                            }
                            Toast.makeText(context, (CharSequence)message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void failed() {
                    if (view == null || view.getContext() == null) {
                        return;
                    }
                    view.post((Runnable)new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(view.getContext(), (CharSequence)"\u7f51\u7edc\u53d1\u9001\u7533\u8bf7\u5931\u8d25", Toast.LENGTH_SHORT).show();
                            // On network failure the same decision is sent as an SMS reply, so the
                            // user's choice still reaches the sender.
                            smsCardClickListener.sendSms(port, agree ? "Y" : "N");
                        }
                    });
                }
            });
        }
        else {
            smsCardClickListener.sendSms(port, agree ? "Y" : "N");
        }
    }

    /**
     * Builds an ad label that shares a row equally with its neighbors: width 0 with weight 1, 12
     * dp horizontal padding, and 16 dp text in the theme color. setSelected(true) is needed for
     * the marquee to scroll, and -1 repeats it without end.
     */
    public VisibilityTextView createMarqueeTextView(final Context context) {
        final VisibilityTextView textView = new VisibilityTextView(context);
        ((TextView)textView).setSelected(true);
        ((TextView)textView).setSingleLine(true);
        ((TextView)textView).setMarqueeRepeatLimit(-1);
        ((TextView)textView).setEllipsize(TextUtils.TruncateAt.MARQUEE);
        final int n = (int)TypedValue.applyDimension(1, 12.0f, context.getResources().getDisplayMetrics());
        textView.setPadding(n, 0, n, 0);
        textView.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(0, -2, 1.0f));
        ((TextView)textView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        ((TextView)textView).setTextColor(Color.parseColor(SmsCardRenderer.themeColor));
        ((TextView)textView).setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * A 0.5 dp line with 16 dp side margins. The tag s lets removeAdsDividers and setShowOriginal
     * find the line again.
     */
    public View createDividerView(final Context context, final String s) {
        final View view = new View(context);
        final int n = (int)TypedValue.applyDimension(1, 0.5f, context.getResources().getDisplayMetrics());
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, n);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 16.0f);
        layoutParams.rightMargin = DensityUtils.dpToPx(context, 16.0f);
        view.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        view.setBackgroundColor(SmsCardRenderer.dividerColor);
        view.setTag((Object)s);
        return view;
    }

    /**
     * A new formatter is made on each call from the shared pattern. The text is cleared first, so
     * a format failure leaves an empty field instead of an older card's time.
     */
    private void setFormattedTime(final TextView textView, final long n) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SmsCardRenderer.dateFormat, Locale.getDefault());
        try {
            textView.setText((CharSequence)"");
            textView.setText((CharSequence)simpleDateFormat.format(new Date(n)));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The left label shows a fixed prefix plus the carrier digit; the right text repeats it with
     * the sub-port number. Tapping the label toggles the right text between VISIBLE and INVISIBLE,
     * which keeps its space in the layout.
     */
    private void bindSubPortText(final View view, final String carrierDigit, final String subPort) {
        final TextView subPortLabel = (TextView)view.findViewById(DynamicHelper.getId(view.getContext(), "tv_sub_port_left"));
        final TextView tvContent = (TextView)view.findViewById(DynamicHelper.getId(view.getContext(), "tv_sub_port_right"));
        final String text = "\u526f\u53f7" + carrierDigit;
        subPortLabel.setText((CharSequence)text);
        tvContent.setText((CharSequence)("\u6b64\u6761\u4fe1\u606f\u6765\u81ea\u548c\u591a\u53f7" + text + "\uff1a" + subPort));
        subPortLabel.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                tvContent.setVisibility(tvContent.isShown() ? View.INVISIBLE : View.VISIBLE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Recolors views whose id name contains a listed substring, plus two exact names. ImageView
     * drawables are mutated before tinting so other views sharing the drawable keep their color.
     * TextViews change text color, and other views with a GradientDrawable background change fill
     * color. layout_139_btn_bk then gets alpha 20 of 255 for a faint tint. Failures on ImageViews
     * are logged and skipped.
     */
    private void tintCardViews(final Context context, final View view) {
        final JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder)view.getTag(com.cmic.chatbotapp.R.drawable.aax);
        for (final String idName : jsonCardViewHolder.ids.keySet()) {
            boolean tintable = false;
            final Iterator<String> nameIterator = SmsCardRenderer.tintableViewNames.iterator();
            while (nameIterator.hasNext()) {
                if (idName.contains(nameIterator.next())) {
                    tintable = true;
                }
            }
            if (idName.equals("childview_sms_content") || idName.equals("textview_check_ems")) {
                tintable = true;
            }
            if (!tintable) {
                continue;
            }
            final View tintedView = view.findViewById((int)jsonCardViewHolder.ids.get(idName));
            if (tintedView instanceof ImageView) {
                try {
                    final ImageView imageView = (ImageView)tintedView;
                    Drawable wrap = imageView.getDrawable().mutate();
                    wrap = DrawableCompat.wrap(wrap);
                    DrawableCompat.setTint(wrap, Color.parseColor(SmsCardRenderer.themeColor));
                    imageView.setImageDrawable(wrap);
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            else if (tintedView instanceof TextView) {
                ((TextView)tintedView).setTextColor(Color.parseColor(SmsCardRenderer.themeColor));
            }
            else {
                final Drawable background = tintedView.getBackground();
                if (background instanceof GradientDrawable) {
                    final GradientDrawable gradientDrawable = (GradientDrawable)background;
                    gradientDrawable.setColor(Color.parseColor(SmsCardRenderer.themeColor));
                    if (!idName.equals("layout_139_btn_bk")) {
                        continue;
                    }
                    gradientDrawable.setAlpha(20);
                }
            }
        }
    }

    /**
     * Layout entries come from LayoutRegistry; options.span is the number of fixed fields before
     * list rows begin.
     */
    public static LayoutRegistry.LayoutEntry getCardConfig(final int n) {
        return LayoutRegistry.getLayout(n);
    }

    /**
     * Makes the pot line toggle the sibling that follows it in its parent. Nothing is attached
     * when the line is GONE, when it is the last child, or when the layout has the bill-ad
     * background.
     */
    private void bindMiddlePotLine(final ViewGroup viewGroup, final JsonCardViewHolder jsonCardViewHolder, final long msgId) {
        if (jsonCardViewHolder.containViewId("middle_pot_line") && !jsonCardViewHolder.containViewId(MailBillCard.billAdBgResName)) {
            final View view = viewGroup.findViewById(jsonCardViewHolder.getViewId("middle_pot_line"));
            if (view.getVisibility() == View.GONE) {
                return;
            }
            final ViewGroup parent = (ViewGroup)view.getParent();
            View child = null;
            for (int i = 0; i < parent.getChildCount() - 1; ++i) {
                if (parent.getChildAt(i) == view) {
                    child = parent.getChildAt(i + 1);
                    break;
                }
            }
            if (child != null) {
                view.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        SmsCardRenderer.this.toggleExpand(viewGroup, msgId);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * contentWidth and listWidth are the content and list label widths, keyCount the bound key
     * count. Cards meeting neither condition restore their saved expand state.
     */
    private void updateExpandLayout(final ViewGroup viewGroup, final JsonCardViewHolder jsonCardViewHolder, final int contentWidth, final int listWidth, final int resultCode, final long msgId, final int keyCount) {
        // Code 100 with fewer than six bound keys, so 5 passes and 6 does not, is forced open and
        // the pot line hidden. setExpanded must run before hiding the line, because it returns
        // early once the line is GONE.
        if (resultCode == 100 && keyCount - 4 < 2) {
            final View potLine = viewGroup.findViewById(jsonCardViewHolder.getViewId("middle_pot_line"));
            final ViewGroup listContainer = (ViewGroup)viewGroup.findViewById((int)jsonCardViewHolder.ids.get("layout_list_container"));
            if (potLine != null && listContainer != null && listContainer.getChildCount() > 0) {
                this.setExpanded(viewGroup, msgId, true);
                potLine.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
                // When list labels are wider, content labels are widened to match. List labels of
                // 168 px against content labels of 126 px make both columns 168.
                if (listWidth > contentWidth) {
                    this.applyContentWidth((View)viewGroup, jsonCardViewHolder, listWidth);
                    if (listContainer.getChildAt(0) instanceof ViewGroup) {
                        final ViewGroup firstRow = (ViewGroup)listContainer.getChildAt(0);
                        if (firstRow != null) {
                            firstRow.setPadding(firstRow.getPaddingLeft(), 0, firstRow.getPaddingRight(), firstRow.getPaddingBottom());
                            return;
                        }
                    }
                }
                else if (listContainer.getChildAt(0) instanceof ViewGroup) {
                    final ViewGroup firstRow = (ViewGroup)listContainer.getChildAt(0);
                    if (firstRow != null) {
                        firstRow.setPadding(firstRow.getPaddingLeft(), 0, firstRow.getPaddingRight(), firstRow.getPaddingBottom());
                        for (int i = 0; i < firstRow.getChildCount(); ++i) {
                            if (firstRow.getChildAt(0) instanceof TextView) {
                                final TextView firstLabel = (TextView)firstRow.getChildAt(0);
                                if (firstLabel != null) {
                                    firstLabel.setWidth(contentWidth);
                                }
                            }
                        }
                        return;
                    }
                }
            }
        }
        else if (resultCode != 100 && resultCode != 208 && jsonCardViewHolder.containViewId("layout_list_container")) {
            final View potLine = viewGroup.findViewById(jsonCardViewHolder.getViewId("middle_pot_line"));
            final View middleArrow = viewGroup.findViewById(jsonCardViewHolder.getViewId("middle_arraw"));
            final ViewGroup listContainer = (ViewGroup)viewGroup.findViewById((int)jsonCardViewHolder.ids.get("layout_list_container"));
            if (potLine != null && middleArrow != null && listContainer != null && listContainer.getChildCount() < 3) {
                this.setExpanded(viewGroup, msgId, true);
                middleArrow.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
                potLine.setOnClickListener((View.OnClickListener)null);
                return;
            }
        }
        // All other cases restore this message's saved expand state.
        this.refreshExpand(viewGroup, msgId);
    }

    /**
     * Applies layout-specific adjustments after fields and ads are bound; other codes are left as
     * they are.
     */
    private void adjustChildViews(final Context context, final ViewGroup viewGroup, final SmsParseResult smsParseResult, final JsonCardViewHolder jsonCardViewHolder) {
        switch (smsParseResult.resultCode) {
            case 100:
            case 129: {
                final LayoutRegistry.LayoutEntry cardConfig = getCardConfig(smsParseResult.resultCode);
                final int length = smsParseResult.keyInfos.length();
                // Rows 1 to span-1 are shown when their number does not exceed the keyInfo count.
                // With span 6 and 3 keys, rows 1 to 3 are shown and rows 4 and 5 hidden. The last
                // row's parent gets a 4 dp bottom margin with ads or 6 dp without, when the pot
                // line is hidden, and 0 when it is visible.
                for (int i = 1; i < cardConfig.options.span; ++i) {
                    final View rowLayout = viewGroup.findViewById(jsonCardViewHolder.getViewId("layout_childview_" + i));
                    if (rowLayout != null) {
                        int visibility;
                        if (i <= length) {
                            visibility = 0;
                        }
                        else {
                            visibility = 8;
                        }
                        rowLayout.setVisibility(visibility);
                    }
                    if (i == cardConfig.options.span - 1 && jsonCardViewHolder.ids.containsKey("middle_pot_line")) {
                        final View normalAdsLayout = viewGroup.findViewWithTag((Object)"tag_childview_layout_normal_ads");
                        boolean adsShown;
                        if (normalAdsLayout != null) {
                            adsShown = normalAdsLayout.getVisibility() == View.VISIBLE;
                        }
                        else {
                            final View picAdsLayout = viewGroup.findViewById(DynamicHelper.getId(context, "tag_adsLayout"));
                            adsShown = picAdsLayout != null && picAdsLayout.getVisibility() == View.VISIBLE;
                        }
                        final View potLine = viewGroup.findViewById(jsonCardViewHolder.getViewId("middle_pot_line"));
                        if (rowLayout.getParent() instanceof LinearLayout) {
                            final LinearLayout rowParent = (LinearLayout)rowLayout.getParent();
                            final LinearLayout.LayoutParams rowParentParams = (LinearLayout.LayoutParams)rowParent.getLayoutParams();
                            if (potLine != null && potLine.getVisibility() != View.VISIBLE) {
                                if (adsShown) {
                                    rowParentParams.bottomMargin = DensityUtils.dpToPx(context, 4.0f);
                                }
                                else {
                                    rowParentParams.bottomMargin = DensityUtils.dpToPx(context, 6.0f);
                                }
                            }
                            else {
                                rowParentParams.bottomMargin = DensityUtils.dpToPx(context, 0.0f);
                            }
                            rowParent.setLayoutParams((ViewGroup.LayoutParams)rowParentParams);
                        }
                    }
                }
                break;
            }
            case 161:
            case 181: {
                // Row 8 is shown only when keyInfo index 8 carries the layout's fixed seat label.
                // Fields with no matching keyInfo are cleared, and a missing destination gets
                // placeholder text.
                String seatLabel = "\u5ea7\u4f4d";
                if (smsParseResult.resultCode == 181) {
                    seatLabel = "\u8231\u4f4d";
                }
                final int length = smsParseResult.keyInfos.length();
                boolean found = false;
                for (int i = 0; i < length; ++i) {
                    try {
                        if (smsParseResult.keyInfos.getJSONObject(i).getInt("index") == 8 && smsParseResult.keyInfos.getJSONObject(i).getString("key").equals(seatLabel)) {
                            found = true;
                            break;
                        }
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                final View seatRow = viewGroup.findViewById(jsonCardViewHolder.getViewId("layout_childview_" + 8));
                if (seatRow != null) {
                    seatRow.setVisibility(found ? 0 : 8);
                }
                int destinationIndex;
                int secondClearedIndex;
                int firstClearedIndex;
                if (161 == smsParseResult.resultCode) {
                    destinationIndex = 6;
                    secondClearedIndex = 5;
                    firstClearedIndex = 7;
                }
                else if (181 == smsParseResult.resultCode) {
                    destinationIndex = 3;
                    secondClearedIndex = 7;
                    firstClearedIndex = 5;
                }
                else {
                    destinationIndex = 0;
                    secondClearedIndex = 0;
                    firstClearedIndex = 0;
                }
                final TextView firstClearedView = (TextView)viewGroup.findViewById(jsonCardViewHolder.getViewId("childview_" + firstClearedIndex));
                final TextView secondClearedView = (TextView)viewGroup.findViewById(jsonCardViewHolder.getViewId("childview_" + secondClearedIndex));
                final TextView destinationView = (TextView)viewGroup.findViewById(jsonCardViewHolder.getViewId("childview_" + destinationIndex));
                if (firstClearedView != null && !this.containsIndex(smsParseResult.keyInfos, firstClearedIndex)) {
                    firstClearedView.setText((CharSequence)"");
                }
                if (secondClearedView != null && !this.containsIndex(smsParseResult.keyInfos, secondClearedIndex)) {
                    secondClearedView.setText((CharSequence)"");
                }
                if (destinationView != null && !this.containsIndex(smsParseResult.keyInfos, destinationIndex)) {
                    destinationView.setText((CharSequence)"\u76ee\u7684\u5730");
                }
                break;
            }
            // Amount layouts size the currency symbol and unit smaller than the number.
            case 201:
            case 207: {
                this.styleAmountText((TextView)viewGroup.findViewById(jsonCardViewHolder.getViewId("childview_1")));
                break;
            }
            // Fills a usage bar from keyInfo index 1 (amount) and index 2 (total). Any failure,
            // including a value with no leading number, is caught and leaves the card as bound.
            case 205: {
                try {
                    final View rateBar = viewGroup.findViewById(jsonCardViewHolder.getViewId("image_use_rate"));
                    final TextView rateText = (TextView)viewGroup.findViewById(jsonCardViewHolder.getViewId("text_rate_use"));
                    final TextView amountView = (TextView)viewGroup.findViewById(jsonCardViewHolder.getViewId("childview_1"));
                    viewGroup.findViewById(jsonCardViewHolder.getViewId("image_total_rate"));
                    String amountText = "";
                    String totalText = "";
                    for (int j = 0; j < smsParseResult.keyInfos.length(); ++j) {
                        try {
                            final int index = Integer.parseInt(smsParseResult.keyInfos.getJSONObject(j).getString("index"));
                            if (index == 1) {
                                amountText = smsParseResult.keyInfos.getJSONObject(j).getString("value");
                            }
                            else if (index == 2) {
                                totalText = smsParseResult.keyInfos.getJSONObject(j).getString("value");
                            }
                        }
                        catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (amountText == null || totalText == null) {
                        break;
                    }
                    double amount = 0.0;
                    double total = 0.0;
                    // Splits leading digits and dots from the rest: "500MB" gives "500" and "MB".
                    // Text with no leading digits gives an empty number, which Double.valueOf
                    // rejects.
                    final Pattern numberUnitPattern = Pattern.compile("([\\.\\d]*)(.*)");
                    final Matcher amountMatcher = numberUnitPattern.matcher(amountText);
                    String amountUnit;
                    if (amountMatcher.find()) {
                        amount = Double.valueOf(amountMatcher.group(1));
                        amountUnit = amountMatcher.group(2);
                    }
                    else {
                        amountUnit = "";
                    }
                    String totalUnit = "";
                    final Matcher totalMatcher = numberUnitPattern.matcher(totalText);
                    if (totalMatcher.find()) {
                        total = Double.valueOf(totalMatcher.group(1));
                        totalUnit = totalMatcher.group(2);
                    }
                    final String amountUnitLower = amountUnit.toLowerCase();
                    final String totalUnitLower = totalUnit.toLowerCase();
                    // Removing "b" leaves the size prefix, so "MB" and "mb" both become "m".
                    final String amountPrefix = amountUnitLower.replace("b", "");
                    final String totalPrefix = totalUnitLower.replace("b", "");
                    double unitScale = 1;
                    // Different prefixes produce a scale equal to the amount unit divided by the
                    // total unit. "500MB" over "1GB" gives 1048576 / 1073741824 = 1/1024.
                    if (!amountPrefix.equals(totalPrefix)) {
                        int amountUnitSize;
                        if (amountPrefix.equals("k")) {
                            amountUnitSize = 1024;
                        }
                        else if (amountPrefix.equals("m")) {
                            amountUnitSize = 1048576;
                        }
                        else if (amountPrefix.equals("g")) {
                            amountUnitSize = 1073741824;
                        }
                        else {
                            amountUnitSize = 1;
                        }
                        if (totalPrefix.equals("k")) {
                            unitScale = 1024;
                        }
                        else if (totalPrefix.equals("m")) {
                            unitScale = 1048576;
                        }
                        else if (totalPrefix.equals("g")) {
                            unitScale = 1073741824;
                        }
                        unitScale = amountUnitSize / unitScale;
                    }
                    // Continuing that example: 500 / 1 × 1/1024 ≈ 0.488, clamped to the range 0 to
                    // 1.
                    double ratio = amount / total * unitScale;
                    if (ratio < 0.0) {
                        ratio = 0.0;
                    }
                    if (ratio > 1.0) {
                        ratio = 1.0;
                    }
                    // The bar shows the complement: 0.512 × 150 dp wide, with text truncated to
                    // 51%.
                    final double usedRatio = 1.0 - ratio;
                    final int barWidth = (int)(DensityUtils.dpToPx(context, 150.0f) * usedRatio);
                    final FrameLayout.LayoutParams barParams = (FrameLayout.LayoutParams)rateBar.getLayoutParams();
                    barParams.width = barWidth;
                    rateBar.setLayoutParams((ViewGroup.LayoutParams)barParams);
                    rateText.setText((CharSequence)("\u5df2\u4f7f\u7528:" + (int)(usedRatio * 100.0) + "%"));
                    final String numberText = String.valueOf(amount);
                    // Sizes are split only when the text contains String.valueOf(amount). "0.5GB"
                    // becomes "0.5" at 34 dp and "GB" at 20 dp, while "512MB" does not contain
                    // "512.0" and stays plain.
                    if (amountText.split(numberText).length == 2) {
                        final SpannableString text = new SpannableString((CharSequence)amountText);
                        text.setSpan((Object)new AbsoluteSizeSpan(34, true), 0, numberText.length(), 33);
                        text.setSpan((Object)new AbsoluteSizeSpan(20, true), numberText.length(), amountText.length(), 33);
                        amountView.setText((CharSequence)text);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            // Rows 4 to span-1 are shown only when a keyInfo has that index. The amount in
            // childview_2 is styled like the amount layouts.
            case 208: {
                this.styleAmountText((TextView)viewGroup.findViewById(jsonCardViewHolder.getViewId("childview_2")));
                final int fieldCount = LayoutRegistry.getLayout(208).options.span;
                for (int k = 4; k < fieldCount; ++k) {
                    final View rowLayout = viewGroup.findViewById(jsonCardViewHolder.getViewId("layout_childview_" + k));
                    boolean visible = false;
                    for (int j = 0; j < smsParseResult.keyInfos.length(); ++j) {
                        try {
                            if (smsParseResult.keyInfos.getJSONObject(j).getInt("index") == k) {
                                visible = true;
                                break;
                            }
                        }
                        catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    rowLayout.setVisibility(visible ? 0 : 8);
                }
                // maxWidth is the widest label and charWidth the per-character width of the last
                // label measured. Labels are capped at 10 of those characters: 120 px over 6 chars
                // gives 20 px each, so 260 is cut to 200.
                float charWidth = 0.0f;
                float maxWidth = 0.0f;
                for (int l = 0; l < smsParseResult.keyInfos.length(); ++l) {
                    try {
                        final int index = smsParseResult.keyInfos.getJSONObject(l).getInt("index");
                        if (index >= 4) {
                            final TextView labelView = (TextView)viewGroup.findViewById(jsonCardViewHolder.getViewId("childview_" + index));
                            final float desiredWidth = Layout.getDesiredWidth(labelView.getText(), labelView.getPaint());
                            charWidth = desiredWidth / labelView.getText().length();
                            if (maxWidth < desiredWidth) {
                                maxWidth = desiredWidth;
                            }
                        }
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                if (maxWidth > 10.0f * charWidth) {
                    maxWidth = charWidth * 10.0f;
                }
                for (int j = 0; j < smsParseResult.keyInfos.length(); ++j) {
                    try {
                        final int index = smsParseResult.keyInfos.getJSONObject(j).getInt("index");
                        if (index >= 4) {
                            ((TextView)viewGroup.findViewById(jsonCardViewHolder.getViewId("childview_" + index))).setWidth((int)maxWidth);
                        }
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Hides the time, the title, the title line and the sub-port row, sets 20 dp horizontal
     * padding on the container, and clears saved expand state. Meant for cards shown without their
     * header.
     */
    public void resetCard(final View view, final String s, final long n) {
        if (view != null) {
            final JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder)view.getTag(com.cmic.chatbotapp.R.drawable.aax);
            if (jsonCardViewHolder.ids.containsKey("childview_sms_time")) {
                ((TextView)view.findViewById((int)jsonCardViewHolder.ids.get("childview_sms_time"))).setVisibility(View.GONE);
            }
            if (jsonCardViewHolder.ids.containsKey("sms_layout_title")) {
                view.findViewById(jsonCardViewHolder.ids.get("sms_layout_title")).setVisibility(View.GONE);
            }
            if (jsonCardViewHolder.ids.containsKey("sms_layout_title_line")) {
                view.findViewById(jsonCardViewHolder.ids.get("sms_layout_title_line")).setVisibility(View.GONE);
            }
            if (jsonCardViewHolder.ids.containsKey("layout_container")) {
                final View container = view.findViewById(jsonCardViewHolder.ids.get("layout_container"));
                container.setPadding(DensityUtils.dpToPx(view.getContext(), 20.0f), container.getPaddingTop(), DensityUtils.dpToPx(view.getContext(), 20.0f), container.getPaddingBottom());
            }
            final View subPortView = view.findViewById(DynamicHelper.getId(view.getContext(), "sms_item_sub_port_layout"));
            if (subPortView != null) {
                subPortView.setVisibility(View.GONE);
            }
            jsonCardViewHolder.clearExpand();
        }
    }

    /**
     * The layout helper combines the two views using the class name; the result is returned as it
     * is.
     */
    public View createLayoutView(final View rawRows, final View contentView, final String className) {
        return this.layoutHelper.attachCardView(rawRows, contentView, className);
    }

    /**
     * Finds the highest keyInfo index. Indexes from span upward each need a list row, so span 5
     * with max 7 needs three rows, for indexes 5, 6 and 7. Missing rows are built from the
     * result's content with renumbered ids and their ids merged into the holder. Extra rows are
     * hidden. The container and pot line are shown only when max reaches span.
     */
    private void updateListChildren(final Context context, final View view, final JsonCardViewHolder jsonCardViewHolder, final SmsParseResult smsParseResult) {
        if (jsonCardViewHolder.ids.containsKey("layout_list_container")) {
            final ViewGroup listContainer = (ViewGroup)view.findViewById((int)jsonCardViewHolder.ids.get("layout_list_container"));
            if (listContainer != null) {
                int max = 0;
                for (int i = 0; i < smsParseResult.keyInfos.length(); ++i) {
                    try {
                        final int index = ((JSONObject)smsParseResult.keyInfos.get(i)).getInt("index");
                        if (max < index) {
                            max = index;
                        }
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                final int fieldCount = getCardConfig(smsParseResult.resultCode).options.span;
                int j = max - fieldCount + 1;
                int childCount = listContainer.getChildCount();
                listContainer.setVisibility(max >= fieldCount ? 0 : 8);
                for (int k = 0; k < childCount; ++k) {
                    listContainer.getChildAt(k).setVisibility(View.VISIBLE);
                }
                if (childCount <= j) {
                    while (childCount < j) {
                        try {
                            // childCount + fieldCount is the index of the new row; the first extra
                            // row under span 5 becomes childview_5.
                            final View child = DynamicView.createView(context, NBSJSONObjectInstrumentation.init(this.replaceChildIndex(smsParseResult.content, childCount + fieldCount)), listContainer, JsonChildViewHolder.class);
                            final JsonChildViewHolder jsonChildViewHolder = (JsonChildViewHolder)child.getTag();
                            jsonCardViewHolder.jsonCardViewHolders.add(jsonChildViewHolder);
                            jsonCardViewHolder.ids.putAll(jsonChildViewHolder.ids);
                            listContainer.addView(child);
                            ++childCount;
                        }
                        catch (JSONException ex2) {
                            // A JSON failure stops adding rows; rows already added stay.
                            ex2.printStackTrace();
                            break;
                        }
                    }
                }
                else {
                    if (j <= 0) {
                        j = 0;
                    }
                    for (; j < childCount; ++j) {
                        listContainer.getChildAt(j).setVisibility(View.GONE);
                    }
                }
                listContainer.setVisibility(max < fieldCount ? 8 : 0);
                final View potLine = view.findViewById(jsonCardViewHolder.getViewId("middle_pot_line"));
                if (potLine != null) {
                    potLine.setVisibility(max >= fieldCount ? 0 : 8);
                }
            }
        }
    }

    /**
     * Renumbers the row template's ids to i. childview_key_ is replaced first, and "childview_\d+"
     * only matches digits right after the underscore, so key, button and sms ids are left alone.
     * With i 7, "childview_key_5" becomes "childview_key_7".
     */
    private String replaceChildIndex(final String s, final int i) {
        return s.replaceAll("childview_key_\\d+", "childview_key_" + i).replaceAll("childview_\\d+", "childview_" + i).replaceAll("childview_buton_expand_\\d+", "childview_buton_expand_" + i).replaceAll("childview_buton_shrink_\\d+", "childview_buton_shrink_" + i);
    }

    /**
     * Only new cards are cleared, so updateListChildren starts from zero rows instead of the
     * template's own.
     */
    private void clearListContainer(final ViewGroup viewGroup) {
        final ViewGroup listContainer = (ViewGroup)viewGroup.findViewById(((JsonCardViewHolder)viewGroup.getTag(com.cmic.chatbotapp.R.drawable.aax)).getViewId("layout_list_container"));
        if (listContainer != null) {
            listContainer.removeAllViews();
        }
    }

    /**
     * For layouts 100 and 129, all first-column labels get the width of the longest, estimated as
     * text size times character count: 42 px and 4 characters give 168 px. minWidth is a lower
     * bound. Returns 0 when no labels were sized.
     */
    private int applyContentWidth(final View view, final JsonCardViewHolder jsonCardViewHolder, final int minWidth) {
        int appliedWidth = 0;
        if ((jsonCardViewHolder.jsonViewId == 100 || jsonCardViewHolder.jsonViewId == 129) && jsonCardViewHolder.ids.containsKey("layout_content_container")) {
            final ViewGroup contentContainer = (ViewGroup)view.findViewById(jsonCardViewHolder.getViewId("layout_content_container"));
            if (contentContainer != null && contentContainer.getChildCount() > 0 && contentContainer.getChildAt(0) instanceof ViewGroup) {
                final ViewGroup rowsLayout = (ViewGroup)contentContainer.getChildAt(0);
                if (rowsLayout != null) {
                    // A negative minWidth, such as the -1 passed from createCard, counts as 0.
                    float width = Math.max(minWidth, 0);
                    final ArrayList<TextView> list = new ArrayList<TextView>();
                    for (int j = 0; j < rowsLayout.getChildCount(); ++j) {
                        if (rowsLayout.getChildAt(j) instanceof ViewGroup) {
                            final ViewGroup row = (ViewGroup)rowsLayout.getChildAt(j);
                            if (row != null && row.getChildCount() > 0 && row.getChildAt(0) instanceof TextView) {
                                final TextView label = (TextView)row.getChildAt(0);
                                if (label != null) {
                                    list.add(label);
                                    final float charCount = label.getText().length();
                                    final float textWidth = label.getTextSize() * charCount;
                                    if (textWidth > width) {
                                        width = textWidth;
                                    }
                                }
                            }
                        }
                    }
                    for (final TextView label : list) {
                        label.setWidth((int)width);
                    }
                    appliedWidth = (int)width;
                }
            }
        }
        return appliedWidth;
    }

    /**
     * Same width estimate as applyContentWidth, over the first label of each list row. Returns 0
     * for layout 208, a missing or empty list container, or no labels.
     */
    private int applyListWidth(final View view, final JsonCardViewHolder jsonCardViewHolder) {
        if (jsonCardViewHolder.jsonViewId == 208) {
            return 0;
        }
        if (!jsonCardViewHolder.ids.containsKey("layout_list_container")) {
            return 0;
        }
        final ViewGroup listContainer = (ViewGroup)view.findViewById(jsonCardViewHolder.getViewId("layout_list_container"));
        if (listContainer == null) {
            return 0;
        }
        if (listContainer.getChildCount() <= 0) {
            return 0;
        }
        final ArrayList<TextView> list = new ArrayList<TextView>();
        float width = 0.0f;
        for (int i = 0; i < listContainer.getChildCount(); ++i) {
            if (listContainer.getChildAt(i) instanceof ViewGroup) {
                final ViewGroup row = (ViewGroup)listContainer.getChildAt(i);
                if (row != null) {
                    if (row.getChildCount() > 0) {
                        if (row.getChildAt(0) instanceof TextView) {
                            final TextView label = (TextView)row.getChildAt(0);
                            if (label != null) {
                                list.add(label);
                                final float charCount = label.getText().length();
                                final float textSize = label.getTextSize();
                                if (charCount * textSize > width) {
                                    width = charCount * textSize;
                                }
                            }
                        }
                    }
                }
            }
        }
        final Iterator<TextView> labelIterator = list.iterator();
        while (labelIterator.hasNext()) {
            labelIterator.next().setWidth((int)width);
        }
        return (int)width;
    }

    /**
     * Removes the picture and normal ad rows and their divider lines wherever they sit, so
     * createCard can rebuild them. Each view must still have a parent when removed.
     */
    private void removeAdsDividers(final ViewGroup viewGroup) {
        final LinearLayout picAdsLayout = (LinearLayout)viewGroup.findViewById(DynamicHelper.getId(viewGroup.getContext(), "tag_adsLayout"));
        final LinearLayout normalAdsLayout = (LinearLayout)viewGroup.findViewWithTag((Object)"tag_childview_layout_normal_ads");
        if (picAdsLayout != null) {
            final View picAdsLine = viewGroup.findViewWithTag((Object)"tag_bottom_line_pic_ads");
            if (picAdsLine != null) {
                removeFromParent(picAdsLine);
            }
            removeFromParent((View)picAdsLayout);
        }
        if (normalAdsLayout != null) {
            final View normalAdsLine = viewGroup.findViewWithTag((Object)"bottom_line_normal_ads");
            if (normalAdsLine != null) {
                removeFromParent(normalAdsLine);
            }
            removeFromParent((View)normalAdsLayout);
        }
    }

    /**
     * Creates the original-text view once, hidden, right after the content container, with an id
     * so later calls find it. Bill senders get MailBillCard padding; others get 16, 10, 16, 16 dp.
     * If the content container is not a direct child of the base container, the view is returned
     * without being attached. The text size is reapplied on each call to follow setTextSize2.
     */
    private TextView getOrCreateOriginalText(final View view, final JsonCardViewHolder jsonCardViewHolder, final MessageData messageData) {
        final Context context = view.getContext();
        final LinearLayout baseContainer = (LinearLayout)view.findViewById((int)jsonCardViewHolder.ids.get("layout_base_container"));
        final LinearLayout contentContainer = (LinearLayout)view.findViewById((int)jsonCardViewHolder.ids.get("layout_content_container"));
        TextView originalText = (TextView)view.findViewById(DynamicHelper.getId(view.getContext(), "sms_original_text"));
        if (originalText == null) {
            originalText = new TextView(context);
            originalText.setText((CharSequence)messageData.content);
            originalText.setTextColor(Color.parseColor("#181818"));
            originalText.setLineSpacing(0.0f, 1.2f);
            originalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
            originalText.setId(DynamicHelper.getId(context, "sms_original_text"));
            if (MailBillCard.isBillSender(messageData.port) || MailBillCard.isFullBillCode(messageData.port)) {
                MailBillCard.getInstance().applyTextPadding(messageData, originalText, view, jsonCardViewHolder);
            }
            else {
                originalText.setPadding(DensityUtils.dpToPx(context, 16.0f), DensityUtils.dpToPx(context, 10.0f), DensityUtils.dpToPx(context, 16.0f), DensityUtils.dpToPx(context, 16.0f));
            }
            originalText.setVisibility(View.GONE);
            for (int i = 0; i < baseContainer.getChildCount(); ++i) {
                if (baseContainer.getChildAt(i).equals(contentContainer)) {
                    baseContainer.addView((View)originalText, i + 1);
                    break;
                }
            }
        }
        originalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        return originalText;
    }

    /**
     * Inverts this message's saved show-original flag.
     */
    private void toggleOriginal(final View view, final MessageData messageData) {
        this.setShowOriginal(view, messageData, !((JsonCardViewHolder)view.getTag(com.cmic.chatbotapp.R.drawable.aax)).isShowOriginal(messageData.msgId));
    }

    /**
     * Reapplies the saved flag to a newly bound card.
     */
    private void refreshOriginal(final View view, final MessageData messageData) {
        this.setShowOriginal(view, messageData, ((JsonCardViewHolder)view.getTag(com.cmic.chatbotapp.R.drawable.aax)).isShowOriginal(messageData.msgId));
    }

    /**
     * Saves the flag for the message and swaps visibility between the original text and the
     * content container. The content view's label switches between two fixed texts. Only layouts
     * with a content container id and childview_sms_content change view state; the others only
     * store the flag.
     */
    private void setShowOriginal(final View view, final MessageData messageData, final boolean showOriginal) {
        final JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder)view.getTag(com.cmic.chatbotapp.R.drawable.aax);
        jsonCardViewHolder.putShowOriginal(messageData.msgId, showOriginal);
        if (jsonCardViewHolder.getViewId("layout_content_container") >= 0) {
            if (jsonCardViewHolder.ids.containsKey("childview_sms_content")) {
                final LinearLayout contentContainer = (LinearLayout)view.findViewById((int)jsonCardViewHolder.ids.get("layout_content_container"));
                final TextView originalText = this.getOrCreateOriginalText(view, jsonCardViewHolder, messageData);
                jsonCardViewHolder.putShowOriginal(messageData.msgId, showOriginal);
                int visibility;
                if (showOriginal) {
                    visibility = 0;
                }
                else {
                    visibility = 8;
                }
                originalText.setVisibility(visibility);
                int contentVisibility;
                if (showOriginal) {
                    contentVisibility = 8;
                }
                else {
                    contentVisibility = 0;
                }
                contentContainer.setVisibility(contentVisibility);
                final TextView contentView = (TextView)view.findViewById((int)jsonCardViewHolder.ids.get("childview_sms_content"));
                if (contentView != null) {
                    String text;
                    if (showOriginal) {
                        text = "\u663e\u793a\u5361\u7247";
                    }
                    else {
                        text = "\u663e\u793a\u539f\u6587";
                    }
                    contentView.setText((CharSequence)text);
                }
                final View potLine = view.findViewById(jsonCardViewHolder.getViewId("middle_pot_line"));
                final View picAdsLine = view.findViewWithTag((Object)"tag_bottom_line_pic_ads");
                final View normalAdsLine = view.findViewWithTag((Object)"bottom_line_normal_ads");
                // When both ad dividers exist, the picture-ads line is always shown.
                if (picAdsLine != null && normalAdsLine != null) {
                    picAdsLine.setVisibility(View.VISIBLE);
                }
                final boolean expand = jsonCardViewHolder.isExpand(messageData.msgId);
                final boolean hasAdViews = jsonCardViewHolder.adViews != null && jsonCardViewHolder.adViews.size() > 0;
                boolean potLineShown;
                if (potLine != null && potLine.getVisibility() == View.VISIBLE) {
                    potLineShown = true;
                }
                else {
                    potLineShown = false;
                }
                // The normal-ads line is shown when the original is on and the card is expanded or
                // the pot line is visible; when neither expanded nor pot line applies; or when
                // expanded with ad views. Otherwise it is hidden.
                if (normalAdsLine != null) {
                    if (showOriginal && (expand || potLineShown)) {
                        normalAdsLine.setVisibility(View.VISIBLE);
                    }
                    else if (!expand && !potLineShown) {
                        normalAdsLine.setVisibility(View.VISIBLE);
                    }
                    else if (expand && hasAdViews) {
                        normalAdsLine.setVisibility(View.VISIBLE);
                    }
                    else {
                        normalAdsLine.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Inverts this message's saved expand flag.
     */
    private void toggleExpand(final ViewGroup viewGroup, final long msgId) {
        this.setExpanded(viewGroup, msgId, !((JsonCardViewHolder)viewGroup.getTag(com.cmic.chatbotapp.R.drawable.aax)).isExpand(msgId));
    }

    /**
     * Reapplies the saved flag to the current views.
     */
    private void refreshExpand(final ViewGroup viewGroup, final long msgId) {
        this.setExpanded(viewGroup, msgId, ((JsonCardViewHolder)viewGroup.getTag(com.cmic.chatbotapp.R.drawable.aax)).isExpand(msgId));
    }

    /**
     * Shows or hides the sibling after the pot line, rotates the arrow, shows the ad divider only
     * when expanded, and sets margins. Nothing changes, and no state is saved, when the pot line
     * is GONE or has no following sibling, or the layout has the bill-ad background.
     */
    private void setExpanded(final ViewGroup viewGroup, final long msgId, final boolean expand) {
        final JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder)viewGroup.getTag(com.cmic.chatbotapp.R.drawable.aax);
        if (jsonCardViewHolder.containViewId("middle_pot_line") && !jsonCardViewHolder.containViewId(MailBillCard.billAdBgResName)) {
            final View potLine = viewGroup.findViewById(jsonCardViewHolder.getViewId("middle_pot_line"));
            if (potLine.getVisibility() == View.GONE) {
                return;
            }
            final ImageView imageView = (ImageView)viewGroup.findViewById(jsonCardViewHolder.getViewId("middle_arraw"));
            final ViewGroup parent = (ViewGroup)potLine.getParent();
            View child = null;
            for (int i = 0; i < parent.getChildCount() - 1; ++i) {
                if (parent.getChildAt(i) == potLine) {
                    child = parent.getChildAt(i + 1);
                    break;
                }
            }
            if (child == null) {
                return;
            }
            jsonCardViewHolder.putExpand(msgId, expand);
            child.setVisibility(expand ? 0 : 8);
            // SDK 11 is the first API level with View.setRotation; 180 degrees points the arrow
            // the other way when expanded.
            if (imageView != null && Build.VERSION.SDK_INT >= 11) {
                imageView.setRotation(expand ? 180.0f : 0.0f);
            }
            // The normal-ads divider wins; the picture-ads divider is used only when there is no
            // normal row.
            View bottomLine = viewGroup.findViewWithTag((Object)"bottom_line_normal_ads");
            if (bottomLine == null) {
                bottomLine = viewGroup.findViewWithTag((Object)"tag_bottom_line_pic_ads");
            }
            if (bottomLine != null) {
                bottomLine.setVisibility(expand ? 0 : 8);
            }
            final View normalAdsLayout = viewGroup.findViewWithTag((Object)"tag_childview_layout_normal_ads");
            boolean adsShown;
            if (normalAdsLayout != null) {
                adsShown = normalAdsLayout.getVisibility() == View.VISIBLE;
            }
            else {
                final View picAdsLayout = viewGroup.findViewById(DynamicHelper.getId(viewGroup.getContext(), "tag_adsLayout"));
                adsShown = picAdsLayout != null && picAdsLayout.getVisibility() == View.VISIBLE;
            }
            int contentBottomMargin;
            int potLineBottomMargin;
            if (!expand && !adsShown) {
                contentBottomMargin = 0;
                potLineBottomMargin = 10;
            }
            else if (!adsShown && expand) {
                contentBottomMargin = 10;
                potLineBottomMargin = 0;
            }
            else if (expand) {
                contentBottomMargin = 0;
                potLineBottomMargin = -6;
            }
            else if (adsShown) {
                contentBottomMargin = 0;
                potLineBottomMargin = -14;
            }
            else {
                contentBottomMargin = 0;
                potLineBottomMargin = 0;
            }
            final LinearLayout.LayoutParams potLineParams = (LinearLayout.LayoutParams)potLine.getLayoutParams();
            potLineParams.bottomMargin = DensityUtils.dpToPx(child.getContext(), potLineBottomMargin);
            potLine.setLayoutParams((ViewGroup.LayoutParams)potLineParams);
            final LinearLayout contentContainer = (LinearLayout)viewGroup.findViewById(jsonCardViewHolder.getViewId("layout_content_container"));
            if (contentContainer != null) {
                final LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams)contentContainer.getLayoutParams();
                contentParams.bottomMargin = DensityUtils.dpToPx(child.getContext(), contentBottomMargin);
                contentContainer.setLayoutParams((ViewGroup.LayoutParams)contentParams);
            }
            viewGroup.invalidate();
        }
    }

    /**
     * Long-presses on the text are passed to the card view, so the card's own long-press behavior
     * still works when the text covers it. TextLinkHelper adds spans using flag 15 and the
     * callback; the movement method is set only when it reports links, so plain text does not take
     * taps.
     */
    private void bindLinkText(final TextView textView, final View view, final String s, final ParseCallback parseCallback) {
        final SpannableString spannableString = new SpannableString((CharSequence)s);
        textView.setOnLongClickListener((View.OnLongClickListener)new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View clicked) {
                view.performLongClick();
                return true;
            }
        });
        if (TextLinkHelper.linkify(textView.getContext(), spannableString, 15, parseCallback)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText((CharSequence)spannableString);
        textView.setLinkTextColor(Color.parseColor(SmsCardRenderer.themeColor));
    }

    /**
     * Only cards that already have an original-text view are re-linked; the view is never created
     * here.
     */
    private void bindOriginalText(final View view, final String s, final ParseCallback parseCallback) {
        final TextView textView = (TextView)view.findViewById(DynamicHelper.getId(view.getContext(), "sms_original_text"));
        if (textView != null) {
            this.bindLinkText(textView, view, s, parseCallback);
        }
    }

    /**
     * Entries that fail to parse are logged and skipped instead of ending the search.
     */
    private boolean containsIndex(final JSONArray jsonArray, final int n) {
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                if (jsonArray.getJSONObject(i).getInt("index") == n) {
                    return true;
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The view must have a ViewGroup parent; callers find these views inside the card.
     */
    private void removeFromParent(final View view) {
        ((ViewGroup)view.getParent()).removeView(view);
    }

    /**
     * The pattern captures an optional currency symbol, the number, the rest, and an optional
     * trailing unit. The whole match is left out of the list. "$12.5" yields "$", so the symbol is
     * 26 dp and the rest 36 dp. "12.5X" yields "12.5" and "X", so all but the last character is 36
     * dp and the last 16 dp. Other shapes keep the plain 22 dp size.
     */
    private void styleAmountText(final TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
        textView.setPadding(0, DensityUtils.dpToPx(textView.getContext(), 3.0f), 0, 0);
        final String trim = textView.getText().toString().trim();
        final SpannableString spannableString = new SpannableString((CharSequence)trim);
        try {
            final Matcher matcher = Pattern.compile("([\u00a5$]?)(([\\.\\d]*)(.*))([\u5143]?)").matcher(trim);
            if (matcher.find() && matcher.groupCount() >= 2) {
                final ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < matcher.groupCount(); ++i) {
                    if (!TextUtils.isEmpty((CharSequence)matcher.group(i))) {
                        if (!matcher.group(i).equals(trim)) {
                            list.add(matcher.group(i));
                        }
                    }
                }
                // Text with no separable parts, such as "abc", keeps the 22 dp size and the
                // padding set above.
                if (list.size() == 0) {
                    return;
                }
                if (list.contains("$") || list.contains("\u00a5")) {
                    spannableString.setSpan((Object)new AbsoluteSizeSpan(26, true), 0, 1, 33);
                    spannableString.setSpan((Object)new AbsoluteSizeSpan(36, true), 1, trim.length(), 33);
                    textView.setText((CharSequence)spannableString);
                    textView.setPadding(0, 0, 0, 0);
                }
                else if (list.size() == 2) {
                    final int n = trim.length() - 1;
                    spannableString.setSpan((Object)new AbsoluteSizeSpan(36, true), 0, n, 33);
                    spannableString.setSpan((Object)new AbsoluteSizeSpan(16, true), n, trim.length(), 33);
                    textView.setText((CharSequence)spannableString);
                    textView.setPadding(0, 0, 0, 0);
                }
                else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
                }
            }
            else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
            }
        }
        catch (Exception ex) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
        }
    }

    /**
     * Takes effect when views are next created or refreshed; cards already on screen keep their
     * size until re-bound.
     */
    public void setTextSize2(final float textSize) {
        this.textSize = textSize;
    }

    /**
     * Only layouts 123, 209 and 130 use the configurable size for the default SMS view.
     */
    private void refreshTextSize(final View view) {
        final JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder)view.getTag(com.cmic.chatbotapp.R.drawable.aax);
        if (jsonCardViewHolder != null && (jsonCardViewHolder.jsonViewId == 123 || jsonCardViewHolder.jsonViewId == 209 || jsonCardViewHolder.jsonViewId == 130)) {
            if (!jsonCardViewHolder.ids.containsKey("childview_defaut_sms")) {
                return;
            }
            ((TextView)view.findViewById((int)jsonCardViewHolder.ids.get("childview_defaut_sms"))).setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        }
    }

    static {
        tintableViewNames = new ArrayList<String>();
        SmsCardRenderer.tintableViewNames.add("image_open_mail");
        SmsCardRenderer.tintableViewNames.add("image_train_mid_icon");
        SmsCardRenderer.tintableViewNames.add("image_fly_mid_icon");
        SmsCardRenderer.tintableViewNames.add("image_train_way1");
        SmsCardRenderer.tintableViewNames.add("image_train_way2");
        SmsCardRenderer.tintableViewNames.add("layout_139_btn_bk");
        SmsCardRenderer.tintableViewNames.add("layout_139_btn_bk");
        SmsCardRenderer.tintableViewNames.add("childview_south_base_yes");
        SmsCardRenderer.tintableViewNames.add("childview_south_base_no");
        // Default pattern: year, month and day, then hours and minutes, with literal separator
        // characters.
        dateFormat = "yyyy\u5e74MM\u6708dd\u65e5 HH:mm";
        showTime = false;
    }

    /**
     * Lets part of a text run a plain click listener. updateDrawState sets only a fixed color and
     * does not call super, so the span is drawn without the usual link underline.
     */
    @NBSInstrumented
    private class ClickableListenerSpan extends ClickableSpan
    {
        private final View.OnClickListener listener;

        private ClickableListenerSpan(final View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(final View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.listener.onClick(view);
            NBSEventTraceEngine.onClickEventExit();
        }

        @Override
        public void updateDrawState(final TextPaint paint) {
            paint.setColor(Color.parseColor("#03C9A9"));
        }
    }

    /**
     * One ad row. adParams is the source record, or null for the copy row. entry maps the shown
     * label to its action tag array. clickInfo is used for ad-click logging and is null for rows
     * that log nothing.
     */
    private class AdItem
    {
        public HashMap<String, String> adParams;
        public Map.Entry<String, String[]> entry;
        public SdkConfig clickInfo;

        public AdItem(final HashMap<String, String> adParams, final Map.Entry<String, String[]> entry, final SdkConfig clickInfo) {
            this.adParams = adParams;
            this.entry = entry;
            this.clickInfo = clickInfo;
        }
    }
}
