// Stand-in for the vendor SDK (UC Gism ad SDK, com.gism.sdk); not the vendor's code.
// It only holds what it is given so the host code can run without the vendor library.
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    public Application application;
    public String appId;
    public String appName;
    public String appChannel;

    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        Builder(Application application) {
            config.application = application;
        }

        public Builder appID(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
