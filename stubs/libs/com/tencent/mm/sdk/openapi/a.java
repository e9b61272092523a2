/* Stand-in for the WeChat pay API (a payment service, not rebuilt): WeChat is never installed here. */
package com.tencent.mm.sdk.openapi;

public class a {
    /** Whether WeChat is installed and supports pay: never here. */
    public boolean a() {
        return false;
    }

    /** Registers the app id with WeChat: not installed, so it fails. */
    public boolean a(String appId) {
        return false;
    }

    /** Sends the pay request: nothing is sent. */
    public boolean a(com.tencent.mm.sdk.modelpay.a req) {
        return false;
    }
}
