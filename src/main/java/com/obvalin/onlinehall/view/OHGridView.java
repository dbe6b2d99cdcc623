/*
 * A GridView that draws divider lines between its cells after the children are drawn, and measures
 * to its full content height. Line color and width come from the divierColor and divierHeight
 * attributes, read through the CustomToolBar styleable. Both can be changed later with the two
 * setters, which update the shared Paint and redraw.
 */
package com.obvalin.onlinehall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import androidx.core.content.ContextCompat;

import com.obvalin.onlinehall.R;

public class OHGridView extends GridView {
    private int diverColor = R.color.online_hall_color_commonf4;
    private int diverHeight = 1;
    private Paint paint;
    private Context context;

    public OHGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomToolBar); //获取属性
        // Defaults to 10 px when the attribute is absent. Every constructor chains here, so the
        // field initializers are always replaced.
        diverHeight = (int) typedArray.getDimension(R.styleable.CustomToolBar_divierHeight, 10);
        diverColor = typedArray.getResourceId(R.styleable.CustomToolBar_divierColor, R.color.online_hall_color_commonf4);
        typedArray.recycle();
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, diverColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(diverHeight);//画线的宽度
    }

    public OHGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OHGridView(Context context) {
        this(context, null);
    }

    /**
     * Takes a color resource id, not a color value, because it is resolved through
     * ContextCompat.getColor.
     */
    public void setDiverColor(int diverColor) {
        this.diverColor = diverColor;
        paint.setColor(ContextCompat.getColor(context, diverColor));
        invalidate();
    }

    public void setDiverHeight(int diverHeight) {
        this.diverHeight = diverHeight;
        paint.setStrokeWidth(diverHeight);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {//canvas 为绘制区域
        super.dispatchDraw(canvas);
        View localView = getChildAt(0);
        try{
            // The column count is the grid width divided by the first cell's width. With no
            // children getChildAt(0) is null, and a zero-width cell divides by zero; either way
            // the catch ends drawing with no lines.
            int i = getWidth() / localView.getWidth();
            int gridCount = getChildCount();//格子数
            int j = 0;

            for (j = 0; j < gridCount; j++) {
                View cellView = getChildAt(j);
                // Example: a width of 300 with cells 100 wide gives i = 3. With 7 cells, positions
                // 3 and 6 end a row and get only a bottom line. Position 7 is past gridCount -
                // gridCount % i = 6, so it gets only a right line. The rest get both. A full last
                // row never reaches the middle branch.
                if ((j + 1) % i == 0) {
                    // 每一行最后一个元素
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
                            cellView.getRight(), cellView.getBottom(), paint);
                } else if ((j + 1) > (gridCount - gridCount % i)) {
                    // 最后一行未排满的格子
                    canvas.drawLine(cellView.getRight(), cellView.getTop(),
                            cellView.getRight(), cellView.getBottom(), paint);
                } else {
                    canvas.drawLine(cellView.getRight(), cellView.getTop(),
                            cellView.getRight(), cellView.getBottom(), paint);
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
                            cellView.getRight(), cellView.getBottom(), paint);

                }

            }
        }catch (Exception e){

        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*
         * 这里是指把这个控件放进ScrollView的时候，需要传入这么一个极大的高度，表示不限制高度，显示全部内容。
         */
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Same bounded AT_MOST height as the other list views here, so a scrolling parent shows
        // every row.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
