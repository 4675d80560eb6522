/*
 * Builds the user-name and password login page. onCreateView gets the activity-scoped login view
 * model, wires the back, login, register and dropdown controls, and observes the view model's user
 * name and saved-account list. A non-empty account list builds the dropdown popup once and reveals
 * the dropdown icon. togglePopup shows or dismisses the popup and swaps the icon, and
 * AccountItemListener drives row actions back through the static accessors. Observers are
 * registered with the activity as owner, so onDestroyView removes them.
 */
package okxx.login.account;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;

import java.util.List;

import okxx.account.AccountSafeFragment;
import okxx.adapter.AccountAdapter;
import okxx.accountpassword.AccountPasswordFragment;
import app.login.ui.AccountListView;
import app.login.ui.AccountLoginView;
import okxx.userstore.UserDatabaseHolder;
import okxx.userstore.UserEntity;
import okxx.util.ResourceUtil2;

/**
 * 账号登录子页面
 *
 */
public class AccountLoginFragment extends AccountSafeFragment {

    // === 视图与视图控制 ===
    public AccountLoginView formView;
    /**
     * Null until showAccountPopup first runs, and never cleared afterwards; togglePopup does
     * nothing while it is null.
     */
    public PopupWindow popupWindow;
    /**
     * Both observers are kept in fields so removeObservers can detach exactly these instances.
     */
    public Observer<String> usernameObserver;
    public Observer<List<UserEntity>> accountsObserver;

    /**
     * 账号列表适配器
     */
    public AccountAdapter adapter;

    /**
     * Obtained from the activity, so it is the same instance the other login pages use.
     */
    public BOkBaseLoginViewModel viewModel;

    /**
     * Static accessors that let AccountItemListener reach this fragment's popup, view model, form
     * and list refresh.
     */
    public static void toggleDropdown(AccountLoginFragment fragment) {
        fragment.togglePopup();
    }

    public static BOkBaseLoginViewModel getViewModel(AccountLoginFragment fragment) {
        return fragment.viewModel;
    }

    public static AccountLoginView getFormView(AccountLoginFragment fragment) {
        return fragment.formView;
    }

    public static void openAccountPopup(AccountLoginFragment fragment, List accounts) {
        fragment.showAccountPopup(accounts);
    }

    public static void refreshAccounts(AccountLoginFragment fragment, List accounts) {
        fragment.updateAccountList(accounts);
    }

