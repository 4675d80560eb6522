/*
 * Shows the real-name verification page and drives it from the user-center view model shared with
 * the host activity. Once the profile arrives, a state of 0 fills the name and ID fields and locks
 * them along with the verify button. Otherwise the verify button checks both trimmed inputs before
 * passing them to the view model's logIn. The bind-status LiveData then either hides the back
 * button, or shows it wired to finish the activity and call the static realNameSuccessListener on
 * BOkBaseActivity.
 */
package okxx.realname;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.center.BOkUserCenterViewModel;

import okxx.util.ToastUtils;
import app.verify.ui.RealNameVerifyPage;

public class RealNameFragment extends okxx.account.AccountSafeFragment {
    public BOkUserCenterViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model is scoped to the activity rather than the fragment, so any fragment of
        // the same activity reading it sees the same LiveData and message.
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkUserCenterViewModel.class);
        RealNameVerifyPage page = new RealNameVerifyPage(getContext());

        viewModel.setMessage(getStringByName("bok_string_real_name_verify_text"));

        // This observer is tied to the activity's lifecycle, not the fragment's. The page is made
        // visible on every profile value, including null, so a missing profile still shows an
        // editable form.
        viewModel.getProfile().observe(requireActivity(), new Observer<RealNameInfo>() {
            @Override
            public void onChanged(RealNameInfo realNameInfo) {
                // State 0 means already verified, as RealNameInfo documents. A null profile or any
                // other state leaves the inputs and the button enabled.
                if (realNameInfo != null && realNameInfo.getState()==0) {
                    //已验证过
                    page.realNameInput.setText(realNameInfo.getRealName());
                    page.realNameInput.setEnabled(false);

                    page.idCardInput.setText(realNameInfo.getIdCard());
                    page.idCardInput.setEnabled(false);

                    page.verifyButton.setEnabled(false);
                }
                page.setVisibility(View.VISIBLE);
            }
        });

        page.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed before the emptiness checks, so a field of only spaces
                // gets the same toast as an empty one. The name is checked before the ID card.
                String realName = page.realNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showLocalizedToast(getActivity(), "bok_string_input_real_name_text");
                    return;
                }
                String idCardName = page.idCardInput.getText().toString().trim();
                if (TextUtils.isEmpty(idCardName)) {
                    ToastUtils.showLocalizedToast(getActivity(), "bok_string_input_id_card_text");
                    return;
                }
                // This goes through the static getViewModel helper, which returns the same
                // activity-scoped instance stored in onCreateView.
                getViewModel(RealNameFragment.this).logIn(getActivity(), realName, idCardName);
            }
        });

        viewModel.fetchUserInfo(getActivity());
        viewModel.getBindStatus().observe(requireActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean verifySuccess) {
                // When the value is false, pressing back finishes the activity first. The static
                // listener is then called with a null view, and only if one is set.
                if (verifySuccess){
                    //实名认证成功，隐藏返回按钮
                    page.backButton.setVisibility(View.INVISIBLE);
                }else {
                    page.backButton.setVisibility(View.VISIBLE);
                    page.backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                            View.OnClickListener listener = BOkBaseActivity.realNameSuccessListener;
                            if (listener != null){
                                listener.onClick(null);
                            }
                        }
                    });
                }
            }
        });

        return page;
    }

    public static BOkUserCenterViewModel getViewModel(RealNameFragment homeFragment) {
        return homeFragment.viewModel;
    }
}
