/*
 * Plays a 1280x720 clip through ShadowMediaPlayer in a SimpleTextureView measured at 1080x1080. It
 * then maps the view's corners through getTransform to check that the video is scaled to fill the
 * height, centred, with its sides cropped.
 */
package com.netease.play.player.video;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleTextureViewTest {

    @Test
    public void aWideVideoInASquareViewFillsItWithTheSidesCropped() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/bg.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Every media player created from here on reports a 1280x720 video.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1280);
            ReflectionHelpers.setField(shadow, "videoHeight", 720);
        });
        SimpleTextureView view = new SimpleTextureView(ApplicationProvider.getApplicationContext(), null);
        int square = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        view.measure(square, square);
        view.setSurfaceTexture(new SurfaceTexture(0));

        view.setVideoPath("/sdcard/bg.mp4");
        ShadowLooper.idleMainLooper();

        // 1280x720 scaled by 1.5 is 1920x1080: the height fits, 420 px are cut off each side
        float[] corners = {0, 0, 1080, 1080};
        // TextureView already stretches the frame to the 1080-wide view, so the matrix scales x by
        // 1920/1080, leaves y at 1 and shifts by -420: x 0 maps to -420 and 1080 to 1500.
        view.getTransform(null).mapPoints(corners);
        assertEquals(-420f, corners[0], 0.5f);
        assertEquals(0f, corners[1], 0.5f);
        assertEquals(1500f, corners[2], 0.5f);
        assertEquals(1080f, corners[3], 0.5f);
    }
}
