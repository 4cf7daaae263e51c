package com.netease.cloudmusic.core.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.cloudmusic.appground.AppGroundHelper;
import com.netease.cloudmusic.core.jsbridge.handler.StringPairCallback;
import com.netease.cloudmusic.image.browser.strategy.CropInfo;
import com.netease.cloudmusic.image.browser.strategy.ImageItem;
import com.netease.cloudmusic.image.browser.strategy.ShowImage;
import com.netease.lookabroad.appcommon.picker.ImagePickerActivity;
import com.yalantis.ucrop.UCrop;

import org.json.JSONArray;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class GalleryImpl implements IGallery {
    void init(GalleryOptions options) {

    }

    /**
     * The chooser is the app's image picker: it answers under its own request code (10014) with
     * the request tag as "rpc_seq", as every picker launch in the app does. Crop requests (type 3)
     * pick one image and crop it with the builder's crop options; any other type picks up to
     * "max_count" images (1 when not set).
     */
    @Override
    public void launch(Object target, GalleryBundleBuilder bundleBuilder, int requestCode) {
        // Delegates straight to the chooser activity; init options are not consulted here.
        Bundle bundle = bundleBuilder.getBundle();
        ShowImage showImage;
        if (bundle.getInt("type") == 3) {
            showImage = new ShowImage(4);
            CropInfo cropInfo = new CropInfo();
            UCrop.Options options = new UCrop.Options();
            Bundle cropOptions = bundle.getBundle("crop_options");
            if (cropOptions != null) {
                options.getOptionBundle().putAll(cropOptions);
            }
            cropInfo.setOpt(options);
            cropInfo.setOptBundle(bundle);
            showImage.setCropInfo(cropInfo);
            showImage.setLimit(1);
        } else {
            showImage = new ShowImage(3);
            showImage.setLimit(bundle.getInt("max_count", 1));
        }
        String seq = bundle.getString("request_tag");
        if (target instanceof Fragment) {
            ImagePickerActivity.Companion.startFromFragment((Fragment) target, showImage, seq);
        } else if (target instanceof FragmentActivity) {
            ImagePickerActivity.Companion.startFromActivity((FragmentActivity) target, showImage, seq);
        } else if (target instanceof StringPairCallback) {
            // A callback target (the page's gmoyi.pickImage handler) has no screen: the picker opens
            // over the foreground activity from a ResultFragment, which answers the callback.
            Activity top = AppGroundHelper.getCurrentActivity();
            if (top instanceof FragmentActivity) {
                ResultFragment fragment = new ResultFragment();
                fragment.callback = (StringPairCallback) target;
                fragment.requestTag = seq;
                fragment.setRetainInstance(true);
                ((FragmentActivity) top).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
                ImagePickerActivity.Companion.startFromFragment(fragment, showImage, seq);
            }
        }
    }

    /** Hands the picked images' paths to the callback as {"imagePathList":[...]} (empty when cancelled). */
    public static class ResultFragment extends Fragment {
        StringPairCallback callback;
        String requestTag;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            JSONArray paths = new JSONArray();
            Object picked = data == null ? null : data.getSerializableExtra("res_data");
            if (resultCode == Activity.RESULT_OK && picked instanceof List) {
                for (Object item : (List<?>) picked) {
                    paths.put(((ImageItem) item).getUrl());
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.accept(requestTag, "{\"imagePathList\":" + paths + "}");
        }
    }
}
