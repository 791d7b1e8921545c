/*
 * Round-trips signatures through SDKUtil using the classpath settings. A JSON answer signed over
 * its key-sorted form validates until a field changes. A signed query string validates only with
 * its original amount and a sign parameter, and buildRequest emits a post form with escaped action
 * and values.
 */
package com.quavinor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class SDKUtilTest {
	private static SDKConfig config = SDKConfig.getConfig();

	@BeforeClass
	public static void loadSettings() {
		// An empty path selects the classpath settings, loaded once before any test runs.
		config.loadPropertiesFromPath("");
	}

	private static String sign(String source) {
		return SDKUtil.sign(source, config.getSignCertPath(),
				config.getSignCertPwd(), SDKConfig.CHARSET);
	}

	@Test
	public void signedJsonValidates() {
		JSONObject answer = new JSONObject();
		answer.put("out_trade_no", "T001");
		answer.put("amount", "10.00");
		answer.put("app_id", config.getApp_id());
		// The signature covers only the three fields present at this point, serialized with sorted
		// keys; sign and sign_type are added afterwards.
		answer.put("sign", sign(JSONObject.toJSONString(answer,
				SerializerFeature.MapSortField)));
		answer.put("sign_type", SDKConfig.SIGN_TYPE);
		String text = answer.toJSONString();
		String pub = config.getQuaviNorPublicKey();

		assertTrue(SDKUtil.validate(JSONObject.parseObject(text), pub));
		JSONObject changed = JSONObject.parseObject(text);
		changed.put("amount", "11.00");
		assertFalse(SDKUtil.validate(changed, pub));
		// An empty object carries no sign field and must fail.
		assertFalse(SDKUtil.validate(new JSONObject(), pub));
		// A wrong keystore password makes sign return null instead of throwing.
		assertNull(SDKUtil.sign("a=1", config.getSignCertPath(), "wrong", null));
	}

	@Test
	public void signedQueryValidates() throws Exception {
		// The signed text holds the raw subject while the query carries it URL-encoded, and
		// sign_type and sign stay outside the signed text.
		String source = "amount=10.00&subject=咖啡";
		String query = "amount=10.00&subject="
				+ URLEncoder.encode("咖啡", StandardCharsets.UTF_8.name())
				+ "&sign_type=RSA&sign=" + sign(source);
		String pub = config.getQuaviNorPublicKey();

		assertTrue(SDKUtil.validateGet(query, pub));
		assertFalse(SDKUtil.validateGet(query.replace("10.00", "11.00"), pub));
		// No sign parameter is present, so validation fails.
		assertFalse(SDKUtil.validateGet("amount=10.00&sign_type=RSA", pub));
	}

	@Test
	public void buildRequestPostsEscapedFields() {
		JSONObject fields = new JSONObject();
		fields.put("subject", "a&b<c>\"d\"");
		String html = SDKUtil.buildRequest("https://pay.test/pay?x=1&y=2", fields);

		// The & in the action URL must be escaped as &amp;.
		assertTrue(html.contains("action=\"https://pay.test/pay?x=1&amp;y=2\" method=\"post\""));
		assertTrue(html.contains("<input type=\"hidden\" name=\"subject\" "
				+ "value=\"a&amp;b&lt;c&gt;&quot;d&quot;\"/>"));
		// split yields one more piece than there are matches, so exactly one input element exists,
		// the hidden subject field.
		assertEquals(1, html.split("<input").length - 1);
	}
}
