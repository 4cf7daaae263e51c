/*
 * Holds one icon file record with id, file type, terminal, md5 and url, all nullable.
 */
package com.netease.play.gift.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class IconResource(
    val buttom: Int? = null,
    val fileType: Int?= null,
    val id: String?= null,
    val md5: String?= null,
    val terminal: Int?= null,
    val url: String?= null
) : AbsModel()
