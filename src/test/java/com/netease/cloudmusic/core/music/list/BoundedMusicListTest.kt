/*
 * Checks that ListMusicQueue.updateList, given new songs and index 0, puts them at the front of
 * the queue while the playing song stays current.
 */
package com.netease.cloudmusic.core.music.list

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Songs added to a play queue around the song that is playing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BoundedMusicListTest {
    /**
     * Minimal IMusic identified only by its id.
     */
    private class Song(private val id: String) : IMusic {
        override fun getId() = id
    }

    @Test
    fun songsInsertedBeforeThePlayingOneKeepItPlaying() {
        val b = Song("b")
        // The queue holds a, b and c with b playing; 10 is passed as the third constructor
        // argument.
        val queue = ListMusicQueue(arrayListOf<IMusic>(Song("a"), b, Song("c")), b, 10)
        // Inserting x and y at index 0 gives x, y, a, b, c; b stays current although its position
        // moves from 1 to 3.
        queue.updateList(arrayListOf<IMusic>(Song("x"), Song("y")), 0, null, null)
        assertEquals(listOf("x", "y", "a", "b", "c"), queue.musics.map { it.id })
        assertEquals("b", queue.current?.id)
    }
}
