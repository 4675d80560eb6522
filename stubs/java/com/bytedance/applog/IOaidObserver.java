// Stand-in for the vendor SDK (ByteDance AppLog, com.bytedance.applog); not the vendor's code.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
