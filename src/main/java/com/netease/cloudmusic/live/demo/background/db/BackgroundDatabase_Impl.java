// Written by hand in place of Room's generated code, because the build does not run Room's annotation processor.
package com.netease.cloudmusic.live.demo.background.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements BackgroundDatabase on Room. createOpenHelper creates the background table and checks
 * its schema, and createInvalidationTracker watches that table. clearAllTables empties it, and
 * getBackgroundDao hands out one BackgroundDao_Impl bound to this database.
 */
public final class BackgroundDatabase_Impl extends BackgroundDatabase {
    /**
     * volatile, so a DAO written under the lock in getBackgroundDao is seen by threads that read
     * it without the lock.
     */
    private volatile BackgroundDao _backgroundDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's argument 1 is the schema version; RoomOpenHelper calls the delegate
        // methods below while the file is created, opened or migrated.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL and materialId is the primary key. This is what lets
                // the DAO's INSERT OR REPLACE overwrite a row and its DELETE match by materialId
                // alone.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `background` (`iconUrl` TEXT NOT NULL, `materialUrl` TEXT NOT NULL, `materialId` INTEGER NOT NULL, `localUploadNosKey` TEXT NOT NULL, PRIMARY KEY(`materialId`))");
                // The master table stores the identity hash that RoomOpenHelper compares with the
                // hashes passed to its constructor, so a changed schema is noticed on open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '96aca0da61f5e74ddd0633cdf3ccfe63')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Dropping the table is reported to every registered callback as a destructive
                // migration.
                _db.execSQL("DROP TABLE IF EXISTS `background`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker started before any callback
                // runs.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected schema mirrors the CREATE TABLE text: four NOT NULL columns, with
                // materialId at primary-key position 1 and 0 for the rest, and no foreign keys or
                // indices.
                final HashMap<String, TableInfo.Column> _columnsBackground = new HashMap<String, TableInfo.Column>(4);
                _columnsBackground.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackground.put("materialUrl", new TableInfo.Column("materialUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackground.put("materialId", new TableInfo.Column("materialId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackground.put("localUploadNosKey", new TableInfo.Column("localUploadNosKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBackground = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBackground = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBackground = new TableInfo("background", _columnsBackground, _foreignKeysBackground, _indicesBackground);
                final TableInfo _existingBackground = TableInfo.read(_db, "background");
                // Any difference from the table read from the file fails validation, with a
                // message that prints both the expected and the found schema.
                if (!_infoBackground.equals(_existingBackground)) {
                    return new RoomOpenHelper.ValidationResult(false, "background(com.netease.cloudmusic.live.istartlive.meta.BackgroundItem).\n"
                            + " Expected:\n" + _infoBackground + "\n"
                            + " Found:\n" + _existingBackground);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "96aca0da61f5e74ddd0633cdf3ccfe63", "96aca0da61f5e74ddd0633cdf3ccfe63");
        // The file name and the open-helper factory come from the DatabaseConfiguration, so this
        // class does not choose where or how the file is opened.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the background table is tracked; there are no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "background");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread. The DELETE runs in a transaction that rolls back if it fails.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `background`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the delete, a full WAL checkpoint writes the changes into the main file, and
            // its cursor is closed at once. VACUUM runs only when no transaction is open, since
            // SQLite does not allow it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public BackgroundDao getBackgroundDao() {
        // Double-checked locking: the first check skips the lock once the DAO exists, and the
        // second, inside the lock, makes sure concurrent callers create only one.
        if (_backgroundDao != null) {
            return _backgroundDao;
        }
        synchronized (this) {
            if (_backgroundDao == null) {
                _backgroundDao = new BackgroundDao_Impl(this);
            }
            return _backgroundDao;
        }
    }
}
