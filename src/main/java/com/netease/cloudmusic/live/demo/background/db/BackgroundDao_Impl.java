// Written by hand in place of Room's generated code, because the build does not run Room's annotation processor.
package com.netease.cloudmusic.live.demo.background.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs BackgroundDao's three operations on the given RoomDatabase. The two adapters built in the
 * constructor bind a BackgroundItem's fields to prepared statements, and getAll maps each cursor
 * row back into a new BackgroundItem.
 */
public final class BackgroundDao_Impl implements BackgroundDao {
    private final RoomDatabase __db;

    /**
     * Binds all four columns and runs INSERT OR REPLACE, so a row with an existing materialId
     * replaces the old one.
     */
    private final EntityInsertionAdapter<BackgroundItem> __insertionAdapterOfBackgroundItem;

    /**
     * Binds only materialId, the table's primary key, so delete ignores the item's other fields.
     */
    private final EntityDeletionOrUpdateAdapter<BackgroundItem> __deletionAdapterOfBackgroundItem;

    public BackgroundDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBackgroundItem = new EntityInsertionAdapter<BackgroundItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `background` (`iconUrl`,`materialUrl`,`materialId`,`localUploadNosKey`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BackgroundItem value) {
                // Positions 1 to 4 follow the column order in the INSERT text. A null string binds
                // SQL NULL, which the table's NOT NULL columns reject, so the insert fails.
                if (value.getIconUrl() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIconUrl());
                }
                if (value.getMaterialUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMaterialUrl());
                }
                stmt.bindLong(3, value.getMaterialId());
                if (value.getLocalUploadNosKey() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLocalUploadNosKey());
                }
            }
        };
        this.__deletionAdapterOfBackgroundItem = new EntityDeletionOrUpdateAdapter<BackgroundItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `background` WHERE `materialId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BackgroundItem value) {
                stmt.bindLong(1, value.getMaterialId());
            }
        };
    }

    @Override
    public void insert(final BackgroundItem item) {
        // The write runs in its own transaction: if insert throws, setTransactionSuccessful is
        // skipped and endTransaction in finally rolls back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBackgroundItem.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final BackgroundItem item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of deleted rows, which is discarded here; an item whose
            // materialId is not stored deletes nothing and raises no error.
            __deletionAdapterOfBackgroundItem.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<BackgroundItem> getAll() {
        final String _sql = "SELECT * FROM background";
        // The query takes no arguments; the pooled statement is released in finally along with the
        // cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The cursor is not copied, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so a missing column throws instead of reading the
            // wrong field.
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfMaterialUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "materialUrl");
            final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
            final int _cursorIndexOfLocalUploadNosKey = CursorUtil.getColumnIndexOrThrow(_cursor, "localUploadNosKey");
            final List<BackgroundItem> _result = new ArrayList<BackgroundItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BackgroundItem _item;
                final String _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                final String _tmpMaterialUrl = _cursor.getString(_cursorIndexOfMaterialUrl);
                // The constructor takes the two URLs, and materialId and localUploadNosKey are set
                // afterwards. An empty table gives an empty list.
                _item = new BackgroundItem(_tmpIconUrl, _tmpMaterialUrl);
                _item.setMaterialId(_cursor.getLong(_cursorIndexOfMaterialId));
                _item.setLocalUploadNosKey(_cursor.getString(_cursorIndexOfLocalUploadNosKey));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both run even when reading a row throws, so the cursor and the pooled statement are
            // not left open.
            _cursor.close();
            _statement.release();
        }
    }
}
