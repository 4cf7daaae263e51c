/*
 * A contact id plus a session type; equal pairs make equal requests.
 */
package com.netease.live.im.contact

import com.netease.cloudmusic.INoProguard

data class QueryRequest(
   val contactId: String,
   val sessionType: Int = 0,
) : INoProguard{
   companion object{
      const val SESSION_TYPE_P2P = 0
   }
}
