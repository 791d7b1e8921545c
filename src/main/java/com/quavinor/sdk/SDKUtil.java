/*
 * Static helpers for request signing, response signature checks and an auto-posting HTML form.
 * sign and both validators hand the cryptography to UtilTools and turn any exception into a logged
 * null or false; isEmpty treats null, empty and whitespace-only strings alike.
 */
package com.quavinor.sdk;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import org.apache.commons.lang3.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;

public class SDKUtil {
	/**
	 * 签名
	 * 
	 * @param source
	 * @param privateKey
	 * @param privateKeyPwd
	 * @param charset
	 * @return
	 */
	public static String sign(String source, String privateKey,
			String privateKeyPwd, String charset) {
		// A null or blank charset falls back to UTF-8; any signing failure is logged and yields
		// null.
		charset = isEmpty(charset) ? "UTF-8" : charset;
		String signResult = null;
		try {
			signResult = UtilTools.generateSignature(source, privateKey,
					privateKeyPwd, charset, "16");
		} catch (Exception e) {
			LogUtil.writeLog("簽名失敗:" + e);
		}

		return signResult;
	}

	public static boolean validate(JSONObject params, String quaviNorPublicKey) {
		if (params == null || params.isEmpty()) {
			// 异常情况
			return false;
		}
		String sign = params.getString("sign");
		// Removing sign and sign_type mutates the caller's object; the rest is serialized with
		// keys sorted, so the checked text does not depend on insertion order.
		params.remove("sign");
		params.remove("sign_type");
		String source = JSONObject.toJSONString(params,
				SerializerFeature.MapSortField);
		try {
			return UtilTools.checkSignature(source, sign, quaviNorPublicKey);
		} catch (Exception e) {
			LogUtil.writeLog("驗簽失敗:" + e);
			return false;
		}
	}

	public static boolean validateGet(String params, String quaviNorPublicKey) {
		if (StringUtils.isEmpty(params)) {
			// 异常情况
			return false;
		}
		String[] stringArray = null;
		try {
			// The whole string is URL-decoded before splitting, so both the signature and the
			// checked source come from decoded text.
			params = URLDecoder.decode(params, "utf-8");
			stringArray = params.split("&");
		} catch (UnsupportedEncodingException e) {
			LogUtil.writeErrorLog("參數轉換失敗", e);
		}
		String sign = null;
		for (String string : stringArray) {
			if (string.contains("sign=")) {
				// Takes the text after the first '=' of the first segment containing "sign="; a
				// "sign_type=" segment does not match.
				sign = string.split("=")[1];
				break;
			}
		}
		if (StringUtils.isEmpty(sign)) {
			return false;
		}
		try {
			// The signed source is everything before "&sign_type"; without it indexOf returns -1,
			// substring throws, and the catch returns false.
			String source = params.substring(0, params.indexOf("&sign_type"));
			return UtilTools.checkSignature(source, sign, quaviNorPublicKey);
		} catch (Exception e) {
			LogUtil.writeLog("驗簽失敗:" + e);
			return false;
		}
	}

	public static boolean isEmpty(String s) {
		if (null == s) {
			return true;
		}
		if (s.length() == 0) {
			return true;
		}
		if (s.trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 建立請求，模擬表單post提交。
	 * 
	 * @param reqPath
	 *            表單提交地址
	 * @param jsonObject
	 *            請求參數
	 * @return 提交表單HTML文字
	 */
	public static String buildRequest(String reqPath, JSONObject jsonObject) {
		StringBuffer sHtml = new StringBuffer();
		sHtml
				.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
		sHtml.append("<HTML>");
		sHtml.append(" <HEAD><TITLE>sender</TITLE></HEAD>");
		sHtml.append(" <BODY>");
		sHtml.append("<form name=\"submitForm\" action=\"" + escapeHtml(reqPath)
				+ "\" method=\"post\">");
		
		// Each key becomes one hidden input in keySet order, with name and value escaped like the
		// action.
		Iterator<String> iterator=jsonObject.keySet().iterator();
		while(iterator.hasNext()){
			String key=iterator.next();
			sHtml.append("<input type=\"hidden\" name=\"" + escapeHtml(key)
					+ "\" value=\"" + escapeHtml(jsonObject.getString(key)) + "\"/>");
		}

		sHtml.append("</form>");
		// 頁面載入後自動提交表單
		sHtml
				.append("<script>window.document.submitForm.submit();</script> ");
		sHtml.append(" </BODY>");
		sHtml.append("</HTML>");

		return sHtml.toString();
	}

	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		// The & is replaced first so the entities added by later replacements are not escaped
		// again.
		return s.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
}
