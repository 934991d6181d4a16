/*
 * Parses one history entry from JSON. All four keys are required, so a missing or non-convertible
 * value throws and leaves the earlier fields set.
 */
package com.zaldavan.sdk.cservice.data;

import org.json.JSONObject;

public class HistoryItem {
    public long id;
    public String status;
    public String title;
    public int pdtid;

    public void parseJsonString(JSONObject result) throws Exception{
        id = result.getLong("id");
        status = result.getString("status");
        title = result.getString("title");
        pdtid = result.getInt("pdtid");
    }

    @Override
    public String toString() {
        return "HistoryItem{" +
        		"id=" + id +
        		", status='" + status + '\'' +
        		", title='" + title + '\'' +
        		", pdtid='" + pdtid + '\'' +
        		'}';
    }
}
