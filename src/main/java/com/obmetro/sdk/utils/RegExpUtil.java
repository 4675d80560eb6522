/*
 * Checks user input against fixed patterns. Every check goes through match(), which rejects null
 * or empty input before the regex is tried.
 */
package com.obmetro.sdk.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegExpUtil {

    /** 手机号：1开头的11位数字 */
    public static final String REGEX_PHONE = "^1\\d{10}$";
    /** 账号：字母开头，6-20位字母、数字或下划线 */
    public static final String REGEX_USERNAME = "^[a-zA-Z][a-zA-Z0-9_]{5,19}$";
    /** 密码：6-20位，不含空白 */
    public static final String REGEX_PWD = "^\\S{6,20}$";
    /** 身份证号：18位，末位可为X */
    public static final String REGEX_IDENTITY_CARD = "^\\d{17}[\\dXx]$";

    public static boolean match(String regex, String input) {
        // TextUtils.isEmpty also covers null, so none of the checks ever hands null to Pattern.
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // Pattern.matches compiles the regex on every call and needs the whole input to match.
        return Pattern.matches(regex, input);
    }

    public static boolean matchPhonenumber(String phone) {
        return match(REGEX_PHONE, phone);
    }

    public static boolean matchUsername(String username) {
        return match(REGEX_USERNAME, username);
    }

    public static boolean matchPwd(String pwd) {
        return match(REGEX_PWD, pwd);
    }

    public static boolean matchIdentityCardNum(String idCard) {
        return match(REGEX_IDENTITY_CARD, idCard);
    }
}
