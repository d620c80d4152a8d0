/*
 * Stand-in for the ad and consent gateway, which is not rebuilt: written from its callers
 * (MainActivity, auxActivity, KakuroScreen). No ad or consent service is reached and no ad
 * shows; a forced flow shows a plain consent dialog on resume().
 */
package com.seltanor.kakuro.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GDPR20 {
    private final Activity activity;
    private GDPRConsentListener listener;
    private boolean forzado;
    private AlertDialog dialogo;

    public GDPR20(Activity activity) {
        this.activity = activity;
    }

    public void setConsentListener(GDPRConsentListener listener) {
        this.listener = listener;
    }

    public void setBannerID(String id) {
    }

    public void setIntersticialID(String id) {
    }

    public void googleFlow(boolean forzado) {
        this.forzado = forzado;
    }

    public void resume() {
        if (forzado && (dialogo == null || !dialogo.isShowing())) {
            dialogo = new AlertDialog.Builder(activity)
                    .setTitle("GDPR")
                    .setMessage("Esta versión no muestra anuncios ni guarda datos personales.")
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (listener != null) {
                                listener.onDismissConsent();
                            }
                        }
                    })
                    .show();
        }
    }

    public void pause() {
    }

    public void destroy() {
    }

    /** Called from worker threads too; shows nothing. */
    public void muestraIntersticialSegs(int segundos) {
    }

    /** The height of a standard banner: 50dp in pixels. */
    public int getAltoBanner() {
        return Math.round(50 * activity.getResources().getDisplayMetrics().density);
    }
}
