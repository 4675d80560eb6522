/*
 * Base fragment for the rebate center that builds three popup views (real-name verification,
 * rebate type picker and phone binding) and wires their buttons to the rebate view model shared
 * with the host activity. The picker's exchange button checks, in order, a selected type,
 * phoneBound and zfbBound before asking the view model to load status. The phone view observes a
 * countdown LiveData that locks and unlocks the get-code button. onDestroyView clears the flags
 * and popups, resets the view model and detaches that observer.
 */
package okxx.rebatecenter;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.obmetro.selnelix.in.task.rebatecenter.BOkRebateCenterViewModel;

import java.util.List;
import java.util.Locale;

import app.bindphone.BindPhoneView;
import okxx.rebate.exchangelist.RebateExchangeAdapter;
import okxx.rebate.exchangelist.RebateExchangeItem;
import okxx.layout.RebatePopupView;
import okxx.util.PhoneNumberValidator;
import okxx.util.ResourceUtil2;
import okxx.util.ToastUtils;
import app.verify.ui.RealNameVerifyPage;

public class RebateBaseFragment extends Fragment {

    public List<RebateExchangeItem> rebateTypeItems;
    public PopupWindow phoneBindPopup;
    public PopupWindow realNamePopup;
    public PopupWindow exchangePopup;
    /**
     * The observer is kept in a field so removeCountdownObserver can detach the same instance.
     * Only the one from the latest createPhoneBindView call is held.
     */
    public Observer<Integer> countdownObserver;
    /**
     * Holds the value string the adapter reported for the last tapped item. While it is null or
     * empty, the exchange button only shows the select-quota toast.
     */
    public String selectedType;
    public BOkRebateCenterViewModel viewModel;
    /**
     * Together with phoneBound, this gates the exchange button. Both are reset to false in
     * onDestroyView.
     */
    public boolean zfbBound = false;
    public boolean phoneBound = false;
    public boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is taken from the activity, so it outlives this fragment's view.
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkRebateCenterViewModel.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loading = false;
        zfbBound = false;
        phoneBound = false;
        // Because the view model belongs to the activity, its state would otherwise carry over
        // into the next view this fragment creates.
        viewModel.resetAll();
        phoneBindPopup = null;
        realNamePopup = null;
        exchangePopup = null;
        // The countdown observer was registered with the activity as lifecycle owner. It is
        // therefore not removed when this view goes, and it is detached here instead.
        removeCountdownObserver();
    }

    /**
     * The back button only forwards its click to clickListener, and a null listener is ignored.
     * The verify button checks the trimmed name, then the ID number, before calling
     * checkVerification; nothing here handles the result.
     */
    public View createRealNameView(final View.OnClickListener clickListener) {
        final RealNameVerifyPage realNamePopup = new RealNameVerifyPage(getContext());

        realNamePopup.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        realNamePopup.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = realNamePopup.realNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showLocalizedToast(getActivity(), "bok_string_input_real_name_text");
                    return;
                }
                String idCardName = realNamePopup.idCardInput.getText().toString().trim();
                if (TextUtils.isEmpty(idCardName)) {
                    ToastUtils.showLocalizedToast(getActivity(), "bok_string_input_id_card_text");
                    return;
                }
                viewModel.checkVerification(getActivity(), realName, idCardName);
            }
        });

        return realNamePopup;
    }

    /**
     * The items list is modified in place to track the selection, so the caller's list keeps the
     * selected flags afterwards.
     */
    public View createRebateTypeView(final View.OnClickListener clickListener, final List<RebateExchangeItem> items) {
        RebatePopupView rebateTypePopup = new RebatePopupView(getContext());
        // Orientation is read from the system resources, not from this fragment's context. Only in
        // landscape is the bok_xml_bg_input background applied.
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rebateTypePopup.setBackgroundResource(ResourceUtil2.getDrawableId(getActivity(), "bok_xml_bg_input"));
        }

        RecyclerView recyclerView = rebateTypePopup.rebateList;
        // The list is laid out as a two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        final RebateExchangeAdapter adapter = new RebateExchangeAdapter(items);
        adapter.setListener(new RebateExchangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String value, int position) {
                // For example, with four items, a tap on position 2 first sets all four to 0, then
                // item 2 to 1, and a full refresh redraws every cell.
                selectedType = value;
                for (int i = 0; i < items.size() ; i++) {
                    items.get(i).setSelect(0);
                }
                items.get(position).setSelect(1);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);

        rebateTypePopup.exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, and each one stops at the first failure. A missing
                // phone binding also calls clickListener with a null view, but a missing zfb
                // binding only shows a toast.
                if (TextUtils.isEmpty(selectedType)) {
                    showToast("bok_string_exchange_quota_select_tip");
                    return;
                }
                if (!phoneBound) {
                    showToast("bok_string_bind_phone_tip_text");
                    if (clickListener != null) {
                        clickListener.onClick(null);
                    }
                    return;
                }
                if (!zfbBound) {
                    showToast("bok_string_rebate_bind_zfb");
                    return;
                }
                viewModel.loadStatus(getActivity(), selectedType);
            }
        });

        return rebateTypePopup;
    }

    /**
     * The close button forwards to clickListener. The bind button validates the trimmed phone
     * number, its format, then the code, before calling bindMobile.
     */
    public View createPhoneBindView(final View.OnClickListener clickListener) {
        final BindPhoneView phoneBindPopup = new BindPhoneView(getContext());

        phoneBindPopup.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        phoneBindPopup.bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneBindPopup.phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("bok_string_input_phone");
                    return;
                }
                if (!PhoneNumberValidator.isValidPhoneNumber(phone)) {
                    showToast("bok_string_input_phone_error_format");
                    return;
                }
                String code = phoneBindPopup.codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("bok_string_input_verify_code");
                    return;
                }
                viewModel.bindMobile(getActivity(), phone, code);
            }
        });

        // Both backgrounds are loaded once per view and reused on every countdown tick.
        final Drawable enabledBg = getResources().getDrawable(ResourceUtil2.getDrawableId(getActivity(), "bok_xml_ensure_bg"));
        final Drawable disabledBg = getResources().getDrawable(ResourceUtil2.getDrawableId(getActivity(), "bok_xml_ensure_disable_bg"));
        countdownObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer countdown) {
                // The observer follows the activity's lifecycle, so it can fire after this
                // fragment is detached. Returning early avoids the getContext lookup in
                // getStringRes.
                if (getActivity() == null) {
                    return;
                }
                // For example, the values 60 down to 1 lock the button and show 发送中(60) through
                // 发送中(1). A value of 0 re-enables it with the get-code text. Null or negative
                // values change nothing.
                if (countdown != null && countdown >= 0) {
                    if (countdown == 0) {
                        phoneBindPopup.getCodeButton.setClickable(true);
                        phoneBindPopup.getCodeButton.setBackground(enabledBg);
                        phoneBindPopup.getCodeButton.setText(getStringRes("bok_string_get_verify_code"));
                    } else {
                        phoneBindPopup.getCodeButton.setClickable(false);
                        phoneBindPopup.getCodeButton.setBackground(disabledBg);
                        phoneBindPopup.getCodeButton.setText(String.format(Locale.getDefault(), "发送中(%d)", countdown));
                    }
                }
            }
        };
        // Because the activity is the owner, only removeCountdownObserver detaches this observer.
        viewModel.getCountdownLive().observe(requireActivity(), countdownObserver);

        phoneBindPopup.getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneBindPopup.phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("bok_string_input_phone");
                    return;
                }
                if (!PhoneNumberValidator.isValidPhoneNumber(phone)) {
                    showToast("bok_string_input_phone_error_format");
                    return;
                }
                // Uses the same phone checks as the bind button. The third argument is the fixed
                // string bind.
                viewModel.sendSmsCode(getActivity(), phone, "bind");
            }
        });

        return phoneBindPopup;
    }

    /**
     * The null check covers the case where createPhoneBindView was never called. The method is
     * final, so subclasses cannot skip this detaching.
     */
    public final void removeCountdownObserver() {
        if (countdownObserver != null) {
            viewModel.getCountdownLive().removeObserver(countdownObserver);
        }
    }

    /**
     * The toast is skipped when the fragment has no activity. The argument is a string resource
     * name, not display text.
     */
    public void showToast(String toast) {
        if (getActivity() != null) {
            ToastUtils.showLocalizedToast(getActivity(), toast);
        }
    }

    /**
     * Looks up a string resource by its name through ResourceUtil2, using the fragment's current
     * context.
     */
    public String getStringRes(String name) {
        return ResourceUtil2.getStringValue(getContext(), name);
    }
}
