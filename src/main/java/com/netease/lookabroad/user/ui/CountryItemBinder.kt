/*
 * Binds the rows of a letter-indexed country list through data binding: country rows get their
 * entry and a click handler, and letter header rows get their text. Each binding is created once
 * per row view and reused from a cache on later binds. A click on a country row is wrapped in
 * click tracking and forwarded to the listener passed in at construction, with position -1 because
 * this binder does not know the adapter position.
 */
package com.netease.lookabroad.user.ui

import android.content.Context
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.lookabroad.appcommon.ui.widget.ViewBinder
import com.netease.lookabroad.user.binding.CountryItemBinding
import com.netease.lookabroad.user.binding.TextItemBinding
import com.netease.lookabroad.user.meta.CountryEntry
import com.netease.lookabroad.user.vm.AccountViewModel
import com.netease.lookabroad.user.vm.LoginViewModel
import java.lang.ref.WeakReference
import java.util.HashMap

class CountryItemBinder(country: String,
                        context: Context,
                        itemClickListener: ItemBinder<CountryEntry>
): ViewBinder<CountryEntry>() {

    private val clickListener = itemClickListener
    /**
     * Maps each row view to its binding so that recycled views skip DataBindingUtil.bind. The weak
     * reference lets a binding be collected, in which case the next bind recreates it.
     */
    private val bindingCache: MutableMap<View, WeakReference<ViewDataBinding?>> = HashMap()

    private var userViewModel: LoginViewModel? = null
    private var relationViewModel: AccountViewModel? = null

    /**
     * The view models are obtained only when the context is a FragmentActivity; otherwise both
     * stay null.
     */
    init {
        if (context is FragmentActivity) {
            userViewModel = ViewModelProvider(context).get(LoginViewModel::class.java)
            relationViewModel =
                ViewModelProvider(context).get(AccountViewModel::class.java)
        }
    }

    private fun handleItemClick(data: CountryEntry, view: View) {
        ClickTracker.beforeClick(view)
        clickListener?.bindItem(view, -1, data)
        ClickTracker.afterClick(view)
    }

    override fun bind(view: View, data: CountryEntry) {

        var countryItemBinding = bindingCache[view]?.get() as? CountryItemBinding
        if (countryItemBinding == null) {
            countryItemBinding = DataBindingUtil.bind(view)
            if (countryItemBinding != null) {
                bindingCache[view] = WeakReference(countryItemBinding)
            }
        }
        countryItemBinding?.setCountryEntry(data)
        // The click handler is reset on every bind so that it captures the entry a recycled row
        // currently shows.
        countryItemBinding?.rootLayout?.setOnClickListener { handleItemClick(data, it) }
    }

    override fun bindWithFlags(view: View, letter: Char, isSticky: Boolean, additionalTitle: String) {
        var letterItemBiding = bindingCache[view]?.get() as? TextItemBinding
        if (letterItemBiding == null) {
            letterItemBiding = DataBindingUtil.bind(view)
            if (letterItemBiding != null) {
                bindingCache[view] = WeakReference(letterItemBiding)
            }
        }
        val textView = letterItemBiding?.textView
        // When isSticky is true the additional title is shown instead of the letter.
        textView?.text = if (isSticky) additionalTitle else letter.toString()
    }

    fun getClickListener(): ItemBinder<CountryEntry>? {
        return clickListener
    }
}
