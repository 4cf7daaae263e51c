/*
 * Data-binding adapters that turn gift panel values into view state: a balance into text, a batch
 * number into the send button, and a backpack item's remaining lifetime into a short countdown
 * label. Each is static so generated binding code can call it with the view as receiver.
 */
package com.netease.lookabroad.gift.binding2

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.netease.lookabroad.appcommon.image.NumberFormatter
import com.netease.lookabroad.gift.GiftStrings
import com.netease.lookabroad.gift.panel.widget.GiftSendButton
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PackItem

object GiftBindingAdapters {

    @JvmStatic
    @BindingAdapter("balance")
    fun TextView.setBalance(balance: Long) {
        // Only values strictly above 100,000,000 go through NumberFormatter; 100,000,000 itself
        // prints as plain digits.
        text = if (balance > 100_000_000) {
            NumberFormatter.format(balance)
        } else {
            balance.toString()
        }
    }

    @JvmStatic
    @BindingAdapter("app:batchNum")
    fun GiftSendButton.setBatchCount(batchNum: Int) {
        this.setBatchNum(batchNum)
    }

    @JvmStatic
    @BindingAdapter("expiredTime")
    fun TextView.setExpiredTime(item: PackItem) {
        // A giftType of 2 shows the permanent label and skips the time check; the cast requires
        // the item's data to be a Gift.
        text = if ((item.data as Gift).giftType == 2) {
            context.getString(GiftStrings.gift_permanent)
        } else {
            // This holds whole seconds left, truncated toward zero, so under one
            // second left gives zero.
            val secondsLeft = (item.property.expiredTime - System.currentTimeMillis()) / 1_000
            if (secondsLeft < 0) {
                ""
            } else if (secondsLeft == 0L) {
                "1m"
            } else {
                // Example: 90,061 seconds left gives day 1, hour 25 % 24 = 1 and minute 1501 % 60
                // = 1, so "1d 1h"; ten or more days shows nothing.
                val day = secondsLeft / (60 * 60 * 24)
                val hour = secondsLeft / (60 * 60) % 24
                val minute = secondsLeft / 60 % 60
                when {
                    day >= 10L -> {
                        ""
                    }
                    day > 0L -> {
                        "${day}d ${hour}h"
                    }
                    hour > 0 -> {
                        "${hour}h ${minute}m"
                    }
                    else -> {
                        "${minute}m"
                    }
                }
            }
        }
    }

}
