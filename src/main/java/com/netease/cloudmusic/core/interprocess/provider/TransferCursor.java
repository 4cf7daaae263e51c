package com.netease.cloudmusic.core.interprocess.provider;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * The cursor a TransferProvider answers with: it carries the process's Transfer binder in its
 * extras, which cross the process boundary with the cursor.
 */
public class TransferCursor extends MatrixCursor {
    private static final String KEY_BINDER = "interprocess_transfer_binder";

    public TransferCursor(IBinder binder) {
        super(new String[]{"transfer"});
        Bundle extras = new Bundle();
        extras.putBinder(KEY_BINDER, binder);
        setExtras(extras);
    }

    @Nullable
    public static IBinder stripBinder(Cursor cursor) {
        Bundle extras = cursor == null ? null : cursor.getExtras();
        return extras == null ? null : extras.getBinder(KEY_BINDER);
    }
}
