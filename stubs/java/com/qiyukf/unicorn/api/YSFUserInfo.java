// Stand-in for the vendor SDK (NetEase Qiyu customer service, com.qiyukf.unicorn), which no registry
// serves: only the members the project calls. The visitor's id and profile data (a JSON array text).
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    public String data;

    public YSFUserInfo() {
    }
}
