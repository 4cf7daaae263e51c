/*
 * Returns the DAO from BackgroundDatabase.getDatabase() on every invoke and keeps no reference
 * itself.
 */
package com.netease.cloudmusic.live.demo.background.utils

import com.netease.cloudmusic.live.demo.background.db.BackgroundDao
import com.netease.cloudmusic.live.demo.background.db.BackgroundDatabase

internal object DbProvider: () -> BackgroundDao {
    override fun invoke(): BackgroundDao {
        return BackgroundDatabase.getDatabase().backgroundDao
    }
}
