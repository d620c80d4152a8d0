/*
 * Runs the end-of-game screen of a puzzle. When it changes to any state other than 4, it stops the
 * shared game timer, shows the solve time in seconds, and compares that time with the best time
 * stored under a key built from board size and quality. It stores the new time if it is lower or
 * if no time exists yet. It also shows a scaled picture of the solved board taken from the parent
 * screen, and offers buttons to start a new game, open a social page, or share the picture with
 * the time. setDatosJuego must run before the state change, or the key is built from nulls.
 */
package com.seltanor.kakuro.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import androidx.core.content.FileProvider;
import com.HarokoEngine.GraphUtil.HBitmap;
import com.HarokoEngine.GraphUtil.HButton;
import com.HarokoEngine.GraphUtil.HButtonClickListener;
import com.HarokoEngine.GraphUtil.HKView;
import com.HarokoEngine.GraphUtil.HSimpleText;
import com.HarokoEngine.GraphUtil.HUiScreen;
import com.seltanor.kakuro.IA.KakuroDificultad;
import com.seltanor.kakuro.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FinalScreen extends HUiScreen implements HButtonClickListener,View.OnKeyListener{
	
	private HKView hk;
	private HButton siguiente;
	private HButton bfacebook;
	private HButton btwitter;
	private HSimpleText texto;
	private HSimpleText textopuntosanterior;
	private HSimpleText textorecord;
	private HBitmap bfinal;
	
	/**
	 * Together with panelStringJuego, forms the score key; both stay null until setDatosJuego is
	 * called.
	 */
	private KakuroDificultad.TipoCalidad calidad;
	private String panelStringJuego;
	
	public FinalScreen(HKView hk, String nombre) {
		super(hk, nombre);
		
		this.hk=hk;
		
		registerOnKeyListener(this);
		
	}

	@Override
	public void initScreen() {
		super.initScreen();

		// Button IDs 0, 1 and 2 are the cases that onHBClick switches on, so they must stay
		// unique.
		siguiente = new HButton(res,R.drawable.play, null, HButton.hoverMode.Bigger,null);
		siguiente.setID(0);
		siguiente.setOnHBClickListener(this);

		bfacebook = new HButton(res,R.drawable.f_logo, null, HButton.hoverMode.Bigger,null);
		bfacebook.setOnHBClickListener(this);
		bfacebook.setID(1);

		btwitter = new HButton(res,R.drawable.btwitter, null, HButton.hoverMode.Bigger,null);
		btwitter.setOnHBClickListener(this);
		btwitter.setID(2);
		
		
		texto = new HSimpleText(null, 20, null);
		texto.setAlign(HSimpleText.ALIGN.CENTRADO);
		texto.setColor(Color.WHITE);
		texto.getPaint().setAntiAlias(true);
		
		textopuntosanterior = new HSimpleText(null, 20, null);
		textopuntosanterior.setAlign(HSimpleText.ALIGN.CENTRADO);
		textopuntosanterior.setColor(Color.WHITE);
		textopuntosanterior.getPaint().setAntiAlias(true);
		
		textorecord = new HSimpleText(null, 20, null);
		textorecord.setAlign(HSimpleText.ALIGN.CENTRADO);
		textorecord.setColor(Color.WHITE);
		textorecord.getPaint().setAntiAlias(true);
		
		// Starts as a 1x1 placeholder; the board bitmap replaces it on every state change.
		bfinal = new HBitmap(1,1,null);
		
		addHObject(texto);
		addHObject(textopuntosanterior);
		addHObject(textorecord);
		addHObject(siguiente);
		addHObject(bfacebook);
		addHObject(btwitter);
		addHObject(bfinal);
	}
	
	@Override
	public void onHKObjectSizeChanged(float x, float y, float ancho, float alto) {
		super.onHKObjectSizeChanged(x, y, ancho, alto);
		// Layout is skipped until initScreen has created the widgets, so sizing before then does
		// nothing.
		if(isInitialized()){
			
			// Sizes are fractions of the screen width; at a width of 720 the share button is 120
			// square at x 564, y 144, and the page button is about 103 square at x 36, y 144.
			this.btwitter.setAlto(ancho/6f);
			this.btwitter.setAncho(ancho/6f);
			this.btwitter.setposXY(ancho - this.btwitter.getAncho() - ancho/20f, ancho/5f);

			this.bfacebook.setAlto(ancho/7f);
			this.bfacebook.setAncho(ancho/7f);
			this.bfacebook.setposXY(ancho/20f,ancho/5f);
			
			this.siguiente.setAncho(ancho*0.23f);
			this.siguiente.setAlto(ancho*0.23f);
			// Centers the play button and leaves a gap of 0.16 of its height below it; at a width
			// of 720 it is 165.6 square, and the text size is 37.
			this.siguiente.setposXY(ancho/2f-siguiente.getAncho()/2f, alto-siguiente.getAlto()*1.16f);

			texto.setTextSize((int) (ancho / 19f));
			textopuntosanterior.setTextSize((int) (ancho / 19f));
			textorecord.setTextSize((int) (ancho / 19f));
			
		}
	}
	
	@Override
	public boolean updateTouchEvents(MotionEvent event) {
		super.updateTouchEvents(event);
		
		// Returns true for every touch, so no touch reaches anything behind this screen.
		return true;
	}
	
	@Override
	public void onHObjectStateChanged(int lastState, int newState) {
		super.onHObjectStateChanged(lastState, newState);
		
		// State 4 is the one pushNuevaPartida sets, so leaving for a new game does not record a
		// score again.
		if(newState!=4){
			MainActivity mainactivity = (MainActivity) hk.getHapp().getAppActivity();
			mainactivity.setOpcionMenuNuevaPartidaVisibilidad(false);
			
			kakuroApplication.playdb.stop();
			
			// The timer's raw time is in milliseconds; 80500 becomes 80.5 seconds.
			float puntuacion = kakuroApplication.playdb.getRawtime()/1000f;
			String mensaje = hk.getHapp().getAppActivity().getString(R.string.mensaje_mens_felecidades);
			texto.text(mensaje+" "+puntuacion+" "+hk.getHapp().getAppActivity().getString(R.string.mensaje_segundos));
			
			// For example, size 8 with quality Q gives the key "8_Q".
			String stringDatos = panelStringJuego+"_"+calidad;
			float puntuacionAnterior = kakuroApplication.getPuntuacion(stringDatos);
			
			// Clears text left over from a previous game before any message is chosen.
			textorecord.text("");
			textopuntosanterior.text("");
			
			// Lower is better, and -1 means no stored score. With 95.2 stored and 80.5 now, the
			// new time is saved and the record line appears. With -1 stored, the time is saved
			// with no record or previous line. With 70 stored, nothing is saved.
			if(puntuacionAnterior>puntuacion ||puntuacionAnterior ==-1){
				kakuroApplication.setPuntuacion(stringDatos, puntuacion);
				if(puntuacionAnterior>puntuacion){
					textorecord.text(hk.getHapp().getAppActivity().getString(R.string.mensaje_record1));
				}
			}
			if(puntuacionAnterior != -1)textopuntosanterior.text(hk.getHapp().getAppActivity().getString(R.string.mensaje_mens_puntuacionanterior)
					+" "+puntuacionAnterior);
			// Runs after the time has been read, so the timer data is removed only once the score
			// has been used.
			kakuroApplication.playdb.removeDB();
		}else{
			MainActivity mainactivity = (MainActivity) hk.getHapp().getAppActivity();
			mainactivity.setOpcionMenuNuevaPartidaVisibilidad(true);
		}
		
		
		//Dibujo la sopa con los resultados
		KakuroScreen juego = (KakuroScreen) getParent();
		// Runs in both branches, so the board picture and text positions are refreshed on every
		// state change.
		bfinal.setBitmap(juego.getBitmapSopa());
		bfinal.setAlto(bfinal.getBitmap().getHeight()*0.38f);
		bfinal.setAncho(bfinal.getBitmap().getWidth()*0.38f);
		// Centered horizontally, with its top aligned to the page button's row.
		bfinal.setposXY(getAncho()/2f-bfinal.getAncho()/2f,bfacebook.getposY());
		
		// Text rows are placed at 1.07, 1.3 and 1.51 times the picture's getSuelo value, which
		// stacks them below it.
		texto.setposXY(20,bfinal.getSuelo()*1.07f);
		textopuntosanterior.setposXY(20, bfinal.getSuelo()*1.3f);
		textorecord.setposXY(20, bfinal.getSuelo()*1.51f);
		
	}

	/**
	 * anchoAlto becomes text, so the key holds the board size as a number.
	 */
	public void setDatosJuego(KakuroDificultad dificultad) {
		calidad = dificultad.calidad;
		panelStringJuego = String.valueOf(dificultad.anchoAlto);
		
	}

	@Override
	public boolean onHBClick(HButton bn, MotionEvent event) {
		
		// Only the release of a touch acts, so a press followed by a drag-off does nothing.
		if(event.getAction() ==MotionEvent.ACTION_UP){
			
			switch (bn.getID()) {
			
			case 0:
				pushNuevaPartida();
				
				break;
			case 1:
				
				// Tries the installed app's own link scheme first; if starting it throws, opens
				// the web page instead.
				try {
				    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
				    hk.getContext().startActivity(intent);
				} 
				catch (Exception e) {
				    Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/Kakuro/100000000000001?ref=hl&sk=likes"));
				    hk.getContext().startActivity(intent);
				}
				break;
			case 2:
				if(event.getAction() == MotionEvent.ACTION_UP){
					
					String msg = texto.getText()+", "+hk.getHapp().getAppActivity().getString(R.string.mensaje_share)
							+" "+hk.getHapp().getAppActivity().getString(R.string.app_name);
					
					Uri uri;
					ByteArrayOutputStream out;
					
					try { 
						out = new ByteArrayOutputStream();

						// Copies the picture to RGB_565 and compresses it at JPEG quality 50 to
						// keep the shared file small.
						Bitmap bmcompartir = bfinal.getBitmap().copy( Bitmap.Config.RGB_565, true); 
						bmcompartir.compress(Bitmap.CompressFormat.JPEG, 50, out);
						
						FileOutputStream outfile;
						
						try {
							// Writes to the app's private files; each share overwrites the same
							// file.
							outfile = hk.getHapp().getAppActivity().openFileOutput("Puzzle.jpg", Context.MODE_PRIVATE);
							outfile.write(out.toByteArray());
							outfile.flush();
							outfile.close();
							
							// The authority string has to match the FileProvider declared by the
							// app, or the call throws.
							uri= FileProvider.getUriForFile(hk.getHapp().getAppActivity(), "com.seltanor.kakuro.fileprovider",
									hk.getHapp().getAppActivity().getFileStreamPath("Puzzle.jpg"));
							
							Intent i = new Intent(Intent.ACTION_SEND);
							i.putExtra(Intent.EXTRA_STREAM, uri);
							i.putExtra(Intent.EXTRA_TEXT,msg+", "+"https://market.android.com/details?id=com.seltanor.kakuro" );
							i.setType("text/plain");
							//Permite al receptor leer la imagen
							i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							hk.context.startActivity(Intent.createChooser(i, null));
							
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}catch (ActivityNotFoundException e){
						
						// Opens a web page when no activity can take the share intent.
						hk.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/puzzlestudio")));
					}
					
				}
				break;
			}
		}
		return true;
	}
	private void pushNuevaPartida() {
		// Setting state 4 first makes the scoring branch skip, and it shows the new-game menu
		// option again.
		setHObjectState(4);
		MainActivity mactivity  = (MainActivity) hk.getHapp().getAppActivity();
		mactivity.nuevaPartida();
		getParent().setHObjectState(0);
		
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			hk.getHapp().getAppActivity().finish();
		}
		// Returns true for every key, so all key events stop here; only releasing Back finishes
		// the activity.
		return true;
	}




}
