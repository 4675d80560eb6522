/*
 * Asks whether a phone is bound. The reply is parsed as ResponseLoginPhone, and the presenter
 * always receives the success or failure result first. After that, an optional
 * OnGetBindPhoneStatus listener gets a simple bound or not-bound answer.
 */
package com.obmetro.sdk.model.bind;

import android.text.TextUtils;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginPhone;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class OkGetBindPhoneModel extends OkViewModel {

    /**
     * Optional. It stays null with the two-argument constructor, and every listener call is
     * guarded by a null check.
     */
    public OnGetBindPhoneStatus listener;

    /**
     * 获取绑定手机信息的Model构造函数
     *
     * @param present   传入的present
     * @param data      请求数据
     */
    public OkGetBindPhoneModel(OkBasePresent present, RequestData data) {
        super(present, data);
    }

    /**
     * 获取绑定手机信息的Model构造函数
     *
     * @param present   传入的present
     * @param data      请求数据
     * @param listener  回调接口
     */
    public OkGetBindPhoneModel(OkBasePresent present, RequestData data,
                               OnGetBindPhoneStatus listener) {
        super(present, data);
        this.listener = listener;
    }

    @Override
    public void handleResponse(String response) {
        ResponseLoginPhone rlp = new ResponseLoginPhone(response);
        if (rlp.getCode() == 0) {
            OkLogger.d("getBindPhone response success");
            String phone = rlp.getPhone();
            // A non-empty phone still counts as not bound when it is the text "null" or "0" in any
            // case. For example, "NULL" calls onNotBindPhone, while any other value calls
            // onHadBindPhone.
            if (phone != null && !TextUtils.isEmpty(phone)) {
                onOpSuccess(rlp);
                if (listener != null) {
                    if ("null".equalsIgnoreCase(phone) || "0".equalsIgnoreCase(phone)) {
                        listener.onNotBindPhone();
                    } else {
                        listener.onHadBindPhone();
                    }
                }
            } else {
                // A missing or empty phone is still a success for the presenter, but the listener
                // hears not bound.
                onOpSuccess(rlp);
                if (listener != null) {
                    listener.onNotBindPhone();
                }
            }
        } else {
            OkLogger.d("getBindPhone response failure");
            // A failed request also reaches the listener as not bound; only the presenter can tell
            // failure apart from no binding.
            onOpFail(new OkError(rlp.getCode(), rlp.getMsg()));
            if (listener != null) {
                listener.onNotBindPhone();
            }
        }
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }

    @Override
    public void onOpFail(OkError okError) {
        mR2Present.onModelFail(okError);
    }

    /**
     * Two-way answer delivered after the presenter has been notified.
     */
    public interface OnGetBindPhoneStatus {
        void onHadBindPhone();

        void onNotBindPhone();
    }
}
