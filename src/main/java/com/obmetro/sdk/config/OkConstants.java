/*
 * Holds the SDK's shared configuration: server endpoint URLs, response and error codes, the key
 * names used in request and response data, prebuilt OkError values, and helpers that derive local
 * storage file names and paths. Each URL is built by joining the protocol, a subdomain and
 * MAIN_DOMAIN with a path and ct/ac query parameters, so the host is set in one place. The path
 * helpers pair a name hashed with DigestUtil.md5Hex with PATH_PREFIX and, for most files, the host
 * package name; the two activation flag names also mix in the ad id read through MetadataHelper.
 * There is no instance state, but several String fields are not final and are read at each use, so
 * reassigning them changes later results.
 */
package com.obmetro.sdk.config;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.utils.DigestUtil;
import com.obmetro.sdk.utils.MetadataHelper;

import java.io.File;

public class OkConstants {
	/** SDK版本号 */
	public static final String SDK_VERSION = "v2.4";
	/** 服务器返回的成功响应码 */
	public static final int RESPONSE_SUCCESS = 0;
	/** 网络请求协议 */
	public static final String NET_PROTO = "https://";
	/**
	 * Every endpoint below is concatenated from this host. These static final Strings are built
	 * only from literals, so Java treats them as compile-time constants and inlines them into the
	 * classes that use them; a change here reaches those classes only after they are recompiled.
	 */
	public static final String MAIN_DOMAIN = "sdkservice.example";
	/** 加在主域名前的子域名前缀 */
	public static final String HEADER_DOMAIN = "apicenter-dept1.";
	public static final String PAY_DOMAIN = NET_PROTO + "payment-dept1." + MAIN_DOMAIN + "/";
	public static final String LOGIN_DOMAIN = NET_PROTO + HEADER_DOMAIN + MAIN_DOMAIN + "/sdk/";
    public static final String ROLE_DOMAIN = NET_PROTO + HEADER_DOMAIN + MAIN_DOMAIN + "/role/";
	public static final String UPDATE_DOMAIN = NET_PROTO + HEADER_DOMAIN + MAIN_DOMAIN + "/update/";
    public static final String MESSAGE_DOMAIN = NET_PROTO + HEADER_DOMAIN + MAIN_DOMAIN + "/message/";
    public static final String GIFT_DOMAIN = NET_PROTO + HEADER_DOMAIN + MAIN_DOMAIN + "/gift/";
    /**
     * A format template rather than a finished URL: the single %s takes the game id, e.g.
     * String.format(GAMEINFO_FORMATE_URL, "42") ends in "gameid=42". It is served from a separate
     * apithirdly-dept1 host.
     */
    public static final String GAMEINFO_FORMATE_URL = NET_PROTO + "apithirdly-dept1." + MAIN_DOMAIN + "/user/?ct=info&ac=res&gameid=%s";// 游戏信息地址

