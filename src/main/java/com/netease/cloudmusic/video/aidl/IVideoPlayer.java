/*
 * Defines a Binder contract for driving a video player from another process: callers issue
 * playback, volume, data-source, buffering and metadata commands, and query state such as
 * position, size, flags and strings. Stub is the receiving side: a subclass implements the
 * abstract methods, and onTransact unpacks each incoming Parcel by its transaction code and calls
 * the matching method. Proxy is the sending side: asInterface wraps a foreign IBinder in it, and
 * each Proxy method writes the interface token and its arguments in a fixed order, then calls
 * transact with the same code. Void commands are sent one-way and return without a reply, while
 * queries block for a reply holding an exception marker followed by the value. Both sides must
 * agree on every code and on the order of arguments, or data is read as the wrong type.
 */
package com.netease.cloudmusic.video.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method is declared to throw RemoteException because a call may cross a process boundary
 * through Proxy; an in-process Stub subclass is called directly and need not throw it.
 */
public interface IVideoPlayer extends IInterface
{

    /**
     * Receiving end of the contract: a concrete subclass supplies the player behaviour, and this
     * class turns incoming Binder transactions into calls on those methods. Because it extends
     * Binder, an instance can be handed out as an IBinder and later found again by asInterface in
     * the same process.
     */
    public abstract static class Stub extends Binder
        implements IVideoPlayer
    {

        /**
         * Returns null for a null binder. Otherwise it prefers the local object registered under
         * the descriptor and falls back to a new Proxy, so each call to this method on a remote
         * binder builds a fresh wrapper.
         */
        public static IVideoPlayer asInterface(IBinder iBinder)
        {
            if(iBinder == null)
                return null;
            // queryLocalInterface returns the object that called attachInterface with this
            // descriptor, which happens only when the binder lives in this process; for a binder
            // from another process it yields null.
            android.os.IInterface iInterface = iBinder.queryLocalInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
            // In the local case the Stub subclass is returned as is, so later calls are plain Java
            // calls with no parceling and no one-way behaviour. The instanceof test guards against
            // an object registered under the same descriptor that does not implement this
            // interface.
            if(iInterface != null && (iInterface instanceof IVideoPlayer))
                return (IVideoPlayer)iInterface;
            else
                return new Proxy(iBinder);
        }

        /**
         * Gives the fallback object that Proxy methods call when transact returns false. It reads
         * Proxy.sDefaultImpl, which no code in this file assigns, so it stays null until something
         * does.
         */
        public static IVideoPlayer getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        /**
         * A Stub is its own Binder, so the object itself is what gets passed across processes.
         */
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * i is the transaction code, parcel holds the caller's arguments, parcel1 receives the
         * reply and j carries the call flags. Each handled case returns true; the receiver reads
         * arguments in exactly the order the matching Proxy method wrote them.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
        {
            // Interface transaction: answer with the descriptor
            if(i == 1598968902)
            {
                // The code 1598968902 is IBinder.INTERFACE_TRANSACTION; it is answered before any
                // token check so a caller can learn the descriptor without knowing it in advance.
                parcel1.writeString("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                return true;
            }
            // flag3 starts true and holds the decoded boolean argument; cases that read an int
            // clear it to false when the int is 0. Cases written as readInt() != 0 ? flag3 : false
            // use it only as the constant true, which is still its value there because each
            // transaction passes through just one case.
            boolean flag3 = true;
            switch(i)
            {
            default:
                // Codes outside the listed set go to Binder's own handling, which covers framework
                // transactions and returns false for codes it does not know.
                return super.onTransact(i, parcel, parcel1, j);

            case 18: // '\022'
                // enforceInterface reads the token the Proxy wrote first and throws a
                // SecurityException when it does not match this descriptor, so a parcel meant for
                // another interface is rejected before any argument is read.
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // Booleans travel as ints: 0 means false and any other value true, so a sender
                // writing 1 for true and 0 for false round-trips exactly.
                if(parcel.readInt() == 0)
                    flag3 = false;
                // Nothing is written to the reply for this or the other void commands, matching
                // the Proxy side which sends them one-way with no reply parcel.
                setLooping(flag3);
                return true;

            case 19: // '\023'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                start();
                return true;

            case 20: // '\024'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // The callback arrives as a raw binder and is rebuilt into a VideoPlayerCallback
                // by the callback stub's asInterface, so the implementation receives an object it
                // can call back through.
                registerCallback(com.netease.cloudmusic.video.aidl.VideoPlayerCallback.VideoPlayerCallbackStub.asInterface(parcel.readStrongBinder()));
                return true;

            case 21: // '\025'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // readString yields the same string the Proxy wrote with writeString, including
                // null when null was sent.
                setDataSource(parcel.readString());
                return true;

            case 22: // '\026'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                prepare();
                return true;

            case 23: // '\027'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                stop();
                return true;

            case 24: // '\030'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                if(parcel.readInt() == 0)
                    flag3 = false;
                pause(flag3);
                return true;

            case 25: // '\031'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                if(parcel.readInt() == 0)
                    flag3 = false;
                resume(flag3);
                return true;

            case 26: // '\032'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                release();
                return true;

            case 27: // '\033'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                reset();
                return true;

            case 28: // '\034'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // Java evaluates arguments left to right, so the position int is read before the
                // flag int, matching seekTo in Proxy; seekTo(5000, true) travels as the ints 5000
                // then 1 and arrives as seekTo(5000, true).
                seekTo(parcel.readInt(), parcel.readInt() != 0 ? flag3 : false);
                return true;

            case 29: // '\035'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                if(parcel.readInt() == 0)
                    flag3 = false;
                setMuted(flag3);
                return true;

            case 30: // '\036'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // The int is forwarded as received; its allowed values are left to the
                // implementation.
                setDecoderType(parcel.readInt());
                return true;

            case 31: // '\037'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // readLong pairs with writeLong in the Proxy, so the full 64-bit value arrives
                // unchanged.
                setBufferSize(parcel.readLong());
                return true;

            case 32: // ' '
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // The two floats are read in argument order, first then second, matching the order
                // the Proxy wrote them.
                setVolume(parcel.readFloat(), parcel.readFloat());
                return true;

            case 33: // '!'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                close();
                return true;

            case 34: // '"'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // The flag is decoded inline here rather than through the if-statement used in
                // other cases; the result is the same, non-zero meaning true.
                setScreenOn(parcel.readInt() != 0 ? flag3 : false);
                return true;

            case 35: // '#'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // Unlike setVolume, this path carries a single int, so the two volume setters use
                // different wire formats and codes.
                setVolumeDB(parcel.readInt());
                return true;

            case 36: // '$'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                flush();
                return true;

            case 37: // '%'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // Query cases call the implementation first, then write the no-exception marker
                // and then the value; the Proxy reads them in that same order with readException
                // followed by readInt.
                int k = getCurrentVolumeDB();
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;

            case 38: // '&'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // The boolean argument is decoded before the query runs, and the int result goes
                // back in the reply.
                int l = getBufferPercent(parcel.readInt() != 0 ? flag3 : false);
                parcel1.writeNoException();
                parcel1.writeInt(l);
                return true;

            case 39: // '\''
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // The first string read is passed as the first argument and the second string as
                // the second; swapping the write order in the Proxy would swap them here.
                setHeader(parcel.readString(), parcel.readString());
                return true;

            case 40: // '('
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                setOption(parcel.readString(), parcel.readString());
                return true;

            case 41: // ')'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // Takes no arguments, so after the token check nothing more is read.
                unregisterCallback();
                return true;

            case 42: // '*'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // A string followed by an int, read in the order setDataSourceSlice in Proxy
                // writes them.
                setDataSourceSlice(parcel.readString(), parcel.readInt());
                return true;

            case 43: // '+'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                flushBuffer();
                return true;

            case 44: // ','
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                setAutoPlay(parcel.readInt() != 0 ? flag3 : false);
                return true;

            case 45: // '-'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                PlayerMetaData playermetadata1;
                // A leading int tells whether a PlayerMetaData follows: non-zero means its fields
                // come next and are read through its CREATOR, zero means the argument is null and
                // nothing else is read.
                if(parcel.readInt() != 0)
                    playermetadata1 = PlayerMetaData.CREATOR.createFromParcel(parcel);
                else
                    playermetadata1 = null;
                setMetaData(playermetadata1);
                return true;

            case 46: // '.'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                PlayerMetaData playermetadata;
                // Same presence-marker layout as setMetaData, sent under its own code so the
                // implementation can tell the two calls apart.
                if(parcel.readInt() != 0)
                    playermetadata = PlayerMetaData.CREATOR.createFromParcel(parcel);
                else
                    playermetadata = null;
                updateMetaData(playermetadata);
                return true;

            case 1: // '\001'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // Boolean results are sent back as 1 or 0; the Proxy turns any non-zero int back
                // into true.
                int j1 = isPlaying() ? 1 : 0;
                parcel1.writeNoException();
                parcel1.writeInt(j1);
                return true;

            case 2: // '\002'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                int i1 = isPrepared() ? 1 : 0;
                parcel1.writeNoException();
                parcel1.writeInt(i1);
                return true;

            case 3: // '\003'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                int k1 = isPaused() ? 1 : 0;
                parcel1.writeNoException();
                parcel1.writeInt(k1);
                return true;

            case 4: // '\004'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                int l1 = isStopped() ? 1 : 0;
                parcel1.writeNoException();
                parcel1.writeInt(l1);
                return true;

            case 5: // '\005'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                int i2 = isBuffering() ? 1 : 0;
                parcel1.writeNoException();
                parcel1.writeInt(i2);
                return true;

            case 6: // '\006'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                int j2 = isLooping() ? 1 : 0;
                parcel1.writeNoException();
                parcel1.writeInt(j2);
                return true;

            case 7: // '\007'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                int k2 = isCompleted() ? 1 : 0;
                parcel1.writeNoException();
                parcel1.writeInt(k2);
                return true;

            case 8: // '\b'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                int l2 = isMuted() ? 1 : 0;
                parcel1.writeNoException();
                parcel1.writeInt(l2);
                return true;

            case 9: // '\t'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                int i3 = isReady() ? 1 : 0;
                parcel1.writeNoException();
                parcel1.writeInt(i3);
                return true;

            case 10: // '\n'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // Ints from the getters are written back unchanged; their units are whatever the
                // implementation returns.
                int j3 = getCurrentPosition();
                parcel1.writeNoException();
                parcel1.writeInt(j3);
                return true;

            case 11: // '\013'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                int k3 = getDuration();
                parcel1.writeNoException();
                parcel1.writeInt(k3);
                return true;

            case 12: // '\f'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                int l3 = getVideoWidth();
                parcel1.writeNoException();
                parcel1.writeInt(l3);
                return true;

            case 13: // '\r'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                int i4 = getVideoHeight();
                parcel1.writeNoException();
                parcel1.writeInt(i4);
                return true;

            case 14: // '\016'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // String results may be null; writeString carries null through to the Proxy's
                // readString.
                String s3 = getVideoUrl();
                parcel1.writeNoException();
                parcel1.writeString(s3);
                return true;

            case 15: // '\017'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                String s2 = getSourcePath();
                parcel1.writeNoException();
                parcel1.writeString(s2);
                return true;

            case 16: // '\020'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                String s1 = getDecoderName();
                parcel1.writeNoException();
                parcel1.writeString(s1);
                return true;

            case 17: // '\021'
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // Unlike every other case, code 17 breaks out of the switch instead of returning,
                // so control falls to the getPlayState reply below; every other path returns
                // inside the switch, so only code 17 reaches those lines.
                break;

            case 47:
                parcel.enforceInterface("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                // Code 47 sits after the others in the numbering; its reply layout is the same as
                // the other string queries.
                String ip = getCurIP();
                parcel1.writeNoException();
                parcel1.writeString(ip);
                return true;
            }
            // Reached only from case 17: the play state is computed, the no-exception marker
            // written, then the int, in the order getPlayState in Proxy reads them.
            int j4 = getPlayState();
            parcel1.writeNoException();
            parcel1.writeInt(j4);
            return true;
        }

        /**
         * Sending end used when the player lives in another process. Each method borrows Parcels
         * from the pool, writes the token and arguments, calls transact on the remote binder with
         * the method's code, and returns the parcels to the pool in a finally block so they are
         * released even when transact throws.
         */
        private static class Proxy
            implements IVideoPlayer
        {

            /**
             * Returns the wrapped remote binder, so passing a Proxy on to another call sends the
             * original binder rather than the wrapper.
             */
            public IBinder asBinder()
            {
                return mRemote;
            }

            public void close()
                throws RemoteException
            {
                // Only a data parcel is taken because one-way calls get no reply.
                Parcel parcel = Parcel.obtain();
                try
                {
                    // The token must be the first thing written; the Stub's enforceInterface reads
                    // it before any argument.
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    // Flag 1 is IBinder.FLAG_ONEWAY and the reply is null, so the call does not
                    // wait for the remote method to run. If transact returns false and a default
                    // implementation is set, the same call is made on that object instead;
                    // otherwise the method simply returns.
                    if(mRemote.transact(33, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().close();
                }
                finally
                {
                    // Recycling returns the parcel to the pool; it must not be touched after this.
                    parcel.recycle();
                }
            }

            public void flush()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    // Same one-way pattern as close, under code 36.
                    if(mRemote.transact(36, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().flush();
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void flushBuffer()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    // Same one-way pattern under code 43, distinct from flush's code 36.
                    if(mRemote.transact(43, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().flushBuffer();
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * A query: two parcels are used, one for the arguments and one for the reply, and the
             * flag is encoded as 1 or 0 before sending.
             */
            public int getBufferPercent(boolean flag)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    parcel.writeInt(flag ? 1 : 0);
                    int i;
                    // Flags 0 makes the call synchronous, so transact blocks until the Stub has
                    // written its reply. The reply is read when the remote handled the call, and
                    // also when no default implementation exists; only a false result with a
                    // default set routes the query to that object.
                    if(mRemote.transact(38, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        // readException rethrows any exception the remote side recorded in the
                        // reply, so the int after it is read only when the call succeeded.
                        parcel1.readException();
                        i = parcel1.readInt();
                    } else
                    {
                        i = Stub.getDefaultImpl().getBufferPercent(flag);
                    }
                    return i;
                }
                finally
                {
                    // Both parcels are recycled whether the call returned normally or threw, reply
                    // first and then data.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same query pattern with no arguments, under code 10.
             */
            public int getCurrentPosition()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    int i;
                    if(mRemote.transact(10, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        i = parcel1.readInt();
                    } else
                    {
                        i = Stub.getDefaultImpl().getCurrentPosition();
                    }
                    return i;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Pairs with setVolumeDB: the Stub answers code 37 with a single int.
             */
            public int getCurrentVolumeDB()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    int i;
                    if(mRemote.transact(37, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        i = parcel1.readInt();
                    } else
                    {
                        i = Stub.getDefaultImpl().getCurrentVolumeDB();
                    }
                    return i;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public String getDecoderName()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    String s;
                    // String queries read the value with readString, which returns null if the
                    // remote side sent null.
                    if(mRemote.transact(16, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        s = parcel1.readString();
                    } else
                    {
                        s = Stub.getDefaultImpl().getDecoderName();
                    }
                    return s;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same int query pattern under code 11.
             */
            public int getDuration()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    int i;
                    if(mRemote.transact(11, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        i = parcel1.readInt();
                    } else
                    {
                        i = Stub.getDefaultImpl().getDuration();
                    }
                    return i;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sent as code 17, which the Stub serves through the fall-through after its switch
             * rather than through a case of its own.
             */
            public int getPlayState()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    int i;
                    if(mRemote.transact(17, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        i = parcel1.readInt();
                    } else
                    {
                        i = Stub.getDefaultImpl().getPlayState();
                    }
                    return i;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same string query pattern under code 15.
             */
            public String getSourcePath()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    String s;
                    if(mRemote.transact(15, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        s = parcel1.readString();
                    } else
                    {
                        s = Stub.getDefaultImpl().getSourcePath();
                    }
                    return s;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same int query pattern under code 13; getVideoWidth uses code 12.
             */
            public int getVideoHeight()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    int i;
                    if(mRemote.transact(13, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        i = parcel1.readInt();
                    } else
                    {
                        i = Stub.getDefaultImpl().getVideoHeight();
                    }
                    return i;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same string query pattern under code 47, the highest code in this contract.
             */
            public String getCurIP()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    String s;
                    if(mRemote.transact(47, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        s = parcel1.readString();
                    } else
                    {
                        s = Stub.getDefaultImpl().getCurIP();
                    }
                    return s;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same string query pattern under code 14.
             */
            public String getVideoUrl()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    String s;
                    if(mRemote.transact(14, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        s = parcel1.readString();
                    } else
                    {
                        s = Stub.getDefaultImpl().getVideoUrl();
                    }
                    return s;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public int getVideoWidth()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    int i;
                    if(mRemote.transact(12, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        i = parcel1.readInt();
                    } else
                    {
                        i = Stub.getDefaultImpl().getVideoWidth();
                    }
                    return i;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean isBuffering()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    boolean flag;
                    // Boolean queries decode the reply int: flag starts false and becomes true for
                    // any non-zero value, mirroring how the Stub writes 1 or 0.
                    if(mRemote.transact(5, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        int i = parcel1.readInt();
                        flag = false;
                        if(i != 0)
                            flag = true;
                    } else
                    {
                        flag = Stub.getDefaultImpl().isBuffering();
                    }
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same boolean query pattern under code 7.
             */
            public boolean isCompleted()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    boolean flag;
                    if(mRemote.transact(7, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        int i = parcel1.readInt();
                        flag = false;
                        if(i != 0)
                            flag = true;
                    } else
                    {
                        flag = Stub.getDefaultImpl().isCompleted();
                    }
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same boolean query pattern under code 6.
             */
            public boolean isLooping()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    boolean flag;
                    if(mRemote.transact(6, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        int i = parcel1.readInt();
                        flag = false;
                        if(i != 0)
                            flag = true;
                    } else
                    {
                        flag = Stub.getDefaultImpl().isLooping();
                    }
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same boolean query pattern under code 8.
             */
            public boolean isMuted()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    boolean flag;
                    if(mRemote.transact(8, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        int i = parcel1.readInt();
                        flag = false;
                        if(i != 0)
                            flag = true;
                    } else
                    {
                        flag = Stub.getDefaultImpl().isMuted();
                    }
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same boolean query pattern under code 3.
             */
            public boolean isPaused()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    boolean flag;
                    if(mRemote.transact(3, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        int i = parcel1.readInt();
                        flag = false;
                        if(i != 0)
                            flag = true;
                    } else
                    {
                        flag = Stub.getDefaultImpl().isPaused();
                    }
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same boolean query pattern under code 1, the lowest code in the contract.
             */
            public boolean isPlaying()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    boolean flag;
                    if(mRemote.transact(1, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        int i = parcel1.readInt();
                        flag = false;
                        if(i != 0)
                            flag = true;
                    } else
                    {
                        flag = Stub.getDefaultImpl().isPlaying();
                    }
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same boolean query pattern under code 2.
             */
            public boolean isPrepared()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    boolean flag;
                    if(mRemote.transact(2, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        int i = parcel1.readInt();
                        flag = false;
                        if(i != 0)
                            flag = true;
                    } else
                    {
                        flag = Stub.getDefaultImpl().isPrepared();
                    }
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same boolean query pattern under code 9.
             */
            public boolean isReady()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    boolean flag;
                    if(mRemote.transact(9, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        int i = parcel1.readInt();
                        flag = false;
                        if(i != 0)
                            flag = true;
                    } else
                    {
                        flag = Stub.getDefaultImpl().isReady();
                    }
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same boolean query pattern under code 4.
             */
            public boolean isStopped()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    boolean flag;
                    if(mRemote.transact(4, parcel, parcel1, 0) || Stub.getDefaultImpl() == null)
                    {
                        parcel1.readException();
                        int i = parcel1.readInt();
                        flag = false;
                        if(i != 0)
                            flag = true;
                    } else
                    {
                        flag = Stub.getDefaultImpl().isStopped();
                    }
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * One-way command carrying a single boolean encoded as 1 or 0 under code 24.
             */
            public void pause(boolean flag)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    int i;
                    if(flag)
                        i = 1;
                    else
                        i = 0;
                    parcel.writeInt(i);
                    if(mRemote.transact(24, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().pause(flag);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * One-way command with no arguments under code 22; because it is one-way, returning
             * from this call does not mean the remote prepare has finished.
             */
            public void prepare()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    if(mRemote.transact(22, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().prepare();
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * The callback is sent as a binder so the remote side can call back into this process;
             * a null callback is sent as a null binder rather than failing here.
             */
            public void registerCallback(VideoPlayerCallback videoplayercallback)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    IBinder ibinder;
                    if(videoplayercallback != null)
                        ibinder = videoplayercallback.asBinder();
                    else
                        ibinder = null;
                    // writeStrongBinder passes a reference to the binder object itself, which the
                    // Stub reads back with readStrongBinder.
                    parcel.writeStrongBinder(ibinder);
                    if(mRemote.transact(20, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    // The fallback receives the original callback object, not the binder written
                    // into the parcel.
                    Stub.getDefaultImpl().registerCallback(videoplayercallback);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void release()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    if(mRemote.transact(26, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().release();
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * One-way command with no arguments under code 27, separate from release's code 26.
             */
            public void reset()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    if(mRemote.transact(27, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().reset();
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * One-way command with a single boolean under code 25, paired with pause's code 24.
             */
            public void resume(boolean flag)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    int i;
                    if(flag)
                        i = 1;
                    else
                        i = 0;
                    parcel.writeInt(i);
                    if(mRemote.transact(25, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().resume(flag);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * Writes the position and then the flag; the Stub reads them in that order, so both
             * writes must stay in this sequence.
             */
            public void seekTo(int i, boolean flag)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    parcel.writeInt(i);
                    int j;
                    if(flag)
                        j = 1;
                    else
                        j = 0;
                    parcel.writeInt(j);
                    if(mRemote.transact(28, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().seekTo(i, flag);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * One-way boolean command under code 44.
             */
            public void setAutoPlay(boolean flag)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    int i;
                    if(flag)
                        i = 1;
                    else
                        i = 0;
                    parcel.writeInt(i);
                    if(mRemote.transact(44, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().setAutoPlay(flag);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * The value is sent as a full long with writeLong, matching readLong on the receiving
             * side.
             */
            public void setBufferSize(long l)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    parcel.writeLong(l);
                    if(mRemote.transact(31, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().setBufferSize(l);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * The string is written as given, null included.
             */
            public void setDataSource(String s)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    parcel.writeString(s);
                    if(mRemote.transact(21, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().setDataSource(s);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * Writes the string before the int; the Stub's case 42 reads them in that order.
             */
            public void setDataSourceSlice(String s, int i)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    parcel.writeString(s);
                    parcel.writeInt(i);
                    if(mRemote.transact(42, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().setDataSourceSlice(s, i);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * One-way command carrying a single int under code 30.
             */
            public void setDecoderType(int i)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    parcel.writeInt(i);
                    if(mRemote.transact(30, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().setDecoderType(i);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * The two strings are written in argument order; the Stub passes the first read as the
             * first argument.
             */
            public void setHeader(String s, String s1)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    if(mRemote.transact(39, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().setHeader(s, s1);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * One-way boolean command under code 18.
             */
            public void setLooping(boolean flag)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    int i;
                    if(flag)
                        i = 1;
                    else
                        i = 0;
                    parcel.writeInt(i);
                    if(mRemote.transact(18, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().setLooping(flag);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void setMetaData(PlayerMetaData playermetadata)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    // A presence marker precedes the object: 1 and then the object's own fields,
                    // or 0 alone for null, matching the Stub's check before calling the CREATOR.
                    if(playermetadata != null)
                    {
                        parcel.writeInt(1);
                        // Flags 0 asks for a plain write with no return-value handling.
                        playermetadata.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    if(mRemote.transact(45, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().setMetaData(playermetadata);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * One-way boolean command under code 29.
             */
            public void setMuted(boolean flag)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    int i;
                    if(flag)
                        i = 1;
                    else
                        i = 0;
                    parcel.writeInt(i);
                    if(mRemote.transact(29, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().setMuted(flag);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * Same two-string layout as setHeader, under code 40.
             */
            public void setOption(String s, String s1)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    if(mRemote.transact(40, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().setOption(s, s1);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * One-way boolean command under code 34.
             */
            public void setScreenOn(boolean flag)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    int i;
                    if(flag)
                        i = 1;
                    else
                        i = 0;
                    parcel.writeInt(i);
                    if(mRemote.transact(34, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().setScreenOn(flag);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * Two floats in argument order under code 32; the Stub reads the first float as the
             * first argument.
             */
            public void setVolume(float f, float f1)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    parcel.writeFloat(f);
                    parcel.writeFloat(f1);
                    if(mRemote.transact(32, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().setVolume(f, f1);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * One-way int command under code 35, distinct from the two-float setVolume.
             */
            public void setVolumeDB(int i)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    parcel.writeInt(i);
                    if(mRemote.transact(35, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().setVolumeDB(i);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * One-way command with no arguments under code 19.
             */
            public void start()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    if(mRemote.transact(19, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().start();
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * One-way command with no arguments under code 23.
             */
            public void stop()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    if(mRemote.transact(23, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().stop();
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * Sends only the token; the remote side is not told which callback to drop, so it is
             * left to the implementation to decide what to unregister.
             */
            public void unregisterCallback()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    if(mRemote.transact(41, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().unregisterCallback();
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * Same presence-marker layout as setMetaData but sent under code 46, so the receiver
             * runs updateMetaData.
             */
            public void updateMetaData(PlayerMetaData playermetadata)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.netease.cloudmusic.video.aidl.IVideoPlayer");
                    if(playermetadata != null)
                    {
                        parcel.writeInt(1);
                        playermetadata.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    if(mRemote.transact(46, parcel, null, 1) || Stub.getDefaultImpl() == null)
                        return;
                    Stub.getDefaultImpl().updateMetaData(playermetadata);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * Fallback implementation used when transact returns false; while it is null, every
             * Proxy call relies only on the remote result.
             */
            public static IVideoPlayer sDefaultImpl;
            /**
             * The remote binder every call is sent through; set once by the constructor and not
             * changed afterwards.
             */
            private IBinder mRemote;

            /**
             * Only asInterface in this file creates a Proxy, after finding no local implementation
             * for the binder.
             */
            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }


        /**
         * attachInterface records this object and the descriptor, which is what lets
         * queryLocalInterface in asInterface hand the object back directly within the same
         * process.
         */
        public Stub()
        {
            attachInterface(this, "com.netease.cloudmusic.video.aidl.IVideoPlayer");
        }
    }


    /**
     * Sent one-way as code 33; distinct from release, reset and stop, which have codes of their
     * own.
     */
    public abstract void close()
        throws RemoteException;

    public abstract void flush()
        throws RemoteException;

    public abstract void flushBuffer()
        throws RemoteException;

    /**
     * Sent synchronously as code 38; the boolean travels as an int and the result comes back as an
     * int.
     */
    public abstract int getBufferPercent(boolean flag)
        throws RemoteException;

    public abstract int getCurrentPosition()
        throws RemoteException;

    public abstract int getCurrentVolumeDB()
        throws RemoteException;

    public abstract String getDecoderName()
        throws RemoteException;

    public abstract int getDuration()
        throws RemoteException;

    /**
     * Sent as code 17; the receiving side answers it after its switch rather than from a case.
     */
    public abstract int getPlayState()
        throws RemoteException;

    public abstract String getSourcePath()
        throws RemoteException;

    public abstract int getVideoHeight()
        throws RemoteException;

    public abstract String getVideoUrl()
        throws RemoteException;

    /**
     * Sent synchronously as code 47; the result may be null.
     */
    public abstract String getCurIP()
        throws RemoteException;

    public abstract int getVideoWidth()
        throws RemoteException;

    public abstract boolean isBuffering()
        throws RemoteException;

    public abstract boolean isCompleted()
        throws RemoteException;

    public abstract boolean isLooping()
        throws RemoteException;

    public abstract boolean isMuted()
        throws RemoteException;

    public abstract boolean isPaused()
        throws RemoteException;

    public abstract boolean isPlaying()
        throws RemoteException;

    public abstract boolean isPrepared()
        throws RemoteException;

    public abstract boolean isReady()
        throws RemoteException;

    public abstract boolean isStopped()
        throws RemoteException;

    public abstract void pause(boolean flag)
        throws RemoteException;

    public abstract void prepare()
        throws RemoteException;

    /**
     * Sent one-way as code 20, with the callback carried as a binder.
     */
    public abstract void registerCallback(VideoPlayerCallback videoplayercallback)
        throws RemoteException;

    public abstract void release()
        throws RemoteException;

    public abstract void reset()
        throws RemoteException;

    public abstract void resume(boolean flag)
        throws RemoteException;

    /**
     * Sent one-way as code 28 with the int first and the boolean second.
     */
    public abstract void seekTo(int i, boolean flag)
        throws RemoteException;

    public abstract void setAutoPlay(boolean flag)
        throws RemoteException;

    /**
     * Sent one-way as code 31 with the value as a 64-bit long.
     */
    public abstract void setBufferSize(long l)
        throws RemoteException;

    public abstract void setDataSource(String s)
        throws RemoteException;

    /**
     * Sent one-way as code 42, string first and int second.
     */
    public abstract void setDataSourceSlice(String s, int i)
        throws RemoteException;

    public abstract void setDecoderType(int i)
        throws RemoteException;

    public abstract void setHeader(String s, String s1)
        throws RemoteException;

    public abstract void setLooping(boolean flag)
        throws RemoteException;

    /**
     * Sent one-way as code 45; null is allowed and is sent as a zero marker.
     */
    public abstract void setMetaData(PlayerMetaData playermetadata)
        throws RemoteException;

    public abstract void setMuted(boolean flag)
        throws RemoteException;

    public abstract void setOption(String s, String s1)
        throws RemoteException;

    public abstract void setScreenOn(boolean flag)
        throws RemoteException;

    /**
     * Sent one-way as code 32 with two floats in argument order.
     */
    public abstract void setVolume(float f, float f1)
        throws RemoteException;

    public abstract void setVolumeDB(int i)
        throws RemoteException;

    public abstract void start()
        throws RemoteException;

    public abstract void stop()
        throws RemoteException;

    /**
     * Sent one-way as code 41 with no arguments.
     */
    public abstract void unregisterCallback()
        throws RemoteException;

    /**
     * Sent one-way as code 46 with the same null-marker layout as setMetaData.
     */
    public abstract void updateMetaData(PlayerMetaData playermetadata)
        throws RemoteException;
}
