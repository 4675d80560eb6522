package app.usercenter;

import android.content.Context;
import android.widget.FrameLayout;

import app.ui.BaseUiLayout;

/**
 * User center page base; getHeader and getContainer return null unless a subclass overrides them.
 */
public abstract class AbstractUserCenterPage extends BaseUiLayout {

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
