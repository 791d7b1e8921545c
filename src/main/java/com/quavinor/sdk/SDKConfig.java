/*
 * Holds the SDK's signing-certificate settings, public key path, app id and API endpoint URLs in
 * one shared instance. loadPropertiesFromPath reads quavinor_sdk.properties from a given
 * directory, or from the classpath through loadPropertiesFromSrc when the path is blank. Both keep
 * the parsed Properties and pass it to loadProperties, which copies the recognised keys into
 * fields. Each endpoint field is the base url followed by its configured path, so it is composed
 * once at load time. Until a load or the setters run, the string fields stay null.
 */
package com.quavinor.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import org.apache.commons.lang3.StringUtils;

/**
 * Only one instance exists: it is created eagerly in the static field config and reached through
 * getConfig, and the private constructor blocks others, so every caller shares the same mutable
 * settings.
 */
public class SDKConfig {
	// 版本
	public static final String VERSION = "V1.0";
	// 签名方式
	public static final String SIGN_TYPE = "RSA";
	// 字符集
	public static final String CHARSET = "UTF-8";
	// 数据格式
	public static final String FORMAT = "Json";
	// 默认配置的文件名
	public static final String FILE_NAME = "quavinor_sdk.properties";
	// 签名证书路径
	private String signCertPath;
	// 签名证书密码
	private String signCertPwd;
	// 签名证书类型
	private String signCertType;
	// 公钥路径
	private String quaviNorPublicKey;
	// 签名证书路径key
	public static final String SDK_SIGNCERT_PATH = "macaupaysdk.signCert.path";
	// 签名证书密码
	public static final String SDK_SIGNCERT_PWD = "macaupaysdk.signCert.pwd";
	// 签名证书类型
	public static final String SDK_SIGNCERT_TYPE = "macaupaysdk.signCert.type";
	// 公钥路径key
	public static final String SDK_QuaviNorPublic_PATH = "macaupaysdk.quaviNorPublicKey.path";
	// 证书使用路径
	private String validateCertDir;
	// 传输 or 加密字符集
	public static String encoding = "UTF-8";
	// 是否验证https证书
	private boolean ifValidateRemoteCert = false;
	// 接口基本URL
	private String url;
	// ---------------------查询类交易-------------------//
	private String url_QueryOrderDetails;
	// ---------------------退款类交易-------------------//
	private String url_CloseOrder;
	private String url_QueryRefundOrder;
	private String url_RefundOrder;
	private String url_CancelOrder;
	private String url_AcDownloadUrl;
	// ---------------------销售类交易-------------------//
	private String url_PreCreateOrder;
	private String url_QueryNotifyId;
	private String url_pay;
	
	// 接口配置
	// 接口基本URL
	public static final String API_URL = "macaupaysdk.url";
	// 查询订单接口路径，拼接在url之后
	public static final String API_URL_QueryOrderDetails = "macaupaysdk.QueryOrderDetails";
	// 关闭订单接口路径，拼接在url之后
	public static final String API_URL_CloseOrder = "macaupaysdk.CloseOrder";
	// 商户支付接口路径
	public static final String API_URL_MerchantmerchantPay = "macaupaysdk.MerchantmerchantPay";
	// 查询退款接口路径，拼接在url之后
	public static final String API_URL_QueryRefundOrder = "macaupaysdk.QueryRefundOrder";
	// 退款接口路径，拼接在url之后
	public static final String API_URL_RefundOrder = "macaupaysdk.RefundOrder";
	// 撤销订单接口路径，拼接在url之后
	public static final String API_URL_CancelOrder = "macaupaysdk.CancelOrder";
	// AcDownloadUrl接口路径，拼接在url之后
	public static final String API_URL_AcDownloadUrl = "macaupaysdk.AcDownloadUrl";
	// 预下单接口路径，拼接在url之后
	public static final String API_URL_PreCreateOrder = "macaupaysdk.PreCreateOrder";
	// 查询通知ID接口路径，拼接在url之后
	public static final String API_URL_QueryNotifyId = "macaupaysdk.QueryNotifyId";
	// 支付接口路径，拼接在url之后
	public static final String API_URL_PAY = "macaupaysdk.pay";
	// app_id
	public static final String API_APP_ID = "macaupaysdk.app_id";
	// 单例对象
	private static SDKConfig config = new SDKConfig();
	// 加载配置信息
	private Properties properties;

