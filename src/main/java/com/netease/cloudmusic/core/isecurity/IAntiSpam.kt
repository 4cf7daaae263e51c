/*
 * Declares a single call that returns a token string.
 */
package com.netease.cloudmusic.core.isecurity

import com.netease.cloudmusic.INoProguard

interface IAntiSpam : INoProguard {
     fun getToken(): String
}
