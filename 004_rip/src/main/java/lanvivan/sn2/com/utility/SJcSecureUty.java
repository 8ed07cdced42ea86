package lanvivan.sn2.com.utility;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lanvivan.sn2.com.SJcException;

/**
 * Stand-in for the SVP common library's encryption utility (the library is not available here).
 * It encrypts the secrets that the server keeps with AES-GCM under a key of this installation: a
 * random key made on first use in the file secure.key of the SVP data directory (the system
 * property SN_DataPath, else the working directory). An encrypted value is the random IV followed
 * by the cipher text; as text it is Base64. It reads only what it wrote itself.
 */
public class SJcSecureUty {

	private static final String KEY_FILE = "secure.key";
	/**
	 * 16 bytes makes an AES-128 key. A key file is read as it is, so a file of a length AES does
	 * not accept fails at Cipher.init.
	 */
	private static final int KEY_LENGTH = 16;
	private static final int IV_LENGTH = 12;
	/**
	 * The full 16-byte tag follows the cipher text, so "abc" becomes 12 + 3 + 16 = 31 bytes, which
	 * is 44 Base64 characters.
	 */
	private static final int TAG_BITS = 128;

	private static final SecureRandom RANDOM = new SecureRandom();

	private static byte[] key;

	private SJcSecureUty() {
	}

	/**
	 * @param plainText text to encrypt
	 * @return the encrypted text, Base64; null for null
	 */
	public static String encryptStrToStr(String plainText) {
		if (plainText == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A new IV for every value, so the same text encrypts differently each time. GCM must
			// never reuse an IV under one key.
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(TAG_BITS, iv));
			byte[] body = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			byte[] all = Arrays.copyOf(iv, IV_LENGTH + body.length);
			System.arraycopy(body, 0, all, IV_LENGTH, body.length);
			return Base64.getEncoder().encodeToString(all);
		} catch (GeneralSecurityException | IOException e) {
			throw new IllegalStateException("The text cannot be encrypted.", e);
		}
	}

	/**
	 * @param cipherText text made by {@link #encryptStrToStr(String)}
	 * @return the plain text; null for null
	 * @throws IllegalArgumentException when the text was not made here or was changed
	 */
	public static String decryptStrToStr(String cipherText) {
		if (cipherText == null) {
			return null;
		}
		try {
			// Bad Base64 makes the decoder throw IllegalArgumentException directly; the catch does
			// not take it.
			return decryptString(Base64.getDecoder().decode(cipherText));
		} catch (SJcException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * @param data IV and cipher text, as {@link #encryptStrToStr(String)} makes them before Base64
	 * @return the plain text
	 * @throws SJcException when the data was not made here or was changed
	 */
	public static String decryptString(byte[] data) throws SJcException {
		// Anything no longer than the IV holds no cipher text. A body shorter than the tag fails
		// in doFinal instead.
		if (data == null || data.length <= IV_LENGTH) {
			throw new SJcException("The data is not encrypted text.");
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"),
					new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
			byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
			return new String(plain, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
			throw new SJcException("The data cannot be decrypted.", e);
		}
	}

	/**
	 * Synchronized so that two first callers do not each write a different key. The key is cached
	 * in this static field, so later changes to the file or to SN_DataPath are not seen.
	 */
	private static synchronized byte[] key() throws IOException {
		if (key != null) {
			return key;
		}
		File file = new File(System.getProperty("SN_DataPath", "."), KEY_FILE);
		if (file.isFile()) {
			key = Files.readAllBytes(file.toPath());
		} else {
			// A new key cannot read values written under an earlier one, so losing secure.key
			// loses every stored secret.
			byte[] made = new byte[KEY_LENGTH];
			RANDOM.nextBytes(made);
			// getAbsoluteFile gives a parent even for a bare relative path.
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null) {
				// The result is not checked. If the directory cannot be made, Files.write throws.
				dir.mkdirs();
			}
			Files.write(file.toPath(), made);
			key = made;
		}
		return key;
	}
}
