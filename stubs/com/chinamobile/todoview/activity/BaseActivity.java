// Stand-in for the to-do view SDK's (com.chinamobile.todoview) base activity, which its contact pickers extend.
package com.chinamobile.todoview.activity;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
