package app.installation;

/**
 * Passes the installation id of an entry to the task source once its registration status is
 * UNREGISTERED, REGISTERED or REGISTER_ERROR.
 */
public final class InstallationStateHandler implements s7.i_2 {
    public final d5.j_2 completionSource;

    public InstallationStateHandler(d5.j_2 completionSource) {
        this.completionSource = completionSource;
    }

    @Override
    public final boolean a(t7.a_2 entry) {
        t7.c_2 unregistered = t7.c_2.UNREGISTERED;
        t7.c_2 status = entry.b;

        if (status == unregistered
                || status == t7.c_2.REGISTERED
                || status == t7.c_2.REGISTER_ERROR) {
            completionSource.c(entry.a);
            return true;
        }

        return false;
    }

    @Override
    public final boolean b(Exception exception) {
        // Exceptions are never handled here; this always returns false.
        return false;
    }
}
