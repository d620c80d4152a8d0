/*
 * Holds process-wide static state that onCreate fills in: shared preferences, the user directory
 * path, a play-time store in time.txt, and a sound manager with three sounds at half volume. The
 * static getters turn stored string preferences into a board size and puzzle generator parameters;
 * none of the statics can be used before onCreate has run.
 */
package com.seltanor.kakuro.main;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.HarokoEngine.Sound.SoundManager;
import com.HarokoEngine.Util.ElapsedPlayDB;
import com.seltanor.kakuro.IA.KakuroDificultad;
import com.seltanor.kakuro.R;

public class kakuroApplication extends Application {
    public static final String  KEYPREF_AP ="ap";
    public static final String  KEYPREF_PANEL="panel";
    public static final String  KEYPREF_DIFICULTAD="dificultad";
    public static final String  KEYPREF_TEMA="tema";
    public static final String  KEYPREF_MORE="more";
    public static final String  KEYPREF_PUNTUAR="puntuar";

    public static SharedPreferences prefs;
    public static SoundManager sndManager;
    private static String RUTADIRECTORIOUSUARIO;
    public static ElapsedPlayDB playdb;

    @Override
    public void onCreate() {
        super.onCreate();

        // The file name follows the pattern Android uses for an app's default preferences, which
        // is where a PreferenceActivity stores its values.
        prefs= getSharedPreferences("com.seltanor.kakuro_preferences",
                Context.MODE_PRIVATE);

        // Ends with "/" so that callers can append file names directly, as in "file.xml".
        RUTADIRECTORIOUSUARIO=getApplicationContext().getFilesDir().getPath()+ "/";

        playdb=new ElapsedPlayDB(RUTADIRECTORIOUSUARIO+"time.txt");

        sndManager=new SoundManager();
        kakuroApplication.sndManager.initSounds(getApplicationContext());
        // Sounds are registered under ids 0, 1 and 2.
        kakuroApplication.sndManager.addSound(0, R.raw.glass);
        kakuroApplication.sndManager.addSound(1, R.raw.magic);
        kakuroApplication.sndManager.addSound(2, R.raw.applause);
        kakuroApplication.sndManager.setVolumen(0.5f);
    }
    public static Point getConfigTamanioPanel(){
        Point tamanio=new Point();
        String valor;
        int opcion;

        // The default "1" gives 8x8. Options 0 to 4 map to sizes 7 to 11; any other number leaves
        // the point at (0,0), and a non-numeric value throws NumberFormatException.
        valor=prefs.getString(KEYPREF_PANEL,"1");
        opcion=Integer.valueOf(valor);

        switch (opcion)
        {
            case 0:
                tamanio.x=7;
                tamanio.y=7;
                break;
            case 1:
                tamanio.x=8;
                tamanio.y=8;
                break;
            case 2:
                tamanio.x=9;
                tamanio.y=9;
                break;
            case 3:
                tamanio.x=10;
                tamanio.y=10;
                break;
            case 4:
                tamanio.x=11;
                tamanio.y=11;
                break;
        }
        return tamanio;
    }
    public static boolean getResSoundConfigEnabled(){
        return prefs.getBoolean("sonido",true);
    }

    public static KakuroDificultad getParametrosKakuro() {
        String valor;
        int opcion;
        // This default (4, MEDIA, 8) is returned only when the panel width is outside 7 to 11, for
        // example (0,0) from an unknown panel option.
        KakuroDificultad d = new KakuroDificultad(4, KakuroDificultad.TipoCalidad.MEDIA, 8);

        // Get value String.
        valor = prefs.getString(KEYPREF_DIFICULTAD, "1");
        opcion = Integer.valueOf(valor);

        // Size 7 has no break, so it falls through and shares the 8x8 parameters. Any difficulty
        // other than 0 or 1 takes the ALTA branch. For example, panel "2" with difficulty "1"
        // gives (6, MEDIA, 9).
        switch (getConfigTamanioPanel().x){
            case 7:
                //7x7
            case 8:
                //8x8
                if (opcion==0)
                    d=new KakuroDificultad(3,KakuroDificultad.TipoCalidad.BAJA,getConfigTamanioPanel().x);
                else
                    if (opcion==1)
                        d=new KakuroDificultad(5,KakuroDificultad.TipoCalidad.MEDIA,getConfigTamanioPanel().x);
                    else
                        d=new KakuroDificultad(8,KakuroDificultad.TipoCalidad.ALTA,getConfigTamanioPanel().x);
                break;
            case 9:
                //9x9
                if (opcion==0)
                    d=new KakuroDificultad(3,KakuroDificultad.TipoCalidad.BAJA,getConfigTamanioPanel().x);
                else
                if (opcion==1)
                    d=new KakuroDificultad(6,KakuroDificultad.TipoCalidad.MEDIA,getConfigTamanioPanel().x);
                else
                    d=new KakuroDificultad(8,KakuroDificultad.TipoCalidad.ALTA,getConfigTamanioPanel().x);
                break;
            case 10:
                //10x10
                if (opcion==0)
                    d=new KakuroDificultad(3,KakuroDificultad.TipoCalidad.BAJA,getConfigTamanioPanel().x);
                else
                if (opcion==1)
                    d=new KakuroDificultad(6,KakuroDificultad.TipoCalidad.MEDIA,getConfigTamanioPanel().x);
                else
                    d=new KakuroDificultad(9,KakuroDificultad.TipoCalidad.ALTA,getConfigTamanioPanel().x);
                break;
            case 11:
                //11x11
                if (opcion==0)
                    d=new KakuroDificultad(4,KakuroDificultad.TipoCalidad.BAJA,getConfigTamanioPanel().x);
                else
                if (opcion==1)
                    d=new KakuroDificultad(7,KakuroDificultad.TipoCalidad.MEDIA,getConfigTamanioPanel().x);
                else
                    d=new KakuroDificultad(9,KakuroDificultad.TipoCalidad.ALTA,getConfigTamanioPanel().x);
                break;
        }
        return d;
    }
    public static int getConfigTema(){
        String valor=prefs.getString(KEYPREF_TEMA,"1");

        return Integer.valueOf(valor);
    }
    public static float getPuntuacion(String key){
        // Returns -1 when no score has been stored under the key.
        return prefs.getFloat(key,-1);
    }
    public static void setPuntuacion(String key,float valor){
        SharedPreferences.Editor editor=prefs.edit();
        editor.putFloat(key,valor);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
    public static String getConfigRutaFichero(){
        // Null until onCreate has set it.
        return RUTADIRECTORIOUSUARIO;
    }
}
