/*
 * Facebook exception that carries an integer code along with its tip message.
 */
package com.netease.cloudmusic.live.overseas

import com.facebook.FacebookException

class FacebookShareException(val code: Int, tip: String) : FacebookException(tip)
