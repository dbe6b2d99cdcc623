// Stand-in for the a_vcard library's VCardException (old Android vCard parser, not on a public registry).
package a_vcard.android.syncml.pim.vcard;

/** The text is not a well-formed vCard. */
public class VCardException extends Exception {
    public VCardException(String message) {
        super(message);
    }
}
