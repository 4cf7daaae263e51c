/*
 * Builds the SQLite open helper for a version 1 schema. The RoomOpenHelper delegate creates
 * localMusic plus Room's master table, stamps the identity hash, checks the table's shape and
 * starts change tracking on open. getLocalMusicDao hands out one lazily built DAO per database,
 * and clearAllTables empties the table and compacts the file.
 */
package com.netease.cloudmusic.live.ademo.music.localmusc.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * MusicDB as Room's annotation processor would write it (the build runs no annotation processing):
 * version 1, the one localMusic table.
 */
public final class MusicDB_Impl extends MusicDB {
    /**
     * Written to room_master_table on create and passed as both the current and the legacy hash.
     * RoomOpenHelper compares it with the stored value when it opens an existing file.
     */
    private static final String IDENTITY_HASH = "s6-localMusic-1";
    private volatile LocalMusicDao _localMusicDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // musicId is the primary key, which is why the DAO's INSERT OR REPLACE overwrites
                // a track that has the same id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `localMusic` (`local` INTEGER NOT NULL, `musicId` TEXT NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, `status` INTEGER NOT NULL, `addedTime` INTEGER NOT NULL, `albumId` TEXT NOT NULL, `albumName` TEXT NOT NULL, `artistId` TEXT NOT NULL, `artistName` TEXT NOT NULL, PRIMARY KEY(`musicId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room's master table holds a single row with id 42, and it carries the identity
                // hash.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `localMusic`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Storing the open database and starting invalidation tracking here lets observers
                // of localMusic get change notifications once the file is open.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final TableInfo _existing = TableInfo.read(_db, "localMusic");
                // Validation compares only the column count. Exactly 10 columns passes; 9 or 11
                // fails, and the message carries the table info read from the file.
                final boolean valid = _existing.columns.size() == 10;
                return new RoomOpenHelper.ValidationResult(valid, valid ? null : "localMusic has another shape: " + _existing);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No view or shadow-table mappings are given, so localMusic is the one table that
        // observers can watch.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "localMusic");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, because deleting, checkpointing and VACUUM all do
        // file work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `localMusic`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint copies the WAL back into the main file. VACUUM then runs only outside
            // a transaction, because SQLite rejects it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LocalMusicDao getLocalMusicDao() {
        // Double-checked locking: the volatile field lets the fast path skip the lock. The second
        // check inside the lock makes sure only one DAO is built when threads race.
        if (_localMusicDao != null) {
            return _localMusicDao;
        }
        synchronized (this) {
            if (_localMusicDao == null) {
                _localMusicDao = new LocalMusicDao_Impl(this);
            }
            return _localMusicDao;
        }
    }
}
