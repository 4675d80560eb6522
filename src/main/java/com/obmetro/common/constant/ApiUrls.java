/*
 * Holds the server endpoints, each built by joining the HTTPS prefix, the api. subdomain and HOST,
 * so changing HOST moves all of them except PAY_BASE_URL.
 */
package com.obmetro.common.constant;

public class ApiUrls {

   public static String ACTIVATE_FLAG = "R2CNACTIVATEFLAG";

   public static final  String HTTPS_PREFIX = "https://";

   public static final  String HOST = "gamesdk.example";

    public  static final  String ACTIVATE_URL = HTTPS_PREFIX +  "api." + HOST + "/user/?ac=activate";

    public static final String LOGIN_URL = HTTPS_PREFIX + "api." + HOST + "/user/?ac=login";

    public static final String LOGIN_STATUS_URL = HTTPS_PREFIX + "api." + HOST + "/user/?ac=loginStatus";

    public static final  String PAY_URL = HTTPS_PREFIX + "api." + HOST + "/pay/";

    public static final  String PAY_STATUS_URL = HTTPS_PREFIX + "api." + HOST + "/pay/?ac=payStatus";

    public static final  String PAY_RESPONSE_URL = HTTPS_PREFIX + "api." + HOST + "/pay/?ac=response";

    public static final  String USER_URL = HTTPS_PREFIX + "api." + HOST + "/user/";

    /**
     * Written as a literal equal to the current value of PAY_URL, so it does not follow changes to
     * HOST.
     */
    public static final  String PAY_BASE_URL = "https://api.gamesdk.example/pay/";
}
