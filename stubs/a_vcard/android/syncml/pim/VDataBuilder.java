// Stand-in for the a_vcard library's VDataBuilder (old Android vCard parser, not on a public registry).
package a_vcard.android.syncml.pim;

import java.util.ArrayList;
import java.util.List;

/** Collects the vCards a parser reads, one VNode each, in order. */
public class VDataBuilder {
    public List<VNode> vNodeList = new ArrayList<>();
}
