/*
 * Handles message 1017 on the count screen. A ScoreResponse with code 1000 fills the total and the
 * two monthly labels and parses the monthly values into the activity. It then sizes two bars in
 * proportion to those values, within a third of the stored screen width. Any other code shows the
 * server's message as a toast.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Message;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.model.ScoreResponse;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.media.CommonUtils;

class CountMessageHandler implements android.os.Handler.Callback{
    final CountActivity activity;

        CountMessageHandler(CountActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean handleMessage(Message message)
        {
            switch (message.what) {
                case 1017:
                    ScoreResponse scoreResponse = (ScoreResponse) message.obj;
                    if (scoreResponse.code == 1000) {

                        activity.totalText.setText(scoreResponse.score);
                        activity.firstCountText.setText(String.format(activity.getString(R.string.label_count_info), scoreResponse.currentMonth));
                        activity.secondCountText.setText(String.format(activity.getString(R.string.label_count_info), scoreResponse.lastMonth));

                        // An empty month leaves the activity's value as it was; non-empty text
                        // must parse as a number or Double.valueOf throws NumberFormatException.
                        if (!CommonUtils.isNullOrEmpty(scoreResponse.currentMonth)) {
                            activity.firstValue = Double.valueOf(scoreResponse.currentMonth);
                        }
                        if (!CommonUtils.isNullOrEmpty(scoreResponse.lastMonth)) {
                            activity.secondValue = Double.valueOf(scoreResponse.lastMonth);
                        }

                        // 等比例缩放宽度
                        double total = activity.firstValue + activity.secondValue;
                        // Example: a stored screen width of 1080 gives width 360, and values 30
                        // and 10 give bars of 270 and 90.
                        int width = activity.store.getInt(PrefKey.SCREEN_WIDTH) / 3;
                        // A zero total is skipped to avoid dividing by zero, and the bars keep
                        // their current widths.
                        if (total != 0) {
                            activity.firstBar.setWidth((int) (activity.firstValue / total * width));
                            activity.secondBar.setWidth((int)(activity.secondValue / total * width));
                        }
                    } else {
                        CommonUtils.showToast(scoreResponse.message);
                    }
                    break;
                default:
                    break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    }
