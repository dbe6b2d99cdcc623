/*
 * Subclasses supply getCount and moveToPosition, and moveToPosition must update mPos. All the
 * relative moves and position checks are built from those two methods plus mPos. The wrapped
 * cursor's own position is never consulted by them.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Base of the cursors that show the rows of another cursor (mCursor) in their own order: a subclass keeps its
 * position in mPos and maps it in moveToPosition; every other move goes through moveToPosition, so the order holds
 * for all of them.
 */
public abstract class ABSCursorWrapper extends CursorWrapper {
    protected Cursor mCursor;
    /**
     * -1 means before the first row, the usual start position of a cursor.
     */
    protected int mPos = -1;

    public ABSCursorWrapper(Cursor cursor) {
        super(cursor);
        mCursor = cursor;
    }

    @Override
    public abstract boolean moveToPosition(int position);

    @Override
    public abstract int getCount();

    @Override
    public int getPosition() {
        return mPos;
    }

    @Override
    public boolean move(int offset) {
        // Relative to mPos: at position 3, move(-2) asks for position 1.
        return moveToPosition(mPos + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        // On an empty cursor this asks for position -1.
        return moveToPosition(getCount() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(mPos + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(mPos - 1);
    }

    @Override
    public boolean isFirst() {
        return mPos == 0 && getCount() != 0;
    }

    @Override
    public boolean isLast() {
        int count = getCount();
        return mPos == count - 1 && count != 0;
    }

    @Override
    public boolean isBeforeFirst() {
        return getCount() == 0 || mPos == -1;
    }

    @Override
    public boolean isAfterLast() {
        // Also true on an empty cursor. Past the end means mPos equals the count, for example 5
        // for five rows.
        return getCount() == 0 || mPos == getCount();
    }
}
