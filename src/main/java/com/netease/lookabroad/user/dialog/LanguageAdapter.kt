/*
 * Backs a language list by holding ProfileLanguage items and creating a ProfileLanguageVH for each
 * row. When a row is tapped, the adapter forwards its name and language to the click callback
 * supplied by the dialog.
 */
package com.netease.lookabroad.user.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.lookabroad.user.binding.LanguageItemBinding
import com.netease.lookabroad.user.meta.ProfileLanguage

class LanguageAdapter(
    private val click: (String, String) -> Unit
) : RecyclerView.Adapter<ProfileLanguageVH>() {

    private val items: ArrayList<ProfileLanguage> = arrayListOf()

    /**
     * Replaces the list contents wholesale; LanguageSelectDialog calls it before attaching the
     * adapter, so the first layout pass already sees the filled list.
     */
    fun updateLanguages(languages: List<ProfileLanguage>, languageCode: String) {
        items.clear()
        items.addAll(languages)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileLanguageVH {
        val binding = LanguageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // If a row's name or language is null, the tap is ignored, because the labelled return
        // leaves the lambda before click runs. As a result, click only ever receives two non-null
        // strings.
        return ProfileLanguageVH(binding) { clickedItem, position ->
            click(clickedItem.name ?: return@ProfileLanguageVH, clickedItem.language ?: return@ProfileLanguageVH)
        }
    }

    override fun onBindViewHolder(holder: ProfileLanguageVH, position: Int) {
        holder.bind(items[position], position)
    }
}
