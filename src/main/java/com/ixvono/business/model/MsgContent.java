/*
 * Holds one public-account message payload: media objects, text, an article list, a single card
 * and template-card fields. msgToPlatform turns it into a new local Platform record by parsing
 * media_type and switching on the code. The switch picks the local type number and which fields to
 * fill. msg2Message instead copies only the card fields onto an existing Message. Private helpers
 * derive the bare address, a local base file name and a byte count from a size string. Setters
 * replace references, so list fields are shared with the caller.
 */
package com.ixvono.business.model;

import android.text.TextUtils;

import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

public class MsgContent {
    MediaBasic pic;
    MediaBasic video;
    MediaBasic audio;
    /**
     * Numeric code kept as text. msgToPlatform parses it with Integer.parseInt, so a null or
     * non-numeric value throws NumberFormatException before any type-specific field is set.
     */
    String media_type;
    String sms_digest;
    String text;
    /**
     * Starts as an empty list, but setArticle can store null; cases 51 and 52 check for both null
     * and empty before reading it.
     */
    List<MediaArticle> article = new ArrayList<MediaArticle>();
    String pa_uuid;
    String msg_uuid;
    String create_time;
    /**
     * Copied into the Platform only by case 51, together with forwardable.
     */
    int activestatus;
    int forwardable;
    /**
     * Starts as an empty MediaArticle so case 53 and msg2Message can call its getters without a
     * null check, unless setCard(null) was used.
     */
    MediaArticle card = new MediaArticle();

    // Template card message fields
    String top_color;
    String title;
    String first_color;
    String first_text;
    String last_color;
    String last_text;
    String url;
    /**
     * Case 17 loops over this list with no null check, so it must not be set to null for template
     * messages.
     */
    List<PlatformTemplateKeyNote> keyNotes = new ArrayList<PlatformTemplateKeyNote>();


    public MediaArticle getCard() {
        return card;
    }

    public void setCard(MediaArticle card) {
        this.card = card;
    }

    public String getTop_color() {
        return top_color;
    }

