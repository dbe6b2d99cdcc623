// Stands in for com.lanrobex.office.powerpoint.extractor.pptx.ContentTypesHandler of the office viewer SDK (outside SDK, not available): the parsed content of one .pptx part; the SDK's reader that fills it is not in this build.
package com.lanrobex.office.powerpoint.extractor.pptx;

public class ContentTypesHandler {
}
