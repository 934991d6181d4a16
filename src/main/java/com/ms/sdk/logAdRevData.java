/*
 * Plain holder for one ad revenue report; each field starts at 0.0 or an empty string, so getters
 * return non-null values until a setter stores null.
 */
package com.ms.sdk;

/**
 * @usage : return ad revenue callback
 */
public class logAdRevData {

    private Double revenue = 0.0d;  //广告收益
    private String unitId = "";
    private String country = "";
    private String adNetwork = ""; //广告公司
    private String adType = "";
    private String placement = "";
    private String innerMDName = "";
    private String uuid = "";
    private String instanceName = "";

    public Double getRevenue() {
        return revenue;
    }

    public void setRevenue(Double revenue) {
        this.revenue = revenue;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    /**
     * Stores the network name lower-cased, for example "AdMob" becomes "admob".
     */
    public void setAdNetwork(String adNetwork) {
        this.adNetwork = adNetwork.toLowerCase();
    }

    public String getAdTypeAF(String adType) {
        if (adType != null && adType.length() > 0) {
            char first = adType.charAt(0);
            if (Character.isUpperCase(first)) {
                if (adType.startsWith("I")) {
                    return "1";
                } else if (adType.startsWith("R")) {
                    return "2";
                }
            } else if (Character.isLowerCase(first)) {
                if (adType.startsWith("i")) {
                    return "1";
                } else if (adType.startsWith("r")) {
                    return "2";
                }
            }

        }
        return adType;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getInnerMDName() {
        return innerMDName;
    }

    public void setInnerMDName(String innerMDName) {
        this.innerMDName = innerMDName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }
}
