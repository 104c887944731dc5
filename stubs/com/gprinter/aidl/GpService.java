// Stands in for the Gprinter SDK's AIDL interface com.gprinter.aidl.GpService: the calls the app
// makes on the bound printer service. Stub.asInterface returns the service's own binder when it runs
// in the app's process (GpPrintService is declared without a separate process).
package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GpService extends IInterface {

    int openPort(int printerId, int portType, String deviceName, int portNumber) throws RemoteException;

    void closePort(int printerId) throws RemoteException;

    int getPrinterConnectStatus(int printerId) throws RemoteException;

    int getPrinterCommandType(int printerId) throws RemoteException;

    int sendEscCommand(int printerId, String base64) throws RemoteException;

    int sendTscCommand(int printerId, String base64) throws RemoteException;

    abstract class Stub extends Binder implements GpService {

        private static final String DESCRIPTOR = "com.gprinter.aidl.GpService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GpService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof GpService) {
                return (GpService) local;
            }
            // AIDL-generated stubs wrap a remote binder in a proxy. This one throws instead.
            throw new IllegalArgumentException("GpService is only served in the app's own process");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
