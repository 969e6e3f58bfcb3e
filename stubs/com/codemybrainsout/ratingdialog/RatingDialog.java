// Stand-in for the rating dialog library (its AndroidX-free build is not served here), with the
// builder members the app calls: icon, threshold, title and its colour, the positive and negative
// buttons' texts and colours, the feedback form's title, hint, submit and cancel, the store URL and
// the form's listener. A rating at or above the threshold opens the store URL; below it the
// feedback form shows.
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingDialog extends Dialog {

    public RatingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        private final Context context;
        private Drawable icon;
        private float threshold;
        private String title, positiveText, negativeText, formTitle, hint, submitText, cancelText, storeUrl;
        private int titleColor, positiveColor, negativeColor;
        private RatingDialogFormListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder icon(Drawable icon) { this.icon = icon; return this; }
        public Builder threshold(float threshold) { this.threshold = threshold; return this; }
        public Builder title(String title) { this.title = title; return this; }
        public Builder titleTextColor(int titleColor) { this.titleColor = titleColor; return this; }
        public Builder positiveButtonText(String positiveText) { this.positiveText = positiveText; return this; }
        public Builder negativeButtonText(String negativeText) { this.negativeText = negativeText; return this; }
        public Builder positiveButtonTextColor(int positiveColor) { this.positiveColor = positiveColor; return this; }
        public Builder negativeButtonTextColor(int negativeColor) { this.negativeColor = negativeColor; return this; }
        public Builder formTitle(String formTitle) { this.formTitle = formTitle; return this; }
        public Builder formHint(String hint) { this.hint = hint; return this; }
        public Builder formSubmitText(String submitText) { this.submitText = submitText; return this; }
        public Builder formCancelText(String cancelText) { this.cancelText = cancelText; return this; }
        public Builder playstoreUrl(String storeUrl) { this.storeUrl = storeUrl; return this; }
        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) { this.listener = listener; return this; }

        public RatingDialog build() {
            RatingDialog dialog = new RatingDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(32, 32, 32, 32);
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            root.addView(iconView);
            root.addView(text(title, titleColor));
            RatingBar ratingBar = new RatingBar(context);
            ratingBar.setNumStars(5);
            ratingBar.setStepSize(1);
            root.addView(ratingBar, new LinearLayout.LayoutParams(-2, -2));
            root.addView(button(positiveText, positiveColor, dialog));
            root.addView(button(negativeText, negativeColor, dialog));
            ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
                if (rating >= threshold) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                    dialog.dismiss();
                } else {
                    showForm(root, dialog);
                }
            });
            dialog.setContentView(root);
            return dialog;
        }

        private void showForm(LinearLayout root, Dialog dialog) {
            root.removeAllViews();
            root.addView(text(formTitle, titleColor));
            EditText feedback = new EditText(context);
            feedback.setHint(hint);
            root.addView(feedback);
            Button submit = button(submitText, positiveColor, dialog);
            submit.setOnClickListener(v -> {
                listener.onFormSubmitted(feedback.getText().toString());
                dialog.dismiss();
            });
            root.addView(submit);
            root.addView(button(cancelText, negativeColor, dialog));
        }

        private TextView text(String text, int colorRes) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(context.getColor(colorRes));
            view.setTextSize(18);
            return view;
        }

        private Button button(String text, int colorRes, Dialog dialog) {
            Button button = new Button(context);
            button.setText(text);
            button.setTextColor(context.getColor(colorRes));
            button.setOnClickListener(v -> dialog.dismiss());
            return button;
        }
    }
}
