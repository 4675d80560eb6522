/*
 * Base for dialog pages whose accessors return null unless a subclass overrides them with its
 * content panel and button bar.
 */
package app.usercenter;

import android.content.Context;
import android.widget.FrameLayout;

import sdk.view.BaseLayout;

public abstract class AbstractDialogPage extends BaseLayout {
    public AbstractDialogPage(Context context) {
        super(context);
    }

    public FrameLayout getDialogContent(){
        return null;
    }

    public UserCenterButtonBar getButtonBar() {
        return null;
    }

}
