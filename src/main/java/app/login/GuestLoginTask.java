/*
 * Queued by guestLogin. When run, it logs in with type TYPE_GUEST, an empty open id and the stored
 * token.
 */
package app.login;

import app.strings.StringTable;

class GuestLoginTask implements Runnable {

    final LoginManager loginManager;
    final String token;

    GuestLoginTask(LoginManager loginManager, String token) {
        this.loginManager = loginManager;
        this.token = token;
    }

    public void run() {
        loginManager.performLogin(StringTable.TYPE_GUEST, "", token);
    }
}
