/*
 * A Binder interface with one call, sendEvent, that passes a pid, package name, process name and
 * event Bundle; as a remote call it may throw RemoteException.
 */
package IxdaLor;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The plugin host's service as the app sees it: it takes the events that plugin processes send.
 */
public interface IPluginService extends IInterface {
    void sendEvent(int pid, String packageName, String processName, Bundle event) throws RemoteException;
}
