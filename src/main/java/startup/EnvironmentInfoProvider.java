/*
 * Factory that produces a value from a dependency container, chosen by kind. Kind 0 reads one
 * environment fact through the Context and wraps it with traceName in an EnvironmentInfo, using an
 * empty string when the fact is unavailable. The fact is the target SDK, minimum SDK, device form
 * factor or installer package, picked by the extractor's i. Any other kind forwards d to the
 * wrapped delegate's f inside a systrace section named traceName.
 */
package startup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Trace;

import androidx.databinding.p_2;

import com.google.firebase.FirebaseCommonRegistrar;

import app.contacts3.y_2;

import t6.f_2;

public final class EnvironmentInfoProvider implements f_2 {

  public final int kind;
  public final String traceName;
  public final Object delegate;

  public EnvironmentInfoProvider(int kind, Object delegate, String traceName) {
    this.kind = kind;
    this.traceName = traceName;
    this.delegate = delegate;
  }

  @Override
  public final Object d(y_2 dependencies) {
    switch (kind) {
      case 0:
        EnvironmentInfoExtractor extractor = (EnvironmentInfoExtractor) delegate;
        Context context = (Context) dependencies.b(Context.class);
        String value;
        // For example, 15 gives the target SDK, 16 the minimum SDK, 17 the form factor, and any
        // other value the installer package.
        switch (((p_2) extractor).i) {
          case 15:
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            value = applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
            break;
          case 16:
            ApplicationInfo applicationInfo2 = context.getApplicationInfo();
            value =
                applicationInfo2 == null || Build.VERSION.SDK_INT < 24
                    ? ""
                    : String.valueOf(applicationInfo2.minSdkVersion);
            break;
          case 17:
            int sdkInt = Build.VERSION.SDK_INT;
            // The checks run in order and the first match wins, so a device reporting both TV and
            // watch features yields "tv".
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
              value = "tv";
            } else if (context
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_WATCH)) {
              value = "watch";
            } else if (context
                .getPackageManager()
                .hasSystemFeature("android.hardware.type.automotive")) {
              value = "auto";
            } else if (sdkInt >= 26
                && context
                    .getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_EMBEDDED)) {
              value = "embedded";
            } else {
              value = "";
            }
            break;

          default:
            String installerPackageName =
                context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // getInstallerPackageName returns null when no installer is recorded, which yields an
            // empty value.
            value = installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
            break;
        }

        // traceName is reused as the first EnvironmentInfo field in this branch.
        return new EnvironmentInfo(traceName, value);
      default:
        // Traces provider execution time.
        t6.c_2 wrapper = (t6.c_2) delegate;
        try {
          Trace.beginSection(traceName);
          return wrapper.f.d(dependencies);
        } finally {
          // endSection runs in finally, so the section closes even when the delegate throws; a
          // trace section must be closed on the thread that opened it.
          Trace.endSection();
        }
    }
  }
}
