// Stand-in for the vendor SDK (ByteDance AppLog, com.bytedance.applog); not the vendor's code.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
