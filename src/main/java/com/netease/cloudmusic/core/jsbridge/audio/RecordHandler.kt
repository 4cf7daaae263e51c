/*
 * Exposes audio recording, upload and playback to React Native pages through the JS bridge, and
 * refuses every other container type. Each incoming action is mapped to an inner sync handler,
 * which reads its payload fields and forwards them to one lazily created AudioRecordModule that
 * all the handlers share. Handlers that answer the page keep the triggering message and implement
 * StringPairCallback; when a callback with their registered name arrives through accept, they
 * parse its JSON string and reply to the kept message using the "code" field. The companion builds
 * outgoing "record" messages for a finished recording and a failed upload, and release shuts the
 * module down after the base release.
 */
package com.netease.cloudmusic.core.jsbridge.audio

import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.StringPairCallback
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.jsbridge.message.JsonBuilder
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler

/**
 * 音频处理类，仅在RN环境下可用
 */
class RecordHandler(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {

    companion object{
        /**
         * 录制结束
         */
        @JvmStatic
        fun createEndMessage(localId: String, duration:Long): JsMessage{
            // The end notice goes out under module "record", action "end", with the recording's
            // localId and its duration as the JSON payload.
            return JsMessage.create("record", "end", JsonBuilder.toJsonString(
                "localId", localId,
                "duration", duration
            ))
        }

        /**
         * 本地缓存的音频数据上传失败通知
         */
        @JvmStatic
        fun createUploadFailMessage(localId: String, playUrl: String): JsMessage{
            // Same "record" module with action "uploadFail"; playUrl is carried so the page can
            // still reference the locally cached audio.
            return JsMessage.create("record", "uploadFail", JsonBuilder.toJsonString(
                "localId", localId,
                "playUrl", playUrl
            ))
        }
    }

    /**
     * Built only on first access, so the module and its activity reference are not created until
     * an action or release touches it; all five inner handlers call this same instance.
     */
    private val controller: AudioRecordModule by lazy {
        AudioRecordModule(bridge, bridge.activity)
    }

    /**
     * Only RN containers get this handler group, so H5 pages never see these actions.
     */
    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.RN
    }

    /**
     * Maps each JS action name to the inner handler class that serves it.
     */
    override fun registerHandlers() {
        handlerClasses["start"] = StartRecordHandler::class.java
        handlerClasses["end"] = EndRecordHandler::class.java
        handlerClasses["upload"] = UploadHandler::class.java
        handlerClasses["playStart"] = PlayStartHandler::class.java
        handlerClasses["playEnd"] = PlayEndHandler::class.java
    }

    /**
     * The base registration runs first, then each callback name is tied to the handler class that
     * will receive it through accept.
     */
    override fun registerParamTypes() {
        super.registerParamTypes()
        eventParamTypes["uploadCallback"] = arrayOf(UploadHandler::class.java)
        eventParamTypes["playStartCallback"] = arrayOf(PlayStartHandler::class.java)
        eventParamTypes["playEndCallback"] = arrayOf(PlayEndHandler::class.java)
        eventParamTypes["startRecordCallback"] = arrayOf(StartRecordHandler::class.java)
    }

    /**
     * Base cleanup runs before the module is released; because controller is lazy, this call
     * creates the module if no action ever used it.
     */
    override fun release() {
        super.release()
        controller.release()
    }

    inner class StartRecordHandler(private val dispatcher: JsBridgeDispatcher):BaseSyncHandler(dispatcher), StringPairCallback{

        private var message: JsMessage? = null

        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.RN
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            // Kept before recording starts so the later startRecordCallback has a request to
            // answer; a second start replaces it, so the reply goes to the latest request.
            message = rpcMessage
            val limit = rpcMessage.payload.optString("limit")
            val noiseSupport = rpcMessage.payload.optBoolean("noisesuppress")
            val sampleRate = rpcMessage.payload.optString("samplerate")
            val peak = rpcMessage.payload.optString("peak")
            // The limit, samplerate and peak options are read as strings and passed on
            // unconverted, together with the noisesuppress flag.
            controller.start(limit, noiseSupport, sampleRate, peak)
        }

        override fun accept(t1: String?, t2: String?) {
            // Callback names other than startRecordCallback fall through the when without sending
            // anything.
            when(t1){
                "startRecordCallback" -> {
                    val jsonObject = JsonBuilder.parse(t2)
                    // The reply's code comes from the callback's own JSON, and the whole parsed
                    // object is sent back as the response data.
                    bridge.sendResponse(JsResponse.withData(message, jsonObject.optInt("code"), jsonObject))
                }
            }
        }
    }

    inner class EndRecordHandler(private val dispatcher: JsBridgeDispatcher):BaseSyncHandler(dispatcher){
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.RN
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            // Only stops recording; no response is sent from this handler.
            controller.stop()
        }
    }

    inner class UploadHandler(private val dispatcher: JsBridgeDispatcher):BaseSyncHandler(dispatcher), StringPairCallback{

        private var message: JsMessage? = null

        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.RN
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            // Kept so the uploadCallback result can be routed back to this upload request.
            message = rpcMessage
            val id = rpcMessage.payload.optString("id")
            // The id picks which locally cached recording the module uploads.
            controller.upload(id)
        }

        override fun accept(t1: String?, t2: String?) {
            when(t1){
                "uploadCallback" -> {
                    val jsonObject = JsonBuilder.parse(t2)
                    bridge.sendResponse(JsResponse.withData(message, jsonObject.optInt("code"), jsonObject))
                }
            }
        }
    }

    inner class PlayStartHandler(private val dispatcher: JsBridgeDispatcher):BaseSyncHandler(dispatcher), StringPairCallback{

        private var message: JsMessage? = null

        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.RN
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            message = rpcMessage
            val id = rpcMessage.payload.optString("id")
            // The id selects the recording to play; the result comes back through
            // playStartCallback.
            controller.play(id)
        }

        override fun accept(t1: String?, t2: String?) {
            when(t1){
                "playStartCallback" -> {
                    val jsonObject = JsonBuilder.parse(t2)
                    bridge.sendResponse(JsResponse.withData(message, jsonObject.optInt("code"), jsonObject))
                }
            }
        }
    }

    inner class PlayEndHandler(private val dispatcher: JsBridgeDispatcher):BaseSyncHandler(dispatcher), StringPairCallback{


        private var message: JsMessage? = null

        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.RN
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            message = rpcMessage
            val id = rpcMessage.payload.optString("id")
            // Playback is ended through the module's pause; the outcome is reported later through
            // playEndCallback.
            controller.pause()
        }

        override fun accept(t1: String?, t2: String?) {
            when(t1){
                "playEndCallback" -> {
                    val jsonObject = JsonBuilder.parse(t2)
                    bridge.sendResponse(JsResponse.withData(message, jsonObject.optInt("code"), jsonObject))
                }
            }
        }
    }
}
