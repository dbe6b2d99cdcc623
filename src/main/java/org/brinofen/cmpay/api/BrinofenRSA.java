/*
 * Prepares secrets to be sent under a public key. encryptLoginPwd puts a login password at the end
 * of a 128-byte block behind random filler and RSA-encrypts it, using the key that BrinofenPkForm
 * reads from derPk. encryptPayPwd makes a random 16-byte key with odd-parity bytes and
 * RSA-encrypts it inside a similar block. It then uses the two 8-byte halves of that key to
 * encrypt the BCD-packed pay password.
 */
package org.brinofen.cmpay.api;

import java.security.SecureRandom;

public class BrinofenRSA {
	public final static int TRANSFER_KEY = 16;

	/**
	 * Size of every block built here; each layout spends three bytes on the two leading bytes and
	 * the zero separator.
	 */
	private static final int EB_LENGTH = 128;

	private static final int PLACEHOLDER_LENGTH = 3;

	/**
	 * Bytes after the separator in the pay block: four fixed bytes, 16 key bytes, two fixed bytes
	 * and eight 0xff bytes, so 4 + 16 + 2 + 8 = 30.
	 */
	public static final int DATA_LENGTH = 30;

	public String encryptLoginPwd(String loginPwd, String derPk) { 
		String s;
		
		try {
			byte[] pinBlock = getPinBlock4Login(loginPwd);
			String pinBlockHexStr = BrinofenStr.byte2hex(pinBlock);

			BrinofenPkForm pkForm = new BrinofenPkForm();

			pkForm.UnionGetPKOutOfRacalHsmCmdReturnStr(derPk);

			BrinofenPKEncrypt PKEncrypt = new BrinofenPKEncrypt(pkForm.getPkMod(),
					pkForm.getPkEvl());
			s = PKEncrypt.Encrypt(pinBlockHexStr);
		} catch (Exception e) {
			e.printStackTrace();
			// Returns null if any step throws; Encrypt can also return null by itself.
			return null;
		}

		return s;

	}

	private byte[] getPinBlock4Login(String loginPwd) throws Exception {
		int pwdLen = loginPwd.length();
		// The filler takes whatever space the password leaves. With a 6-character password that is
		// 128 - 3 - 6 = 119 bytes, so the separator sits at index 121 and the password at 122 to
		// 127, provided both strings encode one byte per character.
		int length = EB_LENGTH - PLACEHOLDER_LENGTH - pwdLen;
		String fillStr = getRandFillStr(length);

		byte[] pinBlockByte = new byte[EB_LENGTH];
		pinBlockByte[0] = 0x00;
		pinBlockByte[1] = 0x02;
		byte[] psByte = fillStr.getBytes();
		System.arraycopy(psByte, 0, pinBlockByte, 2, psByte.length);
		pinBlockByte[2 + psByte.length] = 0x00;
		byte[] loginPwdByte = loginPwd.getBytes();
		System.arraycopy(loginPwdByte, 0, pinBlockByte,
				2 + psByte.length + 1, loginPwdByte.length);
		return pinBlockByte;
	}

	private String getRandFillStr(int length) {
		return BrinofenStr.getRandomStr(length);
	}

	public String[] encryptPayPwd(String payPwd, String derPk) {
		String encAndkey[] = new String[2];

		try {
			// 32 hex characters for 16 random bytes, each byte adjusted to odd parity.
			String transferKey = makeTransferKey();
			byte[] transferByte = BrinofenStr.hex2byte(transferKey);

			byte[] keyPinBlock = getTransferkey4Pay(transferByte);
			String pinBlockHexStr = BrinofenStr.byte2hex(keyPinBlock);

			BrinofenPkForm pkForm = new BrinofenPkForm();

			pkForm.UnionGetPKOutOfRacalHsmCmdReturnStr(derPk);

			BrinofenPKEncrypt PKEncrypt = new BrinofenPKEncrypt(pkForm.getPkMod(),
					pkForm.getPkEvl());
			String keyEncStr = PKEncrypt.Encrypt(pinBlockHexStr);

			byte[] k1 = new byte[8];
			System.arraycopy(transferByte, 0, k1, 0, k1.length);
			String K1 = BrinofenStr.byte2hex(k1);
			byte[] k2 = new byte[8];
			System.arraycopy(transferByte, k1.length, k2, 0, k2.length);
			String K2 = BrinofenStr.byte2hex(k2);

			byte[] payPinBlock = new byte[8];
			byte[] payBcd = str2Bcd(payPwd);
			System.arraycopy(payBcd, 0, payPinBlock, 0, payBcd.length);
			// Pads the packed password to 8 bytes with 0xff; for "123456" the block is 12 34 56 FF
			// FF FF FF FF.
			for (int i = payBcd.length; i < payPinBlock.length; i++) {
				payPinBlock[i] = (byte) 0xff;
			}

			BrinofenDes des1 = new BrinofenDes(K1);
			byte[] C1 = des1.enc(payPinBlock);
			BrinofenDes des2 = new BrinofenDes(K2);
			// K1 encrypts, K2 decrypts and K1 encrypts again.
			byte[] C2 = des2.dec(C1);
			BrinofenDes des3 = new BrinofenDes(K1);
			byte[] C3 = des3.enc(C2);

			String encPwd = BrinofenStr.byte2hex(C3);

			encAndkey[0] = encPwd;
			encAndkey[1] = keyEncStr;

		} catch (Exception e) {
			// If anything throws, both slots stay null and the caller still receives the
			// two-element array.
			e.printStackTrace();
		}
		return encAndkey;
	}

