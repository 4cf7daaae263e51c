package com.netease.lookabroad.settings.impl

import com.netease.cloudmusic.common.framework.AbsModel

/**
 * 账号与安全提示配置
 */
class AccountSecurityTipsConfig : AbsModel() {
}
