/*
 * Stand-in for the pen device's pen manager service interface (AIDL; the device service is not available):
 * PenUtilsOld calls its methods by reflection, so only the binder-to-interface step is here. A binder that
 * does not carry the interface gives null.
 */
package com.elnovex.aidls;

import android.os.IBinder;
import android.os.IInterface;

public interface IPenManager extends IInterface {
    String DESCRIPTOR = "com.elnovex.aidls.IPenManager";

    abstract class Stub {
        public static IPenManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder without a local IPenManager gives null in this stub, where an
            // AIDL-generated stub wraps it in a remote proxy.
            return local instanceof IPenManager ? (IPenManager) local : null;
        }
    }
}