    public void setTop_color(String top_color) {
        this.top_color = top_color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirst_color() {
        return first_color;
    }

    public void setFirst_color(String first_color) {
        this.first_color = first_color;
    }

    public String getFirst_text() {
        return first_text;
    }

    public void setFirst_text(String first_text) {
        this.first_text = first_text;
    }

    public String getLast_color() {
        return last_color;
    }

    public void setLast_color(String last_color) {
        this.last_color = last_color;
    }

    public String getLast_text() {
        return last_text;
    }

    public void setLast_text(String last_text) {
        this.last_text = last_text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<PlatformTemplateKeyNote> getKeyNotes() {
        return keyNotes;
    }

    public void setKeyNotes(List<PlatformTemplateKeyNote> keyNotes) {
        this.keyNotes = keyNotes;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getPa_uuid() {
        return pa_uuid;
    }

    public void setPa_uuid(String pa_uuid) {
        this.pa_uuid = pa_uuid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMsg_uuid() {
        return msg_uuid;
    }

    public void setMsg_uuid(String msg_uuid) {
        this.msg_uuid = msg_uuid;
    }

    public String getSms_digest() {
        return sms_digest;
    }

    public void setSms_digest(String sms_digest) {
        this.sms_digest = sms_digest;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<MediaArticle> getArticle() {
        return article;
    }

    public void setArticle(List<MediaArticle> article) {
        this.article = article;
    }

    public MediaBasic getAudio() {
        return audio;
    }

    public void setAudio(MediaBasic audio) {
        this.audio = audio;
    }

    public MediaBasic getVideo() {
        return video;
    }

    public void setVideo(MediaBasic video) {
        this.video = video;
    }

    public MediaBasic getPic() {
        return pic;
    }

    public void setPic(MediaBasic pic) {
        this.pic = pic;
    }
    public int getActivestatus() {
        return activestatus;
    }

    public void setActivestatus(int activestatus) {
        this.activestatus = activestatus;
    }

    public int getForwardable() {
        return forwardable;
    }

    public void setForwardable(int forwardable) {
        this.forwardable = forwardable;
    }

    /**
     * Keeps the part after the last '/' or '\\'. If neither occurs, both lastIndexOf calls give -1
     * and substring(0) returns the whole name. Example: "a/b\\c.mp3" gives "c.mp3".
     */
    private String baseFileName(String name) {
        if (name == null) {
            return null;
        }
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(index + 1);
    }

    /**
     * Drops the first four characters whenever "sip:" appears, so "sip:abc" becomes "abc". A null
     * argument throws NullPointerException at contains.
     */
    private String formatPA_UUID (String mPaUUID) {
        String mResult = mPaUUID;
        if(mPaUUID.contains("sip:")) {
            mResult = mResult.substring(4);
        }
        return mResult;
    }
    /**
     * Builds a fresh Platform on each call. The shared fields are set first: address from the
     * stripped pa_uuid, counters 0 and status 2, which case 40 overrides to 1. The date is the
     * current clock time, not create_time.
     */
    public Platform msgToPlatform () {
        Platform mPlatform = new Platform();

        mPlatform.address = formatPA_UUID(pa_uuid);

        mPlatform.msgId =msg_uuid;
        mPlatform.pre_message =0;
        mPlatform.seen =0;
        mPlatform.read =0;
        mPlatform.status =2;

        int type = Integer.parseInt(media_type);
        mPlatform.date = System.currentTimeMillis();
        // Map the platform media type to the local message type
        switch (type) {

            // Plain text: the local type is 1 and the body is the text field.
            case 10:
                mPlatform.type = 1;
                mPlatform.body =text;
                break;

            // Picture: pic must be non-null. The parsed byte count goes to extFileSize, while the
            // raw size string is kept in extSizeDescript for display.
            case 20:
                mPlatform.type = 17;
                mPlatform.extThumbPath =pic.getThumb_link();
                mPlatform.extFilePath =pic.getOriginal_link();
                mPlatform.extTitle =pic.getTitle();
                mPlatform.extFileSize =getFileSize(pic.getFilesize());
                mPlatform.extSizeDescript =pic.getFilesize();
                mPlatform.extUrl =pic.getOriginal_link();

                break;


            // Video: here extSizeDescript holds the duration rather than the size text.
            case 30:
                mPlatform.type = 49;
                mPlatform.extThumbPath =video.getThumb_link();
                mPlatform.extFileSize =getFileSize(video.getFilesize());
                mPlatform.extSizeDescript =video.duration;
                String original_link = video.getOriginal_link();
                // TextUtils.isEmpty already treats null and "" as empty, so the length test adds
                // no further case.
                if(!TextUtils.isEmpty(original_link) && original_link.length() > 0) {
                    // If building the local path or name throws, extFilePath and extFileName stay
                    // unset, yet extUrl below is still assigned.
                    try{
                        // Takes the text after the last "/". For example, "a/b/clip.mp4" gives
                        // "clip.mp4", and a link with no slash is used whole.
                        String fileName = original_link.substring(original_link.lastIndexOf("/") + 1);
                        mPlatform.extFilePath = FileUtil.createMessageFilePath(fileName, FileUtil.LocalPath.TYPE_VIDEO);
                        mPlatform.extFileName = FileUtil.syncFileName(fileName);
                    } catch(Exception e) {
                    }
                    mPlatform.extUrl = original_link;
                }
                break;

            // Audio: the local file name comes from the title's base name, not from a link. Status
            // becomes 1 here, and extUrl takes the thumb link.
            case 40:
                mPlatform.type = 33;
                mPlatform.extThumbPath =audio.getThumb_link();
                String audioFileName = baseFileName(audio.getTitle());
                mPlatform.extFilePath = FileUtil.createMessageFilePath(
                        audioFileName,
                        FileUtil.LocalPath.TYPE_AUDIO);
                mPlatform.extFileName =audioFileName;
                mPlatform.status =1;

                mPlatform.extFileSize =getFileSize(audio.getFilesize());
                mPlatform.extSizeDescript =audio.duration;
                mPlatform.extUrl =audio.getThumb_link();
                break;
            // Multi-article message: each article property is joined into its own comma-separated
            // field. The body is the first article's title. With an empty or null list only the
            // type is set.
            case 51:
                mPlatform.type = 193;
                if ((article != null) && (article.size() > 0)) {
                    for (int i = 0; i < article.size(); i ++) {
                        // Index 0 is appended bare and later items get a leading comma. Titles A,
                        // B and C therefore add "A,B,C" to the field's existing value. Position i
                        // in every joined field refers to the same article, and commas inside
                        // values are not escaped.
                        mPlatform.subBody = mPlatform.subBody + (i > 0 ? ("," + article.get(i).getMain_text()) : article.get(i).getMain_text());
                        mPlatform.subImgPath = mPlatform.subImgPath + (i > 0 ? ("," + article.get(i).getThumb_link()) : article.get(i).getThumb_link());
                        mPlatform.subTitle = mPlatform.subTitle + (i > 0 ? ("," + article.get(i).getTitle()) : article.get(i).getTitle());
                        mPlatform.subUrl = mPlatform.subUrl + (i > 0 ? ("," + article.get(i).getBody_link()) : article.get(i).getBody_link());
                        mPlatform.subOriginUrl = mPlatform.subOriginUrl + (i > 0 ? ("," + article.get(i).getOriginal_link()) : article.get(i).getOriginal_link());
                        mPlatform.subSourceUrl = mPlatform.subSourceUrl + (i > 0 ? ("," + article.get(i).getSource_link()) : article.get(i).getSource_link());
                        mPlatform.author = mPlatform.author + (i > 0 ? ("," + article.get(i).getAuthor()) : article.get(i).getAuthor());
                        mPlatform.media_uuid = mPlatform.media_uuid + (i > 0 ? ("," + article.get(i).getMedia_uuid()) : article.get(i).getMedia_uuid());
                    }

                    // Stores pa_uuid unmodified, unlike address, which had any "sip:" prefix
                    // removed.
                    mPlatform.pa_uuid =pa_uuid;
                    mPlatform.platform_active_status =activestatus;
                    mPlatform.platform_forward =forwardable;
                    mPlatform.setBody(article.get(0).getTitle());
                }
                break;

            // Same joining as case 51 under type 197, but without the active-status and forward
            // flags.
            case 52:
                mPlatform.type = 197;
                if ((article != null) && (article.size() > 0)) {
                    for (int i = 0; i < article.size(); i ++) {
                        mPlatform.subBody = mPlatform.subBody + (i > 0 ? ("," + article.get(i).getMain_text()) : article.get(i).getMain_text());
                        mPlatform.subImgPath = mPlatform.subImgPath + (i > 0 ? ("," + article.get(i).getThumb_link()) : article.get(i).getThumb_link());
                        mPlatform.subTitle = mPlatform.subTitle + (i > 0 ? ("," + article.get(i).getTitle()) : article.get(i).getTitle());
                        mPlatform.subUrl = mPlatform.subUrl + (i > 0 ? ("," + article.get(i).getBody_link()) : article.get(i).getBody_link());
                        mPlatform.subOriginUrl = mPlatform.subOriginUrl + (i > 0 ? ("," + article.get(i).getOriginal_link()) : article.get(i).getOriginal_link());
                        mPlatform.subSourceUrl = mPlatform.subSourceUrl + (i > 0 ? ("," + article.get(i).getSource_link()) : article.get(i).getSource_link());
                        mPlatform.author = mPlatform.author + (i > 0 ? ("," + article.get(i).getAuthor()) : article.get(i).getAuthor());
                        mPlatform.media_uuid = mPlatform.media_uuid + (i > 0 ? ("," + article.get(i).getMedia_uuid()) : article.get(i).getMedia_uuid());
                    }

                    mPlatform.pa_uuid =pa_uuid;
                    mPlatform.setBody(article.get(0).getTitle());
                }
                break;

            // Single card: subImgPath takes the original link here, whereas msg2Message uses the
            // thumb link. The body is the card's main text.
            case 53:
                mPlatform.type = 177;


                mPlatform.subBody =  card.getMain_text();
                mPlatform.subImgPath =  card.getOriginal_link();
                mPlatform.subTitle = card.getTitle();
                mPlatform.subUrl    = card.getBody_link();
                mPlatform.subOriginUrl  = card.getOriginal_link();
                mPlatform.subSourceUrl  = card.getSource_link();
                mPlatform.author = card.getAuthor();
                mPlatform.media_uuid = card.getMedia_uuid();
                mPlatform.pa_uuid =pa_uuid;
                mPlatform.setBody(mPlatform.getSubBody());

                break;

            // Codes 71 and 72 keep their number as the local type and copy no content fields.
            case 71:
            	mPlatform.type = 71;
            	break;

            case 72:
            	mPlatform.type = 72;
            	break;

            // Template card message
            case 17:
                mPlatform.type = 201;

                mPlatform.setTemplate_title(title);
                mPlatform.setTemplate_top_color(top_color);
                mPlatform.setTemplate_first_color(first_color);
                mPlatform.setTemplate_first_text(first_text);
                mPlatform.setTemplate_last_color(last_color);
                mPlatform.setTemplate_last_text(last_text);
                mPlatform.setTemplate_url(url);
                for(int i = 0; i < keyNotes.size(); i ++){
                    mPlatform.template_name = mPlatform.template_name + (i > 0 ? ("," + keyNotes.get(i).getName()) : (keyNotes.get(i).getName()));
                    mPlatform.template_value_text = mPlatform.template_value_text + (i > 0 ? ("," + keyNotes.get(i).getValue_text()) : (keyNotes.get(i).getValue_text()));
                    mPlatform.template_value_color = mPlatform.template_value_color + (i > 0 ? ("," + keyNotes.get(i).getValue_color()) : (keyNotes.get(i).getValue_color()));
                }
                mPlatform.setBody(this.getTitle());

                break;

        // An unrecognised code returns a Platform with only the shared fields set and the type
        // left at its default.
        default:
                break;
        }
        return mPlatform;
    }
    /**
     * Overwrites the card-related fields of the given Message and sets its body to the card title.
     * Its type and other fields are left untouched.
     */
    public void msg2Message(Message message) {
        message.subBody =  card.getMain_text();
        message.subImgPath =  card.getThumb_link();
        message.subTitle = card.getTitle();
        message.subUrl    = card.getBody_link();
        message.subOriginUrl  = card.getOriginal_link();
        message.subSourceUrl  = card.getSource_link();
        message.author = card.getAuthor();
        message.media_uuid = card.getMedia_uuid();
        message.pa_uuid =pa_uuid;
        message.setBody(message.getSubTitle());

    }

    /**
     * Converts a size string such as "1.5KB" into bytes. It returns 0 for null, empty or strings
     * of two characters or fewer, so "5B" yields 0.
     */
    private int getFileSize(String size){
        int mFileSize=0;
        LogF.d("jdoe", "size==" + size);
        if (!TextUtils.isEmpty(size)&&size.length()>2) {
            // Strips the last two characters on the assumption of a two-letter unit. The
            // plain-byte branch below re-cuts the string itself.
            String mAudioSize = size.substring(0, size.length() - 2);
            LogF.d("jdoe", "mAudioSize==" + mAudioSize);
            if (!TextUtils.isEmpty(mAudioSize)) {
                // The "kb" test must come before the "b" test, because "kb" also contains "b".
                // Example: "1.5KB" gives "1.5", times 1024, so 1536; the int cast truncates any
                // fraction.
                if (size.toLowerCase().contains("kb")) {
                    mFileSize = (int) (Double.parseDouble(mAudioSize) * 1024);
                }else if (size.toLowerCase().contains("mb")){
                    // Example: "2MB" gives 2 × 1024 × 1024 = 2097152. parseDouble is outside any
                    // try here, so "xMB" throws to the caller.
                    mFileSize = (int) (Double.parseDouble(mAudioSize) * 1024 * 1024);
                }else if(size.toLowerCase().contains("b")){
                    // Only one unit character is removed here, so "512B" gives 512.
                    mFileSize = (int) (Double.parseDouble(size.substring(0, size.length() - 1)));
                }else {
                    // No unit letter: the whole string is parsed as an integer, so "1024" gives
                    // 1024. A parse failure is swallowed and leaves 0.
                    try {
                        mFileSize = Integer.parseInt(size);
                    }catch (Exception e){
                    }
                }
            }
        }
        return mFileSize;
    }
}
