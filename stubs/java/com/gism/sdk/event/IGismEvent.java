// Stand-in for the vendor SDK (UC Gism ad SDK, com.gism.sdk); not the vendor's code.
// The type GismSDK.onEvent takes (looked up by reflection in OkUCActionSDKReflect).
package com.gism.sdk.event;

public interface IGismEvent {
}
