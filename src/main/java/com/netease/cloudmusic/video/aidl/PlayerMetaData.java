package com.netease.cloudmusic.video.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Surface;

import com.netease.cloudmusic.media.player.IMediaDataSource;

/**
 * Carries the surface, data source and mode across a binder call.
 */
public class PlayerMetaData implements Parcelable {
    private Surface surface;
    private IMediaDataSource dataSource;
    private int mode;
    private int surfaceHashCode;

    public PlayerMetaData() {
    }

    public IMediaDataSource getDataSource() {
        return dataSource;
    }

    public int getMode() {
        return mode;
    }

    public Surface getSurface() {
        return surface;
    }

    /**
     * The client's hash of the surface; the Surface object itself is a new one after the binder
     * call, so the player pools surfaces by this value.
     */
    public int getSurfaceHashCode() {
        return surfaceHashCode;
    }

    /**
     * Clears every field back to the state of a newly constructed instance.
     */
    public void reset() {
        surface = null;
        dataSource = null;
        mode = 0;
        surfaceHashCode = 0;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        this.surfaceHashCode = surface != null ? surface.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (surface, dataSource, mode, surface hash) must match the read order in the Parcel
        // constructor.
        dest.writeParcelable(surface, flags);
        // Written as Serializable, so the data source implementation must be serializable.
        dest.writeSerializable(dataSource);
        dest.writeInt(mode);
        dest.writeInt(surfaceHashCode);
    }

    public static final Creator<PlayerMetaData> CREATOR = new Creator<PlayerMetaData>() {
        @Override
        public PlayerMetaData createFromParcel(Parcel source) {
            return new PlayerMetaData(source);
        }

        @Override
        public PlayerMetaData[] newArray(int size) {
            return new PlayerMetaData[size];
        }
    };

    public PlayerMetaData(Parcel source) {
        // Fields are read back in exactly the order writeToParcel wrote them.
        surface = source.readParcelable(getClass().getClassLoader());
        dataSource = (IMediaDataSource) source.readSerializable();
        mode = source.readInt();
        surfaceHashCode = source.readInt();
    }
}
