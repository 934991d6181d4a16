/*
 * Mutable holder of the data one ad show reports: the ad-info object, placement, show request id,
 * a free-form message and a second ad-info string. MsBaseReportEvent reads it through the getters
 * and reuses the message under a different key for each event.
 */
package com.ms.sdk.managerad.report;

import com.ms.sdk.adapter.common.MsAffInfo;

public class ReportEntity {

    private MsAffInfo msAffInfo;
    /**
     * message and sAffInfo default to empty strings, while the other fields stay null unless they
     * are given.
     */
    private String message = "";
    private String mCpPlacement;
    private String mShowReqestId;
    private String sAffInfo = "";

    /**
     * This constructor leaves message empty. The four-argument form below sets it, and setMessage
     * can change it afterwards.
     */
    public ReportEntity(MsAffInfo msAffInfo, String cpPlacement, String reqId) {
        super();
        this.msAffInfo = msAffInfo;
        this.mCpPlacement = cpPlacement;
        this.mShowReqestId = reqId;
    }

    public ReportEntity(MsAffInfo msAffInfo, String cpPlacement, String reqId, String msg) {
        super();
        this.msAffInfo = msAffInfo;
        this.mCpPlacement = cpPlacement;
        this.mShowReqestId = reqId;
        this.message = msg;
    }

    public String getsAffInfo() {
        return sAffInfo;
    }

    public void setsAffInfo(String sAffInfo) {
        this.sAffInfo = sAffInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getmCpPlacement() {
        return mCpPlacement;
    }

    public void setmCpPlacement(String mCpPlacement) {
        this.mCpPlacement = mCpPlacement;
    }

    public String getmShowReqestId() {
        return mShowReqestId;
    }

    public void setmShowReqestId(String mShowReqestId) {
        this.mShowReqestId = mShowReqestId;
    }

    public MsAffInfo getMsAffInfo() {
        return msAffInfo;
    }

    public void setMsAffInfo(MsAffInfo msAffInfo) {
        this.msAffInfo = msAffInfo;
    }
}
