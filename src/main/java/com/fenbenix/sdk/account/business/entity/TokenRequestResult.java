/*
 * Holds the parts of a token request result: signed request, ggid, guest JSON, atoken and email
 * verification state. String getters return an empty string in place of null, so callers need no
 * null checks. The guest object is the exception.
 */
package com.fenbenix.sdk.account.business.entity;

import org.json.JSONObject;

public class TokenRequestResult {
    private String signedRequest = "";
    private String ggid = "";
    private JSONObject guest;
    private String atoken = "";
    private boolean isVerifiedEmail;
    private String verifyEmail = "";

    public String getAtoken() {
        return atoken;
    }

    public String getGgid() {

        return ggid == null ? "" : ggid;
    }

    /**
     * Null until setGuest is called, since it is neither initialised nor normalised.
     */
    public JSONObject getGuest() {
        return guest;
    }

    public String getSignedRequest() {
        return signedRequest == null ? "" : signedRequest;
    }

    public String getVerifyEmail() {
        return verifyEmail == null ? "" : verifyEmail;
    }

    public boolean isVerifiedEmail() {
        return isVerifiedEmail;
    }

    public void setAtoken(String atoken) {
        // Unlike the other setters, this one normalises null when storing, so the field itself is
        // never null.
        this.atoken = atoken == null ? "" : atoken;
    }

    public void setGgid(String ggid) {
        this.ggid = ggid;
    }

    public void setGuest(JSONObject guest) {
        this.guest = guest;
    }

    public void setSignedRequest(String signedRequest) {
        this.signedRequest = signedRequest;
    }

    public void setVerifiedEmail(boolean verifiedEmail) {
        isVerifiedEmail = verifiedEmail;
    }

    public void setVerifyEmail(String verifyEmail) {
        this.verifyEmail = verifyEmail;
    }
}
