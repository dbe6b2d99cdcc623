// Stand-in for the a_vcard library's PropertyNode (old Android vCard parser, not on a public registry).
package a_vcard.android.syncml.pim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One property line of a vCard: name, decoded value (also split at ';'), TYPE parameters, other parameters. */
public class PropertyNode {
    public String propName;
    public String propValue = "";
    public List<String> propValue_vector = new ArrayList<>();
    public byte[] propValue_bytes;
    public Set<String> paramMap_TYPE = new HashSet<>();
    public Map<String, String> paramMap = new HashMap<>();
}
