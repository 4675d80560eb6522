/*
 * Handles taps on rows of the saved-account popup in LoginFragment. Tapping a row makes that
 * account the fragment's current account and closes the popup. Tapping delete asks for
 * confirmation before anything is removed. Both actions work on the list the fragment passes in,
 * which the adapter also holds, so a removal here changes what the adapter shows once
 * refreshAccountAdapter notifies it.
 */
package okxx.login;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

import okxx.adapter.AccountAdapter;
import okxx.dialog.CustomDialog;
import okxx.userstore.UserEntity;

public class AccountItemListener implements AccountAdapter.OnItemActionListener {
    public final LoginFragment loginFragment;
    public final List accounts;

    public AccountItemListener(LoginFragment loginFragment, List accounts) {
        this.loginFragment = loginFragment;
        this.accounts = accounts;
    }

    @Override
    public void onItemClick(View view, final int position) {
        // The position indexes straight into the shared list, so it matches only while the adapter
        // and this listener hold the same list instance.
        loginFragment.currentAccount = (UserEntity) accounts.get(position);
        loginFragment.accountText.setText(loginFragment.currentAccount.getUserName());
        // The popup is showing while its rows can be tapped, so toggling here dismisses it.
        loginFragment.toggleAccountPopup();
    }

    @Override
    public void onDeleteClick(View view, int position) {
        final UserEntity account = (UserEntity) accounts.get(position);
        // The visitor label is the default: loginType 1 gives the normal label, 2 gives the phone
        // label, and any other value, such as 0 or 5, keeps the visitor label.
        String typeText = loginFragment.getStringByName("bok_string_account_type_visitor_text");
        int loginType = account.getLoginType();
        if (loginType == 1) {
            typeText = loginFragment.getStringByName("bok_string_account_type_normal_text");
        } else if (loginType == 2) {
            typeText = loginFragment.getStringByName("bok_string_account_type_phone_text");
        }
        CustomDialog alert = new CustomDialog(loginFragment.getActivity(), String.format("是否删除%s:(%s)?",typeText,account.getUserName()), new CustomDialog.ButtonListener() {
            @Override
            public void onConfirm(View button) {
                String inputName = loginFragment.accountText.getText().toString();
                String userName = account.getUserName();
                if (!TextUtils.isEmpty(inputName) && !TextUtils.isEmpty(userName)) {
                    // The account field is cleared only when it shows the deleted name, so a
                    // different name already in the field stays.
                    if (userName.equals(inputName)) {
                        loginFragment.accountText.setText("");
                    }
                }

                // The account is deleted through the view model and then dropped from the shared
                // list; remove(Object) takes out the first element equal to it.
                loginFragment.viewModel.deleteAccount(account);
                accounts.remove(account);
                // The selection is matched by user name rather than by reference, and clearing it
                // makes the login button ask for an account again.
                if (loginFragment.currentAccount != null && !TextUtils.isEmpty(loginFragment.currentAccount.getUserName())
                        && loginFragment.currentAccount.getUserName().equals(account.getUserName())) {
                    loginFragment.currentAccount = null;
                }
                //通知客户端账号列表刷新
                loginFragment.refreshAccountAdapter(accounts);
            }
        });
        alert.show();
    }
}
