/*
 * Stand-in for the HarokoEngine button listener, which can't be had: written from its callers.
 */
package com.HarokoEngine.GraphUtil;

import android.view.MotionEvent;

public interface HButtonClickListener {
    /**
     * Called for the ACTION_DOWN inside the button and for the ACTION_UP that ends that press.
     */
    boolean onHBClick(HButton button, MotionEvent event);
}