	public static final String WEB_PAY_DOMAIN =  NET_PROTO + "phalapi-dept1." + MAIN_DOMAIN + "/";
	public static final String INIT_URL = LOGIN_DOMAIN + "?ct=user&ac=init";// 初始化地址
	public static final String OBTAIN_BIND_PHONE_CODE_URL = LOGIN_DOMAIN + "?ct=extend&ac=bindPhoneCode";// 获取绑定手机验证码地址
	public static final String OBTAIN_GAME_BROADCAST_URL = LOGIN_DOMAIN + "?ct=extend&ac=notice";// 获取游戏广播信息地址
	public static final String QUERY_PAY_ORDER_STATUS = LOGIN_DOMAIN + "?ct=extend&ac=orderState";// 查询支付订单地址
	public static final String GET_BIND_PHONE_NUM = LOGIN_DOMAIN + "?ct=extend&ac=getBindPhone";// 获取已绑定的手机号
	public static final String GAME_CDK_EXCHANGE_URL = GIFT_DOMAIN + "?ct=cdk&ac=exchange";// cdk兑换地址	
	public static final String GAME_GIFTS_URL = GIFT_DOMAIN + "?ct=cdk&ac=gift";// 游戏礼包地址
	public static final String GAME_GIFT_READ_URL = GIFT_DOMAIN + "?ct=cdk&ac=giftRead";// 游戏礼包已读请求地址
	public static final String GAME_GIFT_RECEIVE_URL = GIFT_DOMAIN + "?ct=cdk&ac=receive";// 游戏礼包领取地址
	public static final String QQVIP_GIFT_URL = GIFT_DOMAIN + "?ct=QQVip";// QQ会员礼包领取地址
	public static final String CODE_URL = LOGIN_DOMAIN + "?ct=user&ac=send";// 获取手机验证码地址
	public static final String TERMS_URL = LOGIN_DOMAIN + "?ct=user&ac=protocol";// 用户协议地址
	public static final String PWD_URL = LOGIN_DOMAIN + "?ct=user&ac=findpsw";// 忘记密码地址
	/**
	 * Real-name verification and its state query each exist in two forms,
	 * realNameNew/realNameStateNew and realname/realname_state, pointing at different server
	 * actions, so picking a constant picks which action is called.
	 */
	public static final String REALNAME_URL = LOGIN_DOMAIN + "?ct=extend&ac=realNameNew";// 实名认证地址
	public static final String REALNAME_URL_OLD = LOGIN_DOMAIN + "?ct=extend&ac=realname";// 实名认证地址(旧)
	public static final String QUERY_REALNAME_STATE_URL = LOGIN_DOMAIN + "?ct=extend&ac=realNameStateNew";// 实名认证状态查询地址
	public static final String QUERY_REALNAME_STATE_URL_OLD = LOGIN_DOMAIN + "?ct=extend&ac=realname_state";// 实名认证状态查询地址（旧）
	public static final String REGISTER_URL = LOGIN_DOMAIN + "?ct=user&ac=register";// 注册地址
	public static final String LOGIN_URL = LOGIN_DOMAIN + "?ct=user&ac=login";// 登录地址
	public static final String BIND_URL = LOGIN_DOMAIN + "?ct=user&ac=bind";// 绑定地址
	public static final String ACTIVATE_URL = LOGIN_DOMAIN + "?ct=user&ac=activate";// 激活地址
	public static final String ACTIVATE_LOGIN_URL = LOGIN_DOMAIN + "?ct=user&ac=activateLogin";// 激活登录地址
	public static final String BIND_PHONE_URL = LOGIN_DOMAIN + "?ct=extend&ac=bindPhone";// 绑定手机地址
	public static final String QUERY_USERINFO_URL = LOGIN_DOMAIN + "?ct=user&ac=getuid";// 查询用户信息地址
	public static final String QUERY_USER_DETAIL_INFO_URL = LOGIN_DOMAIN + "?ct=user&ac=detailinfo";// 查询用户详细信息地址
	public static final String QUERY_USER_DETAIL_INFO_URL02 = LOGIN_DOMAIN + "?ct=extend&ac=userdetail";// 查询用户详细信息地址02
    public static final String UPDATE_APK_URL = UPDATE_DOMAIN + "?ct=sdkDownload&ac=isForceUpdate";// 更新地址
    public static final String QUERY_ITEM_URL = PAY_DOMAIN + "?ac=productList";// 查询商品信息地址
	public static final String PLACE_ORDER_URL = PAY_DOMAIN + "?ac=sdkOrder";// 下单地址
    public static final String NOTIFY_ORDER_URL = PAY_DOMAIN + "?ac=sdkResponse";// 通知订单地址
    public static final String ROLE_INFO_URL = ROLE_DOMAIN + "?ct=role";// 上报角色信息地址
    /**
     * Spelled out from its parts instead of from LOGIN_DOMAIN, but the result equals LOGIN_DOMAIN
     * + "?ct=crash".
     */
    public static final String UPLOAD_CRASH_INFO_URL = NET_PROTO + HEADER_DOMAIN + MAIN_DOMAIN + "/sdk/?ct=crash";// 崩溃信息上传地址
    public static final String MESSAGE_LIST_URL = MESSAGE_DOMAIN + "?ct=message&ac=getList";// 查询消息列表地址
    public static final String MESSAGE_HAS_NEWS_URL = MESSAGE_DOMAIN + "?ct=message&ac=hasNew";// 查询是否有新消息地址
    public static final String MESSAGE_DETAIL_URL = MESSAGE_DOMAIN + "?ct=message&ac=detail";// 查询消息详情地址
    /**
     * Game broadcasts have two addresses: OBTAIN_GAME_BROADCAST_URL uses
     * /sdk/?ct=extend&ac=notice, while this and BROADCAST_HIDE_NOTICE use /message/ with
     * ct=notice.
     */
    public static final String BROADCAST_GET_NOTICE = MESSAGE_DOMAIN + "?ct=notice&ac=getNotice";// 获取游戏广播信息地址
    public static final String BROADCAST_HIDE_NOTICE = MESSAGE_DOMAIN + "?ct=notice&ac=hideNotice";

