/*
 * Plain model that Moshi fills from a message's content JSON: a template string, a card and
 * placeholders, all nullable.
 */
package com.netease.lookabroad.privateMsg.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

class TemplateCard : INoProguard, Serializable {
    companion object {
        const val PLACEHOLDER = "{?}"
    }

    var template: String? = null
    var card: Card? = null
    var placeholderList: List<Placeholder>? = null

}
