/*
 * Handles taps on rows of the saved-account dropdown. A row click copies that account's user name
 * and password into the login form and closes the dropdown. A delete click opens a confirmation
 * dialog; on confirm it deletes the account through the shared view model, removes it from the
 * list and asks the fragment to refresh the dropdown.
 */
package okxx.login.account;

import android.view.View;

import java.util.List;

import okxx.adapter.AccountAdapter;
import okxx.dialog.CustomDialog;
import okxx.userstore.UserEntity;

public class AccountItemListener implements AccountAdapter.OnItemActionListener {

    public final AccountLoginFragment fragment;

    /**
     * Raw list of UserEntity, the same list object AccountLoginFragment gives the adapter;
     * confirmed deletions remove entries from it in place.
     */
    public final List accounts;

    public AccountItemListener(AccountLoginFragment fragment, List loginAccounts) {
        this.fragment = fragment;
        this.accounts = loginAccounts;

    }

    @Override
    public void onItemClick(View view, int position) {
        // 账号信息填充
        UserEntity account = (UserEntity) accounts.get(position);
        AccountLoginFragment.getFormView(fragment).accountInput.setText(account.getUserName());
        AccountLoginFragment.getFormView(fragment).passwordInput.setText(account.getPassword());

        // 关闭弹窗
        AccountLoginFragment.toggleDropdown(fragment);
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // 删除弹窗
        UserEntity account = (UserEntity) accounts.get(position);

        // Login type 1 picks the normal-account label and 2 the phone label; any other value keeps
        // the visitor label set just below.
        int type = account.getLoginType();

        String typeText = fragment.getStringByName("bok_string_account_type_visitor_text");
        if (type == 1) {
            typeText = fragment.getStringByName("bok_string_account_type_normal_text");
        } else if (type == 2) {
            typeText = fragment.getStringByName("bok_string_account_type_phone_text");
        }

        CustomDialog dialog = new CustomDialog(fragment.getActivity(), String.format("是否删除%s:(%s)?", typeText, account.getUserName()), new CustomDialog.ButtonListener() {

            @Override
            public void onConfirm(View view) {
                // 账号移除
                AccountLoginFragment.getViewModel(fragment).deleteAccount(account);
                // The entry is removed from the list only after the view model delete call. The
                // refresh then notifies the adapter and closes the dropdown once the list is
                // empty.
                accounts.remove(account);
                AccountLoginFragment.refreshAccounts(fragment, accounts);
            }
        });
        dialog.show();
    }
}
