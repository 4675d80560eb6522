/*
 * Builds the account-and-password registration screen in code and connects it to a login view
 * model shared across the hosting activity. The account and password inputs are filled from the
 * view model's register data, and a random account is requested each time the view is built. The
 * register button checks agreement and input lengths before calling register. The agreement
 * checkbox and the view model's agreed flag mirror each other. Both observers use the activity as
 * owner, so onDestroyView removes them.
 */
package okxx.accountpassword;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;

import app.login.ui.AccountLoginPage;
import okxx.account.AccountSafeFragment;
import okxx.protocol.ProtocolFragment;

/**
 * 账号密码登录
 */
public class AccountPasswordFragment extends AccountSafeFragment {

    /**
     * Kept in a field so removeLoginObservers can detach this same instance later; it stays null
     * until onCreateView runs.
     */
    public Observer<Bundle> savedAccountObserver;
    public BOkBaseLoginViewModel loginViewModel;


    public Observer<Boolean> agreeObserver;

    /**
     * Static accessor that the anonymous listeners below use to reach the shared view model.
     */
    public static BOkBaseLoginViewModel getLoginViewModel(AccountPasswordFragment fragment) {
        return fragment.loginViewModel;
    }

    /**
     * Both observers use the activity as lifecycle owner, so they would keep receiving updates and
     * touching this page's views after it is gone unless removed here. The null checks cover a
     * view that was never created.
     */
    public final void removeLoginObservers() {
        if (savedAccountObserver != null) {
            loginViewModel.getRegisterData().removeObserver(savedAccountObserver);
        }
        if (agreeObserver != null) {
            loginViewModel.getAgreed().removeObserver(agreeObserver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Scoped to the activity, so this fragment and ProtocolFragment get the same instance and
        // share its data.
        loginViewModel = ViewModelProviders.of(requireActivity())
                .get(BOkBaseLoginViewModel.class);
        AccountLoginPage page = new AccountLoginPage(getContext());

        page.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BOkBaseActivity) getActivity()).getSupportFragmentManagerCached().popBackStack();
            }
        });

        savedAccountObserver = new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle bundle) {
                if (bundle != null) {
                    page.accountInput.setText(bundle.getString("name"));
                    page.passwordInput.setText(bundle.getString("password"));
                }
            }
        };
        loginViewModel.getRegisterData().observe(requireActivity(), savedAccountObserver);

        /*生成随机账号*/
        page.randomAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoginViewModel(AccountPasswordFragment.this).generateRandomAccount();
            }
        });

        page.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure, so only one toast
                // shows: agreement, empty account, account length, empty password, then password
                // length.
                if (!page.agreeCheckBox.isChecked()) {
                    showToast("bok_string_agree_protocol_tip_text");
                    return;
                }
                String name = page.accountInput.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("bok_string_input_account");
                    return;
                }

                int length = name.length();
                // Accepts 6 to 20 characters inclusive: a 5-character name is rejected, "abcdef"
                // with 6 passes, and a 21-character name is rejected.
                if (length < 6 || length > 20) {
                    showToast("bok_string_input_account_count_not_match");
                    return;
                }

                String password = page.passwordInput.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToast("bok_string_input_password");
                    return;
                }

                int pwdLength = password.length();
                if (pwdLength < 6 || pwdLength > 20) {
                    showToast("bok_string_input_password_count_not_match");
                    return;
                }
                getLoginViewModel(AccountPasswordFragment.this)
                        .register(getActivity(), name, password);
            }
        });

        // Runs on every view creation, including when this screen is shown again after being
        // popped back to.
        loginViewModel.generateRandomAccount();

        agreeObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean agree) {
                if (agree == null) {
                    return;
                }
                // The checked-change listener below writes back to setAgreed, so comparing first
                // keeps the view model and checkbox from echoing the same value back and forth.
                if (page.agreeCheckBox.isChecked() != agree) {
                    page.agreeCheckBox.setChecked(agree);
                }
            }
        };
        loginViewModel.getAgreed().observe(requireActivity(), agreeObserver);

        page.agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getLoginViewModel(AccountPasswordFragment.this).setAgreed(isChecked);
            }
        });

        page.protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading starts before the protocol screen opens; that screen shows whatever
                // arrives on the view model's user-info LiveData and closes itself on null.
                getLoginViewModel(AccountPasswordFragment.this)
                        .fetchUserInfo(getActivity());
                ProtocolFragment fragment = new ProtocolFragment();
                showFragment(fragment);
            }
        });

        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeLoginObservers();
    }
}
