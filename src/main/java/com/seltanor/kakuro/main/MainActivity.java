/*
 * Hosts the game. onCreate sets up the ad and consent helper, creates kakuroAPP with this activity
 * as its callback, and shows a progress dialog that cannot be cancelled. It then calls genera,
 * which adds the engine's main view to the container. When the engine calls HarokoAppOnLoad, the
 * activity finds the "juego" screen, loads the puzzle and dismisses the dialog. The "new game"
 * menu item asks for confirmation and then restarts the puzzle on a background thread. Pausing
 * saves through the screen and stops the play timer, and resuming starts the timer again.
 */
package com.seltanor.kakuro.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.HarokoEngine.Generic.HarokoAPP;
import com.HarokoEngine.GraphUtil.HKView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.seltanor.kakuro.IA.IAKakuro;
import com.seltanor.kakuro.R;

import java.io.File;

public class MainActivity extends AppCompatActivity
                            implements HarokoAPP.HarokoAPPCallback {

    public static class PlaceholderFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
            return null;
        }
    }
    private LinearLayout contenedorjuego;
    private AlertDialog.Builder builder,builderconfirmar;
    private AlertDialog alert;
    private GDPR20 gdpr;
    /**
     * Static and replaced on every onCreate, so it refers to the engine app of the most recent
     * activity instance.
     */
    private static kakuroAPP app;
    /**
     * Stays null until HarokoAppOnLoad runs; the menu handler and onPause check for null before
     * using it.
     */
    private KakuroScreen refKakuro;
    /**
     * Set in onCreateOptionsMenu, so it is null until the menu has been built.
     */
    private MenuItem refMenu_nueva;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        contenedorjuego= findViewById(R.id.juego);

        gdpr=new GDPR20(this);
        gdpr.setBannerID("YOUR_BANNER_AD_UNIT_ID");
        gdpr.setIntersticialID("YOUR_INTERSTITIAL_AD_UNIT_ID");

        LayoutInflater inflater=getLayoutInflater();

        app=new kakuroAPP(this);
        app.registerCallback(this);

        //alert informativo que muestra el estado de generacion del kakuro
        builder=new AlertDialog.Builder(this).
                setCancelable(false).
                setTitle(" ").setIcon(R.drawable.gear).
                setMessage(R.string.mensaje_iniciandopartida).
                setView(inflater.inflate(R.layout.pbar, null));
        alert=builder.create();
        // Shown immediately; HarokoAppOnLoad dismisses it once the puzzle has loaded.
        showNuevaPartidaMensaje();

        //muestra el alertdialog de confirmacion cuando se pide nueva partida
        builderconfirmar=new AlertDialog.Builder(this).
                setTitle(R.string.mensaje_confirmarpartidatitulo).
                setIcon(R.drawable.ic_launcher).
                setMessage(R.string.mensaje_confirmarpartidamensaje).
                setPositiveButton(R.string.mensaje_si, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showNuevaPartidaMensaje();
                        (new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the UI thread. refKakuro is non-null here because the
                                // confirm dialog is only shown once it is set.
                                refKakuro.onKakuroCargadoError();
                                app.getMainView().invalidateHuiScreens();
                                gdpr.muestraIntersticialSegs(80);
                            }
                        })).start();
                    }
                }).setNegativeButton(R.string.mensaje_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        //genera el kakuro
        genera();
    }

    public GDPR20 getGdpr() {
        return gdpr;
    }

    /**
     * Does the same work as the confirm dialog's positive button, but on the caller's thread and
     * without an interstitial; refKakuro must already be set, otherwise this throws
     * NullPointerException.
     */
    public void nuevaPartida()
    {
        showNuevaPartidaMensaje();
        refKakuro.onKakuroCargadoError();
        app.getMainView().invalidateHuiScreens();
    }
    public void setOpcionMenuNuevaPartidaVisibilidad(final boolean visible){
        // Posted to the UI thread so it can be called from any thread; it does nothing if the menu
        // has not been created yet.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refMenu_nueva!=null)
                    refMenu_nueva.setVisible(visible);
            }
        });
    }

    private void genera(){
        // If file.xml already exists in the user directory, the view is added at once; otherwise a
        // puzzle is generated and saved first.
        if (!(new File(kakuroApplication.getConfigRutaFichero()+"file.xml").exists())) {

            (new Thread(new Runnable() {
                @Override
                public void run() {
                    IAKakuro ia=new IAKakuro(kakuroApplication.getParametrosKakuro());
                    ia.setRutaFichero(kakuroApplication.getConfigRutaFichero());
                    ia.generaKakuro();
                    ia.saveToFile();
                    // The view is added on the UI thread because the worker thread must not touch
                    // views; it is added only after saveToFile, so the file exists once the engine
                    // starts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.contenedorjuego.addView(MainActivity.app.getMainView());
                        }
                    });
                }
            })).start();
        }else {
            this.contenedorjuego.addView(app.getMainView());
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // A reference is kept so setOpcionMenuNuevaPartidaVisibilidad can show or hide the item
        // later.
        refMenu_nueva=menu.findItem(R.id.nuevapartida);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id= item.getItemId();
        if (id == R.id.action_settings){
            startActivity(new Intent(this, PrefsActivity.class));
            return true;
        }
        if (id == R.id.nuevapartida){
            // Confirmation is offered only once a puzzle has loaded; before that, the selection is
            // still consumed by returning true but does nothing.
            if (this.refKakuro!=null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        builderconfirmar.create().show();
                    }
                });
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both dialog helpers post to the UI thread so that they work when called from a background
     * thread.
     */
    public void showNuevaPartidaMensaje(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alert.show();
            }
        });
    }
    public void dismissNuevaPartidaMensaje(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alert.dismiss();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        if (gdpr != null) {
            // Passes false, while the consent screen in auxActivity passes true.
            gdpr.googleFlow(false);
            gdpr.resume();
        }

        GoogleApiAvailability google;
        google = GoogleApiAvailability.getInstance();
        int code;
        code = google.isGooglePlayServicesAvailable(this);
        // A dialog is shown only when Play Services is unavailable and the user can fix the
        // problem; request code 0 is passed.
        if ((code != ConnectionResult.SUCCESS) && google.isUserResolvableError(code)) {
            google.getErrorDialog(this, code, 0).show();
        }

        // Paired with the stop call in onPause, so the play timer runs only while the activity is
        // in the foreground.
        kakuroApplication.playdb.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (refKakuro!=null){
            // Skipped before load, when there is no screen whose state could be saved.
            refKakuro.saveIaDelegate();
        }
        kakuroApplication.playdb.stop();
        gdpr.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The ad helper is released here, on detach, and not in onDestroy.
        gdpr.destroy();
    }

    @Override
    public void HarokoAppOnLoad() {
        // Assumes the engine view is the container's first child and holds a screen named "juego",
        // which kakuroAPP.init creates; the casts fail if either assumption is false.
        refKakuro= (KakuroScreen) ((HKView)contenedorjuego.getChildAt(0)).getChildByName("juego");
        refKakuro.cargaKakuro();
        dismissNuevaPartidaMensaje();
    }

    @Override
    public void HarokoAPPStart() {

    }

    @Override
    public void HarokoAPPStop() {

    }
}
