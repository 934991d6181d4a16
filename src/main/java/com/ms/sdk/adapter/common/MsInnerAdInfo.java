package com.ms.sdk.adapter.common;

/**
 * An entry of GlobalSettings' inner-ads list.
 */
public class MsInnerAdInfo {
}
