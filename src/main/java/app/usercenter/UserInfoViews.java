/*
 * Contract a user-info header implements so callers can reach its title, close button, account and
 * id labels, and both icons.
 */
package app.usercenter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public interface UserInfoViews {

    public TextView getTitleView();

    public ImageButton getCloseButton();

    public TextView getAccountLabel();

    public TextView getIdLabel();

    public ImageView getRebateIcon();

    public ImageView getCustomerIcon();

}
