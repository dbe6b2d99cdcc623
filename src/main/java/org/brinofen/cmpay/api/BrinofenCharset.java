/*
 * Holds one process-wide charset name, GBK by default, which BrinofenDes uses to turn text into
 * bytes and back.
 */
package org.brinofen.cmpay.api;

public class BrinofenCharset {
	private static String charSetName = "GBK";

	public static String getCharSetName() {
		return charSetName;
	}

	public static void setCharSetName(String charSetName) {
		BrinofenCharset.charSetName = charSetName;
	}

}
