// Stands in for com.lanrobex.office.powerpoint.extractor.pptx.XMLType of the office viewer SDK (outside SDK, not available): the kinds of XML part in a .pptx package.
package com.lanrobex.office.powerpoint.extractor.pptx;

public enum XMLType {
    ContentTypes, Relationships, CoreProperties, ApplicationProperties, Presentation, SlideMaster, SlideLayout, Theme,
    NotesMaster, handoutMaster, CommentAuthors, PresentationProperties, ViewProperties, TableStyles, Slide, NotesSlide,
    Comments, Charts, CustomXML
}
