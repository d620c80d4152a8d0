/*
 * Runs the Kakuro play screen. It owns an IAKakuro that holds the user's board, maps touches to
 * panel cells, and each frame paints clue cells and number cells both on screen and onto an
 * off-screen bitmap. The board becomes usable only after the listener callbacks
 * onIaKakuroFabricado or onKakuroCargado run, because they compute the cell size and margins that
 * draw and the touch mapping rely on. Digit buttons from ControlView edit the selected cell as a
 * final value or as pencil marks, then recolor the indicators and test for a solved board. A
 * solved board starts a message that update scrolls upward until it hands over to the screen named
 * "final".
 */
package com.seltanor.kakuro.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.HarokoEngine.GraphUtil.HBitmap;
import com.HarokoEngine.GraphUtil.HButton;
import com.HarokoEngine.GraphUtil.HButtonClickListener;
import com.HarokoEngine.GraphUtil.HCheckButton;
import com.HarokoEngine.GraphUtil.HKView;
import com.HarokoEngine.GraphUtil.HSimpleText;
import com.HarokoEngine.GraphUtil.HUiScreen;
import com.seltanor.kakuro.IA.IAKakuro;
import com.seltanor.kakuro.R;
import com.seltanor.kakuro.world.NumeroCuadro;
import com.seltanor.kakuro.world.Panel.Cuadro;
import com.seltanor.kakuro.world.Panel.TipoFicha;
import com.seltanor.kakuro.world.Panel.TipoVector;
import com.seltanor.kakuro.world.PistaCuadro;
import com.seltanor.kakuro.world.RangoKakuro;

import java.util.Iterator;
import java.util.Random;

public class KakuroScreen extends HUiScreen implements View.OnKeyListener,HButtonClickListener,IAKakuro.IAKakuroListener,SharedPreferences.OnSharedPreferenceChangeListener,ControlView.ControlViewClickListener{
	
	private Point lOrigen ;
	private Point lFinal ;


    /**
     * Left offset of the panel in screen pixels, set by the load callbacks so the panel is centred
     * horizontally.
     */
    private float xMargenPanel;
    
    /**
     * Top offset of the panel, fixed in the constructor at 1.7 banner heights.
     */
    private float yMargenPanel;
    
    /**
     * Side of one square cell in pixels, used for both axes when drawing and mapping touches; it
     * stays 0 until a load callback sizes the board.
     */
    private float anchoCuadro;
    
    /**
     * Gets the same value as anchoCuadro; draw and the coordinate helpers read only anchoCuadro.
     */
    private float altoCuadro;

    /**
     * Last touch x, stored on every touch event.
     */
    private int oldX;

	/**Va a contener el rango que se esta definiendo el color por el cuadro que se este tocando*/
	private RangoKakuro rangoVColor;
    /**
     * Horizontal counterpart of rangoVColor. Both are reset to null when a board is built or
     * loaded, and cells are highlighted only when both are set and a cell is selected.
     */
    private RangoKakuro rangoHColor;
    
    //vbles para inicializar
    private Paint paintCuadros;
    private Paint paintRejilla;
    private Paint paintx;
    private Paint paintPalabras;
    private Paint paintPista;
    private Paint paintPistaRangos;
    /**
     * Pencil-mark digits drawn in a 3x3 grid inside a cell.
     */
    private Paint paintHelpers;
    private Paint paintNumero;
    /**
     * Points at either paintIndicador or paintNumero for the cell being drawn, so setting its
     * color changes that shared paint.
     */
    private Paint paintAux;
    
    /**
     * Fill for the rounded highlight on the selected cell.
     */
    private Paint paintSeleccion;
    
    private Random rnd;

	private HKView hk;

    /**
     * End-of-game message; update moves it up on every call.
     */
    private HSimpleText palabraAnimada;

    private ControlView controlView;

	/**
	 * Replaced by a fresh instance when loading fails.
	 */
	private IAKakuro ia;
	
	/**
	 * Selected cell; set to null when a touch lands on a non-number cell inside the panel.
	 */
	private Cuadro cuadroPulsado;

	private Context ctx;
	
	/**
	 * Reused for each clue triangle and reset before each one.
	 */
	private Path path;

    /**
     * True once the board is solved. It stops saveIaDelegate from saving and is cleared when a
     * board is built or loaded.
     */
    private boolean finpartida;
    
    /**
     * Difficulty label taken from R.array.array_dificultad at the ordinal of the configured
     * quality.
     */
    private String modoJuego;
    
