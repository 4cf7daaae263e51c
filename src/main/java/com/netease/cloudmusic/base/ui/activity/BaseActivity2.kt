package com.netease.cloudmusic.base.ui.activity

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Plain activity base that shows the layout it is given; 0 means the subclass sets no content
 * view (a window that only hosts a flow, such as a transparent login hand-off).
 */
open class BaseActivity2(@LayoutRes private val layoutId: Int) : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (layoutId != 0) {
            setContentView(layoutId)
        }
    }
}
