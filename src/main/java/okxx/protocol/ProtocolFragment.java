/*
 * Shows the protocol page. The title from the shared login view model's user-info data goes into a
 * text view, and its URL loads into a WebView; a null value closes the screen instead. While this
 * screen is started, the window is resized to a page 290 dp tall. When its view is destroyed, the
 * window is set back to the login page's dimensions.
 */
package okxx.protocol;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;

import app.login.ui.ProtocolPage;
import okxx.account.AccountSafeFragment;
import okxx.util.ResourceUtil2;

public class ProtocolFragment extends AccountSafeFragment {

    public BOkBaseLoginViewModel loginViewModel;

    public Observer<ProtocolData> dataObserver;

    /**
     * JavaScript and DOM storage are turned on for the loaded page, zoom is disabled, and text
     * renders at 50 percent of its normal size.
     */
    public final void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setTextZoom(50);
        settings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    public final void removeLoginObservers() {
        if (dataObserver != null) {
            loginViewModel.getUserInfoLiveData().removeObserver(dataObserver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        loginViewModel = ViewModelProviders.of(requireActivity()).get(BOkBaseLoginViewModel.class);
        ProtocolPage protocolView = new ProtocolPage(getContext());

        protocolView.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BOkBaseActivity) getActivity()).getSupportFragmentManagerCached().popBackStack();
            }
        });

        configureWebView(protocolView.protocolWebView);

        dataObserver = new Observer<ProtocolData>() {
            @Override
            public void onChanged(ProtocolData protocolData) {
                // A null value pops this fragment off the back stack, so the screen is never left
                // open without data.
                if (protocolData != null) {
                    protocolView.protocolText.setText(protocolData.getTitle());
                    protocolView.protocolWebView.loadUrl(protocolData.getUrl());
                } else {
                    ((BOkBaseActivity) getActivity())
                            .getSupportFragmentManagerCached().popBackStack();
                }
            }
        };

        // Observed with the activity as owner, so it stays active after the view is gone until
        // removeLoginObservers runs.
        loginViewModel.getUserInfoLiveData().observe(requireActivity(), dataObserver);

        return protocolView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching first means a later user-info update cannot reach this fragment's destroyed
        // views.
        removeLoginObservers();
        android.view.WindowManager.LayoutParams params =
                getActivity().getWindow().getAttributes();
        // Restores the login page size from dimension resources; the int cast drops any fraction,
        // so 360.8 px becomes 360.
        params.width = (int) ResourceUtil2.getDimension(getContext(),
                "bok_dimen_login_page_width");
        params.height = (int) ResourceUtil2.getDimension(getContext(),
                "bok_dimen_login_page_height");

        getActivity().getWindow().setAttributes(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        android.view.WindowManager.LayoutParams params =
                getActivity().getWindow().getAttributes();
        params.width = (int) ResourceUtil2
                .getDimension(getContext(), "bok_dimen_login_page_width");
        // Height is fixed at 290 dp, converted to pixels for the current screen density, while
        // width keeps the login page width.
        params.height = dpToPx(290);

        getActivity().getWindow().setAttributes(params);
    }
}
