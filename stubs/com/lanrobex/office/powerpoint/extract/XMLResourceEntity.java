// Stands in for com.lanrobex.office.powerpoint.extract.XMLResourceEntity of the office viewer SDK (outside SDK, not available): an XML part and its parsed content.
package com.lanrobex.office.powerpoint.extract;

import com.lanrobex.office.powerpoint.extractor.pptx.RelationshipsHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.XMLType;

public class XMLResourceEntity extends ResourceEntity {

    private Object entity;
    private XMLType type;

    public XMLResourceEntity(ResourcePath path) {
        super(path.getAbsolutePath());
    }

    public void setEntity(Object entity) {
        this.entity = entity;
    }

    /** The parsed content; for a relationships part, its root (the relationships themselves). */
    public Object getResource() {
        return entity instanceof RelationshipsHandler ? ((RelationshipsHandler) entity).getRoot() : entity;
    }

    public void setType(XMLType type) {
        this.type = type;
    }
}
