/*
 * Carries a caller-chosen login type, open id and token onto the controller's Handler thread,
 * where run hands them unchanged to LoginManager.performLogin.
 */
package app.login;

class CommonLoginTask implements Runnable {


    final LoginManager loginManager;
    final String type;
    final String openId;
    final String token;

    CommonLoginTask(LoginManager loginManager, String type, String openId, String token) {
        this.loginManager = loginManager;
        this.type = type;
        this.openId = openId;
        this.token = token;
    }


    public void run() {
        loginManager.performLogin(type, openId, token);
    }
}
