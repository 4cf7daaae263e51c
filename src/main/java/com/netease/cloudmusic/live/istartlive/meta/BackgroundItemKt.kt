/*
 * Holds start-live constants: two activity request codes, two result keys, and default background
 * URLs and storage keys in online and debug forms. JvmName fixes the Java facade class as
 * BackgroundItemKt.
 */
@file:JvmName("BackgroundItemKt")

package com.netease.cloudmusic.live.istartlive.meta

const val REQUEST_CODE_CREATE_LIVE = 10001

const val REQUEST_CODE_CHANGE_BACKGROUND = 10002

const val RESULT_FOREGROUND = "RESULT_FOREGROUND"

const val RESULT_BACKGROUND = "RESULT_BACKGROUND"

const val DEFAULT_BACKGROUND_URL_ONLINE =
    "http://p11.image-cdn.example/obj/w53CgsKTw6LDiDHDisOm/1907576221/cb15/2021112161221/bgstartlivedefault.png"

const val DEFAULT_BACKGROUND_URL_DEBUG =
    "http://p1.media-cdn.example/s3-apsoutheast1-test-gmoyisimg/obj/eH_CuldewpjDpBA/1900359297/73d3/2021115214536/Crop202112052145174972409507964628289.jpg"

const val DEFAULT_BACKGROUND_NOSKEY_ONLINE =
    "s3-apsoutheast1-online-mimoimg/obj/w53CgsKTw6LDiDHDisOm/1907576221/cb15/2021112161221/bgstartlivedefault.png"

const val DEFAULT_BACKGROUND_NOSKEY_DEBUG =
    "s3-apsoutheast1-test-gmoyisimg/obj/eH_CuldewpjDpBA/1900359297/73d3/2021115214536/Crop202112052145174972409507964628289.jpg"


/**
 * BackgroundItem.default compares materialId against this value, so only an item with exactly this
 * id counts as the default.
 */
const val DEFAULT_BACKGROUND_MATERIAL_ID = 9223372036854675807L
