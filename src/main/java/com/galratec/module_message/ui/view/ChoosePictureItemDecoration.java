/*
 * Gives every RecyclerView item the same pixel offset on all four sides, either worked out from
 * the screen width for four columns or passed in directly.
 */
package com.galratec.module_message.ui.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.common.utils.SystemUtil;

/**
 * 图片选择项之间的间距,默认等分,也可自己指定间距
 */

public class ChoosePictureItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace = SystemUtil.dip2px(6);

    private Activity mAttachActivity;


    //自动计算等分后的spance间距
    public ChoosePictureItemDecoration(Activity attachActivity){
        this.mAttachActivity = attachActivity;
        //获取界面的宽度
        WindowManager wm = mAttachActivity.getWindowManager();
        // Splits the width left over after four 78 dp items into five gaps and halves it, since
        // neighbouring items each add their own offset; if dip2px(78) gives 234 on a 1080 px
        // screen, (1080 - 936) / 5 / 2 = 14.4, truncated to 14.
        mSpace = (int) ((wm.getDefaultDisplay().getWidth() - (SystemUtil.dip2px(78) * 4)) / (4 + 1) / 2.0f);
    }

    //指定spance间距
    public ChoosePictureItemDecoration(Activity attachActivity,float space){
        this.mSpace = (int)space;
        this.mAttachActivity = attachActivity;
    }

    public int getDectorationSpace(){
        return mSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect,View view, RecyclerView parent, RecyclerView.State state) {

        outRect.bottom = mSpace;
        outRect.top = mSpace;
        outRect.left = mSpace;
        outRect.right = mSpace;
    }

}