	private byte[] getTransferkey4Pay(byte[] transferByte) throws Exception {
		// 128 - 3 - 30 = 95 filler bytes, so the zero separator lands at index 97, the key at 102
		// to 117 and the 0xff run at 120 to 127.
		int randLength = EB_LENGTH - PLACEHOLDER_LENGTH - DATA_LENGTH;
		String fillStr = getRandFillStr(randLength);

		byte[] pinBlockByte = new byte[EB_LENGTH];
		pinBlockByte[0] = 0x0;
		pinBlockByte[1] = 0x2;
		byte[] psByte = fillStr.getBytes();
		System.arraycopy(psByte, 0, pinBlockByte, 2, psByte.length);
		pinBlockByte[2 + psByte.length] = 0x0;
		pinBlockByte[2 + psByte.length + 1] = 0x30;
		pinBlockByte[2 + psByte.length + 1 + 1] = 0x1c;
		pinBlockByte[2 + psByte.length + 1 + 2] = 0x4;
		pinBlockByte[2 + psByte.length + 1 + 3] = 0x10;
		System.arraycopy(transferByte, 0, pinBlockByte,
				2 + psByte.length + 1 + 4, transferByte.length);
		pinBlockByte[2 + psByte.length + 1 + 4 + transferByte.length] = 0x4;
		pinBlockByte[2 + psByte.length + 1 + 4 + transferByte.length + 1] = 0x8;
		int nIndex = 2 + psByte.length + 1 + 4 + transferByte.length + 2;
		for (int i = nIndex; i < pinBlockByte.length; i++) {
			pinBlockByte[i] = (byte) 0xff;
		}
		return pinBlockByte;
	}

	private int keyXorFun(byte[] buf) {
		int i;

		for (i = 0; i < buf.length; i++) {
			buf[i] = keybitXorFun(buf[i]);
		}
		return (0);
	}

	/**
	 * Keeps bits 7 to 1 and sets bit 0 so that the byte has an odd number of one bits: 0x06
	 * becomes 0x07, and 0x03 becomes 0x02.
	 */
	private byte keybitXorFun(byte buf) {
		byte val = 0;
		byte ch = (byte) (buf & 0xfe);
		int i;

		for (i = 7; i > 0; i--) {
			val = (byte) (((ch >> i) & 0x01) ^ val);
		}

		val = (byte) (val ^ 0x01);
		return (byte) (ch | val);

	}

	private String gentRandKeyOdd(String str) {
		byte[] bt = BrinofenStr.hex2byte(str);
		keyXorFun(bt);
		String odd = BrinofenStr.byte2hex(bt);
		return odd;
	}

	private String makeTransferKey() {
		SecureRandom secureRandom = new SecureRandom();
		String generateRandStr = BrinofenStr.byte2hex(secureRandom
				.generateSeed(TRANSFER_KEY));

		String key = gentRandKeyOdd((new StringBuffer(generateRandStr))
				.toString());

		return key;
	}

	/**
	 * Packs two characters into one byte, high nibble first, after putting "0" in front of
	 * odd-length input: "123" becomes "0123" and then 0x01 0x23. Letters count up from 10, so 'a'
	 * and 'A' both give 10, and an empty string gives an empty array.
	 */
	private byte[] str2Bcd(String asc) {
		int len = asc.length();
		int mod = len % 2;

		if (mod != 0) {
			asc = "0" + asc;
			len = asc.length();
		}

		byte abt[] = new byte[len];
		if (len >= 2) {
			len = len / 2;
		}

		byte bbt[] = new byte[len];
		abt = asc.getBytes();
		int j, k;

		for (int p = 0; p < asc.length() / 2; p++) {
			if ((abt[2 * p] >= '0') && (abt[2 * p] <= '9')) {
				j = abt[2 * p] - '0';
			} else if ((abt[2 * p] >= 'a') && (abt[2 * p] <= 'z')) {
				j = abt[2 * p] - 'a' + 0x0a;
			} else {
				j = abt[2 * p] - 'A' + 0x0a;
			}

			if ((abt[2 * p + 1] >= '0') && (abt[2 * p + 1] <= '9')) {
				k = abt[2 * p + 1] - '0';
			} else if ((abt[2 * p + 1] >= 'a') && (abt[2 * p + 1] <= 'z')) {
				k = abt[2 * p + 1] - 'a' + 0x0a;
			} else {
				k = abt[2 * p + 1] - 'A' + 0x0a;
			}
			int a = (j << 4) + k;
			byte b = (byte) a;
			bbt[p] = b;
		}
		return bbt;
	}

	/**
	 * True only when every byte has an odd count of one bits; null or empty input gives false.
	 */
	protected boolean isOddNumber(byte[] transferByte) {
		if (transferByte != null && transferByte.length != 0) {
			for (int i = 0; i < transferByte.length; i++) {
				byte b = transferByte[i];
				int bb = b & 0xff;
				String binary = Integer.toBinaryString(bb);
				int count = 0;
				for (int j = 0; j < binary.length(); j++) {
					if (binary.charAt(j) == '1') {
						count++;
					}
				}
				if (count % 2 == 0) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}
}
