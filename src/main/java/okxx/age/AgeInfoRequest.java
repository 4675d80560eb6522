/*
 * Request that posts only the common parameters, with the ageInfo action appended to the common
 * endpoint query.
 */
package okxx.age;

import android.app.Activity;

import okxx.http.BaseRequest;

/**
 * 查询游戏适龄信息
 */
public class AgeInfoRequest extends BaseRequest {

    public AgeInfoRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=ageInfo");
    }
}
