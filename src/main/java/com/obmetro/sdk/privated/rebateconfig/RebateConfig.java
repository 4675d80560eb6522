/*
 * Holds the rebate module's fixed wire names and its shared, changeable session state. The string
 * constants are the JSON keys read from rebate replies and the parameter names sent with rebate
 * requests, and some, such as money and type, are used in both directions. All endpoint URLs come
 * from one base address plus an action query. The static role and server fields start as empty
 * strings. RebateInitRequest's constructor fills them and the other rebate requests read them, so
 * those requests send empty values unless an init request was built first.
 */
package com.obmetro.sdk.privated.rebateconfig;

public class RebateConfig {

    /**
     * 获得返利状态信息key
     */
    public final static String levelConfListKey = "level_conf_list";
    /**
     * The show reply is looked up with exactly this spelling, and org.json keys must match
     * exactly, so changing it stops the accumulate list from being found.
     */
    public final static String accumulateMoneyConfListKey = "accmulate_money_conf_list";
    public final static String powerConfListKey = "power_conf_list";
    public final static String dateStartKey = "date_start";
    public final static String dateEndKey = "date_end";
    public final static String isShowLevelListKey = "is_show_level_list";
    public final static String isShowAccumulateKey = "is_show_accumulate";
    public final static String isShowPowerListKey = "is_show_power_list";
    public final static String userGetMoneyTotalKey = "userGetMoneyTotal";
    public final static String confIdKey = "conf_id";
    public final static String conditionKey = "condition";
    public final static String isCanReceiveKey = "is_can_receive";
    public final static String isAlreadyReceiveKey = "is_already_receive";
    public final static String descriptKey = "descript";
    public final static String typeKey = "type";
    public final static String keyParamKey = "key";
    public final static String codeKey = "Code";

    /**
     * 下载引导页key
     */
    public final static String urlKey = "url";
    public final static String contentKey = "content";
    /**
     * Capitalised like codeKey; the rule content reply reads its message under this exact case.
     */
    public final static String msgKey = "Msg";
    public final static String imgKey = "img";

    /**
     * 返利相关地址
     */
    public final static String baseUrl = "https://api.sdkservice.example/rebate/";
    /**
     * Each endpoint is the base plus an action query: for example, initUrl is baseUrl followed by
     * ?ct=rebate&ac=init. Editing baseUrl therefore moves all eight endpoints together.
     */
    public final static String aliAuthUrl = baseUrl + "?ct=rebate&ac=aliAuth";
    public final static String initUrl = baseUrl + "?ct=rebate&ac=init";
    public final static String showUrl = baseUrl + "?ct=rebate&ac=show";
    public final static String receiveUrl = baseUrl + "?ct=rebate&ac=receive";
    public final static String ruleContentUrl = baseUrl + "?ct=rebate&ac=ruleContent";
    public final static String downloadUrl = baseUrl + "?ct=rebate&ac=download";
    public final static String exchangeUrl = baseUrl + "?ct=rebate&ac=exchange";
    public final static String moneyListUrl = baseUrl + "?ct=rebate&ac=moneyList";

    /**
     * OK Parameter
     */
    public final static String roleIdParam = "roleid";
    public final static String roleNameParam = "rolename";
    public final static String serverIdParam = "serverid";
    public final static String serverNameParam = "servername";

    public final static String hidParam = "hid";
    /**
     * Names the exchange amount when sending a request, and the money amount when reading a reply
     * or a list item, so renaming it affects both sides.
     */
    public final static String moneyParam = "money";
    public final static String totalMoneyParam = "total_money";
    public final static String accumulateMoneyParam = "accumulate_money";
    public final static String levelParam = "level";

    /**
     * 用户id和token
     */
    public static String userId = "";
    public static String accessToken = "";

    /**
     * orderID
     */
    public static String orderId = "";

    /**
     * 初始化以及登陆
     */
    public static boolean isLoggedIn = false;
    public static boolean isInitialized = false;

    /**
     * 角色id
     */
    public static String roleId = "";

    /**
     * 角色昵称
     */
    public static String roleName = "";

    /**
     * 服务器id
     */
    public static String serverId = "";

    /**
     * 服务器名字
     */
    public static String serverName = "";

    /**
     * 角色的当前等级
     */
    public static String roleLevel = "";


}
