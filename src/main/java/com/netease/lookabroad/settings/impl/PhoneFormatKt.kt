/*
 * Formats a stored phone string for display, with the middle of the number hidden.
 */
package com.netease.lookabroad.settings.impl

/**
 *
 * 格式化手机号码 把号码部分中间的字符替换为*
 * "区号-号码" 格式的字符串显示为 "+区号 号码" 不含 '-' 的字符串按 +86 处理
 *
 * @param phoneNumber 账号的手机号码
 */
fun formatPhoneNumber(phoneNumber: String?): String? {
    if(phoneNumber == null) return null
    if(phoneNumber.contains('-') == false) return "+86 ${phoneNumber}"
    val phoneSplit = phoneNumber.split('-')
    if(phoneSplit.size >= 2) {
        val ps = phoneSplit[1]
        val center = ps.length / 2
        // Parts of 1 to 8 characters get 2 masked characters and longer parts get 4. For example,
        // "86-13812345678" has an 11-character part with center 5, so indexes 3 to 6 are replaced,
        // giving "+86 138****5678".
        val half = run {
            val length = ps.length
            when (length) {
                0 -> 0
                in 1..8 -> 1
                else -> 2
            }
        }
        val repeat = StringBuilder().apply {
            repeat(half * 2) { append('*') }
        }.toString()
        val number = ps.replaceRange(center - half, center + half, repeat).toString()
        return "+${phoneSplit[0]} ${number}"
    } else {
        return "+86 ${phoneSplit[0]}"
    }
}