	/** 错误码-登录账号格式错 */
	public static final int E_ACCOUNT_FORMAT = 101;
	/** 错误码-登录手机号格式错 */
	public static final int E_PHONE_FORMAT = 102;
	/** 错误码-注册账号已存在 */
	public static final int E_ACCOUNT_EXIST = 103;
	/** 错误码-注册手机号已存在 */
	public static final int E_PHONE_EXIST = 104;
	/** 错误码-注册密码不规范 */
	public static final int E_PASSWORD_FORMAT = 105;
	/** 错误码-登录账号不存在 */
	public static final int E_ACCOUNT_NO_EXIST = 106;
	/** 错误码-登录密码错误 */
	public static final int E_PASSWORD_ERROR = 107;
	/** 错误码-token错误 */
	public static final int E_TOKEN_ERROR = 108;
	/** 错误码-登录账号或密码为空 */
	public static final int E_ACCOUNT_OR_PASSWORD_NULL = 109;
	/** 错误码-多次登录失败 */
	public static final int E_LOGIN_ERROR_MULTI = 110;
	/** 错误码-账号异常 */
	public static final int E_ACCOUNT_ABNORMAL = 111;
	/** 错误码-当前账号已经被绑定 */
	public static final int E_CURRENT_ACCOUNT_ALREADY_BOUND = 112;
	/** 错误码-当前手机号已经被绑定 */
	public static final int E_CURRENT_PHONE_ALREADY_BOUND = 113;
	/** 错误码-手机号不存在 */
	public static final int E_PHONE_NO_EXIST = 114;
	/** 错误码-发送验证码已超过短信发送上限 */
	public static final int E_CODE_SEND_MULTI = 121;
	/** 错误码-验证码错误 */
	public static final int E_CODE_ERROR = 1001;
	/** 错误码-系统内部错误 */
	public static final int E_SYSTEM_INTERNAL_ERROR = 506;
	/** 错误码-api不存在 */
	public static final int E_API_NO_EXIST = 507;
	/** 错误码-系统繁忙 */
	public static final int E_SYSTEM_BUSY = 508;
	/** 错误码-系统内部错误 */
	public static final int E_SYSTEM_INTERNAL_SERVER_ERROR = 500;
	/** 错误码-查询商品信息失败 */
	public static final int E_QUERY_ITEM_ERROR = -9001;
	/** 错误码-提交订单信息失败 */
	public static final int E_PLACE_ORDER_ERROR = -9002;
	/** 错误码-发起支付失败 */
	public static final int E_PAY_ERROR = -9003;
	
	
	// -------------------------字段名称---------------------------
	public static String _MESSAGEID = "messageId";
	/**
	 * The message keys here are not final, unlike the keys that follow, so they can be reassigned
	 * and every later lookup through the field then uses the new key.
	 */
	public static String _MESSAGE_LIST = "list";
	public static String _HAS_NEW_MESSAGE = "hasNew";
	/**
	 * Differs from _MESSAGEID: this key is "id", that one "messageId", so the two cannot be
	 * swapped when reading or writing message data.
	 */
	public static String _MESSAGE_ID = "id";
	/**
	 * _MESSAGE_TYPE and _TYPE both hold "type", and _MESSAGE_TITLE and _TITLE both hold "title".
	 */
	public static String _MESSAGE_TYPE = "type";
	public static String _MESSAGE_TITLE = "title";
	public static String _MESSAGE_DIGEST = "digest";
	public static String _MESSAGE_ISREAD = "isRead";
	public static String _MESSAGE_CREATETIME = "createTime";
  	public static String _MESSAGE_CONTENT = "content";
	public static String _MESSAGE_EXTRA = "extra";
	
