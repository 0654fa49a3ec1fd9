/*
 * Builds a themed dialog from a fixed layout whose title, two buttons and body are filled from
 * values collected by the nested Builder. Setters only store text and listeners and return the
 * builder for chaining; nothing is inflated until create() runs. Button taps go through
 * PositiveClickListener and NegativeClickListener, which pass the dialog and the matching button
 * constant to the builder's listeners.
 */
package com.garreria.kerkrteacher.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter overwrites the previous value, so with two calls the later one wins; the int
     * overloads look up the resource text through the stored context at once.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View contentView;
        /**
         * Set by create() to the title view of the most recently built dialog.
         */
        private TextView titleView;
        /**
         * Package-private because the click listener classes read them at click time, so changing
         * a listener on the builder after create() changes what an existing dialog's buttons call.
         */
        OnClickListener positiveListener;
        OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveText,
                                         OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveText,
                                         OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeText,
                                         OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText,
                                         OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Inflates a fresh layout into a new dialog on each call, so one builder can create
         * several dialogs.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(
                    context, R.style.Dialog);

            // Inflated with a null parent, so the root gets its size from the full width and
            // height params passed to addContentView.
            View layout = inflater.inflate(R.layout.custom_dialog_layout, null);
            dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));

            titleView = ((TextView) layout.findViewById(R.id.title));
            // A null title hides the title view entirely instead of showing empty text.
            if (title != null)
                titleView.setText(title);
            else
                titleView.setVisibility(View.GONE);
            // set the confirm button
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                // A button with text but no listener stays visible but gets no click handler here,
                // so tapping it does nothing in this code.
                if (positiveListener != null) {
                    layout.findViewById(R.id.positiveButton)
                            .setOnClickListener(
                                    new PositiveClickListener(this, dialog));
                }
            } else {
                // No positive text hides the button, even if a listener was set.
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                if (negativeListener != null) {
                    // Same rule as the positive button: text without a listener leaves the button
                    // without a handler.
                    layout.findViewById(R.id.negativeButton)
                            .setOnClickListener(
                                    new NegativeClickListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message))
                        .setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT));

            }
            // A message takes precedence: when both a message and a content view are set, the
            // content view is ignored, and with neither the body keeps what the layout defines.
            dialog.setContentView(layout);
            return dialog;
        }


    }
}