	/**
	 * Read from macaupaysdk.app_id; like the other loaded fields it stays null until a load finds
	 * a non-blank value for its key.
	 */
	private String app_id;
	private SDKConfig() {
	}

	public static SDKConfig getConfig() {
		return config;
	}

	/**
	 * 从指定路径加载属性文件，路径为空时从classpath下加载
	 */
	public void loadPropertiesFromPath(String rootPath) {
		// Only a null or blank rootPath falls back to the classpath; a non-blank path whose file
		// is missing just logs an error and loads nothing.
		if (StringUtils.isNotBlank(rootPath)) {
			LogUtil.writeLog("从路径读取配置文件: " + rootPath + File.separator
					+ FILE_NAME);

			// rootPath is treated as a directory and joined to the fixed file name, so "conf"
			// gives conf/quavinor_sdk.properties on a Unix file system.
			File file = new File(rootPath + File.separator + FILE_NAME);
			if (file.exists()) {
				InputStream in = null;
				try {
					in = new FileInputStream(file);
					// A new Properties replaces the previous one before load, so getPropertyValue
					// afterwards sees only this file's keys; if load throws, loadProperties is
					// skipped and the fields keep their earlier values.
					properties = new Properties();
					properties.load(in);
					loadProperties(this.properties);

				} catch (FileNotFoundException e) {
					LogUtil.writeErrorLog(e.getMessage(), e);
				} catch (IOException e) {
					LogUtil.writeErrorLog(e.getMessage(), e);
				} finally {
					// The stream is closed in finally whether loading succeeded or not; a failure
					// to close is only logged.
					if (null != in) {
						try {
							in.close();
						} catch (IOException e) {
							LogUtil.writeErrorLog(e.getMessage(), e);
						}
					}
				}
			} else {
				LogUtil.writeErrorLog(rootPath + FILE_NAME + "不存在,加载参数失败");
			}
		} else {
			loadPropertiesFromSrc();
		}
	}

