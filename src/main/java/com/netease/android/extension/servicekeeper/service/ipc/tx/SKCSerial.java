/*
 * Identifies one client by app, scope id, process id and device number. Two serials are equal only
 * when all four fields match, and hashCode uses the same four fields, so a serial works as a key
 * in sets and maps. The lock code compares serials to decide ownership, and the message code uses
 * the scope id to find subscribers.
 */
package com.netease.android.extension.servicekeeper.service.ipc.tx;

import android.os.Parcel;
import android.os.Parcelable;

import d.g.b.a.util.ObjectUtils;

public class SKCSerial implements Parcelable {

  private String app;
  private String scopeUniqueId;
  private int pid;
  private String deviceNum;

  /**
   * The three-argument form sets deviceNum to "0".
   */
  public SKCSerial(String app, String scopeUniqueId, int pid) {
    this(app, scopeUniqueId, pid, "0");
  }

  public String getScopeUniqueId() {
    return scopeUniqueId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    SKCSerial skcSerial = (SKCSerial) o;
    // Because pid is compared, a client running in a new process with a different pid is a
    // different owner from its earlier process.
    return pid == skcSerial.pid &&
        ObjectUtils.safeEquals(app, skcSerial.app) &&
        ObjectUtils.safeEquals(scopeUniqueId, skcSerial.scopeUniqueId) &&
        ObjectUtils.safeEquals(deviceNum, skcSerial.deviceNum);
  }

  @Override
  public int hashCode() {
    return ObjectUtils.hash(app, scopeUniqueId, pid, deviceNum);
  }

  @Override
  public String toString() {
    return "SKCSerial{" +
        "app='" + app + '\'' +
        ", scopeUniqueId='" + scopeUniqueId + '\'' +
        ", pid=" + pid +
        ", deviceNum='" + deviceNum + '\'' +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The field order app, scopeUniqueId, pid, deviceNum must match the Parcel constructor;
   * otherwise values would be read into the wrong fields.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.app);
    dest.writeString(this.scopeUniqueId);
    dest.writeInt(this.pid);
    dest.writeString(this.deviceNum);
  }

  protected SKCSerial(Parcel in) {
    this.app = in.readString();
    this.scopeUniqueId = in.readString();
    this.pid = in.readInt();
    this.deviceNum = in.readString();
  }

  public SKCSerial(String app, String scopeUniqueId, int pid, String deviceNum) {
    this.app = app;
    this.scopeUniqueId = scopeUniqueId;
    this.pid = pid;
    this.deviceNum = deviceNum;
  }

  public static final Creator<SKCSerial> CREATOR = new Creator<SKCSerial>() {
    @Override
    public SKCSerial createFromParcel(Parcel source) {
      return new SKCSerial(source);
    }

    @Override
    public SKCSerial[] newArray(int size) {
      return new SKCSerial[size];
    }
  };
}
