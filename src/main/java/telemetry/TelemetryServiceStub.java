/*
 * Wraps a service binder with its interface descriptor, passing both to the superclass
 * constructor.
 */
package telemetry;

import android.os.IBinder;

public final class TelemetryServiceStub extends w4.a_2 {
    public TelemetryServiceStub(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
