// Stand-in for the vendor SDK (UC Gism ad SDK, com.gism.sdk); not the vendor's code.
// The callback GismSDK.getOaid keeps; no OAID source exists here, so nothing calls it.
package com.gism.sdk.callback;

public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}
