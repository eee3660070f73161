/*
 * Sizes an ImageView so that its drawable keeps its own width-to-height proportion inside the
 * space the parent offers. The constructor reads the flags, a reference view id and two ratios
 * from XML once. onMeasure works out the available content box and may cap it by a scaled size of
 * an ancestor view. It then passes exact measure specs, derived from the drawable's intrinsic
 * size, to ImageView. Whenever a dimension cannot be derived, the parent's original specs are
 * passed through unchanged.
 */
package com.mivorio.dev869511.app1004528;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView
extends ImageView {

    /**
     * Set when bit 1 of the adjust attribute is on. On its own it keeps the given width spec and
     * derives the height from it.
     */
    private final boolean adjustWidth;
    /**
     * Set when bit 2 of the adjust attribute is on. On its own it keeps the height spec and
     * derives the width; an adjust value of 3 sets both flags.
     */
    private final boolean adjustHeight;
    /**
     * Id of an ancestor whose size, scaled by the ratios, caps the available box; -1 means there
     * is none.
     */
    private final int referenceViewId;
    private final double widthRatio;
    private final double heightRatio;
    
    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0); 
        adjustWidth = ((styledAttributes.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1);
        adjustHeight = ((styledAttributes.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2);
        referenceViewId = styledAttributes.getResourceId(R.styleable.AspectRatioImageView_referenceView, -1);
        widthRatio = styledAttributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = styledAttributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        styledAttributes.recycle();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();

        // This is the content box left after padding, taken from the spec sizes whatever the spec
        // mode is.
        double targetWidth = widthSize - horizontalPadding;
        double targetHeight = heightSize - verticalPadding;
        
        // The ancestor lookup runs only when at least one ratio differs from 1, so a reference id
        // with default ratios has no effect.
        if (referenceViewId != -1 && (widthRatio != 1.0f || heightRatio != 1.0f)) {
	        View referenceView = null;
	        ViewParent parent = getParent();
	        // Walks up the parent chain to the first ancestor carrying the id; views outside this
	        // view's ancestry are never found.
	        while (parent != null) {
	        	View v = (View)parent;
	        	if (v.getId() == referenceViewId) {
	        		referenceView = v;
	        		break;
	        	}
	        	parent = v.getParent();
	        }
	        if (referenceView != null) {
	        	ViewGroup.LayoutParams layoutParams = referenceView.getLayoutParams();
	        	if (layoutParams != null) {
	        		// A positive fixed layout size wins. match_parent and wrap_content are not
	        		// positive, so the last measured size is used instead, which may be 0 before
	        		// the first layout pass.
	        		double refWidth = layoutParams.width > 0 ? layoutParams.width : referenceView.getMeasuredWidth();
	        		double refHeight = layoutParams.height > 0 ? layoutParams.height : referenceView.getMeasuredHeight();
	        		
	        		// Example: a reference width of 1000, widthRatio 0.5 and 20 px of horizontal
	        		// padding give 480. That replaces an available width of 700 but not one of
	        		// 400.
	        		refWidth = refWidth * widthRatio - horizontalPadding;
	        		refHeight = refHeight * heightRatio - verticalPadding;
	        		if (refWidth > 0 && targetWidth > refWidth) {
	        			targetWidth = refWidth;
	        		}
	        		if (refHeight > 0 && targetHeight > refHeight) {
	        			targetHeight = refHeight;
	        		}
	        	}
	        }
        }
        
        
        final Drawable drawable = getDrawable();

        if (drawable != null) {
        	if (adjustWidth && adjustHeight) {
                final double desiredWidth = drawable.getIntrinsicWidth();
                final double desiredHeight = drawable.getIntrinsicHeight();

                // Only if the size is > 0 (it could be -1 for example).
                // If not, then we can't measure this way and we leave Android handle it.
                if (desiredWidth > 0 && desiredHeight > 0) {
                	// Scales the drawable to fit the box on both axes. Example: a 200x100 drawable
                	// in a 480x300 box gives factors 2.4 and 3, so 2.4 is used and the view
                	// becomes 480x240 plus padding; adding 0.5 before the int cast rounds to the
                	// nearest pixel.
                	final double factor = Math.min(
                		Math.abs(targetWidth / desiredWidth), 
                		Math.abs(targetHeight / desiredHeight));

                	super.onMeasure(
                			MeasureSpec.makeMeasureSpec((int) (desiredWidth * factor + 0.5) + horizontalPadding, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (desiredHeight * factor  + 0.5) + verticalPadding, MeasureSpec.EXACTLY)
                    );
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
        	}
        	else if (adjustWidth) {
                final double desiredWidth = drawable.getIntrinsicWidth();

                // If the size is <= 0, we can't measure this way
                // therefore let's the Android handle it.
                if (desiredWidth > 0) {
                    final double desiredHeight = drawable.getIntrinsicHeight();
                	// Example: a targetWidth of 480 with a 200x100 drawable gives a content height
                	// of 240.
                	final double finalHeight = targetWidth * desiredHeight / desiredWidth;

                	super.onMeasure(
                		widthMeasureSpec, 
                		MeasureSpec.makeMeasureSpec((int)(finalHeight + 0.5) + verticalPadding, MeasureSpec.EXACTLY));
                }
                else {
                	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        	else if (adjustHeight) {
                final double desiredHeight = drawable.getIntrinsicHeight();

                // If the size is <= 0, we can't measure this way
                // therefore let's the Android handle it.
                if (desiredHeight > 0) {
                    final double desiredWidth = drawable.getIntrinsicWidth();
                    // Mirror of the width case: a targetHeight of 240 with a 200x100 drawable
                    // gives a content width of 480.
                    final double finalWidth = targetHeight * desiredWidth / desiredHeight;

                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (finalWidth + 0.5) + horizontalPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }        		
        	}
        	else {
        		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        	}
        }
        else {
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
