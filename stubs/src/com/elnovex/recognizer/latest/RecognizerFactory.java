/*
 * Stand-in for the pen device's handwriting recognizer (its engine and service are not available here): installs the engine and makes recognizers; with no engine here, install fails and no recognizer is made.
 */
package com.elnovex.recognizer.latest;

import android.content.Context;
import android.os.RemoteException;

import java.io.IOException;

public interface RecognizerFactory {

    void installEngine(Context context) throws IOException;

    void uninstallEngine(Context context);

    BackgroundRecognizer createBackgroundRecognizer() throws RemoteException;
}
