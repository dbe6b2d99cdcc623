/*
 * Wraps a Bouncy Castle DES block cipher, keyed with 8 bytes given as hex, to encrypt and decrypt
 * bytes, hex strings and text. One cipher object serves every call and is re-initialized with the
 * key each time, so encryption and decryption can alternate on the same instance. Text is turned
 * into bytes with the charset from BrinofenCharset and is carried as hex between steps.
 */
package org.brinofen.cmpay.api;

import com.brinofen.ipos2.util.Global;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

public class BrinofenDes {
	private byte[] inkey = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00 };

	private String Algorithm = "DESede";

	private BufferedBlockCipher cipher = null;

	public BrinofenDes() {
		init();
	}

	public BrinofenDes(String hexkey) {
		this.inkey = BrinofenStr.hex2byte(hexkey);

		init();
	}

	public void init() {
		// The buffered cipher has no padding, so input must arrive as whole 8-byte blocks;
		// createEncryptor prepares it with BrinofenStr.AllRightZreoTo8Multiple.
		cipher = new BufferedBlockCipher(new DESEngine());
	}

	public byte[] createEncryptor(byte[] tb) {
		// "key" 初始化密钥，"forEncryption" 通过密钥创建加密算法实例

		cipher.init(true, new KeyParameter(inkey));

		byte[] tb1 = BrinofenStr.AllRightZreoTo8Multiple(tb);

		byte[] rv = new byte[cipher.getOutputSize(tb1.length)];

		// enc
		int oLen = cipher.processBytes(
		// input
				tb1,
				// inOff
				0,
				// length
				tb1.length,
				// output
				rv,
				// outOff
				0);

		// enc final
		try {
			// Flushes any bytes the buffered cipher still holds; the returned count is ignored, so
			// rv keeps the size that getOutputSize reported.
			cipher.doFinal(rv, oLen);
		} catch (CryptoException ce) {
			Global.debug("Ooops, encrypt exception::" + ce.getMessage());
		}

		return rv;
	}

	public byte[] createDecryptor(byte[] tb) {
		// "key" 初始化密钥，"forEncryption" 通过密钥创建解密算法实例
		cipher.init(false, new KeyParameter(inkey));

		byte[] rv = new byte[cipher.getOutputSize(tb.length)];

		// dec
		int oLen = cipher.processBytes(
		// input
				tb,
				// inOff
				0,
				// length
				tb.length,
				// output
				rv,
				// outOff
				0);

		// dec final
		try {
			cipher.doFinal(rv, oLen);
		} catch (CryptoException ce) {
			Global.debug("Ooops, decrypt exception::" + ce.getMessage());
		}

		return BrinofenStr.AllTrimZreoFrom8Multiple(rv);
	}

	public String dec(String HexStr) {
		return BrinofenStr.byte2hex(createDecryptor(BrinofenStr.hex2byte(HexStr)));
	}

	public byte[] dec(byte[] HexStr) {
		return createDecryptor(HexStr);
	}

	public String enc(String HexStr) {
		return BrinofenStr.byte2hex(createEncryptor(BrinofenStr.hex2byte(HexStr)));
	}

	public byte[] enc(byte[] hexStr) {
		return createEncryptor(hexStr);
	}

	public String encStr2Hex(String str) {
		String HexStr = "";
		try {
			HexStr = BrinofenStr.byte2hex(str.getBytes(BrinofenCharset
					.getCharSetName()));
		} catch (Exception ex) {
			// If the charset name is not supported, an empty string is returned without
			// encrypting.
			return HexStr;
		}
		HexStr = this.enc(HexStr);
		return HexStr;
	}

	public String decHex2Str(String HexStr) {
		String decHexstr = this.dec(HexStr);
		Global.debug("decHexstr decrypted");
		String str = "";
		try {
			str = new String(BrinofenStr.hex2byte(decHexstr), BrinofenCharset.getCharSetName());
		} catch (Exception e) {
			// falls back to an empty string
		}
		return str;
	}
}
