/*
 * Parses a chatbot card JSON into the cards and a matching list of suggestion buttons, then binds
 * each card with its media, title, description and buttons. setData fills mCards and mSuggestions
 * side by side, so index i of one always belongs to index i of the other. setSubCardData supplies
 * the downloaded media, which onBindViewHolder finds by sub-card index equal to the card position.
 * Neither setter calls notifyDataSetChanged, so callers must refresh the list after them. Taps are
 * passed to whichever listeners have been set, checked at tap time.
 */
package com.galratec.module_message.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cmcc.cmrcs.android.ui.bean.ChatBotRichCardMessage;
import com.cmcc.cmrcs.android.ui.bean.ChatBotSuggestionList;
import com.galratec.module_message.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvono.business.model.Message;
import com.ixvono.business.model.SubCardMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The cards of one chatbot rich-card message (a single card or a carousel, GSMA chatbot JSON):
 * each shows its media (downloaded into its sub-card), title, description and suggestion buttons.
 */
public class ChatbotRichCardAdapter extends RecyclerView.Adapter<ChatbotRichCardAdapter.CardHolder> {

    public interface OnChatbotButtonClickListener {
        void onItemClick(View v, ChatBotSuggestionList.Suggestions suggestion);
    }

    public interface OnCardViewLongClickListener {
        void onItemLongClick(View v);
    }

    public interface OnCardDetailClickListener {
        void onCardDetailClick(int msgDbId);
    }

    public interface OnMediaViewClickListener {
        void onMediaViewClick(Message msg, String mimeType);
    }

    private final Activity mActivity;
    /**
     * Same size and order as mSuggestions; the card at position i uses mSuggestions.get(i).
     */
    private final List<ChatBotRichCardMessage.Content> mCards = new ArrayList<>();
    private final List<List<ChatBotSuggestionList.Suggestions>> mSuggestions = new ArrayList<>();
    /**
     * Holds the list the caller passed, not a copy.
     */
    private List<SubCardMessage> mSubCards = new ArrayList<>();
    private String mMsgId;
    private int mDbId;
    private OnChatbotButtonClickListener mButtonListener;
    private OnCardViewLongClickListener mLongClickListener;
    private OnCardDetailClickListener mDetailListener;
    private OnMediaViewClickListener mMediaListener;

    public ChatbotRichCardAdapter(Activity activity) {
        mActivity = activity;
    }

    /** The message's card JSON, its message id and its database id. */
    public void setData(String json, String msgId, int dbId) {
        mMsgId = msgId;
        mDbId = dbId;
        mCards.clear();
        mSuggestions.clear();
        Gson gson = new Gson();
        // Any failure, including one after some cards were added, ends in the catch block, which
        // leaves both lists empty; a missing "message" object makes has() throw and lands there
        // too.
        try {
            JsonObject message = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("message");
            JsonArray contents = new JsonArray();
            // A single card is wrapped into a one-element array so single cards and carousels
            // share the loop below.
            if (message.has("generalPurposeCard")) {
                contents.add(message.getAsJsonObject("generalPurposeCard").get("content"));
            } else if (message.has("generalPurposeCardCarousel")) {
                // With neither key present, contents stays empty and the message shows no cards.
                contents = message.getAsJsonObject("generalPurposeCardCarousel").getAsJsonArray("content");
            }
            for (JsonElement content : contents) {
                mCards.add(gson.fromJson(content, ChatBotRichCardMessage.Content.class));
                List<ChatBotSuggestionList.Suggestions> buttons = new ArrayList<>();
                // Suggestions are read from the raw JSON of each card; a missing or non-array
                // value gives an empty button list, which is still added so the two lists stay
                // aligned.
                JsonElement suggestions = content.getAsJsonObject().get("suggestions");
                if (suggestions != null && suggestions.isJsonArray()) {
                    for (JsonElement suggestion : suggestions.getAsJsonArray()) {
                        buttons.add(gson.fromJson(suggestion, ChatBotSuggestionList.Suggestions.class));
                    }
                }
                mSuggestions.add(buttons);
            }
        } catch (RuntimeException e) {
            // not card JSON: no cards
            mCards.clear();
            mSuggestions.clear();
        }
    }

    /** The cards' downloaded media (by sub-card index). */
    public void setSubCardData(List<SubCardMessage> subCards) {
        // A null argument becomes an empty list, so subCard() never loops over null.
        mSubCards = subCards != null ? subCards : new ArrayList<SubCardMessage>();
    }

    public ChatBotRichCardMessage.Content getItem(int position) {
        return mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The database id shifted 8 bits plus the position: dbId 3, position 2 gives 768 + 2 =
        // 770. Ids of different messages stay distinct while positions stay below 256.
        return ((long) mDbId << 8) + position;
    }

    public void setItemOnClickListener(OnChatbotButtonClickListener listener) {
        mButtonListener = listener;
    }

