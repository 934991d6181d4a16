/*
 * Queued by thirdPartyLogin to run on the controller Handler. When run, it logs in with the
 * TYPE_THIRD_PARTY type and the given open id and token.
 */
package app.login;

import app.strings.StringTable;

class ThirdPartyLoginTask implements Runnable {

    final LoginManager loginManager;
    final String openId;
    final String token;

    ThirdPartyLoginTask(LoginManager loginManager, String openId, String token) {
        this.loginManager = loginManager;
        this.openId = openId;
        this.token = token;
    }


    public void run() {
        loginManager.performLogin(StringTable.TYPE_THIRD_PARTY,openId, token);
    }

}
