/*
 * Describes one ad platform slot: its ad format, platform name, ad key and raw configuration
 * strings. Its identity is the primary key built from name and key, which equals, hashCode and
 * toString all use, so two instances with the same key match in equality checks and hash lookups.
 */
package com.ms.sdk.adapter.common;

/**
 * 广告平台信息
 */
public class MsAffInfo {

    /**
     * 广告平台广告类型
     */
    public MsAdType mMsAdType;

    /**
     * 广告平台名
     */
    public String mAffName;

    /**
     * 广告平台广告key
     */
    public String mAffKey;

    //广告平台配置
    public String mAffJson;

    //单个广告平台配置
    public String mSaffInfo;

    //接入必备配置参数
    public String mAffParams;

    public String mCpApId;


    public MsAffInfo(MsAdType msAdType) {
        mMsAdType = msAdType;
    }

    /**
     * 广告加载时的请求key
     * Banner类型为mAffName,其他类型为mAffName+"_"+mAffKey
     */
    public String getPrimaryKey() {
        // Banners key on the platform name alone, other formats on name and ad key: name admob and
        // key abc give admob for a banner and admob_abc otherwise. For non-banners a null part
        // becomes the text null, so that key is never null.
        String key;
        if (mMsAdType == MsAdType.BANNER) {
            key = mAffName;
        } else {
            key = mAffName + "_" + mAffKey;
        }
        return key;
    }

    public String getPrimaryKey(String cpAffKey) {
        // Also overwrites mAffKey with the given key, so later getPrimaryKey and equality checks
        // use it.
        mAffKey = cpAffKey;
        String key;
        if (mMsAdType == MsAdType.BANNER) {
            key = mAffName;
        } else {
            key = mAffName + "_" + cpAffKey;
        }
        return key;
    }

    public String getAffJson() {
        return mAffJson;
    }

    public void setAffJson(String affJson) {
        mAffJson = affJson;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MsAffInfo) {
            MsAffInfo mMsAffInfo = (MsAffInfo) obj;
            String primaryKey = getPrimaryKey();
            String primaryKey1 = mMsAffInfo.getPrimaryKey();

            // Only a banner with a null name has a null key; such objects fall back to identity
            // equality.
            if (null == primaryKey || null == primaryKey1) {
                return super.equals(obj);
            }

            // Equal keys make the objects equal whatever their other configuration fields hold.
            return primaryKey.equals(primaryKey1);
        } else {
            return super.equals(obj);
        }

    }

    @Override
    public int hashCode() {
        // Hashes the same primary key as equals, so changing mAffName or mAffKey after insertion
        // into a hash map or set changes the hash.
        String primaryKey = getPrimaryKey();
        if (null == primaryKey) {
            return super.hashCode();
        }
        return primaryKey.hashCode();
    }

    @Override
    public String toString() {
        return "MsAffInfo{" +
                ", primarykey='" + getPrimaryKey() + '\'' +
                ", mAffKey='" + mAffKey + '\'' +
                '}';
    }

    public String getSaffInfo() {
        return mSaffInfo;
    }

    public void setSaffInfo(String mSaffInfo) {
        this.mSaffInfo = mSaffInfo;
    }

    public String getmAffParams() {
        return mAffParams;
    }

    public void setmAffParams(String mAffParams) {
        this.mAffParams = mAffParams;
    }
}
