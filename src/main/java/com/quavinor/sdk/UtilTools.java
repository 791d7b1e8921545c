/*
 * Signs strings with SHA1withRSA using the first private key found in a keystore file, and
 * verifies hex signatures against the public key of an X.509 certificate file. Signing returns
 * lowercase hex, the form that verification parses back into bytes.
 */
package com.quavinor.sdk;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.HexFormat;

public class UtilTools {
	// 签名算法，对应SDKConfig.SIGN_TYPE = RSA
	private static final String ALGORITHM = "SHA1withRSA";

	/**
	 * 用商户签名证书的私钥签名
	 * 
	 * @param source 待签名字符串
	 * @param privateKey 签名证书路径
	 * @param privateKeyPwd 签名证书密码
	 * @param charset 字符集
	 * @param radix 签名结果进制，"16"为十六进制
	 * @return 十六进制签名
	 */
	public static String generateSignature(String source, String privateKey,
			String privateKeyPwd, String charset, String radix) throws Exception {
		// 证书类型未配置时用默认类型
		String type = SDKConfig.getConfig().getSignCertType();
		// An unset certificate type falls back to the JVM's default keystore type.
		if (SDKUtil.isEmpty(type)) {
			type = KeyStore.getDefaultType();
		}
		KeyStore keyStore = KeyStore.getInstance(type);
		// The same password opens the keystore and each key entry.
		char[] pwd = privateKeyPwd.toCharArray();
		try (InputStream in = new FileInputStream(privateKey)) {
			keyStore.load(in, pwd);
		}
		PrivateKey key = null;
		Enumeration<String> aliases = keyStore.aliases();
		// Stops at the first alias holding a key entry; if no alias holds one, key stays null when
		// passed to initSign.
		while (key == null && aliases.hasMoreElements()) {
			String alias = aliases.nextElement();
			if (keyStore.isKeyEntry(alias)) {
				key = (PrivateKey) keyStore.getKey(alias, pwd);
			}
		}
		Signature signature = Signature.getInstance(ALGORITHM);
		signature.initSign(key);
		signature.update(source.getBytes(charset));
		// Two hex characters per signature byte, e.g. a 1024-bit key gives 128 bytes and 256
		// characters.
		return HexFormat.of().formatHex(signature.sign());
	}

	/**
	 * 用平台公钥证书验证十六进制签名
	 * 
	 * @param source 原字符串
	 * @param sign 十六进制签名
	 * @param quaviNorPublicKey 公钥证书路径
	 * @return 验签结果
	 */
	public static boolean checkSignature(String source, String sign,
			String quaviNorPublicKey) throws Exception {
		Certificate cert;
		try (InputStream in = new FileInputStream(quaviNorPublicKey)) {
			cert = CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
		Signature signature = Signature.getInstance(ALGORITHM);
		signature.initVerify(cert.getPublicKey());
		// Verification encodes with SDKConfig.encoding, not a caller-supplied charset, so signer
		// and verifier must agree on it for non-ASCII text.
		signature.update(source.getBytes(SDKConfig.encoding));
		// parseHex throws on odd length or non-hex characters, so a malformed sign raises an
		// exception rather than returning false.
		return signature.verify(HexFormat.of().parseHex(sign));
	}
}
