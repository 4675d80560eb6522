/*
 * Obtains the device phone number and hands it to an OkLoginPresent for a free login. The model is
 * built in the constructor from the given request, and getPhone runs it with this presenter as the
 * result receiver. On success, the mobile value in the ResponseTradeInfo is decrypted by a DES
 * helper class found at run time through reflection. The helper uses an app key read through
 * MetadataHelper. A toast is then shown and freeLogin starts. Failures and cancels are ignored,
 * and no view is used.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseTradeInfo;
import com.obmetro.sdk.model.login.RawLoginViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fetches the phone number and starts a free login with it
 */
public class OkGetphonePresent implements OkBasePresent {

    public Context context;
    public RawLoginViewModel okGetPhoneModel;
    public OkLoginPresent okLoginPresent;

    public OkGetphonePresent(Context ctx,OkLoginPresent okLoginPresent, RequestData okGetphoneRequest) {
        context=ctx;
        okGetPhoneModel = new RawLoginViewModel(this, okGetphoneRequest);
        this.okLoginPresent=okLoginPresent;
    }

    @Override
    public void attachView(OkBaseView view) {
    }

    @Override
    public void detachView(OkBaseView view) {
    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        String phone=null;
        ResponseTradeInfo info = (ResponseTradeInfo) data;
        final int code = info.getCode();
        // Only code 200000 is taken as success; any other code shows the raw response text in a
        // toast and starts no login.
        if (code == 200000) {
            Class<?> aClass;
            try {
                // Loading the class by name means it is needed only at run time; each reflective
                // exception is printed and leaves phone null.
                aClass = Class.forName("com.chuanglan.shanyan_sdk.utils.DES");
                Method decryptDES = aClass.getMethod("decryptDES", new Class[]{String.class, String.class});
                Object object = aClass.newInstance();
                phone = (String) decryptDES.invoke(object, info.getMobileName(), MetadataHelper.getShanYanAppKey(context));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // The toast shows the phone followed by a note that login is starting, and freeLogin
            // is given an empty token.
            ToastUtil.showRawMsg(context,phone+" 开始登录");
            okLoginPresent.freeLogin(phone,"");
        } else {
            ToastUtil.showRawMsg(context, info.getRawResponse());
        }
    }

    @Override
    public void onModelFail(OkError error) {
    }

    @Override
    public void cancelTask(int taskId) {
    }

    public void getPhone() {
        if (okGetPhoneModel != null) {
            okGetPhoneModel.executeTask();
        }
    }

}
