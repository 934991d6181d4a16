package com.ms.sdk.adapter.admob;

public final class R {

    private R() {
    }
}
