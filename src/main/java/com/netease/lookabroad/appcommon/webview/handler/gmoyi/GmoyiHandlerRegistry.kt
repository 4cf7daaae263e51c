/*
 * Maps gmoyi bridge method names to handler classes for H5 and RN containers and declares which
 * handler receives each native event. Parameter types from the base class are registered first,
 * then the three event routes below are added.
 */
package com.netease.lookabroad.appcommon.webview.handler.gmoyi

import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.EventHandlerBase
import com.netease.cloudmusic.core.jsbridge.handler.ImageHandler
import com.netease.lookabroad.appcommon.webview.actionsheet.CloseMatchHandler

/**
 * Registers the gmoyi JSBridge handlers and event receivers.
 */
class GmoyiHandlerRegistry(private val dispatcher: JsBridgeDispatcher) :
    EventHandlerBase(dispatcher) {
    override fun supports(webType: ContainerType?): Boolean =
        webType == ContainerType.H5 || webType == ContainerType.RN


    override fun registerHandlers() {
        // Each key is the method name the page calls, and the mapped class handles it.
        handlerClasses["pickImage"] = ImagePickHandler::class.java
        handlerClasses["uploadImage"] = ImageUploadHandler::class.java
        handlerClasses["userInfo"] = ProfileHandler::class.java
        handlerClasses["authPhoto"] = ProfilePictureHandler::class.java
        handlerClasses["matchInfoInMinimize"] = CloseMatchHandler::class.java
        handlerClasses["payment"] = OrderConfirmHandler::class.java
        handlerClasses["queryIMContentList"] = QueryImContentListHandler::class.java
        handlerClasses["language"] = LanguageHandler::class.java
        handlerClasses["share"] = ShareHandler::class.java
        handlerClasses["i18n"] = I18nHandler::class.java

    }

    override fun registerParamTypes() {
        super.registerParamTypes()
        // This ImageHandler is the jsbridge library class imported above, not GmoyiFileHandler's
        // inner class.
        eventParamTypes["onFileImageResult"] = arrayOf(ImageHandler::class.java)
        eventParamTypes["onTakePictureResult"] = arrayOf(ProfilePictureHandler::class.java)
        eventParamTypes["Event_Share_Result"] = arrayOf(ShareHandler::class.java)
    }
}
