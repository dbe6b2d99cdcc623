package com.cmcc.cmrcs.android.ui.adapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmic.module_base.R;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.util.BeanUtils;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public abstract class BaseCustomCursorAdapter<VH extends RecyclerView.ViewHolder,T extends BaseModel> extends RecyclerView.Adapter<VH> {
    private static final String TAG = "BaseCustomCursorAdapter";
    protected Cursor mCursor;
    private Class<T> mDataClass = null;
    protected BeanUtils.ColumnIndex mColumnIndex;
    protected List<T> mDataList;
    //未读消息分隔线，只缓存一个
    private int mAtPosition = -1;
    public static final int TYPE_HEAD = -100;
    public static final int TYPE_NEW_MSG_RECV_DIVIDE_LINE = 10000;
    protected OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    protected OnCursorChangeListener mOnCursorChangeListener;
    private boolean mCanLoadMore;
    //未读消息的条数
    private int mUnReadCount = 0;

    public BaseCustomCursorAdapter(Class<T> dataClass) {
        this.mDataClass = dataClass;
        mDataList = new ArrayList<>();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

    }


    @Override
    public int getItemCount() {
        return mCanLoadMore  ? mDataList.size() + 1 : mDataList.size();
    }

    /**
     * 得到真实的CursorCount
     */
    public int getItemRealCount() {
        return mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return mCanLoadMore ? position == 0 ? position : mDataList.get(position - 1).getId() : mDataList.get(position).getId();
    }

    public Cursor getCursor(){
        return mCursor;
    }
    @Override
    public int getItemViewType(int position) {
        return !mCanLoadMore ? mDataList.get(position).getType() : position == 0 ? TYPE_HEAD : mDataList.get(position -1).getType();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public synchronized void setCursor(Cursor cursor,OnSetCursorDoneListener onSetCursorDoneListener) {
        if (mCursor != cursor) {
            mCursor = cursor;
            changeCursorToData(onSetCursorDoneListener);
        }
    }
    public synchronized void setSourceDataForMessageOnly(OnSetCursorDoneListener onSetCursorDoneListener,ArrayList<? extends BaseModel> sourceData) {
        List<T> msgDataList = new ArrayList<>();
        List<T> oldData = (List<T>) (List) sourceData;
        LogF.d(TAG,"setSourceDataForMessageOnly");
        final List<T> shouldClearList = mDataList;
        final List<T> shouldNewList = msgDataList;
        if( oldData != null){
            shouldNewList.addAll(oldData);
        }
        LogF.d(TAG,"setSourceDataForMessageOnly newList size :" + shouldNewList.size());

        mDataList = shouldNewList;
        if (shouldClearList != null) {
            shouldClearList.clear();
        }

        mAtPosition = -1;
        rxUpdateATPosition(mDataList);
        onDataSetChanged();
        if (onSetCursorDoneListener != null) {
            onSetCursorDoneListener.onSetCursorDone();
        }

    }

    private void rxUpdateATPosition(final List<T> list) {
        RxAsyncHelper<String> rxAsyncHelper = new RxAsyncHelper<>("");
        rxAsyncHelper.runInThread(new Func1<String,Object>() {
            @Override
            public Object call(String s) {

                if ( list == null){
                    return null;
                }
                List<T> cacheList = list;
                //合适条件下设置分隔线
                mAtPosition = -1;
                T subModel = null;
                int startIndex =  cacheList.size() - mUnReadCount;
                if (startIndex < 0 ) {
                    startIndex = 0;
                }
                for (int i = startIndex; i < cacheList.size(); i++) {
                    subModel = cacheList.get(i);
                    if (subModel == null) {
                        return null;
                    }
                    if (subModel.getNotifyDate() > 0 && subModel.getType() != 256) {
                        mAtPosition = i;
                        break;
                    }
                }

                if(mDataList != null && mDataList.size() == list.size()){
                    return  null;
                }

                mAtPosition = -1;
                LogF.d(TAG,"error to set mAtPosition");
                return null;
            }
        }).subscribe();
    }

    public synchronized void setCursor(Cursor cursor) {
        setCursor(cursor, null);
    }

    private void changeCursorToData(OnSetCursorDoneListener onSetCursorDoneListener) {
        if (onSetCursorDoneListener != null) {
            rxLoadData(onSetCursorDoneListener);
        } else {
            List<T> list = new ArrayList<>();
            subscribeData(list);
            final List<T> shouldClearList = mDataList;
            final List<T> shouldNewList = list;

            mDataList = shouldNewList;
            shouldClearList.clear();
            onDataSetChanged();
        }
    }

    /**
     * @param list 给mDataList重新set个新的list
     */
    public void setDataList(List<T> list){
        mDataList = list;
    }


    private void subscribeData(List<T> list) {
        T subModel;
        mAtPosition = -1;
        //初始化Position
        final int tmpReadCount =  mCursor.getCount() - mUnReadCount;
        if (mCursor.moveToFirst()) {
            do {
                subModel = getValueFromCursor(mCursor);
                list.add(subModel);

                if (subModel.getNotifyDate() > 0 && mAtPosition < 0 && tmpReadCount < list.size()) {
                    mAtPosition = list.size()-1;
                }
            } while (mCursor.moveToNext());
        } else {
            LogF.e(TAG, "mCursor is empty ..");
        }
    }
    private void rxLoadData(final OnSetCursorDoneListener onSetCursorDoneListener) {

        RxAsyncHelper<String> rxAsyncHelper = new RxAsyncHelper<String>("");
        rxAsyncHelper.runInThread(new Func1<String,List<T>>() {
            @Override
            public List<T> call(String s) {
                mAtPosition = -1;
                final int tmpReadCount =  mCursor.getCount() - mUnReadCount;
                List<T> list = new ArrayList<>();
                try{
                    T subModel;
                    if (mCursor.moveToFirst()) {
                        do {
                            subModel = getValueFromCursor(mCursor);
                            list.add(subModel);

                            if (subModel.getNotifyDate() > 0 && mAtPosition < 0 && tmpReadCount < list.size()) {
                                mAtPosition = list.size()-1;
                            }
                        } while (mCursor.moveToNext());
                    } else {
                        LogF.e(TAG, "mCursor is empty ..");
                    }

                    return list;
                }catch (Exception e){
                    LogF.e(TAG,"rxLoadData error,can't show new message",e);
                    mAtPosition = -1;
                    return null;
                }
            }
        }).runOnMainThread(new Func1<List<T>, Object>() {
            @Override
            public Object call(List<T> list) {
                if(list != null){
                    synchronized (mDataList){

                        final List<T> shouldClearList = mDataList;
                        final List<T> shouldNewList = list;
                        mDataList = shouldNewList;
                        shouldClearList.clear();
                    }
                }
                onDataSetChanged();
                onSetCursorDoneListener.onSetCursorDone();
                return null;
            }
        }).subscribe();
    }

    public T getValueFromCursor(Cursor cursor) {
        return BeanUtils.fillBean(new BeanUtils.ColumnIndex(cursor), cursor, mDataClass);
    }

    public void setRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
        boolean onItemLongCLickListener(View view, int position);

    }

    public View getHeadView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_head, parent, false);
    }

    public View getDivideLineView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_msg_divide_line, parent, false);
    }

    public boolean canLoadMore() {
        return mCanLoadMore;
    }

    public void setCanLoadMore() {
        this.mCanLoadMore = true;
        notifyItemInserted(0);
    }

    public void setCanNotLoadMore() {
        this.mCanLoadMore = false;
        notifyItemRemoved(0);
    }

    public void setOnCursorChangeListener(OnCursorChangeListener onCursorChangeListener) {
        mOnCursorChangeListener = onCursorChangeListener;
    }


    public List<T> getDataList() {
        return mDataList;
    }

    public abstract void onDataSetChanged();

    public interface OnCursorChangeListener {
        void onCursorChange(Cursor cursor);
    }

    public interface OnSetCursorDoneListener {
        void onSetCursorDone();
    }

    public int getATPosition() {
        if (mAtPosition != -1) {
            return mCanLoadMore ? mAtPosition + 1 : mAtPosition;
        } else {
            return -1;
        }
    }

    public void setUnReadCount(int unreadCount) {
        this.mUnReadCount = unreadCount;
    }
}
