/*
 * Queued by portalLogin to run on the controller Handler. When run, it logs in with the
 * TYPE_PORTAL type and the open id and token it was given.
 */
package app.login;

import app.strings.StringTable;

class PortalLoginTask implements Runnable {

    final LoginManager loginManager;
    final String openId;
    final String token;

    PortalLoginTask(LoginManager loginManager, String openId, String token) {
        this.loginManager = loginManager;
        this.openId = openId;
        this.token = token;
    }

    public void run() {
        loginManager.performLogin(StringTable.TYPE_PORTAL, openId, token);
    }
}
