/*
 * Package-private view helpers that convert dp to pixels and measure a view's offset within the
 * activity content view.
 */
package com.syderix.youwu.common;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

class Utils{	
	
    /**
     * The cast truncates toward zero: at density 1.5, 10 dp gives 15 px but 1 dp gives 1 px.
     */
    public static final int dpToPx(float dp, Resources resources) {
        final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        return (int)px;
    }

    /**
     * Sums getTop up the parent chain, including the content view's own top. The view must sit
     * inside that content view, because each parent is cast to View.
     */
    public static int getRelativeTop(View myView) {
        if (myView.getId() == android.R.id.content)
        {
        	
        	return myView.getTop();
        }
        else
        {
            return myView.getTop() + getRelativeTop((View) myView.getParent());
        } 
    }
    
    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content)
        	return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }
    
}
