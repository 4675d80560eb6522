// Stand-in for the vendor SDK (NetEase Qiyu customer service, com.qiyukf.unicorn), which no registry
// serves: only the members the project calls. Where a consultation was opened from.
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
