// Stand-in for the a_vcard library's VNode (old Android vCard parser, not on a public registry): one parsed vCard.
package a_vcard.android.syncml.pim;

import java.util.ArrayList;

/** One BEGIN:VCARD .. END:VCARD block: its name and its properties in order. */
public class VNode {
    public String VName;
    public ArrayList<PropertyNode> propList = new ArrayList<>();
}
