/*
 * Returns a fixed list of login types copied from the constructor varargs.
 */
package com.netease.live.login.abroad.impl

import com.netease.live.login.interfaces.LoginTypeProvider
import com.netease.live.login.meta.MiddleLoginType

class MiddleLoginTypeList(vararg args: MiddleLoginType) : LoginTypeProvider {
    /**
     * With no arguments, the list is empty.
     */
    private val types: List<MiddleLoginType> = args.toList()

    override fun getLoginTypes(): List<MiddleLoginType> = types
}
