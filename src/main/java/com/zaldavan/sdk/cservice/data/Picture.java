package com.zaldavan.sdk.cservice.data;

/** An uploaded picture: the name the server gave it and where it came from. */
public class Picture {
	private String picName;
	private String url;

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