    private Paint paintIndicador;

    /**
     * Off-screen copy of the board returned by getBitmapSopa. It gets no shadows, range highlight,
     * selection or pencil marks.
     */
    private Bitmap bitmapFinal;
    
    private Canvas canvasFinal;
    
    private Help helpScreen;
    
    private float altoBanner;
	
	
	/**
	 * Wires the screen before its size is known: it registers for preference and key events,
	 * creates the help screen, and makes an IAKakuro that points at the configured file with this
	 * screen as listener. The paints are created later in initScreen.
	 */
	public KakuroScreen(HKView _hk,String _nombre) {
		super(_hk,_nombre);
		hk = _hk;
		ctx = hk.getHapp().getAppActivity().getApplicationContext();
        kakuroApplication.prefs.registerOnSharedPreferenceChangeListener(this);
        altoBanner = ((MainActivity)hk.getHapp().getAppActivity()).getGdpr().getAltoBanner();
        helpScreen = new Help(_hk, "help");
        registerOnKeyListener(this);
		lOrigen = new Point();
		lFinal = new Point();
        // With a 100 px banner the panel starts 170 px from the top.
        yMargenPanel = altoBanner * 1.7f;
        xMargenPanel = 0;
        rnd = new Random();
        palabraAnimada = new HSimpleText(null, 20, "");
		path = new Path();
		ia = new IAKakuro(kakuroApplication.getParametrosKakuro());
		ia.setRutaFichero(kakuroApplication.getConfigRutaFichero());
		ia.setListener(this);
		canvasFinal = new Canvas();
	}
	
	
	@Override
	public void initScreen() {
		super.initScreen();

		controlView = new ControlView(hk, null);
        controlView.setAncho(holder_width);
        // The strip takes the bottom 18% of the holder: for a 1000 px holder it is 180 px tall and
        // placed at y 820.
        controlView.setAlto(holder_height * 0.18f);
        controlView.setBackgroundColor(Color.LTGRAY);
        controlView.setposXY(0, holder_height - controlView.getAlto());
        controlView.setListener(this);
		
        paintSeleccion = new Paint();
        paintSeleccion.setStrokeWidth(1);
        paintSeleccion.setStyle(Paint.Style.FILL);
        paintSeleccion.setAntiAlias(true);
        
        paintPalabras = new Paint();
        paintPalabras.setTextSize(metrics_width * 0.043f);
        paintPalabras.setAntiAlias(true);

        paintCuadros = new Paint();
        paintCuadros.setAntiAlias(true);

        paintRejilla = new Paint();
        paintRejilla.setAntiAlias(true);
        paintRejilla.setStrokeWidth(1);
        paintRejilla.setStyle(Paint.Style.FILL);

        paintx = new Paint();
        paintx.setAntiAlias(true);
        paintx.setStrokeWidth(1);
        paintx.setColor(Color.BLACK);
        paintx.setStyle(Paint.Style.FILL);

        paintPista = new Paint();
        paintPista.setAntiAlias(true);
        paintPista.setStrokeWidth(1);
        paintPista.setStyle(Paint.Style.FILL);
        paintPista.setColor(Color.CYAN);
        paintPista.setTextSize(metrics_width * 0.033f);

        paintPistaRangos = new Paint();
        paintPistaRangos.setAntiAlias(true);
        paintPistaRangos.setStrokeWidth(1);
        paintPistaRangos.setStyle(Paint.Style.FILL);
        paintPistaRangos.setColor(Color.argb(255, 235, 244, 245));

        paintHelpers = new Paint();
        paintHelpers.setAntiAlias(true);
        paintHelpers.setStrokeWidth(1);
        paintHelpers.setStyle(Paint.Style.FILL);
        paintHelpers.setTextSize(metrics_width * 0.033f);

        paintNumero = new Paint();
        paintNumero.setAntiAlias(true);
        paintNumero.setStrokeWidth(1);
        paintNumero.setStyle(Paint.Style.FILL);
        paintNumero.setColor(Color.BLACK);

        // A separate copy of paintNumero, so the selected cell's number can be sized and colored
        // on its own paint.
        paintIndicador = new Paint(paintNumero);

        ConfigAplicaTema(kakuroApplication.getConfigTema());
        palabraAnimada.setTextSize(holder_width / 12);
        palabraAnimada.getPaint().setFakeBoldText(true);
        palabraAnimada.getPaint().setAntiAlias(true);
        // Set after the theme, so yellow overrides the theme's message color until a preference
        // change reapplies the theme.
        palabraAnimada.setColor(Color.YELLOW);

		this.addHObject(controlView);
        this.addHObject(palabraAnimada);
        this.addHObject(helpScreen);

        // The same state codes appear in finPartida (2) and in update (0 and 3).
        this.setHObjectState(0);
        boolean isResSoundEnabled = kakuroApplication.getResSoundConfigEnabled();
        // The sound check button is set to the opposite of the stored sound flag.
        controlView.setSoundCheckState(!isResSoundEnabled);
        kakuroApplication.sndManager.enableSound(isResSoundEnabled);
	}

