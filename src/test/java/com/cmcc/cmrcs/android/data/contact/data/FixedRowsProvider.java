/*
 * Answers every query with the rows given at construction, whatever the URI, projection, selection
 * or sort order; writes change nothing and report no rows affected.
 */
package com.cmcc.cmrcs.android.data.contact.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Test fixture: a read-only provider answering every query with the same rows (e.g. the SIM card's phone book
 * content://icc/adn, or the call log).
 */
public class FixedRowsProvider extends ContentProvider {
    private final String[] mColumns;
    /**
     * Each row must hold one value per column, in column order; the array is kept as passed in.
     */
    private final Object[][] mRows;

    public FixedRowsProvider(String[] columns, Object[]... rows) {
        mColumns = columns;
        mRows = rows;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // A new cursor for each query, so every caller reads from the first row, and always with
        // all columns.
        MatrixCursor cursor = new MatrixCursor(mColumns);
        for (Object[] row : mRows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