    public static int toPx(AccountLoginFragment fragment, int dp) {
        return fragment.dpToPx(dp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建UI
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkBaseLoginViewModel.class);
        // The form is built in code rather than inflated and is returned as this fragment's root
        // view.
        formView = new AccountLoginView(getContext());

        // 账号下拉事件
        formView.closeIcon.setOnClickListener(view -> togglePopup());

        // 返回事件
        formView.backButton.setOnClickListener(view -> {
            ((BOkBaseActivity) getActivity()).getSupportFragmentManagerCached().popBackStack();
        });

        //  登录事件
        formView.loginButton.setOnClickListener(v -> {
            // Input is trimmed before the check, so a name of only spaces counts as empty and
            // shows a toast without calling the view model.
            String userName = formView.accountInput.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                showToast("bok_string_input_account");
                return;
            }
            // The password gets the same trim-and-empty check; only when both pass does the view
            // model login call run.
            String password = formView.passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                showToast("bok_string_input_password");
                return;
            }

            // 调用账号登录接口
            viewModel.registerWithCredentials(getActivity(), userName, password);
        });

        //  注册事件
        formView.registerButton.setOnClickListener((View.OnClickListener) v -> {
            // 显示注册子页面
            AccountPasswordFragment registerFragment = new AccountPasswordFragment();
            ((BOkBaseActivity) getActivity()).replaceFragment(registerFragment);
        });

        // 账号名更新通知
        usernameObserver = (String username) -> {
            // Empty names are ignored so an empty update does not wipe text already typed into the
            // field.
            if (TextUtils.isEmpty(username)) {
                return;
            }
            formView.accountInput.setText(username);
        };
        // The activity is the lifecycle owner here, so the observer can outlive this view;
        // removeObservers detaches it.
        viewModel.getUserName().observe(requireActivity(), usernameObserver);

        accountsObserver = (List<UserEntity> accounts) -> {
            // A non-empty list builds the popup without showing it and reveals the icon. A null or
            // empty list only hides the icon, and INVISIBLE keeps its layout space.
            if (accounts != null && accounts.size() > 0) {
                showAccountPopup(accounts);
                formView.closeIcon.setVisibility(View.VISIBLE);
            } else {
                formView.closeIcon.setVisibility(View.INVISIBLE);
            }
        };
        // 账号列表刷新事件
        viewModel.getAccountList().observe(requireActivity(), accountsObserver);

        return formView;
    }

    /**
     * 显示已保存的账号列表
     */
    public final void showAccountPopup(List<UserEntity> accounts) {
        // The popup is built at most once, so later list emissions return here and do not rebuild
        // it.
        if (popupWindow != null) {
            return;
        }

        AccountListView listview = new AccountListView(getContext());
        // The adapter and AccountItemListener both receive the same list object, so a deletion in
        // the listener is picked up by notifyDataSetChanged.
        if (adapter == null) {
            adapter = new AccountAdapter(accounts);
            listview.listView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter.setOnItemActionListener(new AccountItemListener(this, accounts));

            listview.listView.setAdapter(adapter);
        }

        // Width comes from a dimension resource; height wraps the rows.
        int dropdownWidth = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_width");
        popupWindow = new PopupWindow(listview, dropdownWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a background drawable lets a touch outside the
        // popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // 弹窗关闭时恢复下拉图标
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes what togglePopup does when opening: the icon moves back down 2dp and the
                // closed image is restored, with the change animated.
                TransitionManager.beginDelayedTransition(formView, new ChangeBounds());
                formView.closeIcon.setTranslationY(AccountLoginFragment.this.dpToPx(2));
                Drawable downIcon = AccountLoginFragment.this.loadDrawable("bok_png_preview_close");
                formView.closeIcon.setImageDrawable(downIcon);
            }
        });
    }

    /**
     * 刷新账号列表，数据为空时切换弹窗
     */
    public final void updateAccountList(List<UserEntity> accounts) {
        // The caller has already changed the list in place, so only a notify is needed here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // When the last account is removed the list is empty and the open popup is toggled shut. A
        // null list skips this.
        if (accounts != null && accounts.size() == 0) {
            togglePopup();
        }
    }

    /**
     * 下拉控制
     */
    public final void togglePopup() {
        // Before any non-empty account list has arrived there is no popup to toggle.
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The popup is centred over the form rather than anchored to the icon. The icon then
            // moves up 2dp with the open image, and the dismiss listener reverses both changes.
            popupWindow.showAtLocation(formView, Gravity.CENTER, 0, 0);

            TransitionManager.beginDelayedTransition(formView, new ChangeBounds());
            formView.closeIcon.setTranslationY(-dpToPx(2));
            Drawable downIcon = loadDrawable("bok_png_preview_open");
            formView.closeIcon.setImageDrawable(downIcon);
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, with a density of 2.75
     * and dp 2: 5.5 + 0.5 = 6.0, giving 6.
     */
    public final int dpToPx(int dp) {
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        return (int) (scale * dp + 0.5f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the activity-owned observers would keep updating a destroyed view.
        removeObservers();
    }

    /**
     * The null checks cover a view that was never created, when neither observer was assigned.
     */
    public final void removeObservers() {
        // 移除监听
        if (usernameObserver != null) {
            viewModel.getUserName().removeObserver(usernameObserver);
        }
        if (accountsObserver != null) {
            viewModel.getAccountList().removeObserver(accountsObserver);

        }
    }
}
