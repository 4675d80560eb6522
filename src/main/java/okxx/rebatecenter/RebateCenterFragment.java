/*
 * Builds the rebate center screen: it picks a landscape or portrait layout, wires the layout's
 * buttons to the shared view model, and registers observers that copy view model LiveData into the
 * panels, the two lists and several popups. Each observer is registered with the activity as
 * lifecycle owner and kept in a field, so onDestroyView can detach exactly those instances. Most
 * observers skip their update while the fragment is hidden. The popups are built lazily and then
 * reused: realNamePopup holds the phone-bind view, exchangePopup holds the real-name view and
 * phoneBindPopup holds the exchange options view. onStop and onResume share the loading flag so
 * that details are reloaded after a stop that happened while visible.
 */
package okxx.rebatecenter;

import android.arch.lifecycle.Observer;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obmetro.sdk.entity.OkRoleEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Objects;

import okxx.dialog.CustomDialog;
import okxx.dialog.ShareDialog;
import okxx.rebate.exchangelist.RebateExchangeItem;
import okxx.init.InitResult;
import okxx.layout.LandscapeRebateLayout;
import okxx.layout.PortraitRebateLayout;
import okxx.layout.RebateLayout;
import okxx.rebate.content.RebateItem;
import okxx.rebate.content.RebateContentAdapter;
import okxx.rebatetype.RebateTypeAdapter;
import okxx.rebatetype.RebateTypeItem;
import okxx.timer.GameTimeManager;
import okxx.util.ResourceUtil2;
import okxx.util.OrderManager;
import okxx.util.ToastUtils;
import sdk.view.BaseLayout;

public class RebateCenterFragment extends RebateBaseFragment {
    /**
     * Holds the same object as rebateLayout, typed as BaseLayout; it is the parent view the popups
     * are positioned against.
     */
    public BaseLayout layoutView;
    public RebateLayout rebateLayout;
    /**
     * Latest category list from getRebateCategoryList; entryClickObserver indexes into it by
     * position, so it must be the list the adapter was built from.
     */
    public List<RebateItem> entries;
    public RebateContentAdapter entryAdapter;
    /**
     * Latest type list from getRebateRecordList; selectionObserver rewrites its selected flags in
     * place, and the adapter shares the same list.
     */
    public List<RebateTypeItem> rebateItems;
    public RecyclerView entryRecycler;
    public RecyclerView itemRecycler;
    public RebateTypeAdapter rebateAdapter;