	/**
	 * 从classpath下加载属性文件
	 */
	public void loadPropertiesFromSrc() {
		InputStream in = null;
		try {
			// getResource("") only feeds the log message with the classpath root.
			LogUtil.writeLog("从classpath: "
					+ SDKConfig.class.getClassLoader().getResource("")
							+ " 获取属性文件" + FILE_NAME);
			in = SDKConfig.class.getClassLoader().getResourceAsStream(FILE_NAME);
			// A missing resource is logged and the method returns without touching properties or
			// any field; the finally block then sees a null stream and skips close.
			if (null == in) {
				LogUtil.writeErrorLog(FILE_NAME + "属性文件未能在classpath指定的目录下 "
						+ SDKConfig.class.getClassLoader()
								.getResource("")
						+ " 找到!");
				return;
			}
			this.properties = new Properties();
			this.properties.load(in);
			loadProperties(this.properties);
		} catch (IOException e) {
			LogUtil.writeErrorLog(e.getMessage(), e);
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.writeErrorLog(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Copies each present, non-blank value, trimmed, into its field; absent or blank keys leave
	 * the field as it was, so a second load overlays rather than resets. The base url is read
	 * before every endpoint key because each endpoint is built by prefixing it.
	 */
	public void loadProperties(Properties pro) {
		LogUtil.writeLog("开始从属性文件中加载配置项");
		String value = pro.getProperty(SDK_SIGNCERT_PATH);
		if (!SDKUtil.isEmpty(value)) {
			this.signCertPath = value.trim();
			LogUtil.writeLog("配置项：私钥签名证书路径==>" + SDK_SIGNCERT_PATH + "==>"
					+ value + " 已加载");
		}
		value = pro.getProperty(SDK_SIGNCERT_PWD);
		if (!SDKUtil.isEmpty(value)) {
			this.signCertPwd = value.trim();
			// 密码不写入日志
			LogUtil.writeLog("配置项：私钥签名证书密码==>" + SDK_SIGNCERT_PWD + "="
					+ "******" + " 已加载");
		}
		value = pro.getProperty(SDK_SIGNCERT_TYPE);
		if (!SDKUtil.isEmpty(value)) {
			this.signCertType = value.trim();
			LogUtil.writeLog("配置项：私钥签名证书类型==>" + SDK_SIGNCERT_TYPE + "==>"
					+ value + " 已加载");
		}
		value = pro.getProperty(SDK_QuaviNorPublic_PATH);
		if (!SDKUtil.isEmpty(value)) {
			this.quaviNorPublicKey = value.trim();
			LogUtil.writeLog("配置项：私钥签名证书类型==>" + SDK_QuaviNorPublic_PATH
					+ "==>" + value + " 已加载");
		}
		value = pro.getProperty(API_URL);
		if (!SDKUtil.isEmpty(value)) {
			this.url = value.trim();
			LogUtil.writeLog("配置项：" + "==>" + API_URL + "==>" + value + " 已加载");
		}
		// ---------------------查询类交易-------------------//
		value = pro.getProperty(API_URL_QueryOrderDetails);
		if (!SDKUtil.isEmpty(value)) {
			// Endpoint is the base url plus the trimmed path, fixed now: with url "base" and value
			// " /order/query " this stores "base/order/query". If the url key was absent, this.url
			// is null and string concatenation yields "null/order/query". Later setUrl calls do
			// not rebuild these fields.
			this.url_QueryOrderDetails = this.url + value.trim();
			LogUtil.writeLog("配置项：" + "==>" + API_URL_QueryOrderDetails + "==>"
					+ value + " 已加载");
		}
		
		value = pro.getProperty(API_URL_CloseOrder);
		if (!SDKUtil.isEmpty(value)) {
			this.url_CloseOrder = this.url + value.trim();
			LogUtil.writeLog("配置项：" + "==>" + API_URL_CloseOrder + "==>"
					+ value + " 已加载");
		}
		value = pro.getProperty(API_URL_QueryRefundOrder);
		if (!SDKUtil.isEmpty(value)) {
			this.url_QueryRefundOrder = this.url + value.trim();
			LogUtil.writeLog("配置项：" + "==>" + API_URL_QueryRefundOrder + "==>"
					+ value + " 已加载");
		}
		value = pro.getProperty(API_URL_RefundOrder);
		if (!SDKUtil.isEmpty(value)) {
			this.url_RefundOrder = this.url + value.trim();
			LogUtil.writeLog("配置项：" + "==>" + API_URL_RefundOrder + "==>"
					+ value + " 已加载");
		}
		value = pro.getProperty(API_URL_CancelOrder);
		if (!SDKUtil.isEmpty(value)) {
			this.url_CancelOrder = this.url + value.trim();
			LogUtil.writeLog("配置项：" + "==>" + API_URL_CancelOrder+ "==>" + value + " 已加载");
		}
		value = pro.getProperty(API_URL_AcDownloadUrl);
		if (!SDKUtil.isEmpty(value)) {
			this.url_AcDownloadUrl = this.url + value.trim();
			LogUtil.writeLog("配置项：" + "==>" + API_URL_AcDownloadUrl+ "==>" + value + " 已加载");
		}
		value = pro.getProperty(API_URL_PreCreateOrder);
		if (!SDKUtil.isEmpty(value)) {
			this.url_PreCreateOrder = this.url + value.trim();
			LogUtil.writeLog("配置项：" + "==>" + API_URL_PreCreateOrder+ "==>" + value + " 已加载");
		}
		value = pro.getProperty(API_URL_QueryNotifyId);
		if (!SDKUtil.isEmpty(value)) {
			this.url_QueryNotifyId = this.url + value.trim();
			LogUtil.writeLog("配置项：" + "==>" + API_URL_QueryNotifyId+ "==>" + value + " 已加载");
		}
		value = pro.getProperty(API_URL_PAY);
		if (!SDKUtil.isEmpty(value)) {
			this.url_pay = this.url + value.trim();
			LogUtil.writeLog("配置项：" + "==>" + API_URL_PAY+ "==>" + value + " 已加载");
		}
		value = pro.getProperty(API_APP_ID);
		if (!SDKUtil.isEmpty(value)) {
			this.app_id = value.trim();
			LogUtil.writeLog("配置项：" + "==>" + API_APP_ID+ "==>" + value + " 已加载");
		}
	}
	
	/**
	 * Returns the raw, untrimmed value from the last loaded or set Properties; properties is null
	 * until a load succeeds or setProperties is called, and before that this call throws
	 * NullPointerException.
	 */
	public String getPropertyValue(String  key){
		return properties.getProperty(key);
	}

	/**
	 * Unlike the stored endpoint fields, this joins the current base url and the raw property
	 * value at call time, so it reflects setUrl and keeps any whitespace; a missing key appends
	 * "null".
	 */
	public String getUrl_Property(String key) {
		return this.getUrl()+this.getPropertyValue(key);
	}
	
	public String getUrl_CloseOrder() {
		return url_CloseOrder;
	}

	/**
	 * Endpoint setters store the full URL as given; no base url is prefixed here, unlike in
	 * loadProperties.
	 */
	public void setUrl_CloseOrder(String url_CloseOrder) {
		this.url_CloseOrder = url_CloseOrder;
	}


	public String getUrl_QueryOrderDetails() {
		return url_QueryOrderDetails;
	}

	public void setUrl_QueryOrderDetails(String url_QueryOrderDetails) {
		this.url_QueryOrderDetails = url_QueryOrderDetails;
	}

	

	public String getQuaviNorPublicKey() {
		return quaviNorPublicKey;
	}

	public void setQuaviNorPublicKey(String quaviNorPublicKey) {
		this.quaviNorPublicKey = quaviNorPublicKey;
	}

	public String getSignCertPath() {
		return signCertPath;
	}

	public void setSignCertPath(String signCertPath) {
		this.signCertPath = signCertPath;
	}

	public String getSignCertPwd() {
		return signCertPwd;
	}

	public void setSignCertPwd(String signCertPwd) {
		this.signCertPwd = signCertPwd;
	}

	public String getSignCertType() {
		return signCertType;
	}

	public void setSignCertType(String signCertType) {
		this.signCertType = signCertType;
	}

	public String getValidateCertDir() {
		return validateCertDir;
	}

	/**
	 * validateCertDir has no properties key; it is set only through this setter.
	 */
	public void setValidateCertDir(String validateCertDir) {
		this.validateCertDir = validateCertDir;
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * Replacing properties affects getPropertyValue and getUrl_Property only; fields already
	 * copied keep their values until loadProperties is called with the new object.
	 */
	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	public boolean isIfValidateRemoteCert() {
		return ifValidateRemoteCert;
	}

	/**
	 * Defaults to false and is not read from the properties file; only this setter changes it.
	 */
	public void setIfValidateRemoteCert(boolean ifValidateRemoteCert) {
		this.ifValidateRemoteCert = ifValidateRemoteCert;
	}

	public String getUrl_QueryRefundOrder() {
		return url_QueryRefundOrder;
	}

	public void setUrl_QueryRefundOrder(String url_QueryRefundOrder) {
		this.url_QueryRefundOrder = url_QueryRefundOrder;
	}

	public String getUrl_RefundOrder() {
		return url_RefundOrder;
	}

	public void setUrl_RefundOrder(String url_RefundOrder) {
		this.url_RefundOrder = url_RefundOrder;
	}

	public String getUrl_CancelOrder() {
		return url_CancelOrder;
	}

	public void setUrl_CancelOrder(String url_CancelOrder) {
		this.url_CancelOrder = url_CancelOrder;
	}

	public String getUrl_AcDownloadUrl() {
		return url_AcDownloadUrl;
	}

	public void setUrl_AcDownloadUrl(String url_AcDownloadUrl) {
		this.url_AcDownloadUrl = url_AcDownloadUrl;
	}

	public String getUrl_PreCreateOrder() {
		return url_PreCreateOrder;
	}

	public void setUrl_PreCreateOrder(String url_PreCreateOrder) {
		this.url_PreCreateOrder = url_PreCreateOrder;
	}

	public String getUrl_pay() {
		return url_pay;
	}

	public void setUrl_pay(String url_pay) {
		this.url_pay = url_pay;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Changing the base url here does not rebuild the url_ endpoint fields composed at load time;
	 * only getUrl_Property picks it up.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl_QueryNotifyId() {
		return url_QueryNotifyId;
	}

	public void setUrl_QueryNotifyId(String url_QueryNotifyId) {
		this.url_QueryNotifyId = url_QueryNotifyId;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
}
