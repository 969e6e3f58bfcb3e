// Stand-in for the StartApp SDK's medium rectangle banner: an empty view of its size, 300 x 250 dp.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.view.View;

public class Mrec extends View {
    public Mrec(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (300 * density), widthMeasureSpec),
                resolveSize((int) (250 * density), heightMeasureSpec));
    }
}