    /**
     * Que se guarde el tablero del usuario
     * */
    public void saveIaDelegate() {
        // A solved board is not written back to the save file.
        if (!finpartida) {
            ia.saveToFile();
        }
    }
	
	/**
	 * Plays two sounds, clears the IA cache, stops playdb, and places the message just below the
	 * bottom edge, centred, for update to scroll up.
	 */
	private void finPartida() {
        kakuroApplication.sndManager.playSound(1);
        kakuroApplication.sndManager.playSound(2);
	    ia.limpiaCache();
	    kakuroApplication.playdb.stop();

        palabraAnimada.text(res.getString(R.string.mensaje_finpartida));
        palabraAnimada.setposXY(holder_width / 2 - palabraAnimada.getAncho() / 2.0f, holder_height);
        setHObjectState(2);
        controlView.setHObjectState(3);
        finpartida = true;
	}



	@Override
	public void update(float dt) {
		super.update(dt);
        palabraAnimada.setposY(palabraAnimada.getposY() - (holder_height / 75));
        if (palabraAnimada.getposY() < -80) {
            this.setHObjectState(0);
            controlView.setHObjectState(0);
        	palabraAnimada.text("");
            ((MainActivity)hk.getHapp().getAppActivity()).getGdpr().muestraIntersticialSegs(80);
            FinalScreen finpartidascreen = (FinalScreen) hk.getChildByName("final");
            finpartidascreen.setAlto(holder_height + 1);
            finpartidascreen.setAncho(holder_width + 1);
            finpartidascreen.setposXY(getAncho() / 2.0f - finpartidascreen.getAncho() / 2.0f,
                    getAlto() / 2.0f - finpartidascreen.getAlto() / 2.0f);
            finpartidascreen.setDatosJuego(kakuroApplication.getParametrosKakuro());
            finpartidascreen.setBackgroundColor(Color.DKGRAY);
            finpartidascreen.setHObjectState(0);
        	this.setHObjectState(3);        	
            palabraAnimada.text("");
        }
	}
	
	/**
	 * Carga los datos guardados
	 * */
	public void cargaKakuro() {
		ia.loadFromFile();
		// The bitmap is 1.18 cells per row and column. For a 9-wide panel with 60 px cells that is
		// about 637 px. It uses anchoCuadro, so the cell size must already be set when this runs.
		// RGB_565 keeps no alpha.
		bitmapFinal = Bitmap.createBitmap((int)(ia.getPanelAncho() * (anchoCuadro * 1.18f)), (int)(ia.getPanelAlto() * (anchoCuadro * 1.18f)), Bitmap.Config.RGB_565);
	}
	
    /**
	 * Actualiza el tamaño de la fuente de los paint que la utilizan
	 * */
	private void ConfigAplicaFuente() {
		// Text sizes scale with the cell: a 60 px cell gives 42 px numbers, about 19.8 px clues
		// and 18 px pencil marks.
		paintCuadros.setTextSize(anchoCuadro * 0.7f);
		paintPista.setTextSize(anchoCuadro * 0.33f);
		paintHelpers.setTextSize(anchoCuadro * 0.30f);
		paintNumero.setTextSize(anchoCuadro * 0.7f);
		paintIndicador.setTextSize(paintNumero.getTextSize());
	}
	
