package com.zalritro.lookabroad.search.impl

import android.app.Application
import com.netease.lookabroad.user.vm.GuestOnServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/** The search page's view model: user search against the API stand-in, and follow from a result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchViewModelTest {
    private val guest = GuestOnServer()

    @After
    fun tearDown() {
        guest.server.stop()
    }

    @Test
    fun searchFindsTheUserAndAResultCanBeFollowed() {
        val anchor = registeredUser("Lin Anchor")
        val vm = SearchViewModel()
        vm.pagedList.observeForever { }
        vm.completeData.observeForever { }

        vm.setParams("lin")
        guest.waitFor { vm.completeData.value?.data?.isNotEmpty() == true }
        val record = vm.completeData.value!!.data!!.single()
        assertEquals(anchor, record.userId)
        assertEquals("Lin Anchor", record.nickname)
        assertEquals(0, record.follow)

        var followed = false
        vm.repository.follow(record.userId).observeForever { if (it.isSuccess) followed = true }
        guest.waitFor { followed }
        assertTrue(guest.server.store().account(guest.myId.toLong())!!.follows().contains(anchor))
    }

    /** A user signed up elsewhere (phone login, then profile init with a nickname): its id. */
    private fun registeredUser(nickname: String): Long {
        val login = post("middle/account/cellphone/login", "ursToken=phone-1", null)
        val cookies = login.headerFields.entries.first { "Set-Cookie".equals(it.key, true) }.value.joinToString("; ") { it.substringBefore(';') }
        login.inputStream.close()
        val init = post("middle/user/profile/init", "nickname=" + nickname.replace(" ", "+"), cookies)
        return JSONObject(init.inputStream.bufferedReader().readText()).getJSONObject("data").getLong("userId")
    }

    private fun post(path: String, form: String, cookies: String?): HttpURLConnection {
        val c = URL(guest.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        if (cookies != null) c.setRequestProperty("Cookie", cookies)
        c.outputStream.use { it.write(form.toByteArray()) }
        return c
    }
}
