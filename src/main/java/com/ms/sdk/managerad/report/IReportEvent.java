/*
 * Contract for logging one ad type's lifecycle events (show, show result, success, failure, click,
 * close, reward) plus missing-ad-id and revenue reports; MsBaseReportEvent implements all of it.
 */
package com.ms.sdk.managerad.report;

import com.ms.sdk.logAdRevData;

public interface IReportEvent {

    void reportShow(ReportEntity entity);

    void reportShowRes(ReportEntity entity);

    void reportShowOk(ReportEntity entity);

    void reportShowNOk(ReportEntity entity);

    void reportClick(ReportEntity entity);

    void reportClose(ReportEntity entity);

    void reportRewardOk(ReportEntity entity);

    void reportNTFound(String adType, String adId);

    void reportAdRevenue(logAdRevData logAdRevData);

}
