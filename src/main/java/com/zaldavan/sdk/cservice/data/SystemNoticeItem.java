package com.zaldavan.sdk.cservice.data;

/** A notice shown once as a dialog: id, title and content, as a system message has them. */
public class SystemNoticeItem extends SystemMsgDetailEntity {
}
