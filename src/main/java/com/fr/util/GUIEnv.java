package com.fr.util;

import com.fr.base.core.FRCoreContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 用来设置GUI在运行时的环境变量, 保存在环境目录下的属性文件中。
 */
public class GUIEnv {
	/**
	 * Null until the first get or set loads it from the file. save() does not load it.
	 */
	public static Properties properties = null;
	/**
	 * The name is fixed when this class loads, as "FineReportEnv.properties". A later change to
	 * APP_NAME does not rename it, though getEnvHome uses the current value.
	 */
	private static final String propFileName = Consts.APP_NAME + "Env" + ".properties";

	/**
	 * 根据<code>key</code>返回值
	 * 
	 * @param key
	 *            the key
	 * @return <code>key</code>对应的值
	 */
	public static String getProperty(String key) {
		initEnv();

		return properties.getProperty(key);
	}

	/**
	 * 根据<code>key</code>返回值, 如果不存在, 返回默认的值
	 * 
	 * @param key
	 *            the key
	 * @param defaultValue
	 *            默认值
	 * @return <code>key</code>对应的值,或者默认值
	 */
	public static String getProperty(String key, String defaultValue) {
		initEnv();
		String stringValue = getProperty(key);
		if (stringValue != null) {
			return stringValue;
		}
		return defaultValue;
	}

	/**
	 * 设置新值到给定<code>key</code>.
	 * 如果<code>newValue</code>是<code>null</code>的,
	 * 对应的键值对是删除的.
	 * 
	 * @param key
	 *            the key
	 * @param newValue
	 *            新的值 , or <tt>null</tt>
	 */
	public static void setProperty(String key, String newValue) {
		initEnv();

		// A null value removes the key, because Properties, being a Hashtable, rejects null
		// values.
		if (newValue != null) {
			properties.put(key, newValue);
		} else {
			properties.remove(key);
		}
	}

	/**
	 * 获取给定<code>key</code>属性的值作为整数。
	 * 
	 * @param key
	 *            the property key.
	 * @param defaultValue
	 *            返回值to return with a <tt>null</tt> property value.
	 * @return 整数值, 或者默认值
	 */
	public static Integer getInteger(String key, Integer defaultValue) {
		String stringValue = getProperty(key);

		if (stringValue == null) {
			return defaultValue;
		}

		// The default applies only to an absent key. A non-numeric value throws
		// NumberFormatException to the caller.
		return Integer.valueOf(stringValue);
	}

	/**
	 * 获取给定<code>key</code>属性的值作为布尔值。
	 * 
	 * @param key
	 *            the property key
	 * @param defaultValue
	 *            返回值to return with a <tt>null</tt> property value.
	 * @return 布尔值, 或者默认值
	 */
	public static Boolean getBoolean(String key, Boolean defaultValue) {
		String stringValue = getProperty(key);

		if (stringValue == null) {
			return defaultValue;
		}

		// Any value other than "true", ignoring case, gives false rather than the default.
		return Boolean.valueOf(stringValue);
	}

	private static void initEnv() {
		if (properties != null) {
			return;
		}

		// The field is assigned before loading, so a failed or absent file leaves it empty and
		// initEnv never retries.
		properties = new Properties();

		try {
				File envFile = new File(Consts.getEnvHome() + File.separator + propFileName);
				if (envFile.exists()) {
					FileInputStream fileInputStream = new FileInputStream(envFile);
					properties.load(fileInputStream);
					fileInputStream.close();
				}
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
	}

	/**
	 * save
	 */
	public static void save() {
		if (properties == null) {
			return;
		}
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(Consts.getEnvHome() + File.separator + propFileName);
			try {
				// Every key is written, including those loaded from the file and not changed since.
				properties.store(fileOutputStream, "GUI Env...");
			} finally {
				fileOutputStream.close();
			}
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
	}
}
