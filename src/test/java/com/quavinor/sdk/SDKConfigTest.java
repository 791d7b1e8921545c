/*
 * Tests loadPropertiesFromPath on the shared SDKConfig singleton. A directory holding the settings
 * file yields URLs joined from the base URL and each endpoint path. A directory without the file
 * keeps the earlier values, and a blank or empty path reads the classpath copy. The last test
 * reloads SDKConfig in its own class loader, so that copy has a fresh static singleton.
 */
package com.quavinor.sdk;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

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

		// This second folder has no settings file, so the values from the first load must survive.
		config.loadPropertiesFromPath(folder.newFolder().getPath());
		assertEquals("https://dir.test/pre", config.getUrl_PreCreateOrder());
	}

	@Test
	public void blankPathReadsClasspath() throws IOException {
		SDKConfig config = SDKConfig.getConfig();
		config.loadPropertiesFromPath(dirWithSettings());
		// Loading directory settings first shows the blank path replaces them instead of leaving
		// them in place.
		config.loadPropertiesFromPath(" ");
		assertEquals("https://classpath.test/api/preCreateOrder",
				config.getUrl_PreCreateOrder());
	}

	@Test
	public void blankPathReadsClasspathWhenRootResourceIsNull() throws Exception {
		// 如同打包成jar运行: classpath根目录资源为null
		ClassLoader parent = SDKConfig.class.getClassLoader();
		// Returns null for the empty resource name, as a jar's root lookup does, and defines
		// SDKConfig itself so that class resolves resources through this loader.
		ClassLoader jarLike = new ClassLoader(parent) {
			@Override
			public URL getResource(String name) {
				return name.isEmpty() ? null : super.getResource(name);
			}

			@Override
			protected Class<?> loadClass(String name, boolean resolve)
					throws ClassNotFoundException {
				if (!name.equals(SDKConfig.class.getName())) {
					return super.loadClass(name, resolve);
				}
				// Defining the bytes here is needed because parent-first delegation would
				// otherwise return the parent's SDKConfig and the overridden getResource would
				// never be consulted.
				try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
					byte[] bytes = in.readAllBytes();
					return defineClass(name, bytes, 0, bytes.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		};
		// The reloaded class is distinct from the imported SDKConfig, so its members are reached
		// by reflection.
		Class<?> type = jarLike.loadClass(SDKConfig.class.getName());
		Object config = type.getMethod("getConfig").invoke(null);
		type.getMethod("loadPropertiesFromPath", String.class).invoke(config, "");
		assertEquals("https://classpath.test/api/preCreateOrder",
				type.getMethod("getUrl_PreCreateOrder").invoke(config));
	}
}
