package com.zaldavan.sdk.cservice.constant;

/** How the feedback button shows on the FAQ screen: at once, or after a delay. */
public enum SubmitEntryModelEnum {
    NORMAL, WEAK
}