	/**
	 * Only theme values 0 and 1 change anything; any other value leaves the current colors and
	 * background as they are.
	 */
	private void ConfigAplicaTema(int tema) {
		if (tema == 0) {
			paintCuadros.setColor(Color.WHITE);
			paintRejilla.setColor(Color.LTGRAY);
			paintPalabras.setColor(Color.BLACK);
            this.setBackgroundColor(Color.argb(255, 118, 141, 214));
			this.setBackgroundBitmap(new HBitmap(res, R.drawable.recicc, null, null));
			palabraAnimada.setColor(Color.argb(255, 120, 30, 30));
			paintPista.setColor(Color.WHITE);
			paintNumero.setColor(Color.BLACK);
			paintIndicador.setColor(Color.BLACK);
			paintSeleccion.setColor(Color.argb(255, 250, 231, 157));
            controlView.setBackgroundColor(Color.argb(150, 255, 255, 255));
            paintHelpers.setColor(Color.BLUE);
		} else if (tema == 1) {
			paintCuadros.setColor(Color.WHITE);
			paintPalabras.setColor(Color.WHITE);
			paintRejilla.setColor(Color.LTGRAY);
			palabraAnimada.setColor(Color.YELLOW);
    		// Theme 1 uses a mostly transparent background color (alpha 80) over its bitmap.
    		this.setBackgroundColor(Color.argb(80, 210, 210, 210));
			this.setBackgroundBitmap(new HBitmap(res, R.drawable.recico, null, null));
			paintPista.setColor(Color.BLACK);
			paintNumero.setColor(Color.BLACK);
        	paintIndicador.setColor(Color.BLACK);
        	paintSeleccion.setColor(Color.argb(255, 250, 231, 157));
            controlView.setBackgroundColor(Color.argb(150, 255, 255, 255));
			paintHelpers.setColor(Color.BLUE);
		}
	}

    /**
     * Returns x*cell + margin + cell on each axis, which is the far edge of the cell. For x=2, a
     * 60 px cell and a 30 px margin that gives 210, the right edge of column 2, whose left edge is
     * 150.
     */
    public Point getCoordPanelToScreenCoord(int x, int y) {
        Point r = new Point();
        r.x = (int)((int)(x * anchoCuadro) + xMargenPanel + anchoCuadro);
        r.y = (int)((int)(y * anchoCuadro) + yMargenPanel + anchoCuadro);
        return (r);
    }

    /**
     * Casting to int truncates toward zero, so a point up to one cell left of or above the panel
     * also maps to index 0. For example, x=20 with a 30 px margin gives -10/60 = -0.16, which
     * becomes 0.
     */
    public Point getScreenCoordToCoordPanel(float x, float y) {
        Point r = new Point();
        r.x = (int)((x - xMargenPanel) / anchoCuadro);
        r.y = (int)((y - yMargenPanel) / anchoCuadro);
        return (r);
    }
	
	@Override
	public boolean updateTouchEvents(MotionEvent event) {
		super.updateTouchEvents(event);
		int current_X = (int)event.getX();
        int current_Y = (int)event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //toma los puntos en la cuadricula del kakuro
				Point dotPanelKakuro = getScreenCoordToCoordPanel(current_X, current_Y);
				if (dotPanelKakuro.x >= 0 && dotPanelKakuro.x < ia.getPanelAncho() && dotPanelKakuro.y >= 0 && dotPanelKakuro.y < ia.getPanelAlto()) {
					cuadroPulsado = ia.getCuadroUsuarioHelper(dotPanelKakuro.x, dotPanelKakuro.y);
					if (cuadroPulsado.valor.equals(TipoFicha.NUMERO)) {
						if (((NumeroCuadro)cuadroPulsado).helpExists()) {
                            controlView.setPencilMode(true);
                        } else {
                            controlView.setPencilMode(false);
                        }
						if (cuadroPulsado != null) {
							rangoHColor = ia.getRangoUsuarioHelper(TipoVector.HORIZONTAL, cuadroPulsado);
							rangoVColor = ia.getRangoUsuarioHelper(TipoVector.VERTICAL, cuadroPulsado);
						}
					} else {
						cuadroPulsado = null;
					}
				}
                break;
            case MotionEvent.ACTION_MOVE:
				//toma los puntos en la cuadricula del kakuro
				Point dotPanelKakuroMove = getScreenCoordToCoordPanel(current_X, current_Y);
				if (dotPanelKakuroMove.x >= 0 && dotPanelKakuroMove.x < ia.getPanelAncho() && dotPanelKakuroMove.y >= 0 && dotPanelKakuroMove.y < ia.getPanelAlto()) {
					cuadroPulsado = ia.getCuadroUsuarioHelper(dotPanelKakuroMove.x, dotPanelKakuroMove.y);
					if (cuadroPulsado.valor.equals(TipoFicha.NUMERO)) {
						if (((NumeroCuadro)cuadroPulsado).helpExists()) {
                            controlView.setPencilMode(true);
                        } else {
                            controlView.setPencilMode(false);
                        }
						if (cuadroPulsado != null) {
							rangoHColor = ia.getRangoUsuarioHelper(TipoVector.HORIZONTAL, cuadroPulsado);
							rangoVColor = ia.getRangoUsuarioHelper(TipoVector.VERTICAL, cuadroPulsado);
						}
					} else {
						cuadroPulsado = null;
					}
				}
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Always returns true, so the screen consumes every touch event.
        oldX = current_X;
        return true;
    }

