/*
 * Stand-in for the pen device's handwriting recognizer (its engine and service are not available here): the factory of the remote (service) recognizer; the service is not here, so its engine cannot be installed and it makes no recognizer.
 */
package com.elnovex.recognizer.latest.helper;

import android.content.Context;
import android.os.RemoteException;

import com.elnovex.recognizer.latest.BackgroundRecognizer;
import com.elnovex.recognizer.latest.RecognizerFactory;

import java.io.IOException;

public final class RecognizerImplementations {

    private RecognizerImplementations() {
    }

    public static RecognizerFactory getRemoteImplementation() {
        return new RecognizerFactory() {
            @Override
            public void installEngine(Context context) throws IOException {
                throw new IOException("no handwriting recognizer service on this device");
            }

            @Override
            public void uninstallEngine(Context context) {
            }

            @Override
            public BackgroundRecognizer createBackgroundRecognizer() throws RemoteException {
                throw new RemoteException("no handwriting recognizer service on this device");
            }
        };
    }
}
