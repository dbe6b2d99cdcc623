/*
 * Checks HttpFileMsgContent.formatToHttpFileMsgContent, which parses an fthttp file-transfer
 * description. The sample has one thumbnail file-info and one file file-info. The test reads back
 * the file's size, name, type, URL, hash and playing length, and the thumbnail's size, URL and
 * validity. A cut-off document must still give an object, with its fields left empty.
 */
package com.cmcc.cmrcs.android.ui.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A file received over HTTP is described by the fthttp XML: the file's and the thumbnail's size,
 * type, url and validity, its name, hash and playing length.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpFileMsgContentTest {
    /**
     * The two file-info blocks are told apart by their type attribute. The playing length sits in
     * a second namespace under the am prefix.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<file xmlns=\"urn:gsma:params:xml:ns:rcs:rcs:fthttp\" xmlns:am=\"urn:gsma:params:xml:ns:rcs:rcs:rram\">"
            + "<file-info type=\"thumbnail\"><file-size>7427</file-size><content-type>image/jpeg</content-type>"
            + "<data url=\"https://ft.example/t/abc\" until=\"2027-01-01T00:00:00Z\"/></file-info>"
            + "<file-info type=\"file\"><file-size>183524</file-size><file-name>clip.mp4</file-name>"
            + "<content-type>video/mp4</content-type><hash algorithm=\"sha-1\" value=\"AB:CD\"/>"
            + "<am:playing-length>12</am:playing-length>"
            + "<data url=\"https://ft.example/download?tid=T123\" until=\"2027-01-02T00:00:00Z\"/></file-info></file>";

    @Test
    public void theFileAndItsThumbnailAreReadFromTheDescription() {
        HttpFileMsgContent c = HttpFileMsgContent.formatToHttpFileMsgContent(RuntimeEnvironment.getApplication(), XML);
        assertEquals(183524, c.getSize());
        assertEquals("clip.mp4", c.getName());
        assertEquals("video/mp4", c.getType());
        assertEquals("https://ft.example/download?tid=T123", c.getUrl());
        // The tid is taken from the tid query parameter of the file's data URL.
        assertEquals("T123", c.getFileTid());
        assertEquals("AB:CD", c.getHashValue());
        // A playing length of 12 in the XML comes back as 12000, that is, multiplied by 1000.
        assertEquals(12000, c.getDuration());
        assertTrue(c.getHasThumb());
        assertEquals(7427, c.getThumbSize());
        assertEquals("https://ft.example/t/abc", c.getThumbUrl());
        // The validity is the thumbnail's until attribute, kept as the text given.
        assertEquals("2027-01-01T00:00:00Z", c.getThumbValidity());
    }

    @Test
    public void aBrokenDescriptionGivesAnEmptyOne() {
        // The text breaks off inside a tag. The call must still return an object, with no
        // thumbnail, a null URL and size 0.
        HttpFileMsgContent c = HttpFileMsgContent.formatToHttpFileMsgContent(RuntimeEnvironment.getApplication(), "<file><file-info");
        assertFalse(c.getHasThumb());
        assertNull(c.getUrl());
        assertEquals(0, c.getSize());
    }
}
