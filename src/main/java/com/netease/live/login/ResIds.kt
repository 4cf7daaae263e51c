/*
 * Maps the login SDK's numeric error codes to string resources. errorText414To419 covers codes 414
 * to 419, while 415 also has a text of its own.
 */
package com.netease.live.login

import com.netease.lookabroad.R

/**
 * Texts for the login SDK's error codes.
 */
object ResIds {
    const val errorText411 = R.string.login_error_411
    const val errorText412 = R.string.login_error_412
    const val errorText413 = R.string.login_error_413
    const val errorText414To419 = R.string.login_error_414_419
    const val errorText415 = R.string.login_error_415
    const val errorText422 = R.string.login_error_422
    const val errorText423 = R.string.login_error_423
    const val errorText432 = R.string.login_error_432
}
