/*
 * Contract for an ad SDK adapter: init takes an application Context once, while event and
 * resume/pause hooks take the current Activity.
 */
package com.obmetro.common.api;

import android.app.Activity;
import android.content.Context;

public interface AdApi {

    void init(Context businessApplicationContext);

    void registerEvent(Activity context);

    void payEvent(Activity context, String actionName);

    void activateApp(Activity context);

    void startApp(Activity context);

    void onResume(Activity context);

    void onPause(Activity context);

    void setUserUniqueID(String id);

}
