/*
 * Bottom dialog that lists languages from a dialog-scoped LanguageViewModel. Tapping one passes
 * its code and name to the activity-scoped LoginViewModel and closes the dialog. The binding is
 * inflated in onCreateContentView, and the list and adapter are wired in onViewCreated, which runs
 * after it.
 */
package com.netease.lookabroad.user.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.lookabroad.user.binding.RecyclerViewBinding
import com.netease.lookabroad.user.vm.LanguageViewModel
import com.netease.lookabroad.user.vm.LoginViewModel

class LanguageSelectDialog : CommonDialogFragment() {

    /**
     * Scoped to this dialog, so the instance lives only as long as the dialog does.
     */
    private val languageViewModel: LanguageViewModel by lazy {
        ViewModelProvider(this)[LanguageViewModel::class.java]
    }

    /**
     * Activity scope shares the profile with the hosting screen, so that screen sees the result of
     * updateLanguage after the dialog closes.
     */
    private val profileViewModel: LoginViewModel by lazy {
        ViewModelProvider(requireActivity())[LoginViewModel::class.java]
    }

    /**
     * Lazy, so onCreateContentView and onViewCreated both use the same inflated binding.
     */
    private val binding by lazy {
        RecyclerViewBinding.inflate(layoutInflater)
    }

    override fun getDialogConfig(): DialogConfig {
        return super.getDialogConfig().apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        binding.lifecycleOwner = this

        return binding.root
    }

    /**
     * The adapter supplies name then code, while updateLanguage takes code first, then name. This
     * adapter is built with the dialog object and only touches the view models once a row is
     * tapped.
     */
    private val adapter = LanguageAdapter { name, code ->
        profileViewModel.updateLanguage(code, name)
        this@LanguageSelectDialog.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ls = languageViewModel.getLanguages()
        // If the profile is null, the current language code passed on is an empty string.
        val profile = profileViewModel.profile.value
        adapter.updateLanguages(ls, profile?.language.orEmpty())
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@LanguageSelectDialog.adapter
        }
    }
}
