package com.galratec.module_message.office.activity;

/**
 * Excel documents, shown by the office SDK's document view.
 */
public class ExcelActivity extends DocumentViewActivity {
}
