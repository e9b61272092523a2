/* Stand-in for the WeChat pay request bean (a payment service, not rebuilt). */
package com.tencent.mm.sdk.modelpay;

public class a {
    public String a_4;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
}
