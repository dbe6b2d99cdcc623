// Stands in for com.lanrobex.office.powerpoint.extract.ResourceEntity of the office viewer SDK (outside SDK, not available): a part read from a package, identified by its path.
package com.lanrobex.office.powerpoint.extract;

public abstract class ResourceEntity {

    protected final String key;

    protected ResourceEntity(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && key.equals(((ResourceEntity) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
