/*
 * Builds the account-switch login page from previously used accounts, an agreement checkbox and
 * links to the phone-login and protocol screens. The view model is scoped to the activity.
 * onCreateView registers three observers on its LiveData (dialog visibility, agreement and account
 * list), each owned by the activity. onDestroyView removes them, because observers owned by the
 * activity would otherwise outlive this view. The list observer copies each emission into one
 * fragment-owned list that the popup adapter and AccountItemListener share, builds the popup on
 * the first non-empty list and picks a default account.
 */
package okxx.login;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;

import java.util.ArrayList;
import java.util.List;

import okxx.login.account.AccountLoginFragment;
import okxx.adapter.AccountAdapter;
import okxx.account.AccountSafeFragment;
import okxx.protocol.ProtocolFragment;
import okxx.phone.PhoneLoginFragment;
import okxx.userstore.UserEntity;
import okxx.util.ResourceUtil2;
import app.login.ui.AccountListView;
import app.login.ui.AccountSwitchPage;

public class LoginFragment extends AccountSafeFragment {

    public BOkBaseLoginViewModel viewModel;

    public AccountSwitchPage rootView;

    public TextView accountText;

    public AccountAdapter adapter;

    /**
     * Null until an account is picked from the popup or chosen as the autoLogin default; the login
     * button and the dialog observer read it, and AccountItemListener clears it on delete.
     */
    public UserEntity currentAccount;

    /**
     * Created once by showAccountPopup on the first non-empty account list; until then
     * toggleAccountPopup does nothing.
     */
    public PopupWindow popupWindow;

    public Observer<Boolean> dialogVisibleObserver;

    public Observer<Boolean> agreeObserver;

    public Observer<List<UserEntity>> listObserver;

