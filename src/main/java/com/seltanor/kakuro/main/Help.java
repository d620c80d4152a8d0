/*
 * Shows a help screen: a dark grey background with one help image, sized to the screen width and
 * centred, added as a child object. The constructor registers the screen as its own key listener,
 * so releasing the back key reaches onKey and sets the screen's object state to 4.
 */
package com.seltanor.kakuro.main;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.HarokoEngine.GraphUtil.HBitmap;
import com.HarokoEngine.GraphUtil.HKView;
import com.HarokoEngine.GraphUtil.HUiScreen;
import com.seltanor.kakuro.R;

public class Help extends HUiScreen implements View.OnKeyListener {
private HBitmap bayuda;
    public Help( HKView parent, String name) {
        super(parent, name);
        registerOnKeyListener(this);
    }

    @Override
    public void initScreen() {
        super.initScreen();
        setBackgroundColor(Color.argb(255,67,64,64));

        bayuda=new HBitmap(res,R.drawable.help,null,null);
        bayuda.setAncho(getAncho());
        // The height is also taken from the screen width, so the image is a square as wide as the
        // screen; for a 1080x1920 screen the position below puts it at x=0, y=960-540=420.
        bayuda.setAlto(getAncho());
        bayuda.setposXY(getAncho()/2.0F-bayuda.getAncho()/2.0F,
                getAlto()/2.0F-bayuda.getAlto()/2.0F);

        addHObject(bayuda);
    }

    @Override
    public boolean updateTouchEvents(MotionEvent event) {
        super.updateTouchEvents(event);
        // Returns true whatever the parent returned, so touch events are always reported as
        // handled.
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction()== KeyEvent.ACTION_UP && keyCode==KeyEvent.KEYCODE_BACK)
        {
            setHObjectState(4);
        }
        // Every key event is reported as consumed, not only the back key.
        return true;
    }
}
