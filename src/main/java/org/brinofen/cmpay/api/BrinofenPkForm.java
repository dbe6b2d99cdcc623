/*
 * Parses a hex DER public key into two hex strings: UnionGetPKOutOfRacalHsmCmdReturnStr walks der
 * with the cursor pos and fills pkMod and pkEvl. The getters return null before that call.
 */
package org.brinofen.cmpay.api;

/**
 * Reads an RSA public key given as the hex of its DER RSAPublicKey
 * (SEQUENCE { INTEGER modulus, INTEGER publicExponent }) into hex modulus and exponent.
 */
public class BrinofenPkForm {

	private String pkMod;
	private String pkEvl;
	private int pos;
	private byte[] der;

	public BrinofenPkForm() {
	}

	/**
	 * Reads the SEQUENCE header, then two INTEGERs in order; any bytes after the second INTEGER
	 * are ignored.
	 */
	public void UnionGetPKOutOfRacalHsmCmdReturnStr(String derHex) throws Exception {
		der = BrinofenStr.hex2byte(derHex);
		pos = 0;
		expect(0x30);
		readLength();
		expect(0x02);
		pkMod = BrinofenStr.byte2hex(stripSign(readBytes(readLength())));
		expect(0x02);
		pkEvl = BrinofenStr.byte2hex(stripSign(readBytes(readLength())));
	}

	public String getPkMod() {
		return pkMod;
	}

	public String getPkEvl() {
		return pkEvl;
	}

	private void expect(int tag) throws Exception {
		if ((der[pos++] & 0xFF) != tag) {
			throw new Exception("not a DER RSA public key");
		}
	}

	private int readLength() {
		int first = der[pos++] & 0xFF;
		if (first < 0x80) {
			return first;
		}
		// Long form: 0x82 0x01 0x00 means two length bytes, giving 256.
		int length = 0;
		for (int i = 0; i < (first & 0x7F); i++) {
			length = (length << 8) | (der[pos++] & 0xFF);
		}
		return length;
	}

	private byte[] readBytes(int length) {
		byte[] out = new byte[length];
		System.arraycopy(der, pos, out, 0, length);
		pos += length;
		return out;
	}

	private static byte[] stripSign(byte[] value) {
		// A positive INTEGER whose top bit is set carries a leading 0x00, as in 00 C1 ..., and
		// dropping it leaves the unsigned value; a lone 00 is kept.
		if (value.length > 1 && value[0] == 0) {
			byte[] out = new byte[value.length - 1];
			System.arraycopy(value, 1, out, 0, out.length);
			return out;
		}
		return value;
	}
}
