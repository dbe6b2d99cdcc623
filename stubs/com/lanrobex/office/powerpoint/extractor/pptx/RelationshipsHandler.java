// Stands in for com.lanrobex.office.powerpoint.extractor.pptx.RelationshipsHandler of the office viewer SDK (outside SDK, not available): the parsed relationships (.rels) of one .pptx part.
package com.lanrobex.office.powerpoint.extractor.pptx;

import com.lanrobex.office.powerpoint.extractor.pptx.rel.CT_Relationships;

public class RelationshipsHandler {

    private final CT_Relationships root = new CT_Relationships();

    public Object getRoot() {
        return root;
    }
}
