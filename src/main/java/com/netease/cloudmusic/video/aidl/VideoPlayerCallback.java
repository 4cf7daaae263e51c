/*
 * Defines a Binder callback channel that carries video player events, such as progress, buffering,
 * state, size, seek, error and lifecycle, between processes. The receiving side subclasses the
 * nested stub, and its onTransact turns each incoming transaction code back into a call on that
 * implementation. The sending side gets an object from asInterface. That object is either the stub
 * itself, when in the same process, or a proxy that packs each call into a Parcel and sends it
 * one-way. Both sides must agree on the descriptor string, the code numbers 1 to 14 and the order
 * of the arguments, or calls land on the wrong method or read the wrong values. When a remote
 * transact returns false and a default implementation is set, the proxy calls that instead.
 */
package com.netease.cloudmusic.video.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every event method returns void and can throw RemoteException, because a proxy call crosses a
 * process boundary and the Binder call itself may fail.
 */
public interface VideoPlayerCallback extends IInterface {
    void onBufferingUpdate(int percent) throws RemoteException;

    void onComplete() throws RemoteException;

    void onError(int code, String msg) throws RemoteException;

    void onFirstFrame() throws RemoteException;

    void onProgressUpdate(int currentPosition, int duration) throws RemoteException;

    void onPrepared() throws RemoteException;

    void onRelease() throws RemoteException;

    void onSeek(int currentPosition, int duration) throws RemoteException;

    void onSeekComplete() throws RemoteException;

    void onSizeChanged(int width, int height) throws RemoteException;

    void onStart() throws RemoteException;

    void onStateChanged(int state) throws RemoteException;

    void onStop() throws RemoteException;

    void onVideoSizeChanged(int width, int height) throws RemoteException;

    /**
     * The receiving side extends this class and implements the event methods; the Binder machinery
     * then calls onTransact for each incoming event.
     */
    public static abstract class VideoPlayerCallbackStub extends Binder implements VideoPlayerCallback {
        public VideoPlayerCallbackStub() {
            // Registering the descriptor lets queryLocalInterface find this object, so asInterface
            // in the same process returns it directly instead of wrapping it in a proxy.
            attachInterface(this, "com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
        }

        /**
         * A null binder gives null. A binder from this process that registered the descriptor is
         * returned as-is, so calls are direct Java calls with no parceling. Any other binder is
         * wrapped in a new proxy.
         */
        public static VideoPlayerCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
            // The instanceof check covers a local object registered under the same descriptor that
            // does not implement this interface; such a binder is still wrapped in a proxy.
            if (iin == null || !(iin instanceof VideoPlayerCallback)) {
                return new VideoPlayerCallbackProxy(obj);
            }
            return (VideoPlayerCallback) iin;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is the value of IBinder.INTERFACE_TRANSACTION; the answer to that query
            // is the descriptor written into the reply.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // enforceInterface throws a SecurityException when the token at the start
                        // of the parcel is not this descriptor, so a mismatched sender never
                        // reaches the callback.
                        data.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                        // Java evaluates arguments left to right, so the first readInt is
                        // currentPosition and the second is duration. This matches the proxy,
                        // which writes currentPosition then duration.
                        onProgressUpdate(data.readInt(), data.readInt());
                        return true;
                    case 2:
                        data.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                        onComplete();
                        return true;
                    case 3:
                        data.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                        onStart();
                        return true;
                    case 4:
                        data.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                        onBufferingUpdate(data.readInt());
                        return true;
                    case 5:
                        data.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                        onStateChanged(data.readInt());
                        return true;
                    case 6:
                        data.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                        // Width is read before height, matching the write order in the proxy's
                        // onVideoSizeChanged.
                        onVideoSizeChanged(data.readInt(), data.readInt());
                        return true;
                    case 7:
                        data.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                        onFirstFrame();
                        return true;
                    case 8:
                        data.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                        onSeek(data.readInt(), data.readInt());
                        return true;
                    case 9:
                        data.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                        onSeekComplete();
                        return true;
                    case 10:
                        data.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                        onSizeChanged(data.readInt(), data.readInt());
                        return true;
                    case 11:
                        data.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                        // readString returns null when the proxy wrote a null msg, so
                        // implementations of onError can receive a null message.
                        onError(data.readInt(), data.readString());
                        return true;
                    case 12:
                        data.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                        onPrepared();
                        return true;
                    case 13:
                        data.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                        onStop();
                        return true;
                    case 14:
                        data.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                        onRelease();
                        return true;
                    default:
                        // Codes outside 1 to 14 go to Binder's own handling instead of being
                        // treated as events.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                return true;
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // The stub is itself the Binder, so it hands out itself; the proxy instead hands out
            // the remote binder it wraps.
            return this;
        }

        /**
         * Each proxy method takes a pooled Parcel, writes the descriptor token and its arguments,
         * and sends the call with flag 1 (IBinder.FLAG_ONEWAY). The parcel is recycled in finally
         * whether transact returns or throws.
         */
        private static class VideoPlayerCallbackProxy implements VideoPlayerCallback {
            /**
             * Fallback target used when transact reports failure; while it is null, a failed
             * transact just drops the event.
             */
            public static VideoPlayerCallback sDefaultImpl;
            private IBinder mRemote;

            VideoPlayerCallbackProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                // Returning the wrapped binder means passing this proxy on to another process
                // sends the original remote object, not a proxy of a proxy.
                return this.mRemote;
            }

