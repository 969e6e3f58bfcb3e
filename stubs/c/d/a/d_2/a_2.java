// Stand-in for the rating dialog library that the app calls under these letters (its AndroidX-free
// build is not served here). The builder sets: a(Drawable) icon, a(float) threshold, h title,
// c(int) title colour, g/e positive/negative text, b(int)/a(int) their colours, d form title,
// b(String) hint, c(String) submit, a(String) cancel, f store URL, a(a_3) listener; a() builds.
// A rating at or above the threshold opens the store URL; below it the feedback form shows.
package c.d.a.d_2;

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

public class a_2 {
    public interface a_3 {
        void a(String feedback);
    }

    private final Context context;
    private Drawable icon;
    private float threshold;
    private String title, positiveText, negativeText, formTitle, hint, submitText, cancelText, storeUrl;
    private int titleColor, positiveColor, negativeColor;
    private a_3 listener;

    public a_2(Context context) {
        this.context = context;
    }

    public a_2 a(Drawable icon) { this.icon = icon; return this; }
    public a_2 a(float threshold) { this.threshold = threshold; return this; }
    public a_2 h(String title) { this.title = title; return this; }
    public a_2 c(int titleColor) { this.titleColor = titleColor; return this; }
    public a_2 g(String positiveText) { this.positiveText = positiveText; return this; }
    public a_2 e(String negativeText) { this.negativeText = negativeText; return this; }
    public a_2 b(int positiveColor) { this.positiveColor = positiveColor; return this; }
    public a_2 a(int negativeColor) { this.negativeColor = negativeColor; return this; }
    public a_2 d(String formTitle) { this.formTitle = formTitle; return this; }
    public a_2 b(String hint) { this.hint = hint; return this; }
    public a_2 c(String submitText) { this.submitText = submitText; return this; }
    public a_2 a(String cancelText) { this.cancelText = cancelText; return this; }
    public a_2 f(String storeUrl) { this.storeUrl = storeUrl; return this; }
    public a_2 a(a_3 listener) { this.listener = listener; return this; }

    public Dialog a() {
        Dialog dialog = new Dialog(context);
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
            listener.a(feedback.getText().toString());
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
