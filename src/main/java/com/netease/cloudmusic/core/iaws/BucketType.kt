/*
 * Groups the bucket, type and bizKey as three non-null values.
 */
package com.netease.cloudmusic.core.iaws

data class BucketType(
    val bucket: String,
    val type: String,
    val bizKey: String
)
