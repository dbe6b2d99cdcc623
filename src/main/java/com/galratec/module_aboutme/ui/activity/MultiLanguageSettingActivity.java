/*
 * Maps the saved language choice, 0 to 3, to one radio button, and maps a new check back to a
 * number that is saved and applied by recreating the page. The saved choice is checked before the
 * listener is attached. Otherwise showing it would save again and recreate, and every start would
 * loop.
 */
package com.galratec.module_aboutme.ui.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.fendarel.constvalue.LocalManageUtil;
import com.galratec.module_aboutme.R;

/**
 * Language: follow the system (0), simplified (1) or traditional Chinese (2), English (3). The choice is
 * saved with LocalManageUtil and applies to this page (recreated) and the pages opened from now on.
 */
public class MultiLanguageSettingActivity extends BaseActivity {

    private RadioGroup mGroup;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_multi_language);
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.me_host_title)).setText(R.string.me_title_language);
        findViewById(R.id.me_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGroup = (RadioGroup) findViewById(R.id.rg_language);
    }

    @Override
    protected void init() {
        int select = LocalManageUtil.getSelectStatus(this);
        // Any value other than 1, 2 or 3 selects follow-the-system: a saved 2 checks the
        // traditional button, while an unknown 7 checks system.
        mGroup.check(select == 1 ? R.id.rb_language_simplified : select == 2 ? R.id.rb_language_traditional
                : select == 3 ? R.id.rb_language_english : R.id.rb_language_system);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id that is not one of the three language buttons saves 0, follow the system.
                int choice = checkedId == R.id.rb_language_simplified ? 1 : checkedId == R.id.rb_language_traditional ? 2
                        : checkedId == R.id.rb_language_english ? 3 : 0;
                LocalManageUtil.saveSelectLanguage(MultiLanguageSettingActivity.this, choice);
                // Recreating rebuilds this page in the new language, and the new instance checks
                // its button before it starts listening again.
                recreate();
            }
        });
    }
}
