package com.galratec.module_call.ui.doodle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One doodle action. Types: 15 invalid, 16 show the doodle, 17 hide/exit it, 19 clear the page, 20/21 a drawn
 * (or erased) path of points [interval, x, y], 22 a sticker.
 */
public class JCDoodleAction {
    public static final int TYPE_INVALID = 15;
    public static final int TYPE_SHOW = 16;
    public static final int TYPE_EXIT = 17;
    public static final int TYPE_CLEAR = 19;
    public static final int TYPE_DRAW = 20;
    public static final int TYPE_ERASE = 21;
    public static final int TYPE_STICKER = 22;

    private final int actionType;
    private final String userId;
    private final int pageId;
    private final int paintColor;
    private final float paintStrokeWidth;
    private final String stickerUnicode;
    private final String stickerName;
    private final float stickerX;
    private final float stickerY;
    private final float stickerWidth;
    private final float stickerHeight;
    private final int stickerRotate;
    private final String userDefine;
    private final List<List<String>> intervalPointList;

    private JCDoodleAction(Builder b) {
        actionType = b.actionType;
        userId = b.userId;
        pageId = b.pageId;
        paintColor = b.paintColor;
        paintStrokeWidth = b.paintStrokeWidth;
        stickerUnicode = b.stickerUnicode;
        stickerName = b.stickerName;
        stickerX = b.stickerX;
        stickerY = b.stickerY;
        stickerWidth = b.stickerWidth;
        stickerHeight = b.stickerHeight;
        stickerRotate = b.stickerRotate;
        userDefine = b.userDefine;
        intervalPointList = Collections.unmodifiableList(new ArrayList<List<String>>(b.points));
    }

    public int getActionType() {
        return actionType;
    }

    public String getUserId() {
        return userId;
    }

    public int getPageId() {
        return pageId;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public float getPaintStrokeWidth() {
        return paintStrokeWidth;
    }

    public String getStickerUnicode() {
        return stickerUnicode;
    }

    public String getStickerName() {
        return stickerName;
    }

    public float getStickerX() {
        return stickerX;
    }

    public float getStickerY() {
        return stickerY;
    }

    public float getStickerWidth() {
        return stickerWidth;
    }

    public float getStickerHeight() {
        return stickerHeight;
    }

    public int getStickerRotate() {
        return stickerRotate;
    }

    public String getUserDefine() {
        return userDefine;
    }

    /** The path's points, each [interval ms, x, y] as text. */
    public List<List<String>> getIntervalPointList() {
        return intervalPointList;
    }

    public static class Builder {
        private final int actionType;
        private String userId;
        private int pageId;
        private int paintColor;
        private float paintStrokeWidth;
        private String stickerUnicode;
        private String stickerName;
        private float stickerX;
        private float stickerY;
        private float stickerWidth;
        private float stickerHeight;
        private int stickerRotate;
        private String userDefine;
        private final List<List<String>> points = new ArrayList<List<String>>();

        public Builder(int actionType) {
            this.actionType = actionType;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder pageId(int pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder paintColor(int paintColor) {
            this.paintColor = paintColor;
            return this;
        }

        public Builder paintStrokeWidth(float paintStrokeWidth) {
            this.paintStrokeWidth = paintStrokeWidth;
            return this;
        }

        public Builder addActionPoint(String interval, String x, String y) {
            List<String> p = new ArrayList<String>(3);
            p.add(interval);
            p.add(x);
            p.add(y);
            points.add(p);
            return this;
        }

        public Builder stickerUnicode(String stickerUnicode) {
            this.stickerUnicode = stickerUnicode;
            return this;
        }

        public Builder stickerName(String stickerName) {
            this.stickerName = stickerName;
            return this;
        }

        public Builder stickerX(float stickerX) {
            this.stickerX = stickerX;
            return this;
        }

        public Builder stickerY(float stickerY) {
            this.stickerY = stickerY;
            return this;
        }

        public Builder stickerWidth(float stickerWidth) {
            this.stickerWidth = stickerWidth;
            return this;
        }

        public Builder stickerHeight(float stickerHeight) {
            this.stickerHeight = stickerHeight;
            return this;
        }

        public Builder stickerRotate(int stickerRotate) {
            this.stickerRotate = stickerRotate;
            return this;
        }

        public Builder userDefine(String userDefine) {
            this.userDefine = userDefine;
            return this;
        }

        public JCDoodleAction build() {
            return new JCDoodleAction(this);
        }
    }
}