            @Override // com.netease.cloudmusic.video.aidl.VideoPlayerCallback
            public void onProgressUpdate(int currentPosition, int duration) throws RemoteException {
                // Parcel.obtain draws from a shared pool, which is why the finally block must
                // recycle it even when transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                    _data.writeInt(currentPosition);
                    _data.writeInt(duration);
                    // FLAG_ONEWAY means the caller does not wait for the receiver, so there is no
                    // reply parcel, hence null. Only a false result from transact, combined with a
                    // non-null default implementation, reaches the fallback call below.
                    if (this.mRemote.transact(1, _data, null, 1) || VideoPlayerCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    // The fallback receives the same arguments that were written into the parcel.
                    VideoPlayerCallbackStub.getDefaultImpl().onProgressUpdate(currentPosition, duration);
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.video.aidl.VideoPlayerCallback
            public void onComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                    // Code 2 must match case 2 in onTransact, which dispatches to onComplete.
                    if (this.mRemote.transact(2, _data, null, 1) || VideoPlayerCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    VideoPlayerCallbackStub.getDefaultImpl().onComplete();
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.video.aidl.VideoPlayerCallback
            public void onStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                    // Code 3 corresponds to onStart in onTransact; the token is the parcel's only
                    // content.
                    if (this.mRemote.transact(3, _data, null, 1) || VideoPlayerCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    VideoPlayerCallbackStub.getDefaultImpl().onStart();
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.video.aidl.VideoPlayerCallback
            public void onBufferingUpdate(int percent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                    _data.writeInt(percent);
                    // Code 4 corresponds to onBufferingUpdate, which reads exactly one int after
                    // the token.
                    if (this.mRemote.transact(4, _data, null, 1) || VideoPlayerCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    VideoPlayerCallbackStub.getDefaultImpl().onBufferingUpdate(percent);
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.video.aidl.VideoPlayerCallback
            public void onStateChanged(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                    _data.writeInt(state);
                    // Code 5 corresponds to onStateChanged; the state int is passed through
                    // unchanged.
                    if (this.mRemote.transact(5, _data, null, 1) || VideoPlayerCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    VideoPlayerCallbackStub.getDefaultImpl().onStateChanged(state);
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.video.aidl.VideoPlayerCallback
            public void onVideoSizeChanged(int width, int height) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                    _data.writeInt(width);
                    _data.writeInt(height);
                    // Code 6 corresponds to onVideoSizeChanged, which is separate from
                    // onSizeChanged (code 10) although both carry width then height.
                    if (this.mRemote.transact(6, _data, null, 1) || VideoPlayerCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    VideoPlayerCallbackStub.getDefaultImpl().onVideoSizeChanged(width, height);
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.video.aidl.VideoPlayerCallback
            public void onFirstFrame() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                    // Code 7 corresponds to onFirstFrame.
                    if (this.mRemote.transact(7, _data, null, 1) || VideoPlayerCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    VideoPlayerCallbackStub.getDefaultImpl().onFirstFrame();
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.video.aidl.VideoPlayerCallback
            public void onSeek(int currentPosition, int duration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                    _data.writeInt(currentPosition);
                    _data.writeInt(duration);
                    // Code 8 corresponds to onSeek, which reads currentPosition then duration, the
                    // same layout as onProgressUpdate under code 1.
                    if (this.mRemote.transact(8, _data, null, 1) || VideoPlayerCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    VideoPlayerCallbackStub.getDefaultImpl().onSeek(currentPosition, duration);
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.video.aidl.VideoPlayerCallback
            public void onSeekComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                    // Code 9 corresponds to onSeekComplete.
                    if (this.mRemote.transact(9, _data, null, 1) || VideoPlayerCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    VideoPlayerCallbackStub.getDefaultImpl().onSeekComplete();
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.video.aidl.VideoPlayerCallback
            public void onSizeChanged(int width, int height) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                    _data.writeInt(width);
                    _data.writeInt(height);
                    // Code 10 corresponds to onSizeChanged in onTransact.
                    if (this.mRemote.transact(10, _data, null, 1) || VideoPlayerCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    VideoPlayerCallbackStub.getDefaultImpl().onSizeChanged(width, height);
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.video.aidl.VideoPlayerCallback
            public void onError(int code, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                    _data.writeInt(code);
                    // writeString accepts null, and readString on the receiving side then returns
                    // null.
                    _data.writeString(msg);
                    // Code 11 corresponds to onError, which reads the int code before the string,
                    // in the order written here.
                    if (this.mRemote.transact(11, _data, null, 1) || VideoPlayerCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    VideoPlayerCallbackStub.getDefaultImpl().onError(code, msg);
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.video.aidl.VideoPlayerCallback
            public void onPrepared() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                    // Code 12 corresponds to onPrepared.
                    if (this.mRemote.transact(12, _data, null, 1) || VideoPlayerCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    VideoPlayerCallbackStub.getDefaultImpl().onPrepared();
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.video.aidl.VideoPlayerCallback
            public void onStop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                    // Code 13 corresponds to onStop.
                    if (this.mRemote.transact(13, _data, null, 1) || VideoPlayerCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    VideoPlayerCallbackStub.getDefaultImpl().onStop();
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.netease.cloudmusic.video.aidl.VideoPlayerCallback
            public void onRelease() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayerCallback");
                    // Code 14 corresponds to onRelease, the highest code that onTransact handles.
                    if (this.mRemote.transact(14, _data, null, 1) || VideoPlayerCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    VideoPlayerCallbackStub.getDefaultImpl().onRelease();
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Reads the proxy's static fallback, so every proxy in the process shares one default
         * implementation.
         */
        public static VideoPlayerCallback getDefaultImpl() {
            return VideoPlayerCallbackProxy.sDefaultImpl;
        }
    }
}
