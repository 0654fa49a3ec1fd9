/*
 * Maps the checked return-reason radio button to its string resource and stores the text in
 * returnReason. Any other checked id leaves the previous reason unchanged.
 */
package com.garreria.kerkrteacher.activity;

import android.widget.RadioGroup;

import com.garreria.kerkrteacher.R;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final CorrectActivity2 activity;

    RadioCheckListener(CorrectActivity2 activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkId) {
        switch (checkId) {
            case R.id.rb_blur:
            	//内容模糊
                this.activity.returnReason = this.activity.getString(R.string.label_return_text1);
                break;
            case R.id.rb_not_work:
            	//无法完成作业
                this.activity.returnReason = this.activity.getString(R.string.label_return_text3);
                break;
            // The resource numbers do not follow button order: rb_not_work uses text3 and
            // rb_vertical uses text2.
            case R.id.rb_vertical:
            	//非竖版图片
                this.activity.returnReason = this.activity.getString(R.string.label_return_text2);
                break;
        }
    }
}
