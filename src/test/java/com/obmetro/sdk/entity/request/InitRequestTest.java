/*
 * Sends the init request through HttpRequestUtil and parses the raw reply into a
 * ResponseSdkConfig. The reply must carry code 0 and a valid signature, and its isFloatOpen value
 * must follow whatever StandIn.sdkConfig last set.
 */
package com.obmetro.sdk.entity.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmetro.sdk.entity.response.ResponseSdkConfig;
import com.obmetro.sdk.utils.HttpRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InitRequestTest {

    @Test
    public void initRequestReachesTheBackendOnItsHostAndTheSignedReplyIsAccepted() {
        StandIn.start();
        StandIn.sdkConfig("isFloatOpen", 0);
        String raw = HttpRequestUtil.sendRequest(new InitRequest(RuntimeEnvironment.getApplication()));
        ResponseSdkConfig config = new ResponseSdkConfig(raw);
        assertEquals(raw, 0, config.getCode());
        assertTrue(config.validateSign());
        assertEquals(0, config.getFloatOpen());
        // The setting changes between two requests, and the second, separately parsed reply must
        // report 1. That shows getFloatOpen reads each reply rather than a fixed value.
        StandIn.sdkConfig("isFloatOpen", 1);
        assertEquals(1, new ResponseSdkConfig(HttpRequestUtil.sendRequest(new InitRequest(RuntimeEnvironment.getApplication()))).getFloatOpen());
    }
}
