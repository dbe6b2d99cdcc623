// Stands in for com.lanrobex.office.powerpoint.extractor.pptx.rel.CT_Relationship of the office viewer SDK (outside SDK, not available): one relationship of a .rels part.
package com.lanrobex.office.powerpoint.extractor.pptx.rel;

public class CT_Relationship {

    public String Id;
    public String Target;
    public String TargetMode;
    public String Type;
}
