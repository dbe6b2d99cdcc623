// Stands in for com.lanrobex.office.powerpoint.extract.EmbeddingResourceEntity of the office viewer SDK (outside SDK, not available): an embedded package (e.g. a chart workbook), copied to a temporary file.
package com.lanrobex.office.powerpoint.extract;

import java.io.File;

public class EmbeddingResourceEntity extends ResourceEntity {

    private File tempFile;

    public EmbeddingResourceEntity(ResourcePath path) {
        super(path.getAbsolutePath());
    }

    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }
}
