package com.galratec.module_call.ui.doodle.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galratec.module_call.ui.doodle.JCDoodle;
import com.galratec.module_call.ui.doodle.JCDoodleAction;
import com.galratec.module_call.ui.doodle.JCDoodleInteractor;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared whiteboard over a call: the user's strokes are drawn and handed to the doodle (sent to the peer as
 * path actions, type 20); the peer's actions are drawn as they arrive (20 path, 19 clear). Buttons: clear, share
 * (a snapshot of the strokes), back to the call (face mode) and exit.
 */
public class DoodleLayout extends FrameLayout implements JCDoodleInteractor {
    public interface DoodleControllerListener {
        void onExitDoodle();

        void onShareDoodle(Bitmap bitmap);

        void onFaceMode();
    }

    private static final int PAINT_COLOR = Color.RED;
    private static final float STROKE_WIDTH = 8f;

    private JCDoodle mDoodle;
    private DoodleControllerListener mListener;
    private final Canvas2 mCanvas;
    private final android.os.Handler mMain = new android.os.Handler(android.os.Looper.getMainLooper());

    public DoodleLayout(Context context) {
        super(context);
        mCanvas = new Canvas2(context);
        addView(mCanvas, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        bar.addView(button("清除", v -> {
            clearDoodleView();
            if (mDoodle != null) {
                mDoodle.generateDoodleAction(new JCDoodleAction.Builder(JCDoodleAction.TYPE_CLEAR).build());
            }
        }));
        bar.addView(button("分享", v -> {
            if (mListener != null) {
                mListener.onShareDoodle(snapshot());
            }
        }));
        bar.addView(button("视频", v -> {
            if (mListener != null) {
                mListener.onFaceMode();
            }
        }));
        bar.addView(button("退出", v -> {
            if (mListener != null) {
                mListener.onExitDoodle();
            }
        }));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private Button button(String text, View.OnClickListener l) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(l);
        return b;
    }

    public void injectJCDoodle(JCDoodle doodle) {
        mDoodle = doodle;
    }

    public void setDoodleControllerListener(DoodleControllerListener listener) {
        mListener = listener;
    }

    public void clearDoodleView() {
        mCanvas.strokes.clear();
        mCanvas.invalidate();
    }

    /** Number of strokes on the board. */
    public int getStrokeCount() {
        return mCanvas.strokes.size();
    }

    @Override
    public void onDoodleReceived(JCDoodleAction action) {
        // actions arrive on the engine's thread; the board draws on the main thread
        mMain.post(() -> {
            switch (action.getActionType()) {
                case JCDoodleAction.TYPE_CLEAR:
                    clearDoodleView();
                    break;
                case JCDoodleAction.TYPE_DRAW:
                case JCDoodleAction.TYPE_ERASE:
                    Stroke s = new Stroke(action.getPaintColor() != 0 ? action.getPaintColor() : PAINT_COLOR,
                            action.getPaintStrokeWidth() > 0 ? action.getPaintStrokeWidth() : STROKE_WIDTH);
                    for (List<String> p : action.getIntervalPointList()) {
                        s.add(Float.parseFloat(p.get(1)), Float.parseFloat(p.get(2)));
                    }
                    mCanvas.strokes.add(s);
                    mCanvas.invalidate();
                    break;
                default:
                    break;
            }
        });
    }

    private Bitmap snapshot() {
        int w = Math.max(1, mCanvas.getWidth());
        int h = Math.max(1, mCanvas.getHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas.draw(new Canvas(b));
        return b;
    }

    private static final class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final List<float[]> points = new ArrayList<float[]>();
        long lastTime;

        Stroke(int color, float width) {
            paint.setColor(color);
            paint.setStrokeWidth(width);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        void add(float x, float y) {
            if (points.isEmpty()) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            points.add(new float[]{x, y});
        }
    }

    /** The drawing surface. */
    private final class Canvas2 extends View {
        final List<Stroke> strokes = new ArrayList<Stroke>();
        private Stroke current;
        private final List<String[]> currentPoints = new ArrayList<String[]>();

        Canvas2(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Stroke s : strokes) {
                canvas.drawPath(s.path, s.paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            long now = e.getEventTime();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    current = new Stroke(PAINT_COLOR, STROKE_WIDTH);
                    current.lastTime = now;
                    strokes.add(current);
                    currentPoints.clear();
                    addPoint(x, y, now);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (current != null) {
                        addPoint(x, y, now);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (current != null) {
                        addPoint(x, y, now);
                        sendStroke();
                        current = null;
                    }
                    break;
                default:
                    return false;
            }
            invalidate();
            return true;
        }

        private void addPoint(float x, float y, long now) {
            current.add(x, y);
            currentPoints.add(new String[]{String.valueOf(now - current.lastTime), String.valueOf(x), String.valueOf(y)});
            current.lastTime = now;
        }

        private void sendStroke() {
            if (mDoodle == null) {
                return;
            }
            JCDoodleAction.Builder b = new JCDoodleAction.Builder(JCDoodleAction.TYPE_DRAW)
                    .paintColor(PAINT_COLOR).paintStrokeWidth(STROKE_WIDTH);
            for (String[] p : currentPoints) {
                b.addActionPoint(p[0], p[1], p[2]);
            }
            mDoodle.generateDoodleAction(b.build());
        }
    }
}