    public Bitmap getBitmapSopa() {
        return (bitmapFinal);
    }

    @Override
    public void draw(Canvas c) {
		super.draw(c);
		Iterator<Cuadro> iter = ia.getUSRPanelIterator();
        Cuadro cuadro;
        RectF rect = new RectF();
		Rect texbound = new Rect();
		bitmapFinal.eraseColor(getBackGroundColor());
		canvasFinal.setBitmap(bitmapFinal);
        while(iter.hasNext()) {
            cuadro = iter.next();
			// Bounds of the first character of the cell's value string are used to centre both
			// numbers and clues.
			paintCuadros.getTextBounds(cuadro.valor.toString(), 0, 1, texbound);
            rect.set(xMargenPanel + (cuadro.x * anchoCuadro),
                    (cuadro.y * anchoCuadro) + yMargenPanel,
                    xMargenPanel + (cuadro.x * anchoCuadro) + anchoCuadro,
                    (cuadro.y * anchoCuadro) + yMargenPanel + anchoCuadro);
            // (x, y) is the cell centre and (x1, y1) the centre of the text bounds, which are
            // measured from the baseline. Drawing at (x - x1, y - y1) centres the glyph: a cell
            // centre of (180, 300) and a bounds centre of (12, -15) give an origin of (168, 315).
            float x = rect.right - ((rect.right - rect.left) / 2);
			float x1 = texbound.right - ((texbound.right-texbound.left) /2);
			float y = rect.bottom - ((rect.bottom - rect.top) / 2);
			float y1 = texbound.bottom - ((texbound.bottom-texbound.top) /2);
            // A clue cell is split along its top-left to bottom-right diagonal. The right clue
            // fills the upper-right triangle and the lower clue fills the lower-left one, each
            // drawn with paintRejilla and text in the clue's own color. A sum of 0 leaves that
            // triangle unpainted.
            if(cuadro instanceof PistaCuadro) {//es un cuadro negro con numeros de suma
                PistaCuadro pista = ((PistaCuadro)cuadro);
				int sum = pista.getLPistaDerecha();
                String numstr = "" + sum;
				if (sum > 0) {//pista de la derecha
					path.reset();
			        path.setFillType(Path.FillType.EVEN_ODD);
			        path.moveTo(rect.left, rect.top);
			        path.lineTo(rect.right, rect.bottom);
			        path.lineTo(rect.right, rect.bottom);
			        path.lineTo(rect.right, rect.top);
			        path.close();
			        c.drawPath(path, paintRejilla);
                    canvasFinal.drawPath(path, paintRejilla);
                    paintPista.setColor(pista.getColorPistaDerecha());
					// For typical glyph bounds (positive x1, negative y1) this moves the right
					// clue up and right from the centre; the lower clue below is moved down and
					// left by 1.4 times the bounds centre.
					c.drawText(numstr, x + (x1*0.3f), y + (y1*0.4f), paintPista);
                    canvasFinal.drawText(numstr, x + (x1*0.3f), y + (y1*0.4f), paintPista);
				}
                sum = pista.getLPistaInferior();
                numstr = "" + sum;
				if (sum > 0) {//pista inferior
					path.reset();
			        path.setFillType(Path.FillType.EVEN_ODD);
			        path.moveTo(rect.left, rect.top);
			        path.lineTo(rect.right, rect.bottom);
			        path.lineTo(rect.right, rect.bottom);
			        path.lineTo(rect.left, rect.bottom);
			        path.close();
			        c.drawPath(path, paintRejilla);
                    canvasFinal.drawPath(path, paintRejilla);
                    paintPista.setColor(pista.getColorPistaInferior());
					c.drawText(numstr, x - (x1*1.4f), y - (y1*1.4f), paintPista);
                    canvasFinal.drawText(numstr, x - (x1*1.4f), y  - (y1*1.4f), paintPista);
				}
            } else {//es un cuadro blanco
                NumeroCuadro ncuadro = ((NumeroCuadro)cuadro);
                int num = ncuadro.getNumero();
                String numstr = "" + num;
                //sombra del cuadro
				c.drawRect(rect.left + 8.0f, rect.top + 8.0f, rect.right + 8.0f, rect.bottom + 8.0f, paintx);
				// Cells in the selected cell's horizontal or vertical range get the range fill;
				// the bitmap copy below always uses the plain cell fill.
				if (cuadroPulsado != null && rangoHColor != null && rangoVColor != null) {
					if (rangoHColor.contieneCuadroenXY(cuadro) || rangoVColor.contieneCuadroenXY(cuadro)) {
						c.drawRect(rect.left, rect.top, rect.right, rect.bottom, paintPistaRangos);
					} else {
						c.drawRect(rect.left, rect.top, rect.right, rect.bottom, paintCuadros);
					}
				} else {
					c.drawRect(rect.left, rect.top, rect.right, rect.bottom, paintCuadros);
				}
                canvasFinal.drawRect(rect.left, rect.top, rect.right, rect.bottom, paintCuadros);
                // The selected cell gets a rounded rectangle inset 3 px with a 10 px radius, and
                // its number is drawn with paintIndicador.
                if (cuadroPulsado != null && cuadroPulsado.x == cuadro.x && cuadroPulsado.y == cuadro.y) {
                    RectF rectseleccion = new RectF(rect.left + 3.0f, rect.top + 3.0f, rect.right - 3.0f, rect.bottom - 3.0f);
                    c.drawRoundRect(rectseleccion, 10, 10, paintSeleccion);
					paintAux = paintIndicador;
                } else {
					paintAux = paintNumero;
				}
				// Digit n is drawn in column (n-1)%3 and row (n-1)/3, starting 0.1 cell from the
				// left and 0.305 cell from the top, with a step of 0.30 cell. In a 60 px cell,
				// digit 5 sits at left+24 and top+36.3. Pencil marks replace the number and appear
				// on screen only.
				if (ncuadro.helpExists()) {//hay ayudas que repintar
					float x2 = rect.left + (anchoCuadro * 0.1f);
					float y2 = rect.top + (anchoCuadro * 0.305f);
					int cntCol = 0;
					int iter2=0;//para recorrer las ayudas
					while (iter2 < 9) {
						iter2++;
						if (ncuadro.getHelperbyIndex(iter2)) {
							c.drawText(String.valueOf(iter2), x2, y2, paintHelpers);
						}
						x2 = x2 + (anchoCuadro * 0.30f);
						cntCol++;
						if (cntCol >= 3) {
							cntCol = 0;
							x2 = rect.left + (anchoCuadro * 0.1f);
							y2 = y2 + (anchoCuadro * 0.30f);
						}
					}
				} else if (num > 0) {
					// The cell's own color is written into the shared paint before the number is
					// drawn.
					paintAux.setColor(ncuadro.getColor());
                    c.drawText(numstr, x - x1, y - y1, paintAux);
					
					canvasFinal.drawText(numstr, x - x1, y - y1, paintAux);
				}
            }
        }
    }

