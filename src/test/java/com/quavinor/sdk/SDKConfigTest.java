package com.quavinor.sdk;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SDKConfigTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String dirWithSettings() throws IOException {
		File dir = folder.newFolder();
		try (FileWriter out = new FileWriter(new File(dir, SDKConfig.FILE_NAME))) {
			out.write("macaupaysdk.url=https://dir.test\n"
					+ "macaupaysdk.PreCreateOrder=/pre\n"
					+ "macaupaysdk.MerchantmerchantPay=/merchantPay\n");
		}
		return dir.getPath();
	}

	@Test
	public void directoryLoadJoinsUrlsAndMissingFileKeepsThem() throws IOException {
		SDKConfig config = SDKConfig.getConfig();
		config.loadPropertiesFromPath(dirWithSettings());
		assertEquals("https://dir.test/pre", config.getUrl_PreCreateOrder());
		assertEquals("https://dir.test/merchantPay",
				config.getUrl_Property(SDKConfig.API_URL_MerchantmerchantPay));

		config.loadPropertiesFromPath(folder.newFolder().getPath());
		assertEquals("https://dir.test/pre", config.getUrl_PreCreateOrder());
	}

	@Test
	public void blankPathReadsClasspath() throws IOException {
		SDKConfig config = SDKConfig.getConfig();
		config.loadPropertiesFromPath(dirWithSettings());
		config.loadPropertiesFromPath(" ");
		assertEquals("https://classpath.test/api/preCreateOrder",
				config.getUrl_PreCreateOrder());
	}
}
