package com.netease.lookabroad.app;

import com.facebook.soloader.nativeloader.NativeLoader;
import com.netease.cloudmusic.core.activitytrimmer.ActivityTrimmer;
import com.netease.cloudmusic.core.load.LoadManager;
import com.netease.cloudmusic.utils.PreferenceUtils;
import com.netease.lookabroad.appcommon.cache.CacheDirectories;
import com.netease.lookabroad.stubserver.StubServer;

import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * The app's Application as Robolectric runs it (picked by name beside BaeApplication): points the
 * app at the API server stand-in before the app's own start, and clears the process-wide
 * one-time registrations the start makes (Fresco's NativeLoader delegate, the LoadManager
 * instance, the activity trimmer's application, the cache directory paths), since Robolectric
 * makes a new Application for every test in one process. The host's MediaPlayer (Robolectric's) knows
 * no media of itself: here every source is a live stream as a device plays it, prepared at once, its
 * first video frame rendered as playback starts (Robolectric fires no event at offset 0, so at 1 ms).
 */
public class TestBaeApplication extends BaeApplication {

    @Override
    public void onCreate() {
        // The default prefs reload on every access while their file is missing, and a reload that read
        // no file can drop what the start commits (the debug build's permission flag) when another
        // thread reads them meanwhile (work left by earlier tests in this process), so the file is made first.
        PreferenceUtils.getDefault().edit().commit();
        StubServer.startFor(this);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo stream = new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0);
            stream.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return stream;
        });
        clear(NativeLoader.class, "sDelegate");
        clear(LoadManager.class, "instance");
        clear(ActivityTrimmer.class, "application");
        CacheDirectories.INSTANCE.clearAll();
        super.onCreate();
    }

    private static void clear(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
