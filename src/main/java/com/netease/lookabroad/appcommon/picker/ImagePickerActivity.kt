/*
 * Image picker screen reached through startFromActivity or startFromFragment. Both first ask for
 * write-storage permission and, once it is granted, start this activity for result with request
 * code 10014, carrying the ShowImage, an optional crop option bundle and an optional seq. onCreate
 * copies those three extras into the layout's picker fragment and asks the view model's bucket
 * loader to load. BucketLoadCallback relabels the first bucket and publishes the list in buckets.
 * Tapping the toolbar title opens a BucketPopup over that list, and picking an entry retitles the
 * screen and writes its id into the view model.
 */
package com.netease.lookabroad.appcommon.picker

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.core.dialog.SuccessCallback
import com.netease.cloudmusic.image.browser.strategy.ShowImage
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.ui.NeteaseMusicToolbar
import com.netease.cloudmusic.ui.drawable.RotateArrowDrawable
import com.netease.cloudmusic.utils.DirUtils
import com.netease.lookabroad.appcommon.R
import com.netease.lookabroad.appcommon.base.ActivityBase
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.permission.BaePermission
import com.netease.lookabroad.appcommon.picker.meta.Bucket
import com.netease.lookabroad.appcommon.picker.ui.BucketPopup
import com.netease.lookabroad.appcommon.picker.l.ImagePickerViewModel
import java.io.File

class ImagePickerActivity : ActivityBase() {
    companion object {
        fun startFromFragment(fragment: Fragment, showImage : ShowImage, seq: String?) {
            BaePermission.requestPermission(fragment.requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, FragmentLaunchCallback(fragment, showImage, seq))
        }

        /**
         * The default "" is skipped just like null when the intent is built, since both go through
         * isNullOrEmpty.
         */
        fun startFromActivity(activity: FragmentActivity, showImage : ShowImage, seq: String? = "") {
            BaePermission.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, ActivityLaunchCallback(activity, showImage, seq))
        }

        /**
         * Builds the intent only after permission is granted. The crop bundle is added only when
         * cropInfo, its opt and optionBundle are all non-null, and the result comes back to the
         * activity.
         */
        class ActivityLaunchCallback(private val activity: FragmentActivity, private val si: ShowImage, private val seq: String?) : SuccessCallback {
            override fun onSuccess() {
                val intent = Intent(activity, ImagePickerActivity::class.java)
                intent.putExtra("extra_show_image", si)
                val ci = si.cropInfo
                if (ci != null) {
                    val opt = ci.opt
                    if (opt != null) {
                        val extra = opt.optionBundle
                        if (extra != null) {
                            intent.putExtra("extra_crop_info", extra)
                        }
                    }
                }
                if (!seq.isNullOrEmpty()) {
                    intent.putExtra("rpc_seq", seq)
                }

                activity.startActivityForResult(intent, 10014)
            }
        }

        /**
         * Builds the same intent as ActivityLaunchCallback but starts it through the fragment, so
         * the result is delivered to the fragment's onActivityResult. requireActivity throws if
         * the fragment is detached when the permission result arrives.
         */
        class FragmentLaunchCallback(private val fragment: Fragment, private val si: ShowImage, private val seq: String?) : SuccessCallback {
            override fun onSuccess() {
                val intent = Intent(fragment.requireActivity(), ImagePickerActivity::class.java)
                intent.putExtra("extra_show_image", si)
                val ci = si.cropInfo
                if (ci != null) {
                    val opt = ci.opt
                    if (opt != null) {
                        val extra = opt.optionBundle
                        if (extra != null) {
                            intent.putExtra("extra_crop_info", extra)
                        }
                    }
                }
                if (!seq.isNullOrEmpty()) {
                    intent.putExtra("rpc_seq", seq)
                }

                fragment.startActivityForResult(intent, 10014)
            }
        }

