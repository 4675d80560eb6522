/*
 * Keeps one Bundle result in a ViewModel: setResult publishes it with setValue, and getResult
 * exposes the same holder as read-only LiveData for observers.
 */
package com.obmetro.selnelix.in.task.pxx;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;

public class BOkPCenterViewModel extends ViewModel {

    public final MutableLiveData<Bundle> resultData = new MutableLiveData<>();

    public LiveData<Bundle> getResult() {
        return resultData;
    }

    public void setResult(Bundle data) {
        resultData.setValue(data);
    }
}