	@Override
	public boolean onKey(View v, int kcode, KeyEvent kevent) {
		if(kevent.getAction() == KeyEvent.ACTION_UP) {
			switch (kcode) {
			case KeyEvent.KEYCODE_BACK:
				hk.getHapp().getAppActivity().finish();
				break;
			case KeyEvent.KEYCODE_HOME:
				break;
			case KeyEvent.KEYCODE_MENU:
				break;
			default:
				break;
			}
		}
		return(true);
	}


	@Override
	public boolean onHBClick(HButton button, MotionEvent event) {
		return true;
	}


	@Override
	public void onUsrCuadroAcertado() {

	}


	@Override
	public void onUsrCuadroFallado() {

	}


	@Override
	public void onIaKakuroFabricado() {
		finpartida = false;
		modoJuego = res.getStringArray(R.array.array_dificultad)[kakuroApplication.getParametrosKakuro().calidad.ordinal()];
		controlView.setLabelText("-" + modoJuego + "-");
		((MainActivity) hk.getHapp().getAppActivity()).dismissNuevaPartidaMensaje();
		// With the ranges null, nothing is highlighted until the user touches a cell.
		cuadroPulsado = ia.getCuadroUsuarioHelper(1, 1);	
		rangoHColor = null;
		rangoVColor = null;

        // ajuste is the share of the height below the top margin given to the panel, and square
        // panels get a smaller share in every aspect category. Example: a 1600 px holder with a
        // 170 px margin and ajuste 0.75 gives 1072.5 px. For 9 rows that is a 119.2 px cell, and a
        // 9-wide panel on a 1080 px holder gets an xMargenPanel of 540 - 536.25 = 3.75.
        float ajuste = 0.70f;
        if (hk.getRelacionAspectoPantalla().equals(HKView.PANTALLA_R_A.SUPERPANORAMICA2)) {
            if (ia.getPanelAlto() == ia.getPanelAncho()) {
                ajuste = 0.56f;
            } else {
                ajuste = 0.61f;
            }
        } else if (hk.getRelacionAspectoPantalla().equals(HKView.PANTALLA_R_A.SUPERPANORAMICA)) {
            if (ia.getPanelAlto() == ia.getPanelAncho()) {
                ajuste = 0.64f;
            } else {
                ajuste = 0.69f;
            }
        } else if (hk.getRelacionAspectoPantalla().equals(HKView.PANTALLA_R_A.PANORAMICA)) {
            if (ia.getPanelAlto() == ia.getPanelAncho()) {
                ajuste = 0.70f;
            } else {
                ajuste = 0.75f;
            }
        } else if (hk.getRelacionAspectoPantalla().equals(HKView.PANTALLA_R_A.CORTA)) {
            if (ia.getPanelAlto() == ia.getPanelAncho()) {
                ajuste = 0.78f;
            } else {
                ajuste = 0.81f;
            }
        } else {
            if (ia.getPanelAlto() == ia.getPanelAncho()) {
                ajuste = 0.75f;
            } else {
                ajuste = 0.81f;
            }
        }
        float altoPanel = (holder_height - yMargenPanel) * ajuste;
        // The cell size comes from the row count only; the panel's width then follows from the
        // column count.
        this.anchoCuadro = altoPanel / ia.getPanelAlto();
        this.altoCuadro = altoPanel / ia.getPanelAlto();
        xMargenPanel = (holder_width / 2) - (this.anchoCuadro * ia.getPanelAncho() / 2.0f);
        ConfigAplicaFuente();
        kakuroApplication.playdb.removeDB();
		kakuroApplication.playdb.start();
	}


