/*
 * A parcelable callback endpoint that crosses processes as a binder. writeToParcel creates one
 * Stub around this object the first time it is parceled and writes that stub's binder every time
 * after. The reading constructor turns the incoming binder back into an IRemoteMessenger, either
 * the local object or a proxy. handleMessage is an empty hook here.
 */
package app.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoteMessenger implements Parcelable {
    public IRemoteMessenger target;

    public void handleMessage(int i, Bundle bundle) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Locked so that two threads parceling at once cannot each create a Stub, which would hand
        // out two different binders for one object.
        synchronized (this) {
            if (this.target == null) {
                this.target = new Stub(this);
            }
            parcel.writeStrongBinder(this.target.asBinder());
        }
    }

    public RemoteMessenger(Parcel parcel) {
        IBinder readStrongBinder = parcel.readStrongBinder();
        int i = Stub.version;
        IRemoteMessenger messenger = null;
        // A null binder leaves target null, so a messenger read from such a parcel has nothing to
        // forward to.
        if (readStrongBinder != null) {
            // Uses the local object when the binder lives in this process, else wraps it in a proxy.
            IInterface asInterface = readStrongBinder.queryLocalInterface(IRemoteMessenger.DESCRIPTOR);
            if (asInterface == null || !(asInterface instanceof IRemoteMessenger)) {
                RemoteMessengerProxy proxy = new RemoteMessengerProxy();
                proxy.remote = readStrongBinder;
                messenger = proxy;
            } else {
                messenger = (IRemoteMessenger) asInterface;
            }
        }
        this.target = messenger;
    }

    public static final Parcelable.Creator<RemoteMessenger> CREATOR = new android.support.v4.media.a_2(9);
}
