/*
 * Plain holder pairing a Facebook user name with a game guest id; both stay null until their
 * setters are called.
 */
package com.fenbenix.sdk.account.third.ult;

public class FBUltEntity{
    private String  fbUserName;
    private String  gameGuestId;

    public String getFbUserName() {
        return fbUserName;
    }

    public String getGameGuestId() {
        return gameGuestId;
    }

    public void setFbUserName(String fbUserName) {
        this.fbUserName = fbUserName;
    }

    public void setGameGuestId(String gameGuestId) {
        this.gameGuestId = gameGuestId;
    }
}
