/*
 * Creates a new ImageImpl, initializes it with the given suffixes, URL prefixes, user agent and
 * error messages, and registers it as the IImage service. It also subscribes the instance to
 * component callbacks through the global event manager.
 */
package com.netease.cloudmusic.core.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.netease.cloudmusic.appground.IAppGlobalEventManager;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.iimage.IImage;

import java.util.HashSet;

@Deprecated
public final class ImageInitializer {

    /**
     * The same object as ImageImpl.DECODE_OPTIONS, exposed under this class.
     */
    public static final ImageDecodeOptions decodeOptions = ImageImpl.DECODE_OPTIONS;

    public static void initImage(Context context, String smallSuffix,
                                 String highDpiSmallSuffix, HashSet<String> urlPrefixSet,
                                 String userAgent, @NonNull String oomUnExpectedErrorMsg, @NonNull String bitmapCopyErrorMsg) {
        ImageImpl impl = new ImageImpl();
        // init runs before registration, so anyone who looks up IImage through ServiceLocator2
        // after this returns gets an initialized instance.
        impl.init(context, smallSuffix, highDpiSmallSuffix, urlPrefixSet, userAgent, oomUnExpectedErrorMsg, bitmapCopyErrorMsg);
        ServiceLocator2.register(IImage.class, impl);
        ServiceLocator2.get(IAppGlobalEventManager.class).addComponentCallBackListener(impl);
    }

}
