// Stands in for com.lanrobex.office.powerpoint.extractor.pptx.parser.DocumentParser of the office viewer SDK (outside SDK, not available): the SDK's .pptx reader is not in this build, so every read fails with an IOException.
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.RelationshipsHandler;
import com.lanrobex.zip.IZipFile;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class DocumentParser {

    public DocumentParser(IZipFile zipFile) {
    }

    public Object getDocumentRels() throws ParserConfigurationException, SAXException, IOException {
        throw new IOException("office viewer SDK .pptx reader not available");
    }

    public String getOfficeDocument(RelationshipsHandler documentRels) throws IOException {
        throw new IOException("office viewer SDK .pptx reader not available");
    }

    public String getCoreProperties(RelationshipsHandler documentRels) throws IOException {
        throw new IOException("office viewer SDK .pptx reader not available");
    }

    public String getExtendedProperties(RelationshipsHandler documentRels) throws IOException {
        throw new IOException("office viewer SDK .pptx reader not available");
    }

    public String getThumbnail(RelationshipsHandler documentRels) throws IOException {
        throw new IOException("office viewer SDK .pptx reader not available");
    }
}