	@Override
	public void onKakuroCargado() {
		finpartida = false;
		modoJuego = res.getStringArray(R.array.array_dificultad)[kakuroApplication.getParametrosKakuro().calidad.ordinal()];
		controlView.setLabelText("-" + modoJuego + "-");
		((MainActivity) hk.getHapp().getAppActivity()).dismissNuevaPartidaMensaje();
		cuadroPulsado = ia.getCuadroUsuarioHelper(1, 1);	
		rangoHColor = null;
		rangoVColor = null;

        float ajuste = 0.70f;
        if (hk.getRelacionAspectoPantalla().equals(HKView.PANTALLA_R_A.SUPERPANORAMICA2)) {
            if (ia.getPanelAlto() == ia.getPanelAncho()) {
                ajuste = 0.56f;
            } else {
                ajuste = 0.61f;
            }
        } else if (hk.getRelacionAspectoPantalla().equals(HKView.PANTALLA_R_A.SUPERPANORAMICA)) {
            if (ia.getPanelAlto() == ia.getPanelAncho()) {
                ajuste = 0.64f;
            } else {
                ajuste = 0.69f;
            }
         } else if (hk.getRelacionAspectoPantalla().equals(HKView.PANTALLA_R_A.PANORAMICA)) {
            if (ia.getPanelAlto() == ia.getPanelAncho()) {
                ajuste = 0.70f;
            } else {
                ajuste = 0.75f;
            }
         } else if (hk.getRelacionAspectoPantalla().equals(HKView.PANTALLA_R_A.CORTA)) {
            if (ia.getPanelAlto() == ia.getPanelAncho()) {
                ajuste = 0.78f;
            } else {
                ajuste = 0.81f;
            }
        } else {
            if (ia.getPanelAlto() == ia.getPanelAncho()) {
                ajuste = 0.75f;
            } else {
                ajuste = 0.81f;
            }
        }
        float altoPanel = (holder_height - yMargenPanel) * ajuste;
        this.anchoCuadro = altoPanel / ia.getPanelAlto();
        this.altoCuadro = altoPanel / ia.getPanelAlto();
        xMargenPanel = (holder_width / 2) - (this.anchoCuadro * ia.getPanelAncho() / 2.0f);
        ConfigAplicaFuente();
		kakuroApplication.playdb.start();
		ia.resuelveColoresIndicadores();
	}


