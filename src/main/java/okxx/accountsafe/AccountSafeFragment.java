/*
 * Shows an account-safety dialog page whose four buttons drive a count held in a view model shared
 * with the host activity. An observer on that count swaps the dialog content between a real-name
 * panel (101), a phone-verify panel (102) and a change-password panel (103). onCreateView builds
 * the page and wires the clicks, onViewCreated registers the observer, and onDestroyView removes
 * it. currentState records which panel is shown so that repeated taps are filtered. The
 * switch-account button skips the count: it asks for confirmation, then hands off to the
 * account-switch callback held by OrderManager.
 */
package okxx.accountsafe;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obmetro.selnelix.in.task.center.BOkUserCenterViewModel;


import okxx.dialog.CustomDialog;
import sdk.view.BaseLayout;
import okxx.model.Callback;
import app.usercenter.AbstractDialogPage;
import app.usercenter.FullWidthDialogPage;
import app.usercenter.HalfWidthDialogPage;
import okxx.util.AppMetaData;
import okxx.util.OrderManager;

public class AccountSafeFragment extends okxx.account.AccountSafeFragment {

    /**
     * Taken from the activity's ViewModelProvider, so fragments of the same activity share its
     * count and session key.
     */
    public BOkUserCenterViewModel centerViewModel;
    /**
     * Code of the panel now in the dialog content: -1 when none, otherwise the state passed to
     * showContentView. clickListener reads it to skip switches that would change nothing.
     */
    public int currentState = -1;

    public AbstractDialogPage view;
    public ImageView realNameIcon,phoneIcon,passwordIcon,switchIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        centerViewModel= ViewModelProviders.of(requireActivity()).get(BOkUserCenterViewModel.class);
        // Portrait gets the full-width page; any other orientation gets the half-width page. Both
        // expose the same button bar and content container.
        if (getContext().getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {
            view=new FullWidthDialogPage(getContext());
        }else {
            view=new HalfWidthDialogPage(getContext());
        }
        // The views are kept so clickListener can tell taps apart by identity. The phone button is
        // the one named accountSafeButton, and the switch button is logoutButton.
        realNameIcon=view.getButtonBar().realNameButton;
        phoneIcon=view.getButtonBar().accountSafeButton;
        passwordIcon=view.getButtonBar().changePasswordButton;
        switchIcon=view.getButtonBar().logoutButton;
        realNameIcon.setOnClickListener(clickListener);
        phoneIcon.setOnClickListener(clickListener);
        passwordIcon.setOnClickListener(clickListener);
        switchIcon.setOnClickListener(clickListener);

        //刷新界面
        centerViewModel.setMessage(getStringByName("bok_string_user_center_text"));
        // The profile load starts before the view is returned; its results come back through the
        // view model, not here.
        centerViewModel.loadProfile(getActivity());
        view.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Kept in a field so onDestroyView can detach this same instance.
     */
    public Observer<Integer> observer;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer is bound to the activity's lifecycle, not the fragment's view. Without this
        // removal it would outlive the view and keep acting on a detached page after the fragment
        // is recreated.
        if (observer!=null) {
            centerViewModel.getCount().removeObserver(observer);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With 102 and no session key, the unverified phone panel is shown. With a key, a success
        // toast appears, and only when native mode is enabled is the verified panel shown with
        // state -1, so later phone taps are not blocked. Values other than 101, 102 and 103 are
        // ignored.
        observer=new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                switch (integer) {
                    case 101:
                        showContentView(createRealNameView(AccountSafeFragment.this.view.getDialogContent()),101);
                        break;
                    case 102:
                        if(TextUtils.isEmpty(centerViewModel.getSessionKey())){
                            showStateView(false,102);
                        }else {
                            showToast("bok_string_account_safe_success_text");
                            if(AppMetaData.isNativeEnabled(getActivity())){
                                showStateView(true,-1);
                            }
                        }
                        break;
                    case 103:
                        // A password change needs a session: without one, the user gets the phone
                        // panel (state 102) and a tip toast instead.
                        if (TextUtils.isEmpty(centerViewModel.getSessionKey())) {
                            showStateView(false,102);
                            showToast("bok_string_account_safe_tip_text");
                        }else {
                            //更新ui
                            showContentView(createChangePasswordView(AccountSafeFragment.this.view.getDialogContent(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The activity is finished before the callback runs; if no
                                    // callback is registered, the tap does nothing.
                                    final Callback<Void> listener = OrderManager.getInstance().getAccountSwitchCallback();
                                    if (listener != null) {
                                        getActivity().finish();
                                        listener.onResult(null);
                                    }
                                }
                            }),103);
                        }
                        break;
                }
            }
        };
        // The observer is registered on the activity, so a LiveData value set before this point is
        // delivered once the activity is active.
        centerViewModel.getCount().observe(requireActivity(), observer);
    }
    /**
     * Each branch compares against currentState, so a count is posted only when the panel would
     * change. Example: with the password panel showing (103), a phone tap shows the success toast
     * and returns, and a password tap is dropped. With the phone panel showing (102), a password
     * tap shows the tip toast and returns.
     */
    public final View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v==realNameIcon) {
                //实名认证
                if (currentState!=-1&&currentState==101) {return;}
                centerViewModel.setCount(101);
            }
            if (v==phoneIcon) {
                //绑定手机号
                if (currentState!=-1&&currentState==102) {return;}
                if (currentState!=-1&&currentState==103) {
                    showToast("bok_string_account_safe_success_text");return;}
                centerViewModel.setCount(102);
            }
            if (v==passwordIcon) {
                //重置密码
                if (currentState!=-1&&currentState==102) {
                    showToast("bok_string_account_safe_tip_text");return;}
                if (currentState!=-1&&currentState==103) {return;}
                centerViewModel.setCount(103);
            }
            if (v==switchIcon) {
                //切换账号
                CustomDialog dialog=new CustomDialog(getActivity(), getStringByName("bok_string_switch_account_tip_text"), "切换", false, new CustomDialog.ButtonListener() {
                    @Override
                    public void onConfirm(View view) {
                       final Callback<Void> listener=OrderManager.getInstance().getAccountSwitchCallback();
                       if (listener!=null) {
                           getActivity().finish();
                           listener.onResult(null);
                       }
                    }
                });
                dialog.show();
            }
        }
    };
    /**
     * flag goes straight to createPhoneVerifyView. The panel's click handler empties the content
     * container and resets currentState to -1, so every button reacts again afterwards.
     */
    public final void showStateView(boolean flag,int viewState) {
        showContentView(createPhoneVerifyView(view.getDialogContent(), flag, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(view.getDialogContent()!=null){
                    view.getDialogContent().removeAllViews();
                    currentState=-1;
                }
            }
        }),viewState);
    }
    /**
     * Replaces whatever is in the container with contentView, animates the change, and records
     * state. If the page has no content container, nothing changes, not even currentState.
     */
    public final void showContentView(BaseLayout contentView,int state) {
        if(view.getDialogContent()!=null){
            view.getDialogContent().removeAllViews();
            TransitionManager.beginDelayedTransition(view.getDialogContent());
            view.getDialogContent().addView(contentView);
            currentState=state;
        }
    }

}
