// Stands in for com.lanrobex.office.powerpoint.extract.HyperLinkResourceEntity of the office viewer SDK (outside SDK, not available): an outside link named by a part.
package com.lanrobex.office.powerpoint.extract;

public class HyperLinkResourceEntity extends ResourceEntity {

    private String target;

    public HyperLinkResourceEntity(ResourcePath path) {
        super(path.getAbsolutePath());
    }

    public void setEntity(String target) {
        this.target = target;
    }
}
