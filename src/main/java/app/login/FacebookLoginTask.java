/*
 * Queued by facebookLogin to run on the controller Handler. When run, it logs in with the
 * TYPE_FACEBOOK type and the given open id and token, and passes no extra info.
 */
package app.login;

import app.strings.StringTable;

class FacebookLoginTask implements Runnable {
    final LoginManager loginManager;
    final String openId;
    final String token;

    FacebookLoginTask(LoginManager loginManager, String openId, String token) {
        this.loginManager = loginManager;
        this.openId = openId;
        this.token = token;
    }


    public void run() {
        loginManager.performLogin(StringTable.TYPE_FACEBOOK,openId, token);
    }
}
