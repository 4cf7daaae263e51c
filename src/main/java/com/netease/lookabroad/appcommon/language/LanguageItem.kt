/*
 * AbsModel that holds one language string, which is empty by default.
 */
package com.netease.lookabroad.appcommon.language

import com.netease.cloudmusic.common.framework.AbsModel

class LanguageItem(val language:String = ""): AbsModel() {

}
