package com.netease.lookabroad.appcommon.webview.handler.gmoyi

import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.EventHandlerBase
import com.netease.cloudmusic.core.jsbridge.handler.FileImageHandler
import com.netease.lookabroad.appcommon.webview.actionsheet.CloseMatchHandler

/**
 * Registers the gmoyi JSBridge handlers and event receivers.
 */
class GmoyiHandlerRegistry(private val dispatcher: JsBridgeDispatcher) :
    EventHandlerBase(dispatcher) {
    /**
     * Only H5 and RN containers get these handlers.
     */
    override fun supports(webType: ContainerType?): Boolean =
        webType == ContainerType.H5 || webType == ContainerType.RN


    /**
     * Each key is the method name JS calls; the class is created to serve that call.
     */
    override fun registerHandlers() {
        mHandlerClassMap["pickImage"] = ImagePickHandler::class.java
        mHandlerClassMap["uploadImage"] = ImageUploadHandler::class.java
        mHandlerClassMap["userInfo"] = ProfileHandler::class.java
        mHandlerClassMap["authPhoto"] = ProfilePictureHandler::class.java
        mHandlerClassMap["matchInfoInMinimize"] = CloseMatchHandler::class.java
        mHandlerClassMap["payment"] = OrderConfirmHandler::class.java
        mHandlerClassMap["queryIMContentList"] = QueryImContentListHandler::class.java
        mHandlerClassMap["language"] = LanguageHandler::class.java
        mHandlerClassMap["share"] = ShareHandler::class.java
        mHandlerClassMap["i18n"] = I18nHandler::class.java

    }

    override fun registerCallbacks() {
        // Receivers from the base class are kept; an entry here with the same key replaces the
        // inherited one.
        super.registerCallbacks()
        // This is FileImageHandler from the jsbridge library, not GmoyiFileHandler.ImageHandler,
        // which registers for the same event in its own container.
        mReceiverClassMap["onFileImageResult"] = arrayOf(FileImageHandler::class.java)
        mReceiverClassMap["onTakePictureResult"] = arrayOf(ProfilePictureHandler::class.java)
        mReceiverClassMap["Event_Share_Result"] = arrayOf(ShareHandler::class.java)
    }
}
