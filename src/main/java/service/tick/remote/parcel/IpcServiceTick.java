/*
 * Client tick that accepts IPC packs with a Parcelable payload; IpcClientBinder delivers them
 * through receive.
 */
package service.tick.remote.parcel;

import android.os.Parcelable;

import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;

import service.id.UniqueIdentifier;
import service.tick.remote.ClientServiceTick;

public interface IpcServiceTick<Emit extends Parcelable, ServiceUniqueId extends UniqueIdentifier> extends ClientServiceTick<ServiceUniqueId> {
    
    void receive(IPCPack<Emit> cargo);
    
}
