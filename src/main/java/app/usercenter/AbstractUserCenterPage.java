/*
 * Base for user center pages whose header and container accessors return null unless a subclass
 * supplies its own views.
 */
package app.usercenter;

import android.content.Context;
import android.widget.FrameLayout;

import sdk.view.BaseLayout;

public abstract class AbstractUserCenterPage extends BaseLayout {

    public AbstractUserCenterPage(Context context) {
        super(context);
    }

    public UserInfoViews getHeader(){
        return null;
    }

    public FrameLayout getContainer(){
        return null;
    }
}
