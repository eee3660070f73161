/*
 * A LinearLayout that uses its first draw to record a hardware canvas's maximum bitmap width and
 * height in TextureLimits, then switches drawing off. The constructors call setWillNotDraw(false)
 * because a layout with no background would otherwise skip onDraw entirely.
 */
package com.mivorio.dev869511.app1004528;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Record the largest bitmap size a hardware canvas accepts, then stop drawing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
                TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }
        // Drawing is switched off even on a software canvas or before Ice Cream Sandwich, so in
        // those cases TextureLimits keeps its previous values.
        setWillNotDraw(true);
    }
}
