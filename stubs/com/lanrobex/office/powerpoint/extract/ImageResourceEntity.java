// Stands in for com.lanrobex.office.powerpoint.extract.ImageResourceEntity of the office viewer SDK (outside SDK, not available): an image part, copied to a temporary file.
package com.lanrobex.office.powerpoint.extract;

import java.io.File;

public class ImageResourceEntity extends ResourceEntity {

    private File tempFile;

    public ImageResourceEntity(ResourcePath path) {
        super(path.getAbsolutePath());
    }

    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }
}
