/*
 * Mutable settings holder with a name, a label and an enabled flag.
 */
package com.netease.cloudmusic.im.queue.anim

class AnimConfig {
    var name: String = ""
    var label: String = ""
    var enabled: Boolean = false
}
