/*
 * Holds one process-wide loading flag behind a lazily created singleton. Both fields are volatile,
 * so a flag set on one thread is seen on another.
 */
package okxx.utils;

/**
 * 记录当前是否有请求正在加载
 */
public class LoadingState {

    public static volatile LoadingState instance;

    public volatile boolean loading = false;

    public static LoadingState getInstance() {
        // Double-checked locking: the second null test, made inside the lock, stops two threads
        // that both passed the first test from creating two instances.
        if (instance == null) {
            synchronized (LoadingState.class) {
                if (instance == null) {
                    instance = new LoadingState();
                }
            }
        }
        return instance;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
