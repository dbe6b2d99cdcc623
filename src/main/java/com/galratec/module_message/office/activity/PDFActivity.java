package com.galratec.module_message.office.activity;

/**
 * PDF documents, shown by the office SDK's document view.
 */
public class PDFActivity extends DocumentViewActivity {
}