        private fun showBucketPicker(activity: ImagePickerActivity, arrowDrawable: RotateArrowDrawable, toolbar: androidx.appcompat.widget.Toolbar, v: View) {
            // Start and end are paired on both paths. Until the first load has delivered buckets,
            // a tap does nothing beyond this tracking.
            ClickTracker.onClickStart(v)
            val buckets = activity.buckets.value
            if (buckets == null) {
                ClickTracker.onClickEnd(v)
                return
            }
            BucketPopup(activity, arrowDrawable, toolbar, buckets) { view, position, bucket -> onBucketSelected(activity, view, position, bucket) }.show()
            ClickTracker.onClickEnd(v)
        }

        private fun onBucketSelected(activity: ImagePickerActivity, view: View, position: Int, bucket: Bucket) {
            activity.run {
                setTitle(bucket.name)
                // Uses LiveData setValue, which must be called on the main thread. The title is
                // set first from the same bucket, so the two stay in step.
                viewModel.selectedBucketId().value = bucket.id
            }
        }
    }

    /**
     * Created on first access. That first access also registers BucketLoadCallback against this
     * activity, so the callback is attached once per activity instance.
     */
    private val viewModel : ImagePickerViewModel by lazy {
        ViewModelProvider(this).get(ImagePickerViewModel::class.java).apply {
            bucketLoader().run {
                observeLiveData(this@ImagePickerActivity, BucketLoadCallback(this@ImagePickerActivity))
            }
        }
    }

    /**
     * Holds null until the loader delivers a list, and showBucketPicker checks for that null.
     */
    private var buckets : MutableLiveData<ArrayList<Bucket>> = MutableLiveData()

    class BucketLoadCallback(private val activity: ImagePickerActivity) : ResourceObserver<String, ArrayList<Bucket>>() {
        // Renames the first bucket in place to the all-pictures label, which matches the initial
        // title set in onCreate. An empty list is published unchanged.
        override fun onData(param: String, data: ArrayList<Bucket>) {
            data.run {
                if (size > 0) {
                    this[0].apply {
                        name = activity.getString(R.string.other_image_allPictures)
                    }
                }
            }
            activity.buckets.value = data
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView creates the picker fragment, so these cache directories exist
        // by the time the fragment starts.
        DirUtils.makeDirs(File(CacheDirectories.getDirectoryPath("SdcardRoot")).parent)
        DirUtils.makeDirs(CacheDirectories.getDirectoryPath("SdcardRoot"))
        DirUtils.makeDirs(CacheDirectories.getDirectoryPath("KayaLive"))

        setContentView(R.layout.activity_image_picker)

        // The fragment declared in the layout exists only after setContentView. If it is not
        // found, the arguments are dropped. A missing crop bundle or seq is stored as null.
        val fragment = supportFragmentManager.findFragmentById(R.id.pickerFragment)
        val args = Bundle()
        args.putSerializable("extra_show_image", intent.getSerializableExtra("extra_show_image"))
        args.putBundle("extra_crop_info", intent.getBundleExtra("extra_crop_info"))
        args.putString("rpc_seq", intent.getStringExtra("rpc_seq"))
        fragment?.arguments = args

        // This is the first access to viewModel, so the lazy block registers the observer before
        // this load starts.
        viewModel.bucketLoader().load("")

        val immersiveCallback = immersiveHelper.getToolbar()
        // The arrow and the bucket picker are set up only when the toolbar is a
        // NeteaseMusicToolbar. Otherwise the title gets no click handler and is not set here.
        if (immersiveCallback is NeteaseMusicToolbar) {
            val titleView = immersiveCallback.getTitleTextView()
            titleView?.compoundDrawablePadding = 0
            val arrowDrawable = RotateArrowDrawable(resources.getDrawable(R.drawable.icon_arrow_down_18))
            titleView?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null)
            // Each title tap builds a new BucketPopup from whatever buckets holds at that moment.
            titleView?.setOnClickListener { showBucketPicker(this@ImagePickerActivity, arrowDrawable, immersiveCallback, it) }
            setTitle(R.string.other_image_allPictures)
        }
    }
}
