/*
 * Sends an H5 or RN request to the profile/certification screen, then uploads the resulting
 * picture to S3 and answers the original message. dispatch2 stores the message and routes with the
 * requested width and height. accept later parses a JSON string, records the picture's own
 * dimensions and starts the upload. The upload callback responds with the CDN url, key, resource
 * id and a hand-area box, or with code 500. Every response uses the stored rpcMessage, so
 * dispatch2 must run before accept, and a later dispatch2 replaces the message that an upload
 * still in flight will answer.
 */
package com.netease.lookabroad.appcommon.webview.handler.gmoyi

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.iaws.AwsS3UploadConfig
import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import com.netease.cloudmusic.core.iaws.IAwsS3UploadService
import com.netease.cloudmusic.core.iaws.UploadCallbackAdapter
import com.netease.cloudmusic.core.iaws.fullKey
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler
import com.netease.cloudmusic.core.jsbridge.handler.StringPairCallback
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.sankuai.waimai.router.core.UriRequest
import com.netease.lookabroad.appcommon.storage.StorageConfig
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import java.io.File
import org.json.JSONObject

/**
 * 头像处理代理
 */
class ProfilePictureHandler(
    private val dispatcher: JsBridgeDispatcher
) : AbstractHandler(dispatcher), StringPairCallback {
    /**
     * This is the message answered by every later response, and it stays null until dispatch2
     * runs.
     */
    private var rpcMessage: JsMessage? = null

    /**
     * These come from accept's JSON, not from the width and height sent by dispatch2, and they
     * size the hand-area box on upload success.
     */
    private var pictureWidth: Int = 0
    private var pictureHeight: Int = 0

    /**
     * 开始上传nos
     */
    private fun startUpload(picturePath: String, pictureWidth: Int, pictureHeight: Int) {
        this.pictureWidth = pictureWidth
        this.pictureHeight = pictureHeight
        uploadFile(picturePath)
    }

    /**
     * 上传文件
     */
    private fun uploadFile(picturePath: String) {
        val file = File(picturePath)
        val uploadService = ServiceLocator.get(IAwsS3UploadService::class.java)
        uploadService.upload(file,
            AwsS3UploadConfig.builder().file(file)
                .setBucketType(StorageConfig.getBucketType())
                .build(), object : UploadCallbackAdapter() {
                override fun onCdnSuccess(key: AwsSuccessKey, url: String) {
                    bridge.sendResponse(JsResponse.okWithValues(rpcMessage,
                        "url", url,
                        "nosKey", key.fullKey,
                        "resourceId", key.uploadMeta.resourceId ?: "",
                        "handAreaXmin", 0 * pictureWidth,
                        "handAreaYmin", 0 * pictureHeight,
                        "handAreaXmax", 2 * pictureWidth / 3,
                        "handAreaYmax", 1 * pictureHeight
                    ))
                }

                // Upload failures send a 500 response to the web caller.
                override fun onError(e: Throwable?, config: AwsS3UploadConfig) {
                    bridge.sendResponse(JsResponse.withCode(rpcMessage, 500))
                }
            })
    }

    override fun supports(type: ContainerType?): Boolean {
        return type == ContainerType.H5 || type == ContainerType.RN
    }

    override fun accept(key: String?, json: String?) {
        try {
            val jsonObject = JSONObject(json)
            // If picturePath is missing or JSON null, no response is sent. An empty path answers
            // 500, as does any parse error caught below.
            if (!jsonObject.isNull("picturePath")) {
                val picturePath = jsonObject.getString("picturePath")
                // Missing dimensions default to 0, which makes every hand-area coordinate 0.
                val pictureWidth = jsonObject.optInt("pictureWidth", 0)
                val pictureHeight = jsonObject.optInt("pictureHeight", 0)
                if (picturePath != null && picturePath.isNotEmpty()) {
                    startUpload(picturePath, pictureWidth, pictureHeight)
                } else {
                    bridge.sendResponse(JsResponse.withCode(rpcMessage, 500))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            bridge.sendResponse(JsResponse.withCode(rpcMessage, 500))
        }
    }

    override fun dispatch2(rpcMessage: JsMessage) {
        super.dispatch2(rpcMessage)

        this.rpcMessage = rpcMessage
        val payload = rpcMessage.payload
        // A value of -1 marks a dimension absent from the payload. These values are only forwarded
        // to the routed screen as extras, under request code 2.
        val width = payload.optInt("width", -1)
        val height = payload.optInt("height", -1)

        val request = UriRequest(bridge.activity,
            RouteUris.buildPathsUri(listOf("profile/certification")))
        request.activityRequestCode(2)
        request.putExtra("PICTURE_WIDTH", width)
        request.putExtra("PICTURE_HEIGHT", height)
        KRouter.route(request)
    }
}
