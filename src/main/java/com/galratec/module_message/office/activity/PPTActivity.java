package com.galratec.module_message.office.activity;

/**
 * PPT documents, shown by the office SDK's document view.
 */
public class PPTActivity extends DocumentViewActivity {
}
