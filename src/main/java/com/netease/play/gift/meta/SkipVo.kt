package com.netease.play.gift.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

/**
 * Where tapping a gift leads, as the gift list carries it; nothing in the app reads it yet.
 */
class SkipVo : INoProguard, Serializable
