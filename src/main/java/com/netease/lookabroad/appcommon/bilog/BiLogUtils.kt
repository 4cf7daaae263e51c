/*
 * sendAction and getPageId both walk down the chain of ContextWrapper base contexts to the first
 * JsBridge; if none is found, sendAction does nothing and getPageId returns "".
 */
package com.netease.lookabroad.appcommon.bilog

import android.content.Context
import android.content.ContextWrapper

// Walks up the wrapped contexts to the first JsBridge and hands it the id.
fun sendAction(context:Context?, id:String){
    // An empty id sends nothing, even when a JsBridge is present.
    if(id.isEmpty()) {
        return
    }
    if(context == null) {
        return
    }
    var ctx: Context = context
    while(ctx is ContextWrapper) {
        if(ctx is JsBridge) {
            ctx.dispatchMessage(id)
            return
        }
        ctx = ctx.baseContext
    }
}

fun getPageId(context:Context?) : String {
    if(context == null) {
        return ""
    }
    var ctx: Context = context
    while(ctx is ContextWrapper) {
        if(ctx is JsBridge) {
            return ctx.getMessage()
        }
        ctx = ctx.baseContext
    }
    return ""
}
