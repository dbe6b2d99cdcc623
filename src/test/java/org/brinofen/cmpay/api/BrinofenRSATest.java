/*
 * Checks encryptPayPwd and the DER key reader with keys made in the test. derHex writes a
 * generated RSA public key as hex DER, a SEQUENCE of modulus and exponent INTEGERs like the
 * cashier's key strings. The test therefore holds the private half and can unwrap what
 * encryptPayPwd sends.
 */
package org.brinofen.cmpay.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * The payment password as the cashier sends it (PAYPSW, PAYKEY): a 3DES PIN block under a fresh
 * transfer key that only the holder of the server's private RSA key can unwrap.
 */
public class BrinofenRSATest {

	private static String derHex(RSAPublicKey key) {
		byte[] mod = key.getModulus().toByteArray();
		byte[] exp = key.getPublicExponent().toByteArray();
		// toByteArray adds a sign byte, so a 1024-bit modulus takes 129 bytes. With exponent 65537
		// (3 bytes) the body is 132 + 5 = 137 bytes, giving the header 30 81 89.
		String body = "02" + len(mod.length) + BrinofenStr.byte2hex(mod) + "02" + len(exp.length) + BrinofenStr.byte2hex(exp);
		return "30" + len(body.length() / 2) + body;
	}

	/**
	 * Short form below 128; otherwise 81 or 82 followed by one or two length bytes, so 129 gives
	 * 8181.
	 */
	private static String len(int n) {
		if (n < 0x80) return String.format("%02X", n);
		if (n < 0x100) return "81" + String.format("%02X", n);
		return "82" + String.format("%04X", n);
	}

	@Test
	public void theServerKeyHolderRecoversThePinBlockAndNobodyElseSeesThePassword() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String der = derHex((RSAPublicKey) pair.getPublic());

		String[] sent = new BrinofenRSA().encryptPayPwd("123456", der);
		// These are one 8-byte 3DES block and one 128-byte RSA block, both as hex.
		assertEquals(16, sent[0].length());
		assertEquals(256, sent[1].length());

		Cipher rsa = Cipher.getInstance("RSA/ECB/NoPadding");
		rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		byte[] block = rsa.doFinal(BrinofenStr.hex2byte(sent[1]));
		// Right-aligned so that the offsets below hold even if the result comes back shorter than
		// 128 bytes.
		byte[] padded = new byte[128];
		System.arraycopy(block, 0, padded, 128 - block.length, block.length);
		// 02 marks PKCS#1 v1.5 encryption padding, and the 00 at 97 ends it. 30 1c 04 10 then
		// opens a 28-byte SEQUENCE whose first item is a 16-byte OCTET STRING, the transfer key at
		// 102 to 117.
		assertEquals(0x02, padded[1]);
		assertArrayEquals(new byte[] { 0x00, 0x30, 0x1c, 0x04, 0x10 }, java.util.Arrays.copyOfRange(padded, 97, 102));
		byte[] transferKey = java.util.Arrays.copyOfRange(padded, 102, 118);

		// DESede needs 24 bytes, so K1 of the 16-byte K1 K2 transfer key is repeated as the third
		// key.
		byte[] k1k2k1 = new byte[24];
		System.arraycopy(transferKey, 0, k1k2k1, 0, 16);
		System.arraycopy(transferKey, 0, k1k2k1, 16, 8);
		Cipher des3 = Cipher.getInstance("DESede/ECB/NoPadding");
		des3.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k1k2k1, "DESede"));
		byte[] pin = des3.doFinal(BrinofenStr.hex2byte(sent[0]));
		assertEquals("123456FFFFFFFFFF", BrinofenStr.byte2hex(pin));

		// a fresh transfer key every time: the same password never looks the same twice
		assertNotEquals(sent[0], new BrinofenRSA().encryptPayPwd("123456", der)[0]);
	}

	@Test
	public void theDerKeyFormReadsModulusAndExponentOfTheKeysTheCashierShips() throws Exception {
		BrinofenPkForm form = new BrinofenPkForm();
		form.UnionGetPKOutOfRacalHsmCmdReturnStr("30818902818100ACCD90667A78B74B955EB0F0A5D7A63D5A6CA5794D189CF26C3A537CB192E48F95A287C33A776DBFC2893113AC6502FAC6DE9FCB5855F4EDB459F50CB8E7C4C8BEB72DC06E49C8102647E1637D66179BEA57F3B8277A8450F4C239F142A816D7CCBE5A7FE29EDC8E5E5E7B88E31BA7ADF72C9693F36C0E8D185640036B8CA4030203010001");
		// The DER modulus is 00 followed by 128 bytes, so 256 hex characters mean the form drops
		// the sign byte.
		assertEquals(256, form.getPkMod().length());
		assertEquals(new BigInteger("65537"), new BigInteger(form.getPkEvl(), 16));
	}
}