	@Override
	public void onKakuroGuardado() {
	}


	@Override
	public void onKakuroCargadoError() {
		ia = new IAKakuro(kakuroApplication.getParametrosKakuro());
		ia.setRutaFichero(kakuroApplication.getConfigRutaFichero());
		ia.setListener(this);
		ia.generaKakuro();
		ia.saveToFile();	
		ia.resuelveColoresIndicadores();
	}


	@Override
	public void onKakuroGuardadoError() {
	}
	
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Reapplied for any key. Before a game is sized, anchoCuadro is 0 and so are the text
		// sizes.
		ConfigAplicaFuente();
        ConfigAplicaTema(kakuroApplication.getConfigTema());
	}


	@Override
	public void onControlViewClick(final HButton button,MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (button.getID()) {
				//botones de numero
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					// Digit buttons do nothing while no cell is selected.
					if (cuadroPulsado == null) return;
					// In pencil mode the final number is cleared and the mark for that digit is
					// toggled; there is no recolor and no solve check.
					if (controlView.pencilMode()) {
						((NumeroCuadro)cuadroPulsado).setNumero(0);
                        if (((NumeroCuadro) cuadroPulsado).getHelperbyIndex(button.getID())) {
                            ((NumeroCuadro) cuadroPulsado).resetHelperbyIndex(button.getID());
                        } else {
                            ((NumeroCuadro) cuadroPulsado).setHelpByIndex(button.getID());
                        }
					} else {
						// Pressing the cell's current digit again clears it; any other digit
						// replaces it. Then the nine marks, indices 1 to 9, are cleared.
						if (((NumeroCuadro)cuadroPulsado).getNumero() == button.getID()) {
							((NumeroCuadro)cuadroPulsado).setNumero(0);
						} else {
							((NumeroCuadro)cuadroPulsado).setNumero(button.getID());	
						}
						int iter=0;//para recorrer las ayudas
						while (iter < 9) {
							iter++;
							((NumeroCuadro)cuadroPulsado).resetHelperbyIndex(iter);
						}
						// Colors are recomputed before they are read; a nonzero number that ends
						// up red plays sound 0.
						ia.resuelveColoresIndicadores();
						if (((NumeroCuadro)cuadroPulsado).getNumero() > 0 && ((NumeroCuadro)cuadroPulsado).getColor() == Color.RED) {
                            kakuroApplication.sndManager.playSound(0);
                        }
						// The solve check runs only after a final number is entered, so pencil
						// changes never end the game.
						if (ia.kakuroResueltoUSR()) {
							finPartida();
						}
					}
					break;
				// Clears the number and all nine marks, then recolors; there is no solve check
				// here.
				case 11://borrar
					if (cuadroPulsado == null) return;
					((NumeroCuadro)cuadroPulsado).setNumero(0);
					int iter=0;//para recorrer las ayudas
					while (iter < 9) {
						iter++;
						((NumeroCuadro)cuadroPulsado).resetHelperbyIndex(iter);
					}
					ia.resuelveColoresIndicadores();
					break;
				case 12://ayuda
                    helpScreen.setHObjectState(0);
					break;
                case 13://sonido
                    // The button's checked state is stored as the sound flag under "sonido";
                    // commit writes it synchronously.
                    boolean enableSound = ((HCheckButton)button).Checked();
                    kakuroApplication.sndManager.enableSound(enableSound);
                    SharedPreferences.Editor editor = kakuroApplication.prefs.edit();
                    editor.putBoolean("sonido", enableSound);
                    editor.commit();
                    break;
                case 14://compartir
                    try {
                        String subject = hk.getHapp().getAppActivity().getString(R.string.mensaje_share) + " "
                                + hk.getHapp().getAppActivity().getString(R.string.app_name);
                        // Sends plain text through a chooser with no title; any exception is
                        // printed and the button does nothing else.
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, subject + ", https://market.android.com/details?id=com.seltanor.kakuro");
                        shareIntent.setType("text/plain");
                        hk.context.startActivity(Intent.createChooser(shareIntent, null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
				default:
					break;
			}
		}
	}
}
