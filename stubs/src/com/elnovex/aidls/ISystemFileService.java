/*
 * Stand-in for the pen device's system file service interface (AIDL; the device service is not available):
 * file operations on system storage by handle.
 */
package com.elnovex.aidls;

import android.os.RemoteException;

public interface ISystemFileService {

    /** A handle for the file at path. */
    long initialize(String path) throws RemoteException;

    void uninitialize(long handle) throws RemoteException;

    boolean exists(long handle) throws RemoteException;

    boolean isDirectory(long handle) throws RemoteException;

    boolean mkdir(long handle) throws RemoteException;

    boolean createNewFile(long handle) throws RemoteException;

    void open(long handle, int mode) throws RemoteException;

    void write(long handle, byte[] data) throws RemoteException;
}
