/*
 * Encrypts a hex-encoded block with raw RSA, using a public modulus and exponent parsed from hex.
 * The result comes back as hex, or null if the engine throws.
 */
package org.brinofen.cmpay.api;

import java.math.BigInteger;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;

public class BrinofenPKEncrypt {
	RSAKeyParameters pubParameters = null;
	AsymmetricBlockCipher eng = null;

	public BrinofenPKEncrypt() {

	}

	/**
	 * Only this constructor sets the key and engine that Encrypt needs; the no-argument one leaves
	 * both null.
	 */
	public BrinofenPKEncrypt(String mod, String pubExp) {

		BigInteger mbig = new BigInteger(mod, 16);
		BigInteger ebig = new BigInteger(pubExp, 16);
		pubParameters = new RSAKeyParameters(false, mbig, ebig);
		eng = new RSAEngine();
	}

	public String Encrypt(String plainHexStr) {
		String cipherStr = null;
		byte[] plaintext = BrinofenStr.hex2byte(plainHexStr);

		eng.init(true, pubParameters);

		try {
            cipherStr =BrinofenStr.byte2hex(eng.processBlock(plaintext, 0, plaintext.length));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cipherStr;

	}

}
