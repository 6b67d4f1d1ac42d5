package com.u8.sdk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GuanghuiSDKTest extends SdkTestBase {
    @Test
    public void loginReachesTheGame() {
        awaitOutput("onResult: 1 init success");
        login();
        assertTrue(output(), output().contains("\"userId\":\"10001\""));
    }
}
