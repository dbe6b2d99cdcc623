// Stands in for com.lanrobex.office.powerpoint.extract.ResourceEntityContainer of the office viewer SDK (outside SDK, not available): the parts read so far from one package.
package com.lanrobex.office.powerpoint.extract;

import java.util.LinkedHashSet;
import java.util.Set;

public class ResourceEntityContainer {

    private final Set<Object> entities = new LinkedHashSet<>();

    public void add(ResourceEntity entity) {
        entities.add(entity);
    }

    public boolean contain(Object entity) {
        return entities.contains(entity);
    }
}
