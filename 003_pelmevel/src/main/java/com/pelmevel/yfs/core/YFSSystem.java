package com.pelmevel.yfs.core;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.sterlingcommerce.woodstock.util.frame.Manager;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * The system settings of the YFS layer: properties (property file "yfs"), localized strings
 * (resource bundle "yfsstrings"), the encrypter of payment data and the database session.
 */
public class YFSSystem
{
	/**
	 * Encrypts and decrypts stored values.
	 */
	public interface Encrypter
	{
		String encrypt(String value) throws Exception;

		String decrypt(String value) throws Exception;
	}

	private static Encrypter encrypter;

	public static String getProperty(String name)
	{
		return Manager.getProperty("yfs", name);
	}

	public static String getVersion()
	{
		return Manager.getProperty("yfs", "sterling.foundation.version");
	}

	/**
	 * The text of the key in the locale; the key itself when there is none.
	 */
	public static String getString(YFCLocale locale, String key)
	{
		try {
			// A null locale uses the JVM default. A missing bundle or key both give back the key.
			return ResourceBundle.getBundle("yfsstrings", locale == null ? Locale.getDefault() : locale.getLocale()).getString(key);
		} catch (MissingResourceException ex) {
			return key;
		}
	}

	public static String getString(YFSContext ctx, String key)
	{
		return getString(ctx == null ? null : ctx.getYFCLocale(), key);
	}

	/**
	 * Prepares the database session of the context for the SQL of a module; the embedded
	 * database shares cursors as it is, so this only records the setting.
	 */
	public static void alterDatabaseSession(YFSContext ctx)
	{
		alterDatabaseSession(ctx, null);
	}

	public static void alterDatabaseSession(YFSContext ctx, String module)
	{
		// The module is not used; every session is set to FORCE.
		ctx.setCursorSharing("FORCE");
	}

	/**
	 * Stylesheet includes are found on the class path.
	 */
	public static URIResolver getXSLURIResolver()
	{
		return (href, base) -> {
			// The leading slash resolves href from the class path root rather than from this
			// class's package. A null result leaves the lookup to the processor's own resolution.
			String path = href.startsWith("/") ? href : "/" + href;
			InputStream in = YFSSystem.class.getResourceAsStream(path);
			return in == null ? null : new StreamSource(in, href);
		};
	}

	/**
	 * The encrypter named by property yfs.encrypter.class, else AES-GCM with the key of property
	 * yfs.encrypter.key. Without a key nothing can be encrypted (YFS10540), so every stored value
	 * is as it was given (the payment code stores it so when no encryption rule is on) and
	 * decrypts to itself.
	 */
	public static synchronized Encrypter getEncrypter() throws Exception
	{
		// Built once and then shared; synchronized so that concurrent first calls build only one.
		if (encrypter == null) {
			String className = getProperty("yfs.encrypter.class");
			if (className != null && className.trim().length() > 0) {
				// The named class needs a no-argument constructor and must implement Encrypter, or
				// this throws.
				encrypter = (Encrypter) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
			} else {
				String key = getProperty("yfs.encrypter.key");
				// The pass-through encrypter is not cached, so a key set later takes effect on the
				// next call.
				if (key == null || key.length() == 0) {
					return new Encrypter() {
						public String encrypt(String value) { throw new YFCException("YFS10540"); }

						public String decrypt(String value) { return value; }
					};
				}
				// The SHA-256 of the key text gives 32 bytes, of which the constructor keeps the
				// first 16, so this is AES-128.
				encrypter = new AESEncrypter(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)));
			}
		}
		return encrypter;
	}

	private static class AESEncrypter implements Encrypter
	{
		private final SecretKeySpec key;
		private final SecureRandom random = new SecureRandom();

		AESEncrypter(byte[] keyBytes)
		{
			key = new SecretKeySpec(keyBytes, 0, 16, "AES");
		}

		public String encrypt(String value) throws Exception
		{
			// A fresh random 12-byte IV for every call, so the same value encrypts differently
			// each time.
			byte[] iv = new byte[12];
			random.nextBytes(iv);
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
			byte[] enc = c.doFinal(value.getBytes(StandardCharsets.UTF_8));
			// Base64 of the IV, then the ciphertext with its 16-byte tag: a 5-byte value gives 12
			// + 5 + 16 = 33 bytes, or 44 characters.
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + enc.length).put(iv).put(enc).array());
		}

		public String decrypt(String value) throws Exception
		{
			byte[] all = Base64.getDecoder().decode(value);
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			// The first 12 bytes are the IV. A different key or altered text fails the tag check
			// and throws instead of returning wrong text.
			c.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, all, 0, 12));
			return new String(c.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
		}
	}
}