	public static final String _GIFT_ID = "gift_id";        			    // 礼包id
	public static final String _GIFT_NAME = "gift_name";             // 礼包名
	public static final String _GIFT_DETAIL = "gift_detail";             // 礼包详情
	public static final String _GIFT_IS_GET = "is_get"; // 是否领取
	public static final String _CDK = "cdk";                		    // 礼包兑换码
	public static final String _HAS_NEW_GIFT = "has_new_gift";          // 是否有新礼包
	public static final String _CDK_NAME = "cdk_name";               // cdk名
	public static final String _CDK_IS_EXCHANGE = "is_exchange"; // cdk是否已兑换
	public static final String _CDK_START_TIME = "start_time"; // cdk兑换开始时间
	public static final String _CDK_END_TIME = "end_time"; // cdk兑换结束时间
	public static final String _CDK_DETAIL = "cdk_detail"; // cdk详情
	/** app版本号 */
	public static final String _APP_VERSION = "appversion";
	/** 渠道号 */
	public static final String _CHANNEL = "channel";
	/** 用户id */
	public static final String _UID = "uid";
	/** openid */
	public static final String _OPENID = "openid";
	/** 返回信息 */
	public static final String _MESSAGE = "msg";
	/** 错误码 */
	public static final String _CODE = "code";
	/** 服务器返回的数据 */
	public static final String _DATA = "data";
	/** 签名 */
	public static final String _SIGN = "sign";
	public static final String _VSIGN = "vsign";
	public static final String _TOKEN = "token";
	/** 设备id */
	public static final String _DEVICE_ID = "deviceid";
	/** 手机品牌 */
	public static final String _BRAND = "brand";
	/** 游戏id */
	public static final String _GAME_ID = "gameid";
	/** 游戏点卡编号 */
	public static final String _GAME_CNO = "gamecno";
	public static final String _IMEI = "imei";
	/** 开放平台类型 */
	public static final String _OPENTYPE = "opentype";
	public static final String _STATE = "state";
	public static final String _TYPE = "type";
	/** 服务器id */
	public static final String _SERVER_ID = "serverid";
	/** 服务器名 */
	public static final String _SERVER_NAME = "serverName";
	/** 角色id */
	public static final String _ROLE_ID = "roleid";
	/** 角色名 */
	public static final String _ROLE_NAME = "rolename";
	/** 角色等级 */
	public static final String _ROLE_LEVEL = "rolelevel";
	public static final String _MONEY = "money";	
	public static final String _NOTIFY_URL = "notifyurl";
	public static final String _ISRT = "isrt";
	/** 游戏额外参数 */
	public static final String _EXTRA_DATA = "extradata";
	/** 发送短信的手机号 */
	public static final String _PHONE = "phone";
	/** 操作系统 */
	public static final String _OS = "os";
	public static final String _OS_VERSION = "osversion";   // 安卓系统版本
	/** SDK版本号 */
	public static final String _SDK_VERSION = "sdkversion";
	/** first_install_time */
	public static final String _FIRST_INSTALL_TIME = "first_install_time";
	/** 是否模拟器0-否1是 */
	public static final String _IS_EMULATOR = "is_emulator";
	/** 渠道名 */
	public static final String _PLATFORM = "platform";
	/** 渠道号 */
	public static final String _CNO = "cno";
	/** 渠道名称 */
	public static final String _CNAME = "cname";
	/** 运营商 */
	public static final String _OPERATORS = "operators";
	public static final String _ANDROID_ID = "android_id";
	/**token签名 */
	public static final String _VERIFY = "verify";
	/** 语言 */
	public static final String _LANG = "lang";
	public static final String _IDCARD = "idcard";
	public static final String _RID = "rid";
	public static final String _PASSWORD = "password";
	public static final String _USERNAME = "username";
	public static final String _ISNEW = "isnew";
	public static final String _TIME = "time";
	public static final String _USERTYPE = "usertype";
	public static final String _PACKAGE_SIZE = "packagesize";
	public static final String _AD_ID = "adid";
	public static final String _MAC = "mac";
	public static final String _NETWORK_TYPE = "networktype";
	public static final String _PACKAGE_NAME = "packagename";
	/** 匿名设备标识 */
	public static final String _OAID = "oaid";
	/** 商品标题 */
	public static final String _TITLE = "title";
	/** 地址 */
	public static final String _URL = "url";	
	/** 支付类型 */
	public static final String _PAY_TYPE = "paytype";
	/** 支付类型-支付宝 */
	public static final String R2_PAY_TYPE_ALI = "alipay";
	/** 支付类型-微信 */
	public static final String R2_PAY_TYPE_WECHAT = "wechatpay";
	/** 支付类型-银联 */
	public static final String R2_PAY_TYPE_UNION = "unionpay";
	/** 商品信息 */
	public static final String _PRODUCT_IDS = "productids";	
	/** 商品名 */
	public static final String PRODUCT_NAME = "product_name";
	/** json商品列表 */
	public static final String PRODUCT = "product";
	/** 某商品价格 */
	public static final String PRODUCT_PRICE = "price";
	public static final String PRODUCT_GOLD = "gold";
	/** 商品描述 */
	public static final String PRODUCT_SUMMARY = "summary";
	/** sharedpreferences保存游客登录的key */
	public static final String SP_GUESTLOGIN_KEY = "selnelix_guestlogin";
	/** sharedpreferences保存登录用户名的key */
	public static final String SP_USERNAME_KEY = "selnelix_username";	
	/** 支付数据 */
	public static final String _PAYDATA = "paydata";
	public static final String _PAYCODE = "paycode";
	public static final String _APP_LIST = "app_list";
	public static final String _WAREHOUSE_LIST = "warehouse_list";
	public static final String _RECEIPTDATA = "receiptdata"; /* 支付凭据数据 */
	/**
	 * Singular "productid", distinct from _PRODUCT_IDS ("productids").
	 */
	public static final String _PRODUCT_ID = "productid"; /* 商品id */
	
	
	// ERROR-CODE
	public interface RESPONSE_FAIL_CODE {
		// --------------------Response FAIL ERROR-----------------
		/** -3000:response is null */
		public static final int NULL = -3000;
		/** -3001:user cancel the task */
		public static final int CANCEL = -3001;
		/** -3002:response validate sign failed in client */
		public static final int ILLEGAL = -3002;
		/** -3003:PAY_ERROR */
		public static final int PAY_ERROR = -3003;

	}
	// error
	public static final OkError NULL_ERROR = new OkError(RESPONSE_FAIL_CODE.NULL, "response is null");
	/**
	 * These OkError objects are created once when the class loads, so every reference to
	 * CANCEL_ERROR or ILLEGAL_ERROR yields the same instance; their RESPONSE_FAIL_CODE values in
	 * the -300x range differ from every other code in this class.
	 */
	public static final OkError CANCEL_ERROR = new OkError(RESPONSE_FAIL_CODE.CANCEL,"user cancel the task");
	public static final OkError ILLEGAL_ERROR = new OkError(RESPONSE_FAIL_CODE.ILLEGAL,"response validate sign failed in client");
	/** 网络连接超时 */
	public static final int TIME_OUT = 30000;
	/**
	 * Relative prefix with no leading separator: on Android it reads "android/data/selneLix/", so
	 * the path helpers below return relative paths whose root is whatever the caller joins them
	 * to. It is not final, and each helper reads it at call time.
	 */
	public static String PATH_PREFIX = "android" + File.separator + "data" + File.separator + "selneLix" + File.separator;
	public static String ACTIVATE_FLAG = "OKGAMEACTIVATEFLAG";
	/**
	 * Besides naming the flag, this value is appended to a non-blank ad id before hashing the
	 * activate-login file name, so reassigning it changes that name and a file saved under the old
	 * value is no longer the one looked up.
	 */
	public static String ACTIVATE_LOGIN_FLAG = "OKGAMEACTIVATELOGINFLAG";
	public static String AUTO_GUEST_LOGIN_FLAG = "HCRAUTOGUESSLOGINFLAG";
	/* 微信相关 */
	public static String WX_URL = "https://mpwx.wxcode.example/code/unlimit";
	public static String WX_APPID_VAULE="YOUR_WX_APPID";
	public static String _WX_APPID="appid";
	public static String _WX_SCENE="scene";
	public static String _WX_CODE="image";
	// ---------------------文件存储名称与路径--------------------------
	public static String getLoginTokenAppSaveFileName() {
		// Hashes a fixed seed, so the name is the same on every call, in every host app and on
		// every device; only the package directory in the path tells apps apart.
		return DigestUtil.md5Hex("okgamelogintokensavename");
	}

