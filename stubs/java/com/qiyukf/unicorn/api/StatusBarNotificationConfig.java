// Stand-in for the vendor SDK (NetEase Qiyu customer service, com.qiyukf.unicorn), which no registry
// serves: only the members the project calls. Status-bar notification settings (none are read here).
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {

    public StatusBarNotificationConfig() {
    }
}
