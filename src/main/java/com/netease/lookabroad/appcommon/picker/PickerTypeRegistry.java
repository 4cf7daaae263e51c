/*
 * Holds a static list pairing MediaInfo items with picker view holders and layouts, one pair for
 * an image item and one for a camera item.
 */
package com.netease.lookabroad.appcommon.picker;

import com.netease.cloudmusic.common.types.TypePair;
import com.netease.lookabroad.appcommon.AppResourceLayouts;
import com.netease.lookabroad.appcommon.picker.meta.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class PickerTypeRegistry {
    private static List<TypePair> pickerTypes = new ArrayList<>();

    static {
        pickerTypes.add(new TypePair(MediaInfo.class, ImagePickerHolder.class, AppResourceLayouts.imagePickerItem));
        pickerTypes.add(new TypePair(MediaInfo.class, CameraPickerHolder.class, AppResourceLayouts.cameraPickerItem));
    }

    public static List<TypePair> getPickerTypes() {
        // Returns the shared list itself, so anything a caller adds is seen by every other caller.
        return pickerTypes;
    }
}