	/**
	 * The result looks like "android/data/selneLix/<package>/<md5>". Each host app therefore keeps
	 * its own token file.
	 */
	public static String getLoginTokenSdCardSaveFilePath(Context context) {
		return PATH_PREFIX + context.getPackageName() + File.separator + getLoginTokenAppSaveFileName();
	}

	public static String getDeviceIdAppSaveFileName() {
		return DigestUtil.md5Hex("okgamedeviceidsavename");
	}

	public static String getDeviceIdSdCardSaveFilePath(Context context) {
		// No package-name segment: the path is "android/data/selneLix/deviceid/<hash>", so every
		// host app using this prefix resolves to one shared file, unlike the per-package token and
		// flag paths.
		return PATH_PREFIX + ("deviceid") + File.separator+ getDeviceIdAppSaveFileName();
	}

	public static String getActivateFlagAppSaveFileName(Context context) {
		String adId = MetadataHelper.getOkAdId(context);
		// Null, empty or whitespace-only ad ids fall back to a fixed seed. The trim serves only
		// this test: the untrimmed value is hashed, so "7" and " 7" give different file names.
		if (adId == null || "".equals(adId.trim())) {
			adId = "okgameactivateflagsavename";
		}
		return DigestUtil.md5Hex(adId);
	}

	public static String getActivateFlagSdCardSaveFilePath(Context context) {
		// Joins the package directory with the ad-id-based name, so two ad ids in the same app map
		// to two different flag files.
		return PATH_PREFIX + context.getPackageName() + File.separator + getActivateFlagAppSaveFileName(context);
	}

