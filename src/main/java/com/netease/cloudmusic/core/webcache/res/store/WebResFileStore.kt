/*
 * Lays out cached resources on disk under one base path. Common resources go under
 * basePath/common/<resId>, a mini-program's under basePath/<appId>/<resId>, and downloads under
 * basePath/tmp/<resId>. Each resource's archive sits at tar/<version> inside its folder. The path
 * builders only compose strings and create nothing. The open*Stream methods resolve a relative
 * path to an InputStream or null, and the clear* methods remove trees through deleteDirectory.
 */
package com.netease.cloudmusic.core.webcache.res.store

import com.netease.cloudmusic.core.webcache.vo.WebResInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

class WebResFileStore(private val basePath: String) {

    fun clearCommon() {
        // This deletes the whole base directory, so app folders and tmp go along with common.
        deleteDirectory(basePath)
    }

    /**
     * 清除小程序相关资源
     */
    fun clearApp(appId: String) {
        deleteDirectory(basePath + File.separator + appId)
    }

    /**
     * 清除小程序相关资源
     */
    fun clearResource(appId: String, resId: String) {
        deleteDirectory(resPath(appId, resId))
    }

    /**
     * 清除通用相关资源
     */
    fun clearCommonResource(resId: String) {
        deleteDirectory(commonResPath(resId))
    }

    /**
     * 小程序资源存放路径
     */
    fun resPath(appId: String, resId: String): String {
        // For example, appId "a1" and resId "r1" give "<basePath>/a1/r1".
        return basePath + "/" + appId + "/" + resId
    }

    /**
     * 通用资源存放路径
     */
    fun commonResPath(resId: String): String {
        return "$basePath/common/$resId"
    }

    /**
     * 下载资源的临时存放路径
     */
    fun tmpResPath(resId: String): String {
        return "$basePath/tmp/$resId"
    }

    /**
     * 打开小程序静态文件的InputStream，打开失败返回null
     */
    fun openAppStream(appId: String, resPath: String): InputStream? {
        // resPath here is relative to the app folder, e.g. "r1/index.js" opens
        // "<basePath>/a1/r1/index.js".
        return openStream("$basePath/$appId/$resPath")
    }

    /**
     * 打开通用静态文件的InputStream，打开失败返回null
     */
    fun openCommonStream(resPath: String): InputStream? {
        return openStream("$basePath/common/$resPath")
    }

    /**
     * res压缩包地址
     */
    fun tarPath(webResInfo: WebResInfo?): String? {
        // Without a resource id no path can be built.
        if (webResInfo == null || webResInfo.resID == null) {
            return null
        }
        // A non-null appID selects the app area, otherwise the common area.
        var resPath =
                if (webResInfo.appID != null) {
                    resPath(webResInfo.appID!!, webResInfo.resID!!)
                } else {
                    commonResPath(
                        webResInfo.resID!!
                    )
                }
        // For appID null, resID "r1" and resVersion "3", the result is
        // "<basePath>/common/r1/tar/3"; a null version adds a segment named "null".
        resPath += File.separator + "tar" + File.separator + webResInfo.resVersion
        return resPath
    }

    /**
     * 该资源是否存在
     */
    fun resExists(webResInfo: WebResInfo?): Boolean {
        if (webResInfo == null || webResInfo.resID == null) {
            return false
        }
        val resPath =
                if (webResInfo.appID != null) {
                    resPath(webResInfo.appID!!, webResInfo.resID!!)
                } else {
                    commonResPath(
                        webResInfo.resID!!
                    )
                }
        // Only the folder's existence is checked, not its contents.
        val file = File(resPath)
        return file.exists()
    }

    fun tarExists(webResInfo: WebResInfo?): Boolean {
        // False whenever tarPath can't build a path.
        val containerPath = tarPath(webResInfo) ?: return false
        val file = File(containerPath)
        return file.exists()
    }

    private fun openStream(path: String): InputStream? {
        return try {
            val file = File(path)
            // A missing file gives null without an exception; the catch covers a file that still
            // can't be opened, such as one removed after the check.
            if (file.exists()) FileInputStream(file) else null
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        /**
         * Deletes name recursively and returns true when nothing was there. It stops with false at
         * the first child that fails. A child whose joined path equals skip is left alone; in that
         * case the directory itself is kept and the result is true. For example, ("/b", "/b/tmp")
         * empties /b except tmp. Recursive calls pass no skip, so skip only applies to direct
         * children.
         */
        fun deleteDirectory(name: String, skip: String? = null): Boolean {
            val file = File(name)
            if (!file.exists()) {
                return true
            }
            if (file.isDirectory) {
                val children = file.list()
                if (children != null) {
                    for (child in children) {
                        val childPath = "$name${File.separator}$child"
                        if (childPath != skip) {
                            if (!deleteDirectory(childPath)) {
                                return false
                            }
                        }
                    }
                }
            }
            return skip != null || file.delete()
        }
    }
}
