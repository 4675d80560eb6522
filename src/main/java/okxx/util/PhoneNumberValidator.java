package okxx.util;

import android.text.TextUtils;

// 手机号码校验
public class PhoneNumberValidator {
    /**
     * 验证手机号码的有效性
     * @param phoneNum 手机号码
     * @return true代表是有效的手机号码,否则不是
     */
    public static boolean isValidPhoneNumber(String phoneNum){
        // Null or empty is rejected before matching.
        if(TextUtils.isEmpty(phoneNum)){
            return false;
        }
        // 用正则表达式检验
        String regex = "[1]\\d{10}";
        return phoneNum.matches(regex);
    }

}
