/*
 * Turns the checked radio button in CorrectActivity7's reason group into the matching
 * return-reason text and stores it in pendingText. Each of the three known buttons maps to its own
 * string resource.
 */
package com.garreria.kerkrteacher.activity;

import android.widget.RadioGroup;

import com.garreria.kerkrteacher.R;

class ReturnReasonListener3 implements RadioGroup.OnCheckedChangeListener{

    final CorrectActivity7 activity;

        ReturnReasonListener3(CorrectActivity7 activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            switch (checkedId) {
                case R.id.rb_blur:
                    activity.pendingText = activity.getString(R.string.label_return_text1);
                    break;
                case R.id.rb_vertical:
                    activity.pendingText = activity.getString(R.string.label_return_text2);
                    break;
                case R.id.rb_not_work:
                    activity.pendingText = activity.getString(R.string.label_return_text3);
                    break;
                // Any other id leaves pendingText as it was. This includes a cleared group, which
                // reports -1.
                default:
                    break;
            }
        }
    }
