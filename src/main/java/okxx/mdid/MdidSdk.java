/*
 * Declares two startup calls that take an Android Context, one of which returns an int result.
 */
package okxx.mdid;

import android.content.Context;

public interface MdidSdk {
    int InitSdk(Context ctx);
    void InitEntry(Context ctx);
}
