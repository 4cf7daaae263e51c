/*
 * Implements LocalMusicDao on Room's runtime classes. The constructor builds three statement
 * helpers once for the writes, and queryAll reads a cursor into LocalMusic objects. Each write
 * runs in its own transaction on the shared RoomDatabase, and every method first asserts it is not
 * inside a suspending transaction. Inserts replace on the musicId key and deletes match musicId
 * alone, so two objects with the same musicId count as one row.
 */
package com.netease.cloudmusic.live.ademo.music.localmusc.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * LocalMusicDao over the localMusic table, as Room's annotation processor would write it (the build
 * runs no annotation processing).
 */
public final class LocalMusicDao_Impl implements LocalMusicDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<LocalMusic> __insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<LocalMusic> __deletionAdapter;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public LocalMusicDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Bind indexes must follow the column list in createQuery: 1 is local, 2 musicId, up to 10
        // artistName. Reordering only one side writes values into the wrong columns.
        this.__insertionAdapter = new EntityInsertionAdapter<LocalMusic>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `localMusic` (`local`,`musicId`,`title`,`path`,`status`,`addedTime`,`albumId`,`albumName`,`artistId`,`artistName`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalMusic value) {
                // The boolean is stored as 1 or 0; queryAll reads any nonzero value back as true.
                stmt.bindLong(1, value.getLocal() ? 1 : 0);
                stmt.bindString(2, value.getMusicId());
                stmt.bindString(3, value.getTitle());
                stmt.bindString(4, value.getPath());
                stmt.bindLong(5, value.getStatus());
                stmt.bindLong(6, value.getAddedTime());
                stmt.bindString(7, value.getAlbumId());
                stmt.bindString(8, value.getAlbumName());
                stmt.bindString(9, value.getArtistId());
                stmt.bindString(10, value.getArtistName());
            }
        };
        // Only musicId is bound, so the other fields of the object passed in play no part in
        // choosing the row.
        this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<LocalMusic>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `localMusic` WHERE `musicId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalMusic value) {
                stmt.bindString(1, value.getMusicId());
            }
        };
        // The statement is compiled once and reused; each acquire must be matched by a release, as
        // deleteAll does in its finally block.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM localMusic";
            }
        };
    }

    @Override
    public List<LocalMusic> queryAll() {
        // Takes no bind arguments. The query object comes from a pool and is released in the
        // finally block along with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM localMusic ORDER BY addedTime", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement, null);
        try {
            // An empty table gives an empty list, never null, although the interface's return type
            // allows null.
            final List<LocalMusic> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // local goes in through the constructor and the other columns through setters.
                // getColumnIndexOrThrow throws if a named column is missing from the result.
                final LocalMusic _item = new LocalMusic(_cursor.getInt(_cursor.getColumnIndexOrThrow("local")) != 0);
                _item.setMusicId(_cursor.getString(_cursor.getColumnIndexOrThrow("musicId")));
                _item.setTitle(_cursor.getString(_cursor.getColumnIndexOrThrow("title")));
                _item.setPath(_cursor.getString(_cursor.getColumnIndexOrThrow("path")));
                _item.setStatus(_cursor.getInt(_cursor.getColumnIndexOrThrow("status")));
                _item.setAddedTime(_cursor.getLong(_cursor.getColumnIndexOrThrow("addedTime")));
                _item.setAlbumId(_cursor.getString(_cursor.getColumnIndexOrThrow("albumId")));
                _item.setAlbumName(_cursor.getString(_cursor.getColumnIndexOrThrow("albumName")));
                _item.setArtistId(_cursor.getString(_cursor.getColumnIndexOrThrow("artistId")));
                _item.setArtistName(_cursor.getString(_cursor.getColumnIndexOrThrow("artistName")));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final LocalMusic... music) {
        __db.assertNotSuspendingTransaction();
        // All rows of one vararg call commit together. If any row fails, endTransaction runs
        // without setTransactionSuccessful and the whole batch rolls back.
        __db.beginTransaction();
        try {
            __insertionAdapter.insert(music);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final LocalMusic music) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deletes the row whose musicId matches; a musicId that is not stored changes nothing.
            __deletionAdapter.handle(music);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released after endTransaction, so the shared
        // statement is handed back even if execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
