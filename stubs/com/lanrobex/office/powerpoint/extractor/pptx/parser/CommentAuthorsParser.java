// Stands in for com.lanrobex.office.powerpoint.extractor.pptx.parser.CommentAuthorsParser of the office viewer SDK (outside SDK, not available): the SDK's .pptx reader is not in this build, so every read fails with an IOException.
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.zip.IZipFile;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CommentAuthorsParser {

    public CommentAuthorsParser(IZipFile zipFile) {
    }

    public Object parse(String path) throws ParserConfigurationException, SAXException, IOException {
        throw new IOException("office viewer SDK .pptx reader not available");
    }
}