    public void setCardViewLongClickListener(OnCardViewLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setOnCardDetailClickListener(OnCardDetailClickListener listener) {
        mDetailListener = listener;
    }

    public void setOnMediaViewClickListener(OnMediaViewClickListener listener) {
        mMediaListener = listener;
    }

    @Override
    public int getItemCount() {
        return mCards.size();
    }

    /**
     * Linear search by sub-card index; null when no downloaded media exists for that card yet.
     */
    private SubCardMessage subCard(int index) {
        for (SubCardMessage subCard : mSubCards) {
            if (subCard.getSubCardIndex() == index) {
                return subCard;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_chatbot_rich_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        ChatBotRichCardMessage.Content card = mCards.get(position);
        holder.mTitle.setText(card.getTitle());
        // An empty title is removed from the layout rather than left as a blank line; the
        // description below does the same.
        holder.mTitle.setVisibility(TextUtils.isEmpty(card.getTitle()) ? View.GONE : View.VISIBLE);
        holder.mDescription.setText(card.getDescription());
        holder.mDescription.setVisibility(TextUtils.isEmpty(card.getDescription()) ? View.GONE : View.VISIBLE);

        final SubCardMessage subCard = subCard(position);
        final ChatBotRichCardMessage.Media media = card.getMedia();
        // Name is dbId × 100 + position, e.g. dbId 3, position 2 gives "msg_302", the same number
        // toMessage puts into animId for that card.
        holder.mImage.setTransitionName("msg_" + (mDbId * 100L + position));
        if (media == null) {
            holder.mImage.setVisibility(View.GONE);
        } else {
            holder.mImage.setVisibility(View.VISIBLE);
            // The thumbnail URL is preferred over the full media URL; a local thumbnail file, once
            // it exists on disk, replaces both.
            Object picture = media.getThumbnailUrl() != null ? media.getThumbnailUrl() : media.getMediaUrl();
            if (subCard != null && !TextUtils.isEmpty(subCard.getExtThumbPath()) && new File(subCard.getExtThumbPath()).exists()) {
                picture = subCard.getExtThumbPath();
            }
            // A failed load shows the preview_image_fail drawable instead of an empty view.
            Glide.with(holder.mImage).load(picture).error(R.drawable.preview_image_fail).into(holder.mImage);
            holder.mImage.setOnClickListener(v -> {
                // Until the card's sub-card exists, a tap on the media does nothing.
                if (mMediaListener != null && subCard != null) {
                    mMediaListener.onMediaViewClick(toMessage(subCard, media), media.getMediaContentType());
                }
            });
        }
        // Holders are recycled, so buttons left from an earlier card are removed before the new
        // ones are added.
        holder.mButtons.removeAllViews();
        for (final ChatBotSuggestionList.Suggestions suggestion : mSuggestions.get(position)) {
            // The button is the suggestion_text view found inside the inflated layout; if it sits
            // inside a wrapper, it is detached from it so it can be added to mButtons directly.
            TextView button = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_chatbot_reply_suggestion, holder.mButtons, false)
                    .findViewById(R.id.suggestion_text);
            if (button.getParent() != null) {
                ((ViewGroup) button.getParent()).removeView(button);
            }
            // Reply text is preferred, then action text; a suggestion with neither gets an empty
            // button.
            String text = suggestion.getReply() != null ? suggestion.getReply().getDisplayText()
                    : suggestion.getAction() != null ? suggestion.getAction().getDisplayText() : "";
            button.setText(text);
            button.setOnClickListener(v -> {
                if (mButtonListener != null) {
                    mButtonListener.onItemClick(v, suggestion);
                }
            });
            holder.mButtons.addView(button);
        }
        holder.itemView.setOnClickListener(v -> {
            if (mDetailListener != null) {
                mDetailListener.onCardDetailClick(mDbId);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mLongClickListener != null) {
                mLongClickListener.onItemLongClick(v);
            }
            // The long press is always consumed, even when no listener is set.
            return true;
        });
    }

    /** The card's media as a message the media preview understands (17 picture, 49 video, 33 audio). */
    private Message toMessage(SubCardMessage subCard, ChatBotRichCardMessage.Media media) {
        Message message = new Message();
        String mime = media.getMediaContentType() == null ? "" : media.getMediaContentType();
        // Chosen by MIME prefix: "video/mp4" gives 49, "audio/amr" gives 33, and anything else,
        // including an empty or missing type, gives 17.
        message.setType(mime.startsWith("video") ? 49 : mime.startsWith("audio") ? 33 : 17);
        message.setId(subCard.getId());
        message.setMsgId(mMsgId);
        message.setStatus(subCard.getExtStatus());
        message.setExtFilePath(subCard.getExtFilePath());
        message.setExtThumbPath(subCard.getExtThumbPath());
        message.setExtFileSize(subCard.getExtFileSize());
        message.setExtDownSize(subCard.getExtDownSize());
        // Same number as the media view's transition name, since the sub-card index equals the
        // card position.
        message.setAnimId(mDbId * 100 + subCard.getSubCardIndex());
        return message;
    }

    /**
     * Caches the card's views so binding doesn't search the layout again.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mTitle;
        final TextView mDescription;
        final LinearLayout mButtons;

        CardHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.rich_card_image);
            mTitle = itemView.findViewById(R.id.tv_title);
            mDescription = itemView.findViewById(R.id.tv_content);
            mButtons = itemView.findViewById(R.id.btn_container);
        }
    }
}