	/**
	 * This uses the same rule as the activation flag name. With a non-blank ad id, a login suffix
	 * is appended, so the hash input differs from the activation flag's, as does the fallback seed.
	 */
	public static String getActivateLoginFlagAppSaveFileName(Context context) {
		String adId = MetadataHelper.getOkAdId(context);
		// Worked example: ad id "7" hashes "7OKGAMEACTIVATELOGINFLAG" here, while the activation
		// flag hashes plain "7"; a blank ad id hashes this fallback seed with no suffix.
		if (adId == null || "".equals(adId.trim())) {
			adId = "okgameactivateloginflagsavename";
		} else {
			adId = adId + ACTIVATE_LOGIN_FLAG;
		}
		return DigestUtil.md5Hex(adId);
	}

	public static String getActivateLoginFlagSdCardSaveFilePath(Context context) {
		return PATH_PREFIX + context.getPackageName() + File.separator + getActivateLoginFlagAppSaveFileName(context);
	}

	public static String getActivateTimeAppSaveFileName(Context context) {
		// Depends only on a fixed seed, not on the ad id as the two flag names do, so the
		// activation time file has one name per package directory.
		return DigestUtil.md5Hex("okgameactivatetimesavename");
	}

	public static String getActivateTimeSdCardSaveFilePath(Context context) {
		return PATH_PREFIX + context.getPackageName() + File.separator + getActivateTimeAppSaveFileName(context);
	}
}
