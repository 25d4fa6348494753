package com.pritetia.mobile.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reads the given columns of the given content URIs through the loader manager, and reads them
 * again whenever their content changes. Each time all URIs are read, the callback gets all rows,
 * each keyed by column name (text as String, integers as Integer, or Long when too big for an
 * int, reals as Double, blobs as byte[], NULL as null).
 */
public class MediaScanner implements LoaderManager.LoaderCallbacks<Cursor> {

    public interface Callback {
        void onDataLoaded(List<Map<String, Object>> list);
    }

    /** Loader ids: unique for every scanner, so that scanners may share a loader manager. */
    private static final AtomicInteger nextLoaderId = new AtomicInteger(0x4d53);

    private final Context context;
    private final LoaderManager loaderManager;
    private final Uri[] uris;
    private final String[] projection;
    private final int[] loaderIds;
    private final SparseArray<List<Map<String, Object>>> loadedRows = new SparseArray<>();
    private Callback listener;
    private boolean released;

    public MediaScanner(Context context, LoaderManager loaderManager, Uri[] uris, String[] projection) {
        this.context = context.getApplicationContext();
        this.loaderManager = loaderManager;
        this.uris = uris;
        this.projection = projection;
        this.loaderIds = new int[uris.length];
        for (int i = 0; i < uris.length; i++) {
            loaderIds[i] = nextLoaderId.getAndIncrement();
        }
    }

    /** Sets the callback and starts reading. */
    public void setListener(Callback listener) {
        this.listener = listener;
        for (int id : loaderIds) {
            loaderManager.initLoader(id, null, this);
        }
    }

    /** Stops reading; the callback is called no more. */
    public void release() {
        released = true;
        listener = null;
        for (int id : loaderIds) {
            loaderManager.destroyLoader(id);
        }
        loadedRows.clear();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(context, uris[indexOf(id)], projection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (released) {
            return;
        }
        loadedRows.put(loader.getId(), readRows(cursor));
        if (loadedRows.size() < loaderIds.length || listener == null) {
            return;
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (int id : loaderIds) {
            all.addAll(loadedRows.get(id));
        }
        listener.onDataLoaded(all);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        loadedRows.remove(loader.getId());
    }

    private int indexOf(int loaderId) {
        for (int i = 0; i < loaderIds.length; i++) {
            if (loaderIds[i] == loaderId) {
                return i;
            }
        }
        throw new IllegalArgumentException("Unknown loader " + loaderId);
    }

    /** The cursor's rows; the cursor stays open (its loader owns it). No cursor: no rows. */
    private static List<Map<String, Object>> readRows(Cursor cursor) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (cursor == null) {
            return rows;
        }
        String[] columns = cursor.getColumnNames();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            Map<String, Object> row = new HashMap<>();
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], readValue(cursor, i));
            }
            rows.add(row);
        }
        return rows;
    }

    private static Object readValue(Cursor cursor, int column) {
        switch (cursor.getType(column)) {
            case Cursor.FIELD_TYPE_INTEGER:
                long value = cursor.getLong(column);
                return value == (int) value ? (Object) (int) value : (Object) value;
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(column);
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(column);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(column);
            default:
                return null;
        }
    }
}
