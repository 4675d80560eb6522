/*
 * Builds the account-safety screens (real-name verification, phone bind or unbind, and password
 * change) as views wired to a view model shared with the host activity. onStart fetches that view
 * model, so the create*View builders must run after onStart or they dereference a null field. Each
 * builder checks form input in click listeners, calls into the view model, and registers observers
 * with the activity as lifecycle owner. Because activity-owned observers outlive this fragment's
 * views, they are kept in fields so removeObservers can detach them from onDestroyView. The small
 * helpers resolve drawables and strings by resource name, convert dp to pixels and swap fragments
 * in the host.
 */
package okxx.account;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.center.BOkUserCenterViewModel;

import java.util.Locale;

import app.verify.ui.RealNameFormView;
import okxx.realname.RealNameInfo;
import okxx.util.PhoneNumberValidator;
import okxx.util.ResourceUtil2;
import okxx.util.OrderManager;
import okxx.util.ToastUtils;
import okxx.dialog.CustomDialog;
import app.renrevik.RenreVikView;
import app.modifypassword.ModifyPasswordView;
import sdk.view.BaseLayout;
import okxx.init.InitResult;
import okxx.timer.GameTimeManager;

public class AccountSafeFragment extends Fragment {

    /**
     * Activity-scoped, so every fragment of the same activity gets this instance; it stays null
     * until onStart runs, which removeObservers checks for.
     */
    public BOkUserCenterViewModel viewModel;

    /**
     * Removes itself on its first value and is also detached when verification is submitted, which
     * is why removeObservers does not handle it.
     */
    public Observer<RealNameInfo> realNameStatusObserver;

    public Observer<Boolean> realNameSuccessObserver;

    /**
     * Assigned by both the phone builder and the password builder, so it holds whichever observer
     * was created most recently.
     */
    public Observer<Integer> countdownObserver;

    public Observer<String> prefilledPhoneObserver;

    public Observer<Boolean> accountSafeObserver;

