/*
 * Builds the engine's screen tree. A base screen holds the game screen "juego", which in turn
 * holds the final screen "final", and the base is added to the main view.
 */
package com.seltanor.kakuro.main;

import android.content.Context;

import com.HarokoEngine.Generic.HarokoAPP;
import com.HarokoEngine.GraphUtil.HUiScreen;

public class kakuroAPP extends HarokoAPP{
    private HUiScreen base;
    public kakuroAPP(Context context) {
        super(context);
    }

    /**
     * Prepara la pantalla base con la pantalla de juego y la pantalla final
     */
    @Override
    public void init() {
        base=new HUiScreen(getMainView(),"base");

        // MainActivity.HarokoAppOnLoad looks up this exact name.
        KakuroScreen screen=new KakuroScreen(getMainView(),"juego");
        FinalScreen finalScreen=new FinalScreen(getMainView(),"final");

        screen.addHObject(finalScreen);
        base.addHObject(screen);
        getMainView().addScreen(base);
    }
}
