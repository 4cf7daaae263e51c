package com.netease.cloudmusic.core.webcacheapi

/**
 * Where offline web packages live: [basePath] is the cache folder, [loaderPath] names the
 * package platform the resource lists are asked for.
 */
class WebResConfig(val basePath: String, val loaderPath: String)
