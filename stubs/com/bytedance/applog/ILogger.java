// Stand-in for the ByteDance AppLog SDK (not served by any registry): where AppLog writes its own log lines.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
