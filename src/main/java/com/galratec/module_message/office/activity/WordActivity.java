package com.galratec.module_message.office.activity;

/**
 * Word and text documents, shown by the office SDK's document view.
 */
public class WordActivity extends DocumentViewActivity {
}
