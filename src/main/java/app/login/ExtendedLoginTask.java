/*
 * Holds one extended login request (type, token, extra info string, open id and extra map) until
 * the Handler runs it. Then run passes all five, in that order, to
 * LoginManager.performExtendedLogin.
 */
package app.login;

import java.util.Map;

class ExtendedLoginTask implements Runnable {

    final LoginManager loginManager;
    final String type;
    final String token;
    final String extInfo;
    final String openId;
    final Map extras;

    ExtendedLoginTask(LoginManager loginManager, String type, String token, String extInfo, String openId, Map extras) {
        this.loginManager = loginManager;
        this.type = type;
        this.token = token;
        this.extInfo = extInfo;
        this.openId = openId;
        this.extras = extras;
    }


    public void run() {
        loginManager.performExtendedLogin(type, token, extInfo, openId, extras);
    }
}
