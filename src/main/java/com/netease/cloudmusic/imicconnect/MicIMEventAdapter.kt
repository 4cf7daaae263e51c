/*
 * Open class that adds no members to MicConnectListener, so subclasses can extend it.
 */
package com.netease.cloudmusic.imicconnect

open class MicIMEventAdapter : MicConnectListener
