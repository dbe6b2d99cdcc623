/*
 * Shows chatbot reply suggestions as a list of text items built from a JSON response or from a
 * given list. setData parses the response with Gson into a ChatBotSuggestionList and keeps its
 * suggestions in reverse order. onBindViewHolder shows each suggestion's reply text, or else its
 * action text, sets margins by position and attaches the click listener when one is set. Neither
 * setter calls notifyDataSetChanged, so redrawing is left to the caller.
 */
package com.galratec.module_message.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.bean.ChatBotSuggestionList;
import com.galratec.module_message.R;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class ChatbotSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ChatbotSuggestionAdapter";
    private Context mContext;
    private List<ChatBotSuggestionList.Suggestions> mSuggestions;
    private OnSuggestionClickListener mItemListener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public ChatbotSuggestionAdapter(Context context) {
        this.mContext = context;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        TextView textView;
        public ItemViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.suggestion_text);

        }

    }

    /**
     * Stores the given list as it is, without the reversal that setData applies.
     */
    public void setDataList(List<ChatBotSuggestionList.Suggestions> dataList) {
        this.mSuggestions= dataList;
    }

    public void setData(String response){
        ChatBotSuggestionList list=null;
        try{
            Gson gson=new Gson();
            // The instanceof test is always true for the new Gson, so parsing goes through
            // NBSGsonInstrumentation.fromJson.
            list=(ChatBotSuggestionList) (!(gson instanceof Gson) ? gson.fromJson(response,ChatBotSuggestionList.class)
                    : NBSGsonInstrumentation.fromJson(gson,response,ChatBotSuggestionList.class));
        }catch (Exception e){

        }
        // On a parse failure or a null result, list stays null and the previous suggestions are
        // kept.
        if(list!=null) {
            this.mSuggestions=list.getSuggestions();
            Collections.reverse(this.mSuggestions);
        }
    }

    public void setItemOnClickListener(OnSuggestionClickListener itemListener) {
        this.mItemListener= itemListener;
    }

    // Create new views (invoked by the layout manager)

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_chatbot_reply_suggestion, parent, false);
        return new ItemViewHolder(itemView);

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder= (ItemViewHolder)holder;
        ChatBotSuggestionList.Suggestions suggestion= mSuggestions.get(position);
        String suggestText="";
        // Reply text takes priority over action text; with neither, the item shows an empty string
        // rather than leftover text from a reused view.
        if(suggestion.getReply()!=null&&suggestion.getReply().getDisplayText()!=null){
            suggestText=suggestion.getReply().getDisplayText();
        }else if(suggestion.getAction()!=null&&suggestion.getAction().getDisplayText()!=null){
            suggestText=suggestion.getAction().getDisplayText();
        }
        viewHolder.textView.setText(suggestText);

        // The listener reports the position captured at bind time.
        if (mItemListener != null) {
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mItemListener.onItemClick(v,suggestion,position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        ViewGroup.MarginLayoutParams itemViewParams =
                (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Rounds density to whole pixels per dp, so 2.75 becomes 3 and 12dp becomes 36px.
        int density = (int) (holder.itemView.getResources().getDisplayMetrics().density + 0.5f);
        // The first item gets a 12dp right margin and no left margin. The last item, when there
        // are at least two, gets 12dp left and 8dp right. Every other item gets 8dp right only,
        // and a single item takes the first branch.
        if (position == 0) {
            itemViewParams.rightMargin = 12 * density;
            itemViewParams.leftMargin = 0 * density;
        } else if (position == getItemCount() - 1 && getItemCount() > 1) {
            itemViewParams.leftMargin = 12 * density;
            itemViewParams.rightMargin = 8 * density;
        } else {
            itemViewParams.rightMargin = 8 * density;
            itemViewParams.leftMargin = 0 * density;
        }
        // The params are set again because they were edited in place on a view that may be reused.
        holder.itemView.setLayoutParams(itemViewParams);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Zero until data is set, so nothing binds before setData or setDataList has run.
        return mSuggestions != null ? mSuggestions.size() : 0;
    }

    public interface OnSuggestionClickListener{
        void onItemClick(View view,ChatBotSuggestionList.Suggestions suggestion, int position);
    }
}
