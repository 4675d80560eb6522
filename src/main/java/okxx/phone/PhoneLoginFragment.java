/*
 * Two phone login pages share the activity-scoped login view model. The outer fragment validates a
 * phone number, asks the view model to send an SMS code, and uses the countdown value to lock and
 * relabel the code button. When the view model's state code becomes 1, it opens CodeLoginFragment
 * and resets the state. The nested fragment checks agreement, phone format and code, then calls
 * the view model's login. Both pages mirror the agreement checkbox to and from the view model, and
 * in onDestroyView they remove the observers kept in fields, because those observers are
 * registered with the activity as owner.
 */
package okxx.phone;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;

import java.util.Locale;

import app.login.ui.LoginLogoView;
import app.login.ui.PhoneLoginView;
import okxx.account.AccountSafeFragment;
import okxx.login.account.AccountLoginFragment;
import okxx.util.PhoneNumberValidator;
import okxx.protocol.ProtocolFragment;

/**
 * Step 1 of the phone login: phone number and SMS code request; step 2 is CodeLoginFragment below.
 */
public class PhoneLoginFragment extends AccountSafeFragment {

    /**
     * Fills the phone input from the view model's user name and skips empty values.
     */
    public Observer<String> phoneObserver;
    public BOkBaseLoginViewModel loginViewModel;


    /**
     * Kept in fields only so removeLoginObservers can detach them; countdownObserver3 drives the
     * code button.
     */
    public Observer<Boolean> agreeObserver;
    public Observer<Integer> countdownObserver3;
    public Observer<Integer> loginSuccessObserver;

    /**
     * Each observer is removed from the same LiveData it was registered with: user name, agreed,
     * countdown and state code.
     */
    public final void removeLoginObservers() {
        if (phoneObserver != null) {
            loginViewModel.getUserName().removeObserver(phoneObserver);
        }
        if (agreeObserver != null) {
            loginViewModel.getAgreed().removeObserver(agreeObserver);
        }
        if (countdownObserver3 != null) {
            loginViewModel.getCountdownLiveData().removeObserver(countdownObserver3);
        }
        if (loginSuccessObserver != null) {
            loginViewModel.getStateCodeLiveData().removeObserver(loginSuccessObserver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Same activity-scoped instance that CodeLoginFragment and AccountLoginFragment get, so
        // values such as the agreed flag and user name are shared across pages.
        loginViewModel = ViewModelProviders.of(requireActivity())
                .get(BOkBaseLoginViewModel.class);
        LoginLogoView loginView = new LoginLogoView(getContext());

        loginView.accountLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginFragment fragment = new AccountLoginFragment();
                showFragment(fragment);
            }
        });
        // Visitor login is not offered on this page.
        loginView.visitorLoginText.setVisibility(View.GONE);

        loginSuccessObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer1) {
                // These observers are owned by the activity and can fire while this fragment has
                // no activity, so the null guard stops any UI work then.
                if (getActivity() == null) {
                    return;
                }
                // Null and 0 are ignored. Only 1 opens the code page, and any other value does
                // nothing.
                if (integer1 != null) {
                    if (integer1 == 0) {
                        return;
                    }
                    // 状态码为 1 时进入注册页面
                    if (integer1 == 1) {
                        CodeLoginFragment fragment =
                                new CodeLoginFragment();
                        showFragment(fragment);
                        // The state is reset only after the code page has been shown.
                        getLoginViewModel(PhoneLoginFragment.this).resetState();
                    }
                }
            }
        };

        loginViewModel.getStateCodeLiveData()
                .observe(requireActivity(), loginSuccessObserver);

        // Both backgrounds are loaded once here and reused on every countdown tick.
        final Drawable enableGb = loadDrawable("bok_xml_ensure_bg");

        final Drawable disableGb = loadDrawable("bok_xml_ensure_disable_bg");

        countdownObserver3 = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (getActivity() == null) {
                    return;
                }
                // Null or negative values are ignored. 0 re-enables the button with its normal
                // label. A positive value such as 42 disables it and shows "发送中(42)", formatted
                // with the default locale.
                if (integer != null && integer >= 0) {
                    if (integer == 0) {
                        loginView.getCodeButton.setClickable(true);
                        loginView.getCodeButton.setBackground(enableGb);
                        loginView.getCodeButton
                                .setText(getStringByName("bok_string_get_verify_code"));
                    } else {
                        loginView.getCodeButton.setClickable(false);
                        loginView.getCodeButton.setBackground(disableGb);
                        loginView.getCodeButton
                                .setText(String.format(Locale.getDefault(),
                                        "发送中(%d)", integer));
                    }
                }
            }
        };
        loginViewModel.getCountdownLiveData()
                .observe(requireActivity(), countdownObserver3);

        loginView.getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed, then checked for empty and then for format, each with its
                // own toast; only a valid number reaches sendLoginCode.
                String phone = loginView.accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("bok_string_input_phone");
                    return;
                }
                if (!PhoneNumberValidator.isValidPhoneNumber(phone)) {
                    showToast("bok_string_input_phone_error_format");
                    return;
                }
                getLoginViewModel(PhoneLoginFragment.this)
                        .sendLoginCode(getActivity(), phone);
            }
        });

        // This observer is held by no field, so removeLoginObservers does not remove it and it stays
        // bound to the activity.
        loginViewModel.getAccountNameLiveData().observe(requireActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // An empty account name leaves the input unchanged.
                if (!TextUtils.isEmpty(s)) {
                    loginView.accountInput.setText(s);
                }
            }
        });

        agreeObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean agree) {
                if (agree == null) {
                    return;
                }
                // The checkbox is written only when it differs from the view model value, so a
                // value the box itself pushed through setAgreed is not set again.
                if (loginView.agreementCheckBox.isChecked() != agree) {
                    loginView.agreementCheckBox.setChecked(agree);
                }
            }
        };
        loginViewModel.getAgreed().observe(requireActivity(), agreeObserver);

        loginView.agreementCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // User toggles go to the view model, and agreeObserver on this page and on the
                // code page reflects them back.
                getLoginViewModel(PhoneLoginFragment.this).setAgreed(isChecked);
            }
        });

        loginView.protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User info is requested from the view model before the protocol page opens.
                getLoginViewModel(PhoneLoginFragment.this)
                        .fetchUserInfo(getActivity());
                ProtocolFragment fragment = new ProtocolFragment();
                showFragment(fragment);
            }
        });

        phoneObserver = new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                loginView.accountInput.setText(s);
            }
        };
        // Registered with the activity as owner; removeLoginObservers detaches it when the view is
        // destroyed.
        loginViewModel.getUserName().observe(requireActivity(), phoneObserver);

        loginView.setVisibility(View.VISIBLE);
        return loginView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeLoginObservers();
    }

    /**
     * Static accessor that the anonymous listeners above use to reach the view model.
     */
    public static BOkBaseLoginViewModel getLoginViewModel(PhoneLoginFragment fragment) {
        return fragment.loginViewModel;
    }

    /**
     * 手机号登录子页面
     * Step 2 of the phone login: the code page opened by PhoneLoginFragment once the SMS is sent.
     */
    public static class CodeLoginFragment extends AccountSafeFragment {

        /**
         * Set in onCreateView from the activity, so it is the same view model the outer fragment
         * uses.
         */
        public BOkBaseLoginViewModel viewModel;

        /**
         * Unlike the outer phoneObserver, this one watches the account-name LiveData and sets the
         * text without an empty check.
         */
        public Observer<String> phoneObserver;
        public Observer<Boolean> agreeObserver;

        public static BOkBaseLoginViewModel getViewModel(CodeLoginFragment fragment) {
            return fragment.viewModel;
        }

        /**
         * Removes the two observers this page registers, each from the LiveData it was registered
         * with.
         */
        public final void removeObservers() {
            // 移除监听
            if (phoneObserver != null) {
                viewModel.getAccountNameLiveData().removeObserver(phoneObserver);
            }
            if (agreeObserver != null) {
                viewModel.getAgreed().removeObserver(agreeObserver);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // 创建UI
            viewModel = ViewModelProviders.of(requireActivity()).get(BOkBaseLoginViewModel.class);
            // Built in code and returned as this page's root view.
            PhoneLoginView formView = new PhoneLoginView(getContext());

            phoneObserver = phone -> {
                formView.phoneInput.setText(phone);
            };
            // 手机号更新通知
            viewModel.getAccountNameLiveData().observe(requireActivity(), phoneObserver);

            // 返回事件
            formView.backButton.setOnClickListener(view -> ((BOkBaseActivity) getActivity()).getSupportFragmentManagerCached().popBackStack());

            //  登录事件
            formView.loginButton.setOnClickListener(v -> {

                // 协议勾选
                if (!formView.agreementCheckBox.isChecked()) {
                    // Checks run in this order: agreement, empty phone, phone format, empty code.
                    // The first one that fails shows its toast and stops the login.
                    showToast("bok_string_agree_protocol_tip_text");
                    return;
                }

                String phone = formView.phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("bok_string_input_phone");
                    return;
                }

                if (!PhoneNumberValidator.isValidPhoneNumber(phone)) {
                    showToast("bok_string_input_phone_error_format");
                    return;
                }
                String code = formView.codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("bok_string_input_verify_code");
                    return;
                }

                // 调用手机号登录接口
                viewModel.loginWithCredentials(getActivity(), phone, code);
            });

            // 勾选状态回调
            agreeObserver = isAgree -> {
                // A null agreed value is ignored, leaving the checkbox as it is.
                if (isAgree == null) {
                    return;
                }
                // 回调反推到checkbox上（单向数据流）
                if (formView.agreementCheckBox.isChecked() != isAgree) {
                    formView.agreementCheckBox.setChecked(isAgree);
                }
            };
            viewModel.getAgreed().observe(requireActivity(), agreeObserver);

            // 勾选回调
            formView.agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The checkbox change is written to the shared view model, which also updates the
                // outer page's checkbox through its observer.
                viewModel.setAgreed(isChecked);
            });

            // 协议点击事件
            formView.protocolText.setOnClickListener(view -> {
                // 拉取协议信息
                viewModel.fetchUserInfo(getActivity());

                // 显示协议子页面
                ProtocolFragment userAgreementFragment = new ProtocolFragment();
                // The protocol page is shown after user info has been requested.
                showFragment(userAgreementFragment);
            });
            return formView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Detaches the field-held observers, which are registered with the activity as owner
            // and would otherwise outlive this view.
            removeObservers();
        }
    }
}
