package com.netease.cloudmusic.im

/**
 * Marks a message class, field or property for MessageParser: value false leaves it out of the
 * parsing of the message's JSON.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class IMField(val value: Boolean = true)
