/*
 * Content provider whose query keeps the inherited cursor and, as a side effect, passes the first
 * projection entry to InterProcessMgr.launchOnQuery.
 */
package com.netease.cloudmusic.core.interprocess.generate.providers;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.core.interprocess.InterProcessMgr;
import com.netease.cloudmusic.core.interprocess.provider.TransferProvider;

public class TransferProvidermain extends TransferProvider {
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        // A null or empty projection skips the launch call, and the cursor is returned unchanged
        // either way; projection {"a","b"} launches with "a" only.
        if(null != projection && projection.length > 0)
            InterProcessMgr.getInstance().launchOnQuery(projection[0]);
        return cursor;
    }
}
