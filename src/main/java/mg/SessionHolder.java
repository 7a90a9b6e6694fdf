/*
 * Static slot for the current AppSession; the login screen stores its session here.
 */
package mg;

import gf.AppSession;

public final class SessionHolder {

    public static AppSession session;

    private SessionHolder() {
    }
}
