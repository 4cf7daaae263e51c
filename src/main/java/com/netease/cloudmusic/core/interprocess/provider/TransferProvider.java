/*
 * Publishes this process's Transfer binder through a content provider query. Another process gets
 * the binder by querying the provider and reading the returned cursor's extras. onCreate sets up
 * InterProcessMgr with the provider's context if nothing has done so yet, and all write and type
 * calls do nothing.
 */
package com.netease.cloudmusic.core.interprocess.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.core.interprocess.InterProcessMgr;
import com.netease.cloudmusic.core.interprocess.remote.Transfer;

/**
 * Hands this process's Transfer binder to other processes: a query answers with a TransferCursor.
 * One subclass is declared per process (TransferProvider&lt;process&gt;), under the authority
 * ProcessUtils derives from the process name.
 */
public class TransferProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Providers are created before Application.onCreate, so this can be the first point with a
        // context. The null check keeps an earlier init from being repeated.
        if (getContext() != null && InterProcessMgr.getInstance().getAppContext() == null) {
            InterProcessMgr.getInstance().init(getContext());
        }
        // Returning true reports the provider as loaded, even when the context was null and init
        // was skipped.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The uri, projection, selection and sort order are ignored: every query returns a new
        // cursor wrapping the Transfer singleton.
        return new TransferCursor(Transfer.getInstance());
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // The provider is read-only: insert returns null, and delete and update report 0 rows.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
