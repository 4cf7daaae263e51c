/*
 * Shows a letter-indexed list of countries by supplying its base class with the sectioner, the row
 * and title layouts, and the row binder. Row clicks are forwarded to a listener set from outside.
 * The letters list is shared with the sectioner, so filling it defines the sections.
 */
package com.netease.lookabroad.user.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.lookabroad.appcommon.ui.widget.LetterIndexView
import com.netease.lookabroad.appcommon.ui.widget.SectionIndexer
import com.netease.lookabroad.appcommon.ui.widget.ViewBinder
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.meta.CountryEntry
import java.util.ArrayList
import java.util.Locale

class CountrySelectView(context: Context, attrs: AttributeSet?) : LetterIndexView<CountryEntry>(context, attrs) {

    private var selectListener: ItemBinder<CountryEntry>? = null

    val letters = ArrayList<Char>()

    override fun provideDataSource(): SectionIndexer<CountryEntry> = CountryLetterSectioner(letters)

    override fun getNormalLayoutRes(): Int {
        return LayoutIds.item_country
    }

    override fun provideItemListener(): ViewBinder<CountryEntry> {
        // The default locale's country code is handed to the binder.
        val country = Locale.getDefault().country
        return CountryItemBinder(country, context, itemListenerInternal)
    }

    /**
     * Row clicks arrive here from CountryItemBinder and are relayed to whatever listener is set at
     * click time, so setClickListener may be called after the binder is created.
     */
    private val itemListenerInternal = ItemBinder<CountryEntry> { view, position, data ->
        notifyItemClick(view, position, data)
    }

    private fun notifyItemClick(view: View, position: Int, data: CountryEntry) {
        getClickListener()?.bindItem(view, position, data)
    }

    override fun getTitleLayoutRes(): Int {
        return LayoutIds.item_country_title
    }

    fun getClickListener(): ItemBinder<CountryEntry>? {
        return selectListener
    }

    fun setClickListener(listener: ItemBinder<CountryEntry>?) {
        selectListener = listener
    }
}
