// Stand-in for the AppLovin SDK's banner: an empty view of the size the layout gives it.
package com.applovin.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AppLovinAdView extends View {
    public AppLovinAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadNextAd() {
    }
}
