// Stand-in for the TV platform: the launcher's settings provider (another app on the set), one row
// per table, in memory.
package com.ltvlauncher.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Tables sourceinfo (sourceidx, bootsource) and backlightinfo (mode, cus_value, wb_value,
 * nav_value); the first path segment names the table. Insert and update both write its one row.
 */
public class XBHContentProvider extends ContentProvider {
    private final Map<String, ContentValues> mRows = new HashMap<>();

    @Override
    public boolean onCreate() {
        ContentValues source = new ContentValues();
        source.put("sourceidx", 2);
        source.put("bootsource", 2);
        mRows.put("sourceinfo", source);
        ContentValues backlight = new ContentValues();
        backlight.put("mode", 0);
        backlight.put("cus_value", 100);
        backlight.put("wb_value", 0);
        backlight.put("nav_value", 0);
        mRows.put("backlightinfo", backlight);
        return true;
    }

    /**
     * Projection, selection, arguments and sort order are ignored, so every query gets the table's
     * whole row. Android's ContentProvider contract instead has the projection name the columns
     * returned.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        ContentValues row = row(uri);
        String[] columns = row.keySet().toArray(new String[0]);
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = row.get(columns[i]);
        }
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        row(uri).putAll(values);
        return uri;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        row(uri).putAll(values);
        return 1;
    }

    /** The one row of each table stays. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private ContentValues row(Uri uri) {
        ContentValues row = mRows.get(uri.getPathSegments().get(0));
        if (row == null) {
            throw new IllegalArgumentException("no table for " + uri);
        }
        return row;
    }
}
