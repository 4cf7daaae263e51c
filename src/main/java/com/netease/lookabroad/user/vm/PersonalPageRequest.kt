/*
 * Request key for the profile page: a user id and a refreshLocal flag.
 */
package com.netease.lookabroad.user.vm

data class PersonalPageRequest(
    val userId: String,
    val refreshLocal: Boolean
)
