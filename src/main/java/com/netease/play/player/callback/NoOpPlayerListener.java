/*
 * Supplies a VideoPlayerCallback, also tagged as a PlayerMarker, whose callbacks all do nothing.
 * It can be passed wherever such a listener is required but no reaction to player events is
 * wanted. The one exception is asBinder, which throws instead of returning a binder.
 */
package com.netease.play.player.callback;

import android.os.IBinder;
import android.os.RemoteException;

import com.netease.cloudmusic.video.aidl.VideoPlayerCallback;
import com.netease.play.player.PlayerMarker;

import kotlin.NotImplementedError;

public class NoOpPlayerListener implements VideoPlayerCallback, PlayerMarker {

    @Override
    public IBinder asBinder() {
        // Any caller asking for a binder gets a NotImplementedError rather than an IBinder.
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    /**
     * onFirstFrame, onVideoSizeChanged and onSizeChanged are declared without throws
     * RemoteException, unlike the other empty callbacks here.
     */
    @Override
    public void onFirstFrame() {

    }

    @Override
    public void onPrepared() throws RemoteException {

    }

    @Override
    public void onStart() throws RemoteException {

    }

    @Override
    public void onSeekComplete() throws RemoteException {

    }

    @Override
    public void onError(int errorCode, String errorMsg) throws RemoteException {

    }

    @Override
    public void onStop() throws RemoteException {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onProgressUpdate(int currentPosition, int duration) throws RemoteException {

    }

    @Override
    public void onBufferingUpdate(int percent) throws RemoteException {

    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void onStateChanged(int state) throws RemoteException {

    }

    @Override
    public void onRelease() throws RemoteException {

    }

    @Override
    public void onComplete() throws RemoteException {

    }

    @Override
    public void onSeek(int curPosition, int duration) throws RemoteException {

    }


}