    // 观察者引用
    public Observer<Boolean> realNameObserver;
    public Observer<Bundle> codeObserver;
    public Observer<String> alipayUrlObserver;
    public Observer<List<RebateItem>> entriesObserver;
    public Observer<Integer> entryClickObserver;
    public Observer<List<RebateTypeItem>> itemsObserver;
    public Observer<Integer> selectionObserver;
    public Observer<OkRoleEntity> roleObserver;
    public Observer<String> shareObserver;
    public Observer<Integer> bindStatusObserver;
    public Observer<Integer> loginObserver;
    public Observer<String> balanceObserver;
    public Observer<Bundle> rebateInitObserver;
    public Observer<String> amountObserver;
    public Observer<List<RebateExchangeItem>> optionsObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The orientation comes from the fragment's own context here, while the click handler and
        // showPopupAtCenter read the system-wide configuration instead.
        int orientation = getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rebateLayout = new LandscapeRebateLayout(getContext());
        } else {
            rebateLayout = new PortraitRebateLayout(getContext());
        }
        // rebateLayout must be assigned before the init calls below, because every one of them
        // reads its panels or lists.
        layoutView = rebateLayout;
        // The observers use requireActivity() as owner, so they stay registered until the activity
        // is destroyed. If this view is recreated without the removal in onDestroyView, a second
        // set would be added next to the first.
        initRoleObserver();
        initRebateInfoObservers();
        initItemsObserver();
        initEntriesObserver();
        initAlipayUrlObserver();
        initRealNameObserver();

        return rebateLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches every observer added in onCreateView; otherwise they would outlive this view
        // and keep updating the old layout's widgets.
        removeObservers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在可见状态下被停止过，回来时重新刷新数据
        if (loading) {
            loading = false;
            viewModel.loadRebateDetail(getActivity(), true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible()) {
            loading = true;
        }
    }

    public final void initAlipayUrlObserver() {
        alipayUrlObserver = new Observer<String>() {
            @Override
            public void onChanged(String url) {
                // The owner is the activity, so hiding the fragment does not pause delivery; this
                // guard drops values that arrive while hidden, and they are not applied later
                // unless the LiveData changes again.
                if (isHidden()) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // A URL that already contains the Alipay startapp prefix is opened as
                        // given. Any other URL is percent-encoded as UTF-8 and passed as the url
                        // parameter of that scheme, so characters such as ':' and '/' become %3A
                        // and %2F and cannot break the outer query.
                        String finalUrl = !url.contains("alipays://platformapi/startapp?")
                                ? "alipays://platformapi/startapp?appId=20000067" +  "&url=" + URLEncoder.encode(url, "utf-8")
                                : url;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                        startActivity(intent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showToast(getActivity(), "请检查设备是否安装了支付宝应用");
                        e.printStackTrace();
                    }
                }
            }
        };
        viewModel.getAlipayAuthUrlLive().observe(requireActivity(), alipayUrlObserver);
    }

    public final void initRoleObserver() {
        roleObserver = new Observer<OkRoleEntity>() {
            @Override
            public void onChanged(OkRoleEntity okRoleEntity) {
                // A null role leaves the previous texts in place. The level gets the 级 suffix, so
                // a level of 30 shows as "30级".
                if (okRoleEntity != null) {
                    rebateLayout.getFirstPanel().roleNameView.setText(okRoleEntity.getRoleName());
                    rebateLayout.getFirstPanel().zoneNameView.setText(okRoleEntity.getServerName());
                    rebateLayout.getFirstPanel().levelValueView.setText(okRoleEntity.getRoleLevel() + "级");
                }
            }
        };
        viewModel.getUserRole().observe(requireActivity(), roleObserver);

        shareObserver = new Observer<String>() {
            @Override
            public void onChanged(String shareText) {
                if (isHidden()) {
                    return;
                }
                // null is ignored silently, while an empty string shows a "no share info" toast,
                // so the two values mean different things to this observer.
                if (shareText == null) return;
                if (TextUtils.isEmpty(shareText)) {
                    ToastUtils.showToast(getActivity(), "暂无分享信息");
                    return;
                }

                new ShareDialog(getActivity(), new ShareDialog.ShareListener() {
                    @Override
                    public void onSelect(int platformPosition) {
                        // Position 0 in the share dialog copies the text to the clipboard instead
                        // of sharing; every other position goes to shareToApp with that position.
                        if (platformPosition == 0) {
                            ClipboardManager cm = (ClipboardManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("text", shareText);
                            cm.setPrimaryClip(mClipData);
                            ToastUtils.showToast(getActivity(), String.format("%s", "分享信息已复制至剪切板"));
                            return;
                        }
                        viewModel.shareToApp(getActivity(), platformPosition, shareText);
                    }
                }).show();
            }
        };
        viewModel.getLinkText().observe(requireActivity(), shareObserver);

        // The button only calls shareRebateLink; the share dialog itself is opened by
        // shareObserver when getLinkText changes.
        rebateLayout.getFirstPanel().shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.shareRebateLink(getActivity());
            }
        });
        rebateLayout.getFirstPanel().ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule dialog shows getRebateTitle's text, falling back to a "rules pending"
                // message when it is null or empty.
                String content = viewModel.getRebateTitle();
                if (TextUtils.isEmpty(content)) {
                    content = "红包规则待更新,请耐心等待。";
                }
                CustomDialog dialog = new CustomDialog(getActivity(),
                        content,
                        "确定",
                        true,
                        null);
                dialog.show();
            }
        });
    }

    public final void initRealNameObserver() {
        // Observes viewModel.loading, which is a different value from the fragment's own loading
        // flag used in onStop and onResume.
        realNameObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                if (isHidden()) {
                    return;
                }
                if (isSuccess == null) return;

                // On success the real-name popup (exchangePopup) is closed. Account info is
                // refreshed only when an init result exists and its anti-addiction value is the
                // string "1".
                if (isSuccess) {
                    ToastUtils.showLocalizedToast(getActivity(), "bok_string_real_name_success_text");
                    dismissPopup(exchangePopup);
                    InitResult initResult = OrderManager.getInstance().getInitResult();
                    if (initResult != null && initResult.getAntiAddiction().equals("1")) {
                        GameTimeManager.refreshAccountInfo(getActivity());
                    }
                }
            }
        };
        viewModel.loading.observe(requireActivity(), realNameObserver);

        codeObserver = new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle response) {
                if (isHidden()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                int code = response.getInt("code");

                // Code 5005 lazily builds the real-name popup and shows it centered; code 7001
                // builds the phone-bind popup and shows it. Any other code is ignored.
                if (code == 5005) {
                    initExchangePopupInternal();
                    showPopupAtCenter(exchangePopup);
                } else if (code == 7001) {
                    createLoginPopup();
                    showPopupAtCenter(realNamePopup);
                }
            }
        };
        viewModel.getFailureLive().observe(requireActivity(), codeObserver);
    }

    public final void initRebateInfoObservers() {
        rebateLayout.getFirstPanel().bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.loadAliAuth(getActivity());
            }
        });

        bindStatusObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (isHidden()) {
                    return;
                }
                if (status == null) {
                    return;
                }
                // Status 0 means not bound and sets the prompt texts; any other value counts as
                // bound. Only the bound branch changes clickability, turning the button off; the
                // status-0 branch leaves it as it is.
                if (status == 0) {
                    zfbBound = false;
                    rebateLayout.getFirstPanel().bindInfoView.setText("请绑定支付宝兑换");
                    rebateLayout.getFirstPanel().bindButton.setText(ResourceUtil2.getStringValue(getActivity(), "bok_string_rebate_bind_go"));
                } else {
                    zfbBound = true;
                    rebateLayout.getFirstPanel().bindButton.setText(ResourceUtil2.getStringValue(getActivity(), "bok_string_rebate_bind_had_done"));
                    rebateLayout.getFirstPanel().bindInfoView.setText("您已绑定支付宝");
                    rebateLayout.getFirstPanel().bindButton.setClickable(false);
                }
            }
        };
        viewModel.getAliBoundLive().observe(requireActivity(), bindStatusObserver);

        loginObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (isHidden()) {
                    return;
                }
                if (status == null) return;
                // Status 0 only builds the phone-bind popup without showing it; codeObserver or
                // the type view's click shows it later. A non-zero status closes it if it is
                // showing.
                if (status == 0) {
                    phoneBound = false;
                    createLoginPopup();
                } else {
                    phoneBound = true;
                    dismissPopup(realNamePopup);
                }
            }
        };
        viewModel.getPhoneBoundLive().observe(requireActivity(), loginObserver);

        rebateLayout.getSecondPanel().actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options popup is built on first click only. It therefore lists the options
                // present at that moment, and the click does nothing when initExchangePopup finds
                // no options.
                if (phoneBindPopup == null) {
                    if (!initExchangePopup()) {
                        return;
                    }
                }
                // In portrait the popup drops below the action button; in landscape it is centered
                // over the whole layout.
                int orientation = Resources.getSystem().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    View anchor = rebateLayout.getSecondPanel().actionButton;
                    phoneBindPopup.showAsDropDown(anchor);
                } else {
                    phoneBindPopup.showAtLocation(layoutView, Gravity.CENTER, 0, 0);
                }
            }
        });

        balanceObserver = new Observer<String>() {
            @Override
            public void onChanged(String balance) {
                if (isHidden()) {
                    return;
                }
                // An empty or null balance is shown as "0". The options popup is closed because a
                // balance update ends that flow.
                if (TextUtils.isEmpty(balance)) {
                    balance = "0";
                }
                rebateLayout.getSecondPanel().valueView.setText(balance);
                dismissPopup(phoneBindPopup);
            }
        };
        viewModel.getBalanceLive().observe(requireActivity(), balanceObserver);

        rebateInitObserver = new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle response) {
                if (isHidden()) {
                    return;
                }
                if (response == null) return;
                // A missing rebateInitStatus key defaults to true, so only an explicit false shows
                // the error dialog. That dialog's cancel button finishes the activity and its
                // confirm button retries loadRebateInfo.
                boolean isSuccess = response.getBoolean("rebateInitStatus", true);
                if (!isSuccess) {
                    String errorMsg = response.getString("errorMessage", "获取红包基础数据失败");
                    CustomDialog dialog = new CustomDialog(getActivity(), errorMsg, "重试",
                            false, new CustomDialog.ButtonListener() {
                        @Override
                        public void onCancel(View v) {
                            getActivity().finish();
                        }

                        @Override
                        public void onConfirm(View v) {
                            viewModel.loadRebateInfo(getActivity());
                        }
                    });
                    dialog.show();
                }
            }
        };
        viewModel.getRebateInitResult().observe(requireActivity(), rebateInitObserver);

        amountObserver = new Observer<String>() {
            @Override
            public void onChanged(String amount) {
                if (isHidden()) {
                    return;
                }
                // The amount is shown with the 元 suffix, so "12.5" displays as "12.5元".
                rebateLayout.getSecondPanel().detailView.setText(String.format("%s元", amount));
            }
        };
        viewModel.getTotalMoneyLive().observe(requireActivity(), amountObserver);

        optionsObserver = new Observer<List<RebateExchangeItem>>() {
            @Override
            public void onChanged(List<RebateExchangeItem> items) {
                if (isHidden()) {
                    return;
                }
                // Only stores the options; initExchangePopup reads them when the action button is
                // first clicked.
                rebateTypeItems = items;
            }
        };
        viewModel.getRebateItemList().observe(requireActivity(), optionsObserver);

        // Starts the rebate info load only after all observers in this method are registered.
        viewModel.loadRebateInfo(getActivity());
    }

    public final boolean initExchangePopup() {
        // With a null or empty option list a toast is shown and false is returned, which makes the
        // click handler return without showing anything.
        if (rebateTypeItems == null || rebateTypeItems.size() == 0) {
            showToast("bok_string_exchange_quota_not_config");
            return false;
        }
        View rebateTypeView = createRebateTypeView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking an exchange option shows the phone-bind popup centered;
                // showPopupAtCenter returns at once if that popup was never built.
                showPopupAtCenter(realNamePopup);
            }
        }, rebateTypeItems);
        int width = (int) ResourceUtil2.getDimension(Objects.requireNonNull(getContext()), "bok_dimen_rebate_center_exchange_rebate_width");
        int height = (int) ResourceUtil2.getDimension(Objects.requireNonNull(getContext()), "bok_dimen_rebate_center_exchange_rebate_height");
        phoneBindPopup = new PopupWindow(rebateTypeView, width, height);
        // Focusable with outside touch enabled, so a tap outside closes this popup. The
        // ColorDrawable background is set because outside-touch dismissal relies on the popup
        // having a background.
        phoneBindPopup.setFocusable(true);
        phoneBindPopup.setOutsideTouchable(true);
        phoneBindPopup.setBackgroundDrawable(new ColorDrawable());
        return true;
    }

    public final void initEntriesObserver() {
        entryRecycler = rebateLayout.getLastList();
        entriesObserver = new Observer<List<RebateItem>>() {
            @Override
            public void onChanged(List<RebateItem> items) {
                if (isHidden()) {
                    return;
                }
                entries = items;
                // The list is rebuilt with a fresh adapter on every non-empty update; a null or
                // empty list hides the recycler instead of showing an empty one.
                if (entries != null && entries.size() > 0) {
                    entryRecycler.setVisibility(View.VISIBLE);
                    entryAdapter = new RebateContentAdapter(entries);
                    entryRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                    entryRecycler.setAdapter(entryAdapter);
                    entryAdapter.setListener(new RebateContentAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(String content, int position) {
                            // Forwards the clicked entry's content and position to loadBalance.
                            viewModel.loadBalance(getActivity(), content, position);
                        }
                    });
                } else {
                    entryRecycler.setVisibility(View.GONE);
                }
            }
        };
        viewModel.getRebateCategoryList().observe(requireActivity(), entriesObserver);

        entryClickObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                if (isHidden()) {
                    return;
                }
                if (position == null) {
                    return;
                }
                // Marks the entry at the given position with status 2 and redraws only that row.
                // The id is then reset in the view model, and the null check above skips null
                // values from this LiveData.
                entries.get(position).setStatus(2);
                if (entryAdapter != null) {
                    entryAdapter.notifyItemChanged(position);
                }
                viewModel.resetReceivedListId();
            }
        };
        viewModel.getReceivedListIdLive().observe(requireActivity(), entryClickObserver);
    }

    public final void initItemsObserver() {
        itemRecycler = rebateLayout.getFirstList();
        itemsObserver = new Observer<List<RebateTypeItem>>() {
            @Override
            public void onChanged(List<RebateTypeItem> items) {
                if (isHidden()) {
                    return;
                }
                rebateItems = items;
                if (rebateItems != null && rebateItems.size() > 0) {
                    // Finds the first type whose selected flag is 1. If there is none, the first
                    // type is marked selected and its categories are loaded for position 0. When a
                    // type is already selected, no category load starts here.
                    int selectedIndex = -1;
                    for (int i = 0; i < rebateItems.size(); i++) {
                        if (rebateItems.get(i).getSelected() == 1) {
                            rebateItems.get(i).getTypeId();
                            selectedIndex = i;
                            break;
                        }
                    }
                    // 没有已选中的类型时默认选中第一个
                    if (selectedIndex == -1) {
                        rebateItems.get(0).setSelected(1);
                        String typeId = rebateItems.get(0).getTypeId();
                        viewModel.loadCategories(getActivity(), typeId, 0);
                    }

                    rebateAdapter = new RebateTypeAdapter(rebateItems);
                    // The span count equals the number of types, so all types sit in a single row;
                    // for example 3 types give 3 equal columns. The size check above keeps the
                    // span count at 1 or more.
                    itemRecycler.setLayoutManager(new GridLayoutManager(getActivity(), rebateItems.size()));
                    rebateAdapter.setListener(new RebateTypeAdapter.OnRebateTypeClickListener() {
                        @Override
                        public void onRebateTypeClick(String typeId, int position) {
                            // A type click only requests categories; the visible selection changes
                            // when selectionObserver receives the position.
                            viewModel.loadCategories(getActivity(), typeId, position);
                        }
                    });
                    itemRecycler.setAdapter(rebateAdapter);
                }
            }
        };
        viewModel.getRebateRecordList().observe(requireActivity(), itemsObserver);

        selectionObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                if (isHidden()) {
                    return;
                }
                if (position == null) {
                    return;
                }
                // Clears every selected flag, then marks only the given position, so exactly one
                // type is selected before the full redraw.
                for (int i = 0; i < rebateItems.size(); i++) {
                    rebateItems.get(i).setSelected(0);
                }
                rebateItems.get(position).setSelected(1);
                rebateAdapter.notifyDataSetChanged();
                viewModel.clearCategoryListId();
            }
        };
        viewModel.getCategoryListIdLive().observe(requireActivity(), selectionObserver);
    }

    public final void dismissPopup(PopupWindow popUpWindow) {
        // Safe to call with a popup that was never built or is already closed; both cases do
        // nothing.
        if (popUpWindow != null && popUpWindow.isShowing()) {
            popUpWindow.dismiss();
        }
    }

    public final void showPopupAtCenter(PopupWindow popUpWindow) {
        if (popUpWindow == null) {
            return;
        }
        int orientation = Resources.getSystem().getConfiguration().orientation;
        // In landscape the popup is shifted down by the content margin dimension; in portrait it
        // sits exactly at the center.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            float marginSize = ResourceUtil2.getDimension(Objects.requireNonNull(getActivity()), "bok_dimen_content_margin_size");
            popUpWindow.showAtLocation(layoutView, Gravity.CENTER, 0, (int) marginSize);
        } else {
            popUpWindow.showAtLocation(layoutView, Gravity.CENTER, 0, 0);
        }
    }

    public final void createLoginPopup() {
        // Built once and reused, so later calls and later status changes never replace the view.
        if (realNamePopup != null) {
            return;
        }
        View phoneBindView = createPhoneBindView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup(realNamePopup);
            }
        });
        int width = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_rebate_center_popup_width");
        int height = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_rebate_center_popup_height");
        realNamePopup = new PopupWindow(phoneBindView, width, height);
        realNamePopup.setFocusable(true);
        // Outside touch is off, so a tap outside does not close this popup; its view's click
        // listener does.
        realNamePopup.setOutsideTouchable(false);
        realNamePopup.setBackgroundDrawable(new ColorDrawable());
    }

    public final void initExchangePopupInternal() {
        // Built once on the first 5005 code and reused; it is closed either from its own view's
        // click or after a real-name success in realNameObserver.
        if (exchangePopup != null) {
            return;
        }

        View realNameView = createRealNameView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup(exchangePopup);
            }
        });

        int width = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_rebate_center_popup_width");
        int height = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_rebate_center_popup_height");
        exchangePopup = new PopupWindow(realNameView, width, height);
        exchangePopup.setFocusable(true);
        exchangePopup.setOutsideTouchable(false);
        exchangePopup.setBackgroundDrawable(new ColorDrawable());
    }

    private void removeObservers() {
        // Each check matters because a failure before an init method ran leaves its field null,
        // and removeObserver must receive the instance that was registered.
        if (realNameObserver != null) {
            viewModel.loading.removeObserver(realNameObserver);
        }
        if (codeObserver != null) {
            viewModel.getFailureLive().removeObserver(codeObserver);
        }
        if (alipayUrlObserver != null) {
            viewModel.getAlipayAuthUrlLive().removeObserver(alipayUrlObserver);
        }
        if (entriesObserver != null) {
            viewModel.getRebateCategoryList().removeObserver(entriesObserver);
        }
        if (entryClickObserver != null) {
            viewModel.getReceivedListIdLive().removeObserver(entryClickObserver);
        }
        if (itemsObserver != null) {
            viewModel.getRebateRecordList().removeObserver(itemsObserver);
        }
        if (selectionObserver != null) {
            viewModel.getCategoryListIdLive().removeObserver(selectionObserver);
        }
        if (roleObserver != null) {
            viewModel.getUserRole().removeObserver(roleObserver);
        }
        if (shareObserver != null) {
            viewModel.getLinkText().removeObserver(shareObserver);
        }
        if (bindStatusObserver != null) {
            viewModel.getAliBoundLive().removeObserver(bindStatusObserver);
        }
        if (loginObserver != null) {
            viewModel.getPhoneBoundLive().removeObserver(loginObserver);
        }
        if (balanceObserver != null) {
            viewModel.getBalanceLive().removeObserver(balanceObserver);
        }
        if (rebateInitObserver != null) {
            viewModel.getRebateInitResult().removeObserver(rebateInitObserver);
        }
        if (amountObserver != null) {
            viewModel.getTotalMoneyLive().removeObserver(amountObserver);
        }
        if (optionsObserver != null) {
            viewModel.getRebateItemList().removeObserver(optionsObserver);
        }
    }
}
