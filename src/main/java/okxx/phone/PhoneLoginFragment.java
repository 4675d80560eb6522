package okxx.phone;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;

import okxx.account.AccountBaseFragment;
import okxx.agreement.UserAgreementFragment;
import okxx.ui.PhoneLoginView;
import okxx.util.PhoneNumberValidator;

/**
 * 手机号登录子页面
 */
public class PhoneLoginFragment extends AccountBaseFragment {

    public BOkBaseLoginViewModel viewModel;

    public Observer<String> phoneObserver;
    public Observer<Boolean> agreeObserver;

    public static BOkBaseLoginViewModel getViewModel(PhoneLoginFragment fragment) {
        return fragment.viewModel;
    }

    /**
     * Observers were registered on the activity lifecycle, so they must be removed here when the
     * view goes.
     */
    public final void removeObservers() {
        // 移除监听
        if (phoneObserver != null) {
            viewModel.getAccountNameLiveData().removeObserver(phoneObserver);
        }
        if (agreeObserver != null) {
            viewModel.getLoadingState().removeObserver(agreeObserver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 创建UI
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkBaseLoginViewModel.class);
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
            // Null means no state yet; the checkbox is left as is.
            if (isAgree == null) {
                return;
            }
            // 回调反推到checkbox上（单向数据流）
            if (formView.agreementCheckBox.isChecked() != isAgree) {
                formView.agreementCheckBox.setChecked(isAgree);
            }
        };
        viewModel.getLoadingState().observe(requireActivity(), agreeObserver);

        // 勾选回调
        formView.agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checkbox changes are pushed to the view model, which sends them back through
            // agreeObserver.
            viewModel.setLoading(isChecked);
        });

        // 协议点击事件
        formView.protocolText.setOnClickListener(view -> {
            // 拉取协议信息
            viewModel.fetchUserInfo(getActivity());

            // 显示协议子页面
            UserAgreementFragment userAgreementFragment = new UserAgreementFragment();
            showFragment(userAgreementFragment);
        });
        return formView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeObservers();
    }
}
