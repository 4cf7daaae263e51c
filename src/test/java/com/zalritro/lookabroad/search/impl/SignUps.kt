package com.zalritro.lookabroad.search.impl

import com.netease.lookabroad.stubserver.StubServer
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Users signed up on the API stand-in from other devices (phone login, then a profile with a nickname). */
object SignUps {
    /** A new user named nickname, with its room started when live: its id. */
    fun user(server: StubServer, nickname: String, live: Boolean = false): Long {
        val login = post(server, "middle/account/cellphone/login", "ursToken=phone-" + URLEncoder.encode(nickname, "UTF-8"), null)
        val cookies = login.headerFields.entries.first { "Set-Cookie".equals(it.key, true) }.value.joinToString("; ") { it.substringBefore(';') }
        login.inputStream.close()
        val init = post(server, "middle/user/profile/init", "nickname=" + URLEncoder.encode(nickname, "UTF-8"), cookies)
        val id = JSONObject(init.inputStream.bufferedReader().readText()).getJSONObject("data").getLong("userId")
        if (live) post(server, "mimo/room/start", "title=On+air&streamType=2", cookies).inputStream.close()
        return id
    }

    private fun post(server: StubServer, path: String, form: String, cookies: String?): HttpURLConnection {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        if (cookies != null) c.setRequestProperty("Cookie", cookies)
        c.outputStream.use { it.write(form.toByteArray()) }
        return c
    }
}