    public Observer<Boolean> changePasswordObserver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observers were registered against the activity, not this view's lifecycle, so
        // without this they would keep updating views that are gone.
        removeObservers();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Scoping to requireActivity() shares state such as countdowns and success flags with the
        // other screens of the same activity.
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkUserCenterViewModel.class);
    }

    public Drawable loadDrawable(String drawableName) {
        // The id is looked up by name at runtime through ResourceUtil2 rather than through a
        // generated R constant.
        return getResources().getDrawable(ResourceUtil2.getDrawableId(getActivity(), drawableName));
    }

    /**
     * The argument is a string resource name handed to ToastUtils, not display text; a detached
     * fragment shows nothing.
     */
    public void showToast(String string) {
        if (getActivity() != null) {
            ToastUtils.showLocalizedToast(getActivity(), string);
        }
    }

    public String getStringByName(String name) {
        return ResourceUtil2.getStringValue(getContext(), name);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28.0, so 28.
     */
    public int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Does nothing when the fragment is null, detached, or hosted by an activity other than
     * BOkBaseActivity.
     */
    public void showFragment(Fragment fragment) {
        if (fragment != null
                && getActivity() != null
                && getActivity() instanceof BOkBaseActivity) {
            ((BOkBaseActivity) getActivity()).replaceFragment(fragment);
        }
    }

    /**
     * Returns a real-name form whose state comes from two observers: a one-shot profile observer
     * that may pre-fill and lock the form, and a loading observer whose true value marks
     * verification as done.
     */
    public BaseLayout createRealNameView(ViewGroup parent) {
        final RealNameFormView realNameView = new RealNameFormView(getContext());
        realNameView.setVisibility(View.VISIBLE);
        // Detaches itself before reading the value, so only the first profile emission can fill
        // the form.
        realNameStatusObserver = new Observer<RealNameInfo>() {
            @Override
            public void onChanged(RealNameInfo realNameInfo) {
                viewModel.getProfile().removeObserver(realNameStatusObserver);
                if (realNameInfo != null) {
                    // Only state 0 fills both inputs, disables them and hides the button; any
                    // other state or a null info leaves the form editable.
                    switch (realNameInfo.getState()) {
                        case 0:
                            realNameView.realNameInput.setText(realNameInfo.getRealName());
                            realNameView.realNameInput.setEnabled(false);
                            realNameView.idCardInput.setText(realNameInfo.getIdCard());
                            realNameView.idCardInput.setEnabled(false);
                            realNameView.verifyButton.setVisibility(View.GONE);
                            realNameView.requestLayout();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        viewModel.getProfile().observe(requireActivity(), realNameStatusObserver);

        // Listens on the loading stream and treats a true value as verification success.
        realNameSuccessObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                if (success) {
                    ToastUtils.showLocalizedToast(getActivity(), "bok_string_real_name_success_text");
                    realNameView.realNameInput.setEnabled(false);
                    realNameView.idCardInput.setEnabled(false);
                    realNameView.verifyButton.setVisibility(View.GONE);
                    realNameView.requestLayout();
                    // Clearing loading and then detaching means the success branch runs once per
                    // builder call.
                    viewModel.loading.setValue(false);
                    viewModel.getLoading().removeObserver(realNameSuccessObserver);
                    // anti-addiction enabled: stop the timer or refresh the account info
                    InitResult pendingRealName = OrderManager.getInstance().getInitResult();
                    // The flag must equal "1"; then a login-needed state stops the timer,
                    // otherwise the account info is refreshed.
                    if (pendingRealName != null && pendingRealName.getAntiAddiction().equals("1")) {
                        if (OrderManager.getInstance().isLoginNeeded()) {
                            GameTimeManager.getInstance().stopTimer();
                        } else {
                            GameTimeManager.refreshAccountInfo(getActivity());
                        }
                    }
                }
            }
        };
        viewModel.getLoading().observe(requireActivity(), realNameSuccessObserver);

        realNameView.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = realNameView.realNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showLocalizedToast(getActivity(), "bok_string_input_real_name_text");
                    return;
                }
                String idCard = realNameView.idCardInput.getText().toString().trim();
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.showLocalizedToast(getActivity(), "bok_string_input_id_card_text");
                    return;
                }

                // Once a submission is made, the status observer can no longer rewrite the inputs;
                // only the success observer keeps reacting.
                if (realNameStatusObserver != null) {
                    viewModel.getProfile().removeObserver(realNameStatusObserver);
                }
                viewModel.logIn(getActivity(), realName, idCard);
            }
        });

        // Issued after both observers are registered, so any update it posts reaches them.
        viewModel.fetchUserInfo(getActivity());

        // The success observer is activity-owned, so it is removed here when the form leaves the
        // window, not when the fragment is destroyed.
        realNameView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // do nothing
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (realNameSuccessObserver != null) {
                    viewModel.getLoading().removeObserver(realNameSuccessObserver);
                }
            }
        });

        return realNameView;
    }

    /**
     * Builds the phone form; unbind picks the button label and which view-model call submits, and
     * successListener is called with a null view when the bind-success stream turns true.
     */
    public BaseLayout createPhoneVerifyView(ViewGroup parent, boolean unbind, View.OnClickListener successListener) {
        final RenreVikView phoneVerifyView = new RenreVikView(getContext());

        phoneVerifyView.setVisibility(View.VISIBLE);

        // Only the label changes here; the submit path is picked again inside the click listener
        // from the same flag.
        if (unbind) {
            //正在解绑中
            phoneVerifyView.bindButton.setText("解绑");
        }
        phoneVerifyView.bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (empty phone, malformed phone, empty code) and each failure
                // shows a toast and stops.
                String phone = phoneVerifyView.phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("bok_string_input_phone");
                    return;
                }
                if (!PhoneNumberValidator.isValidPhoneNumber(phone)) {
                    showToast("bok_string_input_phone_error_format");
                    return;
                }

                String code = phoneVerifyView.codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("bok_string_input_verify_code");
                    return;
                }

                if (unbind) {
                    viewModel.unbindAccount(getActivity(), phone, code);
                } else {
                    viewModel.bindAccount(getActivity(), phone, code);
                }
            }
        });

        // Both drawables are resolved once and reused on every countdown tick.
        final Drawable enableDrawable = loadDrawable("bok_xml_ensure_bg");
        final Drawable disableDrawable = loadDrawable("bok_xml_ensure_disable_bg");

        // Null or negative ticks are ignored, 0 restores the clickable get-code button, and a
        // positive value disables it and shows the seconds, e.g. 30 renders the sending label with
        // 30.
        countdownObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer t) {
                if (getActivity() == null) {
                    return;
                }
                if (t == null || t < 0) {
                    return;
                }
                if (t == 0) {
                    phoneVerifyView.getCodeButton.setClickable(true);
                    phoneVerifyView.getCodeButton.setBackground(enableDrawable);
                    phoneVerifyView.getCodeButton.setText(getStringByName("bok_string_get_verify_code"));
                } else {
                    phoneVerifyView.getCodeButton.setClickable(false);
                    phoneVerifyView.getCodeButton.setBackground(disableDrawable);
                    phoneVerifyView.getCodeButton.setText(String.format(Locale.getDefault(), "发送中(%d)", t));
                }
            }
        };
        viewModel.getCountdownSeconds().observe(requireActivity(), countdownObserver);

        phoneVerifyView.getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneVerifyView.phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("bok_string_input_phone");
                    return;
                }
                if (!PhoneNumberValidator.isValidPhoneNumber(phone)) {
                    showToast("bok_string_input_phone_error_format");
                    return;
                }
                // The "bind" purpose is sent whether the form was built for binding or for
                // unbinding.
                viewModel.requestSmsCode(getActivity(), phone, "bind");
            }
        });

        // Only non-empty status text is copied into the phone input, so an empty emission keeps
        // what the user typed.
        prefilledPhoneObserver = new Observer<String>() {
            @Override
            public void onChanged(String prefilledPhone) {
                if (!TextUtils.isEmpty(prefilledPhone)) {
                    phoneVerifyView.phoneInput.setText(prefilledPhone);
                }
            }
        };

        viewModel.getStatusText().observe(requireActivity(), prefilledPhoneObserver);

        // The listener receives null as its view, so it must not rely on that argument.
        accountSafeObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ok) {
                if (getActivity() == null) {
                    return;
                }
                if (ok) {
                    showToast("bok_string_account_safe_success_text");
                    successListener.onClick(null);
                }
            }
        };
        viewModel.getBindSuccess().observe(requireActivity(), accountSafeObserver);

        return phoneVerifyView;
    }

    /**
     * Builds the change-password form for the session's phone, which is read from getSessionKey
     * for both the label and the request; success is reported through the code-sent stream.
     */
    public BaseLayout createChangePasswordView(ViewGroup parent, View.OnClickListener successListener) {
        final ModifyPasswordView changePasswordView = new ModifyPasswordView(getContext());
        changePasswordView.setVisibility(View.VISIBLE);
        Log.i("dev-test", "getChangePasswordAndEvent: ============== " + changePasswordView.getVisibility());

        // The session key is shown as the phone number and reused below as the target of both the
        // code and the save request.
        changePasswordView.phoneTipView.setText(String.format("手机号:%s", viewModel.getSessionKey()));

        changePasswordView.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = changePasswordView.passwordInput.getText().toString().trim();
                int length = password.length();
                // Length is measured after trimming, so " abc12 " counts as 5 and is rejected; 6
                // to 20 characters pass.
                if (length < 6 || length > 20) {
                    showToast("bok_string_input_password_count_not_match");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast("bok_string_input_password");
                    return;
                }

                String passwordAgain = changePasswordView.passwordAgainInput.getText().toString().trim();
                int passwordAgainLength = passwordAgain.length();
                if (passwordAgainLength < 6 || passwordAgainLength > 20) {
                    showToast("bok_string_input_password_count_not_match");
                    return;
                }
                if (TextUtils.isEmpty(passwordAgain)) {
                    showToast("bok_string_input_password_again");
                    return;
                }

                // Both values were trimmed first, so differences only in surrounding spaces still
                // count as a match.
                if (!password.equals(passwordAgain)) {
                    showToast("bok_string_input_password_not_match");
                    return;
                }

                String code = changePasswordView.codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("bok_string_input_verify_code");
                    return;
                }

                String phone = viewModel.getSessionKey();
                if (TextUtils.isEmpty(phone)) {
                    showToast("bok_string_account_safe_tip_text");
                    return;
                }
                // Nothing is sent until the dialog's confirm button is pressed; the checked values
                // are captured by the callback.
                CustomDialog customDialog = new CustomDialog(getActivity(), getStringByName("bok_string_switch_account_tip_text"), "修改",false, new CustomDialog.ButtonListener() {
                    @Override
                    public void onConfirm(View view) {
                        viewModel.saveVerification(getActivity(), phone, password, passwordAgain, code);
                    }
                });
                customDialog.show();
            }
        });

        // Same lookup as loadDrawable, done inline.
        final Drawable enableDrawable = getResources().getDrawable(ResourceUtil2.getDrawableId(getActivity(), "bok_xml_ensure_bg"));
        final Drawable disableDrawable = getResources().getDrawable(ResourceUtil2.getDrawableId(getActivity(), "bok_xml_ensure_disable_bg"));
        // Replaces any countdown observer stored by the phone builder; the tick handling matches
        // that one but drives this form's button.
        countdownObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer t) {
                if (getActivity() == null) {
                    return;
                }
                if (t == null || t < 0) {
                    return;
                }
                if (t == 0) {
                    changePasswordView.getCodeButton.setClickable(true);
                    changePasswordView.getCodeButton.setBackground(enableDrawable);
                    changePasswordView.getCodeButton.setText(getStringByName("bok_string_get_verify_code"));
                } else {
                    changePasswordView.getCodeButton.setClickable(false);
                    changePasswordView.getCodeButton.setBackground(disableDrawable);
                    changePasswordView.getCodeButton.setText(String.format(Locale.getDefault(), "发送中(%d)", t));
                }
            }
        };
        viewModel.getCountdownSeconds().observe(requireActivity(), countdownObserver);

        changePasswordView.getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = viewModel.getSessionKey();
                if (TextUtils.isEmpty(phone)) {
                    showToast("bok_string_account_safe_tip_text");
                    return;
                }
                if (!PhoneNumberValidator.isValidPhoneNumber(phone)) {
                    showToast("bok_string_input_phone_error_format");
                    return;
                }
                // Uses the "find" purpose, unlike the phone form's "bind".
                viewModel.requestSmsCode(getActivity(), phone, "find");
            }
        });

        // Listens on the code-sent stream; a true value shows the password-changed toast and calls
        // successListener with a null view.
        changePasswordObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ok) {
                if (getActivity() == null) {
                    return;
                }
                if (ok) {
                    showToast("bok_string_change_password_success_text");
                    successListener.onClick(null);
                }
            }
        };
        viewModel.getCodeSent().observe(requireActivity(), changePasswordObserver);
        return changePasswordView;
    }

    /**
     * Each observer is checked for null because a builder may never have run; returns early if
     * onStart never set the view model.
     */
    public void removeObservers() {
        if (viewModel == null) {
            return;
        }
        if (realNameSuccessObserver != null) {
            viewModel.getLoading().removeObserver(realNameSuccessObserver);
        }
        if (countdownObserver != null) {
            viewModel.getCountdownSeconds().removeObserver(countdownObserver);
        }
        if (prefilledPhoneObserver != null) {
            viewModel.getStatusText().removeObserver(prefilledPhoneObserver);
        }

        if (accountSafeObserver != null) {
            viewModel.getBindSuccess().removeObserver(accountSafeObserver);
        }

        if (changePasswordObserver != null) {
            viewModel.getCodeSent().removeObserver(changePasswordObserver);
        }
    }
}
