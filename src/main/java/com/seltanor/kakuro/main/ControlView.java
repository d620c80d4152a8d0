/*
 * Builds the puzzle's on-screen control strip: a top row of nine number buttons with IDs 1 to 9
 * and a second row holding the pencil toggle (10), erase (11), help (12), sound toggle (13) and
 * share (14). Every button reports to onHBClick, which forwards the click to the one registered
 * ControlViewClickListener unless the keyboard is locked, so receivers tell buttons apart by ID.
 * initScreen must run before pencilMode, setPencilMode or the sound-state methods, because those
 * buttons are only created there.
 */
package com.seltanor.kakuro.main;

import android.graphics.Color;
import android.view.MotionEvent;

import com.HarokoEngine.GraphUtil.HButton;
import com.HarokoEngine.GraphUtil.HButtonClickListener;
import com.HarokoEngine.GraphUtil.HCheckButton;
import com.HarokoEngine.GraphUtil.HKView;
import com.HarokoEngine.GraphUtil.HSimpleText;
import com.HarokoEngine.GraphUtil.HUiScreen;
import com.seltanor.kakuro.R;

public class ControlView extends HUiScreen implements HButtonClickListener  {

    public interface ControlViewClickListener{
        void onControlViewClick(HButton button, MotionEvent event);
    }
    /**
     * Called without a null check on every click while unlocked, so setListener must be called
     * before the first click.
     */
    public ControlViewClickListener listener ;
    private HButton bShare;
    private HCheckButton bModoEdicion;
    private HButton bBorrar;
    private HButton bAyuda;
    private boolean tecladoBloqueado = false;
    /**
     * Added to the screen only in initScreen; setLabelText positions it against the screen's
     * bottom-right corner.
     */
    private HSimpleText label =  new HSimpleText(null, holder_width/30, null);
    private HCheckButton bSonido;
    public ControlView(HKView parent, String name)
    {
        super(parent,name);
        label.getPaint().setAntiAlias(true);
        label.setColor(Color.BLACK);
    }

    public void setListener(ControlViewClickListener listener){
        this.listener=listener;
    }

    public void setLabelText(String text){
        label.text(text);
        // Placed after setting the text so the width used reflects the new string; the label ends
        // 10% of its own width short of the right edge.
        label.setposXY(getAncho()-label.getAncho()*1.1f,getAlto()-label.getAlto()-1.1f);
    }

    @Override
    public void initScreen(){
        super.initScreen();
        // Sizes buttons to fit nine across; for example a width of 1030 gives buttonSize 100.
        int buttonSize = (int) (getAncho()/10.3f);
        // Centres the nine-button block and then shifts it 9 pixels left, which roughly offsets
        // the eight 2-pixel gaps; with width 1030 this gives 515 - 450 - 9 = 56.
        int startPos = (int)(getAncho()/2.0f - (buttonSize*9)/2);
        startPos -= 9;
        int[] resIds = {R.drawable._1,R.drawable._2,R.drawable._3,R.drawable._4,R.drawable._5,R.drawable._6,
                R.drawable._7,R.drawable._8,R.drawable._9};
        for(int i=0;i<9;i++){
            HButton b = new HButton(res, resIds[i], null, HButton.hoverMode.Bigger, "ButtonNumber");
            b.setAlto(buttonSize);
            b.setAncho(buttonSize);
            b.setposXY(startPos,getAlto()*0.1f);
            b.setOnHBClickListener(this);
            b.setID(i+1);
            // Each button advances by its size plus a 2-pixel gap, so the example buttons start at
            // 56, 158, 260 and so on.
            startPos+=buttonSize+2;
            addHObject(b);
        }
        // Resets to the same left edge so the second row lines up with the first number button.
        startPos = (int)(getAncho()/2.0f - (buttonSize*9)/2);
        startPos -= 9;

        bModoEdicion = new HCheckButton(res,R.drawable.p1,R.drawable.p0, null,HButton.hoverMode.Bigger,"CheckButtonPencil");
        bModoEdicion.setAlto(buttonSize);
        bModoEdicion.setAncho(buttonSize);
        bModoEdicion.setposXY(startPos,1.4f*buttonSize);
        bModoEdicion.setOnHBClickListener(this);
        bModoEdicion.setID(10);
        bModoEdicion.setChecked(false);

        bBorrar = new HButton(res, R.drawable._x,null,HButton.hoverMode.Bigger,"ButtonBorrar");
        bBorrar.setAlto(buttonSize);
        bBorrar.setAncho(buttonSize);
        bBorrar.setposXY(bModoEdicion.getDerecha()+2,1.4f*buttonSize);
        bBorrar.setOnHBClickListener(this);
        bBorrar.setID(11);

        bAyuda = new HButton(res, R.drawable._h,null,HButton.hoverMode.Bigger,"ButtonAyuda");
        bAyuda.setAlto(buttonSize);
        bAyuda.setAncho(buttonSize);
        // Leaves a gap of two button widths plus 6 pixels after erase, about where the seventh and
        // eighth number buttons sit above.
        bAyuda.setposXY(bBorrar.getDerecha()+bAyuda.getAncho()*2+6,1.4f*buttonSize);
        bAyuda.setOnHBClickListener(this);
        bAyuda.setID(12);

        bSonido = new HCheckButton(res,R.drawable.son,R.drawable.soff, null,HButton.hoverMode.Bigger,"CheckSonido");
        bSonido.setAlto(buttonSize);
        bSonido.setAncho(buttonSize);
        bSonido.setposXY(bAyuda.getDerecha()+2,1.4f*buttonSize);
        bSonido.setOnHBClickListener(this);
        bSonido.setID(13);
        bSonido.setChecked(false);

        bShare = new HButton(res,R.drawable.share,null,HButton.hoverMode.Bigger,"ButtonShare");
        bShare.setAlto(buttonSize);
        bShare.setAncho(buttonSize);
        bShare.setposXY(bSonido.getDerecha()+2,1.4f*buttonSize);
        bShare.setOnHBClickListener(this);
        bShare.setID(14);

        addHObject(bModoEdicion);
        addHObject(bBorrar);
        addHObject(bAyuda);
        addHObject(label);
        addHObject(bSonido);
        addHObject(bShare);
        setHObjectState(0);
    }
    public boolean pencilMode(){
        return bModoEdicion.Checked();
    }

    public void setPencilMode(boolean val){
        bModoEdicion.setChecked(val);
    }

    @Override
    public boolean onHBClick(HButton source, MotionEvent mevent){
        if(!tecladoBloqueado)
            listener.onControlViewClick(source,mevent);
        // Reports the click as handled even while the keyboard is locked, so a locked click is
        // consumed and dropped.
        return true;
    }

    public boolean isTecladoBloqueado() {
        return tecladoBloqueado;
    }

    /**
     * While true, no button click reaches the listener, including pencil, sound and share.
     */
    public void setTecladoBloqueado(boolean tecladoBloqueado) {
        this.tecladoBloqueado = tecladoBloqueado;
    }

    public boolean soundCheckState(){
        return bSonido.Checked();
    }

    public void setSoundCheckState(boolean state){
        bSonido.setChecked(state);
    }


}
