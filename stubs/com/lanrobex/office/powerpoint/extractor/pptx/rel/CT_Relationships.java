// Stands in for com.lanrobex.office.powerpoint.extractor.pptx.rel.CT_Relationships of the office viewer SDK (outside SDK, not available): the relationships of a .rels part.
package com.lanrobex.office.powerpoint.extractor.pptx.rel;

import java.util.ArrayList;
import java.util.List;

public class CT_Relationships {

    public List<CT_Relationship> Relationship = new ArrayList<>();
}