    /**
     * Created lazily by the list observer and never replaced, only cleared and refilled, so the
     * references held by the adapter and item listener stay valid.
     */
    public List<UserEntity> accounts;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Scoping to the activity means any fragment asking the same activity for this class gets
        // this same instance and its state.
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkBaseLoginViewModel.class);
        rootView = new AccountSwitchPage(getContext());
        accountText = rootView.subtitleText;
        accountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查询之前登录过的用户。
                toggleAccountPopup();
            }
        });

        rootView.phoneLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
                showFragment(phoneLoginFragment);
            }
        });
        rootView.visitorLoginText.setVisibility(View.GONE);
        dialogVisibleObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                if (visible == null) {
                    return;
                }
                // Only a true value leads anywhere; null and false leave the page as it is.
                if (visible) {
                    viewModel.hideDialog();
                    //切换登录方式。
                    int loginType = currentAccount.getLoginType();
                    // 0: visitor account, 2: phone account, otherwise a normal account
                    if (loginType == 0) {
                        rootView.setVisibility(View.VISIBLE);
                    } else if (loginType == 2) {
                        //跳转到手机号登录。
                        viewModel.setUserName(currentAccount.getUserName());
                        PhoneLoginFragment codeLoginFragment = new PhoneLoginFragment();
                        showFragment(codeLoginFragment);
                    } else {
                        viewModel.setUserName(currentAccount.getUserName());
                        AccountLoginFragment loginByAccount = new AccountLoginFragment();
                        showFragment(loginByAccount);
                    }
                }
            }
        };
        // The observer is owned by the activity, not this fragment's view, which is why
        // unregisterObservers removes it explicitly.
        viewModel.getDialogVisible().observe(requireActivity(), dialogVisibleObserver);
        rootView.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: selection, agreement, token, then user name. The first
                // one that fails shows a toast and stops the login.
                if (currentAccount == null) {
                    // 没有选择账号登录。
                    showToast("bok_string_select_login_account_text");
                    return;
                }
                if (!rootView.agreeCheckBox.isChecked()) {
                    showToast("bok_string_agree_protocol_tip_text");
                    return;
                }
                String userName = currentAccount.getUserName();
                // With no token the account must sign in again by account. The page moves to
                // AccountLoginFragment only when the view model has no user name yet; if it
                // already holds, say, "abc", only the toast appears.
                if (TextUtils.isEmpty(currentAccount.getToken())) {
                    //此时更换了注册账号用户名。
                    showToast("bok_string_account_had_modify_text");
                    if (TextUtils.isEmpty(viewModel.getUserNameValue())) {
                        viewModel.setUserName(userName);
                        AccountLoginFragment loginByAccount = new AccountLoginFragment();
                        showFragment(loginByAccount);
                    }
                    return;
                }
                if (TextUtils.isEmpty(userName)) {
                    //非法登录。
                    showToast("bok_string_account_invalidate_text");
                    return;
                }
                // Every check has passed here, so the stored token of the selected account is used
                // for the login.
                viewModel.loginWithToken(getActivity(),currentAccount);

            }
        });
        // Keeps the agreement box in sync with the shared agreement state. Setting it only on change stops
        // the checkbox listener from echoing the same value back.
        agreeObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (value == null) {
                    return;
                }
                if (rootView.agreeCheckBox.isChecked() != value) {
                    rootView.agreeCheckBox.setChecked(value);
                }
            }
        };
        viewModel.getAgreed().observe(requireActivity(), agreeObserver);
        //checkbox勾选
        rootView.agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The checkbox and the agreement state drive each other. The equality check in
                // agreeObserver is what stops an endless loop.
                viewModel.setAgreed(isChecked);
            }
        });
        rootView.protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // User info is requested through the view model before the protocol screen is
                // shown.
                viewModel.fetchUserInfo(getActivity());
                ProtocolFragment userProtocolFragment = new ProtocolFragment();
                showFragment(userProtocolFragment);
            }
        });
        observeAccountList();

        rootView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterObservers();

    }

    public final void unregisterObservers() {
        // The null checks let this run even if onCreateView did not get as far as creating every
        // observer.
        if (dialogVisibleObserver != null) {
            viewModel.getDialogVisible().removeObserver(dialogVisibleObserver);
        }
        if (agreeObserver != null) {
            viewModel.getAgreed().removeObserver(agreeObserver);
        }
        if (listObserver != null) {
            viewModel.getAccountList().removeObserver(listObserver);
        }
    }

    public final void observeAccountList() {
        listObserver = new Observer<List<UserEntity>>() {
            @Override
            public void onChanged(List<UserEntity> userEntities) {
                // The fragment keeps one list, shared with the popup adapter and item listener.
                // Each new list replaces its contents, so the adapter shows the latest accounts.
                if (LoginFragment.this.accounts == null) {
                    LoginFragment.this.accounts = new ArrayList<UserEntity>();
                }
                // Clearing before adding means a null emission empties the list; for example,
                // after [a, b, c], an emission of [a, b] leaves exactly [a, b], and the adapter is
                // notified.
                LoginFragment.this.accounts.clear();
                if (userEntities != null) {
                    LoginFragment.this.accounts.addAll(userEntities);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // An empty or null list leaves the selection alone and does not create the popup.
                if (userEntities == null || userEntities.size() == 0) {
                    return;
                }
                //默认选择一个上次离开游戏账号。
                if (currentAccount == null && TextUtils.isEmpty(accountText.getText().toString())) {
                    for (UserEntity account : userEntities) {
                        if (account.getAutoLogin() == 1) {
                            currentAccount = account;
                            accountText.setText(account.getUserName());
                            break;
                        }
                    }
                } else {
                    accountText.setText(currentAccount.getUserName());
                }
                // The shared list is passed on, but the popup and adapter are built only on the
                // first call; later calls return without changes.
                showAccountPopup(accounts);
            }
        };
        viewModel.getAccountList().observe(requireActivity(), listObserver);
    }

    /**
     * Does nothing until the popup exists and the list has accounts; otherwise it dismisses a
     * showing popup or shows it centred over the page.
     */
    public final void toggleAccountPopup() {
        if (popupWindow == null) {
            return;
        }
        if (accounts == null || accounts.size() == 0) {
            return;
        }
        //主动去展示用户登录的账号
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    public final void showAccountPopup(final List<UserEntity> accounts) {
        if (popupWindow == null) {
            AccountListView listView = new AccountListView(getContext());
            if (adapter == null) {
                // The adapter and item listener receive the same list instance, which is the
                // fragment's accounts field when called from the list observer.
                adapter = new AccountAdapter(accounts);
                listView.listView.setLayoutManager(new LinearLayoutManager(getActivity()));
                //设置点击监听
                adapter.setOnItemActionListener(new AccountItemListener(this, accounts));
                listView.listView.setAdapter(adapter);//为列表添加适配器
            }
            // The width comes from a named dimension resource, and the height wraps the list's
            // content.
            int width = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_width");
            int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;
            popupWindow = new PopupWindow(listView, width, wrapContent);
            // Being focusable and outside-touchable with a background drawable lets a touch
            // outside the popup dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }
    }

    /**
     * Called by AccountItemListener after it removes an account from the shared list; notifying
     * the adapter drops the deleted row.
     */
    public final void refreshAccountAdapter(List<UserEntity> accounts) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (accounts != null && accounts.size() == 0) {
            toggleAccountPopup();
        }
    }


}
