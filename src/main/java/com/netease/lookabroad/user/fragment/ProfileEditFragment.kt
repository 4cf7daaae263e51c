/*
 * Shows the editable profile card and turns each tap into an action on the activity-scoped
 * ProfileEditViewModel. These actions are picking a square avatar through the gallery launcher,
 * moving to the info or detail editors, picking gender, picking a birthday, going back and saving.
 * The binding receives the view model for data binding. The save button's loading state follows
 * the view model's profileUpdateSource mediator. Every click handler wraps its work in
 * ClickTracker.beginClick and endClick, and navigation goes through the navController held by the
 * view model.
 */
package com.netease.lookabroad.user.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.image.browser.strategy.CropInfo
import com.netease.cloudmusic.image.browser.strategy.ShowImage
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.base.BindingFragmentBase
import com.netease.lookabroad.appcommon.dialog.DatePickDialog
import com.netease.lookabroad.appcommon.image.NavigationHelper
import com.netease.lookabroad.appcommon.image.fitStatusBar
import com.netease.lookabroad.appcommon.picker.GalleryLauncher
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.binding.UserCardBinding
import com.netease.lookabroad.user.dialog.GenderSelectDialog
import com.netease.lookabroad.user.vm.ProfileEditViewModel
import com.yalantis.ucrop.UCrop
import java.util.Calendar

class ProfileEditFragment : BindingFragmentBase<UserCardBinding>() {

    private val viewModel: ProfileEditViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ProfileEditViewModel::class.java)
    }

    override fun clearCache() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_profile_edit
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the binding is null, no listeners or observers are set up at all.
        binding?.also {
            it.userViewModel = viewModel
            it.spacer.fitStatusBar()
            it.avatar.setOnClickListener { v ->
                ClickTracker.beginClick(v)
                // The crop needs at least 300x300 and a 1:1 ratio, because radio is 1f and ratioX
                // is 1f. Output is capped at screen width squared, so a 1080 px wide screen caps
                // it at 1080x1080.
                val cropInfo = CropInfo()
                cropInfo.minHeight = 300
                cropInfo.minWidth = 300
                cropInfo.radio = 1f
                val options: UCrop.Options = UCrop.Options()
                val ratioX: Float = 1f
                val ratioY: Float = cropInfo.radio
                options.withAspectRatio(ratioX, ratioY)
                val scWidth: Int = ScreenUtils.getScreenWidth(requireContext())
                val scHeight: Int = scWidth
                options.withMaxResultSize(scWidth, scHeight)
                cropInfo.opt = options
                val showImage = ShowImage(4)
                showImage.cropInfo = cropInfo
                ServiceLocator.get(GalleryLauncher::class.java).launch(requireActivity(), showImage, "")
                ClickTracker.endClick(v)
            }
            it.backButton.setOnClickListener { v ->
                ClickTracker.beginClick(v)
                // Back does not navigate here; it only sets eventTrigger to null for whoever
                // observes it.
                viewModel.eventTrigger.value = null
                ClickTracker.endClick(v)
            }
            it.infoLayout.setOnClickListener { v ->
                ClickTracker.beginClick(v)
                NavigationHelper.navigate(viewModel.navController, R.id.action_to_info_edit)
                ClickTracker.endClick(v)
            }
            it.bottomLayout.setOnClickListener { v ->
                ClickTracker.beginClick(v)
                val activity = activity
                // Nothing is shown while the fragment is detached and activity is null.
                if (activity != null) {
                    val dialog = DialogLauncher.show(activity, GenderSelectDialog::class.java) as GenderSelectDialog
                }
                ClickTracker.endClick(v)
            }
            it.headerLayout.setOnClickListener { v ->
                ClickTracker.beginClick(v)
                // Birthday range: 1900-01-01 up to 18 years ago; preselects the saved birthday or 1990-01-01
                val calendar = Calendar.getInstance()
                // Read before the same calendar instance is moved to 1900, since later steps
                // overwrite it.
                val currentYear = calendar.get(Calendar.YEAR)
                // Only year, month and day are set, so the lower bound keeps the current time of
                // day.
                calendar.set(Calendar.YEAR, 1900)
                calendar.set(Calendar.MONTH, 0)
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                val startTime = calendar.timeInMillis
                calendar.timeInMillis = System.currentTimeMillis()
                // Resets to now and subtracts 18 years, keeping today's month and day. On a
                // lenient Calendar, Feb 29 in a non-leap target year rolls over to Mar 1.
                calendar.set(Calendar.YEAR, currentYear - 18)
                val endTime = calendar.timeInMillis
                // Builds the default preselection from the same instance: year 1990, month 0
                // (January), day 1, at the current time of day.
                calendar.set(Calendar.YEAR, 1990)
                calendar.set(Calendar.MONTH, 0)
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                var currentTime = calendar.timeInMillis
                val activity = requireActivity()
                val profile: Profile? = viewModel.profile.value
                // A saved birthday, in millis, replaces the default; it is not clamped to the
                // start/end range.
                profile?.birthday?.let { birthday ->
                    currentTime = birthday
                }

                DatePickDialog.show(activity, currentTime, { _year, _monthOfYear, _dayOfMonth ->
                    val c = Calendar.getInstance()
                    c.set(Calendar.YEAR, _year)
                    // The picker's month is taken as 1-based while Calendar.MONTH is 0-based, so 3
                    // becomes 2 (March). Hour and minute stay at the current time.
                    c.set(Calendar.MONTH, _monthOfYear - 1)
                    c.set(Calendar.DAY_OF_MONTH, _dayOfMonth)
                    viewModel.setBirthday(c.timeInMillis)
                }, startTime, endTime)
                ClickTracker.endClick(v)
            }
            it.rootLayout.setOnClickListener { v ->
                ClickTracker.beginClick(v)
                NavigationHelper.navigate(viewModel.navController, R.id.action_to_detail_edit)
                ClickTracker.endClick(v)
            }
            it.followButton.setOnClickListener { v ->
                ClickTracker.beginClick(v)
                // Saving reports progress through profileUpdateSource, which the observer below
                // turns into the button's loading state.
                viewModel.saveProfile()
                ClickTracker.endClick(v)
            }
            // Each emitted result toggles the save button's loading indicator through isLoading;
            // the observer is tied to the view lifecycle, so it is registered again with each new
            // view.
            viewModel.profileUpdateSource.mediator.observe(viewLifecycleOwner) { result ->
                it.followButton.setLoading(result.isLoading)
            }
        }
    }

}
