/*
 * Binds the loading attribute: true calls setLoading, and false leaves the button unchanged.
 */
@file:JvmName("FollowButtonBindingAdapter")

package com.netease.cloudmusic.live.demo.middle

@androidx.databinding.BindingAdapter(value = ["loading"])
fun bindLoading(followButton: FollowButton, loading: Boolean) {
    if (loading) {
        followButton.setLoading()
    }
}
