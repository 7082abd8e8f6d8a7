/*
 * Connection client for the service with descriptor IClientTelemetryService, started with the
 * telemetry START action. The base class receives the context, looper, settings and callbacks.
 * This class supplies the descriptor and action strings, a fixed number from h, the feature list
 * from j, and a Bundle built from options. i turns the connected binder into a
 * TelemetryServiceStub.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import o4.d_2;
import o4.i_2;

import helper.c_2;
import helper.k_2;

public final class TelemetryGmsClient extends com.google.android.gms.common.internal.a_2 {
    public final k_2 options;

    public TelemetryGmsClient(Context context, Looper looper, c_2 settings, k_2 options, d_2 callbacks, i_2 listener) {
        super(context, looper, 270, settings, callbacks, listener);
        this.options = options;
    }

    @Override
    public final int h() {
        return 203400000;
    }

    @Override
    public final IInterface i(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A local interface is present only when the binder lives in the same process. If it is
        // already a TelemetryServiceStub it is returned as is; otherwise the binder is wrapped.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof TelemetryServiceStub) {
            return (TelemetryServiceStub) queryLocalInterface;
        }
        return new TelemetryServiceStub(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    @Override
    public final m4.c_2[] j() {
        return w4.c_2.b;
    }

    @Override
    public final Bundle k() {
        k_2 options = this.options;
        options.getClass();
        Bundle bundle = new Bundle();
        String str = options.a;
        // When options.a is null, the Bundle goes out empty with no "api" key.
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override
    public final String m() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String n() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean o() {
        return true;
    }
}
