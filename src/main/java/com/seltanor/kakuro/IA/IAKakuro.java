/*
 * Generates a Kakuro puzzle and tracks the player's progress on it, keeping two boards: p holds
 * the generated solution and pUsuario a copy with the numbers cleared for the player. generaKakuro
 * lays out clue cells with barridaHorizontal, fills digits and sums with generaComponentes, clones
 * the result into the user board and retries until the share of number cells matches the requested
 * quality. saveToFile and loadFromFile persist both boards to one XML file under the folder given
 * to setRutaFichero, so that path must be set first. resuelveColoresIndicadores and
 * kakuroResueltoUSR read only the user board to color mistakes and detect a solved puzzle.
 */
package com.seltanor.kakuro.IA;

import android.graphics.Color;

import com.HarokoEngine.Util.Bolsa;
import com.seltanor.kakuro.IA.KakuroDificultad.TipoCalidad;
import com.seltanor.kakuro.world.NumeroCuadro;
import com.seltanor.kakuro.world.Panel.Cuadro;
import com.seltanor.kakuro.world.Panel.Panel;
import com.seltanor.kakuro.world.Panel.TipoFicha;
import com.seltanor.kakuro.world.Panel.TipoVector;
import com.seltanor.kakuro.world.PanelKakuro;
import com.seltanor.kakuro.world.PistaCuadro;
import com.seltanor.kakuro.world.RangoKakuro;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IAKakuro {

    /**
     * Player's board: same layout as p, with numeric cells cleared after generation and then
     * filled by play or from a saved file.
     */
    private PanelKakuro pUsuario;



    /**
     * Scratch copies of the probe's row and column during the clue sweep; the row's size also
     * gives getAvanceRND the row length.
     */
    private List<Cuadro> listaH;
    private List<Cuadro> listaV;

    /**
     * Callbacks for save, load and generation results; every call site in this class checks for a
     * null listener first.
     */
    public interface IAKakuroListener{
        void onKakuroGuardado();
        void onKakuroCargado();
        void onKakuroGuardadoError();
        void onKakuroCargadoError();
        void onIaKakuroFabricado();
        void onUsrCuadroAcertado();
        void onUsrCuadroFallado();
    }


    /**
     * Nearest clue to the left of and above the probe, read by pistaValidaenCuadro; in the second
     * sweep phase pista_U holds the next clue to the right instead.
     */
    private PistaCuadro pista_L;
    private PistaCuadro pista_U;

    private Random rnd;
    private int ancho;
    private int alto;

    /**
     * Probe cell whose x and y serve as the loop cursors of barridaHorizontal; recreated by reset
     * and setNewPanel.
     */
    private Cuadro cSonda;
    /**
     * Solution board that generation writes to; its digits are the expected answers saved as the
     * IA attribute.
     */
    private PanelKakuro p;

    /**
     * Quality reached by the last generation attempt, compared with kDificultad.calidad to end the
     * loop.
     */
    private KakuroDificultad.TipoCalidad calidad;

    private KakuroDificultad kDificultad;

    private IAKakuroListener listener;

    /**
     * Folder holding the single save file file.xml, used by save, load and limpiaCache.
     */
    private String rutacarpetausuario;

    public void setRutaFichero(String ruta){
        rutacarpetausuario=ruta;
    }







    /**
     * The boolean result of delete is ignored, so a missing file is not reported.
     */
    public void limpiaCache(){
        File fichero=new File(rutacarpetausuario+"/file.xml");
        fichero.delete();
    }

    /**
     * Synchronized so two saves on the same instance do not interleave writes to the file.
     */
    public synchronized void saveToFile(){

        List<Cuadro> cuadros=new ArrayList<Cuadro>(pUsuario.getListaCuadros(TipoFicha.ANY));
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element rootElement = doc.createElement("harokoKakuro");
            doc.appendChild(rootElement);
            Element kakuro=doc.createElement("Kakuro");
            rootElement.appendChild(kakuro);
            kakuro.setAttribute("ALTO",String.valueOf(getPanelAlto()));
            kakuro.setAttribute("ANCHO",String.valueOf(getPanelAncho()));
            // dificultad1 stores separacion and dificultad2 the quality's ordinal; loadFromFile
            // maps that ordinal back, so reordering TipoCalidad changes what old files mean.
            kakuro.setAttribute("dificultad1",String.valueOf(kDificultad.separacion));
            kakuro.setAttribute("dificultad2",String.valueOf(kDificultad.calidad.ordinal()));
            kakuro.setAttribute("id",String.valueOf(System.currentTimeMillis()));
            kakuro.setAttribute("SO","ANDROID");


            Element cuadrosPanel=doc.createElement("CuadrosPanel");
            kakuro.appendChild(cuadrosPanel);

            int i=0;
            for(Cuadro c:cuadros){

                Element cuadro=doc.createElement("Cuadro");
                cuadro.setAttribute("id",String.valueOf(i));
                cuadro.setAttribute("X",String.valueOf(c.x));
                cuadro.setAttribute("Y",String.valueOf(c.y));
                cuadro.setAttribute("valor",c.valor.toString());

                if(c instanceof PistaCuadro){
                    PistaCuadro p_aux=(PistaCuadro)c;
                    cuadro.setAttribute("pD",String.valueOf(p_aux.getLPistaDerecha()));
                    cuadro.setAttribute("pI",String.valueOf(p_aux.getLPistaInferior()));
                }else if(c instanceof NumeroCuadro){
                    // Reads the solution cell by the same list index i, so p and pUsuario must
                    // list their cells in the same order.
                    cuadro.setAttribute("IA",String.valueOf(((NumeroCuadro)p.getCuadro(i)).getNumero()));
                    // With pencil marks, all nine flags are stored as n1 to n9 and the text is 0;
                    // loadFromFile uses the presence of n1 to tell the two forms apart.
                    if(((NumeroCuadro)c).helpExists()){
                        for (int n=0;n<9;n++){
                            cuadro.setAttribute("n"+(n+1),String.valueOf(((NumeroCuadro)c).getHelperbyIndex(n+1)));
                        }
                        cuadro.appendChild(doc.createTextNode(String.valueOf(0)));
                    }else{
                        cuadro.appendChild(doc.createTextNode(String.valueOf(((NumeroCuadro)c).getNumero())));
                    }

                }
                cuadrosPanel.appendChild(cuadro);
                i++;
            }

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(new DOMSource(doc), new StreamResult(new File(rutacarpetausuario+"/file.xml")));

            // Success is reported only after the transform has written the file; a parser
            // configuration failure is only printed.
            if (listener!=null){listener.onKakuroGuardado();}

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
            if (listener!=null){listener.onKakuroGuardadoError();}
        }


    }

    /**
     * Any exception, from a missing file to a bad number or a failed cast, ends in
     * onKakuroCargadoError with the boards possibly half filled.
     */
    public void loadFromFile(){
        reset();


        try {
            File fichero = new File(rutacarpetausuario+"/file.xml");
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fichero);

            doc.getDocumentElement().normalize();
            Element kakuro=(Element)doc.getElementsByTagName("Kakuro").item(0);
            int a=Integer.valueOf(kakuro.getAttribute("ALTO"));
            int b=Integer.valueOf(kakuro.getAttribute("ANCHO"));
            int dif1=Integer.valueOf(kakuro.getAttribute("dificultad1"));
            // An out-of-range ordinal throws here and is reported as a load error.
            TipoCalidad calidad= TipoCalidad.values()[Integer.valueOf(kakuro.getAttribute("dificultad2"))];


            kDificultad=new KakuroDificultad(dif1, calidad,b);


            // The user board is replaced here; setNewPanel replaces the solution board and probe
            // with ones of the same size.
            pUsuario=new PanelKakuro(a,b);
            setNewPanel(a,b);

            NodeList nList = doc.getElementsByTagName("Cuadro");

            for (int i=0;i<nList.getLength();i++){

                Node nNode=nList.item(i);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element element = (Element) nNode;
                    String str_valor=element.getAttribute("valor");
                    // Only NUMERO and PISTA cells are restored; others keep what the fresh boards
                    // hold.
                    if(str_valor.equals("NUMERO")){

                        NumeroCuadro pUsr=(NumeroCuadro)pUsuario.getCuadro(
                                Integer.valueOf(element.getAttribute("X")),
                                Integer.valueOf(element.getAttribute("Y"))
                        );
                        // Pencil-mark form: only flags saved as true are set, and the cell's digit
                        // is not touched.
                        if (element.hasAttribute("n1")){
                            for (int k=0;k<9;k++){
                                if(element.getAttribute("n"+(k+1)).equals("true")){
                                    pUsr.setHelpByIndex(k+1);
                                }
                            }
                        }else{
                            pUsr.setNumero(Integer.valueOf(nNode.getTextContent()));
                            pUsuario.SetCuadro(pUsr);
                        }


                        NumeroCuadro p_CIA=(NumeroCuadro) p.getCuadro(
                                Integer.valueOf(element.getAttribute("X")),
                                Integer.valueOf(element.getAttribute("Y"))
                        );
                        // The solution digit comes from the IA attribute whichever form the player
                        // cell was saved in.
                        p_CIA.setNumero(Integer.valueOf(element.getAttribute("IA")));
                        p.SetCuadro(p_CIA);




                    }else if (str_valor.equals("PISTA")){
                        PistaCuadro p_aux= new PistaCuadro();
                        p_aux.x= Integer.valueOf(element.getAttribute("X"));
                        p_aux.y= Integer.valueOf(element.getAttribute("Y"));
                        p_aux.setLPistaDerecha(Integer.valueOf(element.getAttribute("pD")));
                        p_aux.setLPistaInferior(Integer.valueOf(element.getAttribute("pI")));
                        pUsuario.SetCuadro(p_aux);

                        // The solution board gets its own clue object built from the player's one.
                        p_aux=new PistaCuadro(p_aux);
                        p.SetCuadro(p_aux);
                    }









                }




            }





            if (listener!=null){listener.onKakuroCargado();}

        } catch (Exception e) {
            e.printStackTrace();
            if (listener!=null){listener.onKakuroCargadoError();}
        }

    }


    public void setListener(IAKakuroListener ikl){
            listener=ikl;
    }


    /**
     * The board is square: both sides come from anchoAlto.
     */
    public IAKakuro(KakuroDificultad k) {
        alto=k.anchoAlto;
        ancho=k.anchoAlto;
        calidad=k.calidad;
        kDificultad=k;
        reset();
    }

    /**
     * Keeps the existing solution panel by resetting it rather than allocating a new one; gets a
     * new Random and probe.
     */
    public void reset(){
        rnd=new Random();
        if(p==null){
            p=new PanelKakuro(alto,ancho);
        }else{

            p.reset();
        }
        cSonda=new PistaCuadro();
    }

    /**
     * In the last column a clue is placed only when pistaValidaenCuadro accepts it; other columns
     * return false here.
     */
    private boolean pistaenUltimo(int x,int y){

        if (x==PanelKakuro.ANCHO-1) {
            return pistaValidaenCuadro(x,y);
        } else {
            return false;
        }


    }

    /**
     * Accepts a clue at (x,y) when the horizontal gap d_h (cells between the left clue and x) and
     * the vertical gap d_v (cells between the upper clue, or the top, and y) are each 0 or above
     * 2, so no run of one or two cells appears. Example: left clue at 3 and x 7 give d_h 3; upper
     * clue at 1 and y 2 give d_v 0; accepted. pista_L must be set.
     */
    private boolean pistaValidaenCuadro(int x,int y){

        int d_h=(x-1)-pista_L.x;

        PistaCuadro cap=pista_U;
        int y_min=(cap==null)?0:(cap.y+1);

        int d_v=y-y_min;

        if(d_h==0 && d_v==0){
            return true;
        }
        return (d_h==0 && d_v>2) || (d_h>2 && d_v>2) || (d_h>2 && d_v==0);

    }

    /**
     * Works in two phases per row: column 0 always becomes a clue, then the probe jumps along the
     * row by getAvanceRND steps dropping a clue at each stop; afterwards getCuadroPrioritario
     * keeps finding columns with an over-long run above this row and clues are inserted there.
     */
    private void barridaHorizontal() {
        int x=0;
        int separacionRND=0;

        //Creación pistas cero horizontales
        for(int i=0;i<PanelKakuro.ANCHO;i++){
            p.SetCuadro(new PistaCuadro(i,0,0,0));
        }


        boolean terminado=false;

        // The probe is also passed to getHorizontal and getVertical to fetch its row and column.
        for(cSonda.y=1;cSonda.y<PanelKakuro.ALTO;cSonda.y++){
            x=0;
            terminado=false;

            for(cSonda.x=1;cSonda.x<PanelKakuro.ANCHO && !terminado;cSonda.x+=separacionRND){

                if(!terminado){
                    listaH=new ArrayList<Cuadro>(p.getHorizontal(cSonda));
                    listaV=new ArrayList<Cuadro>(p.getVertical(cSonda));

                    //contador-x avanza a partir de una pista (salvo en primer cuadro)
                    if(cSonda.x==1){

                            // From row 3 on, 3 of the 10 nextInt outcomes (7, 8, 9) make column 1
                            // a clue too.
                            if(cSonda.y>2 && (rnd.nextInt(10)>=7)){
                                x=1;
                            }

                    }else if (cSonda.x>1){
                        x=cSonda.x;//posicion x de la pista inicial
                        pista_L=getPistaAnterior(listaH, cSonda.x);
                        pista_U=getPistaAnterior(listaV, cSonda.y);
                    }

                    //ponemos una pista en el cuadro de destino
                    if (cSonda.x<PanelKakuro.ANCHO-1 || this.pistaenUltimo(cSonda.x,cSonda.y)){
                        p.SetCuadro(new PistaCuadro(x,cSonda.y,0,0));
                    }

                    if (x==1){//estaba a uno desde pista anterior u origen
                        //escribir cero horizontal previo
                        p.SetCuadro(new PistaCuadro(0,cSonda.y,0,0));
                    }

                    //nueva separacion si no hay pista al principio
                    separacionRND=getAvanceRND(x,listaH.size());
                    //si esta empezando la pista , no contamos ese cuadro

                    if (x==0){separacionRND--;}

                    // Steps are measured from x, the last clue placed, minus one when x is 0
                    // because the sweep starts at column 1; the row ends once the probe lands on
                    // the last column.
                    if (cSonda.x==PanelKakuro.ANCHO-1){terminado=true;}
                }
            }


            // Second phase for this row, run after the random stops are placed.
            Cuadro c=getCuadroPrioritario(cSonda.y);
            while(c!=null){
                listaH=p.getHorizontal(c);

                pista_L=getPistaAnterior(listaH, c.x);
                pista_U=getPistaPosterior(listaH, c.x);

                p.SetCuadro(new PistaCuadro(c.x,c.y,0,0));
                // A single cell left between the new clue and the left clue becomes a clue too,
                // and likewise on the right before the next clue.
                if(((c.x-1)-pista_L.x)==1){
                    p.SetCuadro(new PistaCuadro(c.x-1,c.y,0,0));
                }
                if (pista_U!=null){
                    if((pista_U.x-(c.x+1))==1){
                        p.SetCuadro(new PistaCuadro(c.x+1,c.y,0,0));
                    }
                }


                // Re-queried after each insertion; the inserted cell is now a clue, so
                // getCuadroPrioritario moves past it.
                c=getCuadroPrioritario(cSonda.y);
            }

        }

    }


    /**
     * Removes from the bag every digit already used in the range, so the next draw avoids repeats;
     * every cell the iterator yields must be a NumeroCuadro.
     */
    private void normalizarBolsa(Bolsa<Integer> bolsa, Iterator<Cuadro> listaRango){
        while(listaRango.hasNext()){
            NumeroCuadro cAux=(NumeroCuadro)listaRango.next();
            Integer valor=cAux.getNumero();
            if(bolsa.contains(valor)){
                bolsa.extraer(valor);
            }
        }
    }

    /**
     * For each cell of each horizontal run, the digits already in its vertical and horizontal runs
     * leave the bag of 1 to 9 and one remaining digit is drawn; an exception here is caught by
     * generaKakuro, which discards the attempt.
     */
    private void generaComponentes(){

        //extraemos los rangos y damos valores a los cuadros y sumas a las pistas origen
        List<RangoKakuro> lista = p.getRangosPanel(TipoVector.HORIZONTAL);
        Bolsa<Integer> bolsa = new Bolsa<Integer>(9);

        for (int i = 0; i < bolsa.getCapacidad(); i++) {
            bolsa.meter(i + 1);
        }

        for (RangoKakuro r:lista){

            Iterator<Cuadro> iter=r.getIterator();

            int contadorUnicos=0;
            while(iter.hasNext()){
                NumeroCuadro cActual=(NumeroCuadro)iter.next();

                RangoKakuro rv=p.getRango(TipoVector.VERTICAL,cActual);
                // A cell whose vertical run has length 1 has no vertical sum; counting them shows
                // whether the whole horizontal run is made of such cells.
                if(rv.getNumerosLength()==1){
                    contadorUnicos++;
                }

                this.normalizarBolsa(bolsa,rv.getIterator());
                this.normalizarBolsa(bolsa,r.getIterator());

                cActual.setNumero(bolsa.extraer());
                bolsa.reset();
            }

            //comprobacion de rangos de unicos
            if(contadorUnicos==r.getNumerosLength()){
                Iterator<Cuadro> listaRango=r.getIterator();
                r.setValorPistaFinalD(0);
                r.setValorPistaFinalInf(0);

                while(listaRango.hasNext()){
                    Cuadro auxVacio=listaRango.next();
                    p.SetCuadro(new PistaCuadro(auxVacio.x,auxVacio.y,0,0));
                }
            }else{
                // Single-cell runs get no sum.
                if(r.getNumerosLength()>1){
                    r.setValorPistaOrigenD(r.getSumaRango());
                }
            }

        }

        //pistas origen inferiores
        lista=p.getRangosPanel(TipoVector.VERTICAL);
        // Vertical sums are set last, after every digit is placed and converted runs are clues.
        for (RangoKakuro r:lista){
            if(r.getNumerosLength()>1){
                r.setValorPistaOrigenInf(r.getSumaRango());
            }
        }


    }


    public KakuroDificultad.TipoCalidad getCalidad(){
        return calidad;
    }



    public Cuadro getCuadroUsuarioHelper(int x, int y){

        return pUsuario.getCuadro(x, y);

    }

    public Cuadro getCuadroIAHelper(int x, int y){

        return p.getCuadro(x, y);

    }

    public RangoKakuro getRangoUsuarioHelper(TipoVector tv, Cuadro c){
        return pUsuario.getRango(tv, c);
    }

    public RangoKakuro getRangoIAHelper(TipoVector tv, Cuadro c){
        return p.getRango(tv, c);
    }



    /**
     * A number turns red when its run's clue is positive and the number equals or exceeds it, or
     * when it repeats in its run; a clue turns green when the sum is right, black while cells are
     * empty, red otherwise. The horizontal pass resets cells to black first; the vertical pass
     * never clears red, so a cell wrong either way stays red.
     */
    public void resuelveColoresIndicadores(){
        List<RangoKakuro> listaH=pUsuario.getRangosPanel(TipoVector.HORIZONTAL);
        List<RangoKakuro> listaV=pUsuario.getRangosPanel(TipoVector.VERTICAL);
        for(RangoKakuro rango: listaH){
            rango.getPistaOrigen().setColorPistaDerecha(Color.BLACK);

             //colorear valores que superan la pista
             Iterator<Cuadro> iter=rango.getIterator();
             while(iter.hasNext()){
                 NumeroCuadro cRango=(NumeroCuadro)iter.next();
                 cRango.setColor(Color.BLACK);


                 // Example: under a clue of 7, a 7 or 8 turns red and a 6 stays black.
                 if(rango.getPistaOrigen().getLPistaDerecha()>0 && ((cRango.getNumero()>rango.getPistaOrigen().getLPistaDerecha()) || (cRango.getNumero()==rango.getPistaOrigen().getLPistaDerecha()))){
                     cRango.setColor(Color.RED);
                 }else{cRango.setColor(Color.BLACK);}

             }
            //colorear repetidos
            List<Cuadro> duplicados=rango.extraeDuplicados();
            for(Cuadro c:duplicados){
                ((NumeroCuadro)c).setColor(Color.RED);
            }



            if(rango.sumaCorrectaH()){
                rango.getPistaOrigen().setColorPistaDerecha(Color.argb(255,49,130,0));
            }else{
                if (rango.hayVacios()){
                    rango.getPistaOrigen().setColorPistaDerecha(Color.BLACK);
                }else{
                        rango.getPistaOrigen().setColorPistaDerecha(Color.RED);
                }
            }

        }

        for(RangoKakuro rango: listaV){
            rango.getPistaOrigen().setColorPistaInferior(Color.BLACK);

            //colorear repetidos
            List<Cuadro> duplicados=rango.extraeDuplicados();
            Iterator<Cuadro> iter=rango.getIterator();
            while(iter.hasNext()){
                NumeroCuadro cRango=(NumeroCuadro)iter.next();

                if (cRango.getColor()!=Color.RED){cRango.setColor(Color.BLACK);}

                // A number equal to or above a positive clue turns red.
                if(rango.getPistaOrigen().getLPistaInferior()>0 && ((cRango.getNumero()>rango.getPistaOrigen().getLPistaInferior()) || (cRango.getNumero()==rango.getPistaOrigen().getLPistaInferior()))){
                    cRango.setColor(Color.RED);
                }else{
                    if(cRango.getColor()!=Color.RED){
                        cRango.setColor(Color.BLACK);
                    }
                }

            }

            for(Cuadro c:duplicados){
                ((NumeroCuadro)c).setColor(Color.RED);
            }


            if (rango.sumaCorrectaV()){
                rango.getPistaOrigen().setColorPistaInferior(Color.argb(255,49,130,0));
            }else{
                if (rango.hayVacios()){
                    rango.getPistaOrigen().setColorPistaInferior(Color.BLACK);
                }else{

                        rango.getPistaOrigen().setColorPistaInferior(Color.RED);
                }
            }


        }
    }




    /**
     * True only when every run of the player's board has a correct sum; a board without runs
     * counts as solved.
     */
    public boolean kakuroResueltoUSR(){
        List<RangoKakuro> listaH=pUsuario.getRangosPanel(TipoVector.HORIZONTAL);
        List<RangoKakuro> listaV=pUsuario.getRangosPanel(TipoVector.VERTICAL);
        for (RangoKakuro r:listaH){if(!r.sumaCorrectaH()){return false;}}
        for (RangoKakuro r:listaV){if(!r.sumaCorrectaV()){return false;}}
        return true;
    }


    /**
     * Quality is the share of number cells among clues plus numbers: from 0.35 to below 0.45 is
     * BAJA, from 0.45 to below 0.55 is MEDIA, above 0.59 is ALTA, other shares never match.
     * Example: 50 numbers and 50 clues give 0.5, MEDIA. Requesting NONE skips the loop.
     */
    public void generaKakuro(){
        this.calidad= TipoCalidad.NONE;

        while(!calidad.equals(kDificultad.calidad)){
            try {
                barridaHorizontal();

                //extraemos los rangos y damos valores a los cuadros y sumas a las pistas origen
                generaComponentes();


                // Rebuilt on every attempt from the solution, with number cells cleared.
                pUsuario=p.clone();
                pUsuario.reseteaCuadrosNumericos();

                int tipoPistas=p.getListaCuadros(TipoFicha.PISTA).size();
                int tipoNumeros=p.getListaCuadros(TipoFicha.NUMERO).size();

                float total=tipoNumeros+tipoPistas;

                if ((tipoNumeros>=0.35F*total && tipoNumeros<0.45F*total) && (calidad!=kDificultad.calidad)){calidad= TipoCalidad.BAJA;}
                if ((tipoNumeros>=0.45F*total && tipoNumeros<0.55F*total) && (calidad!=kDificultad.calidad)){calidad= TipoCalidad.MEDIA;}
                if (tipoNumeros>0.59F*total && calidad!=kDificultad.calidad){calidad= TipoCalidad.ALTA;}

                if(!calidad.equals(kDificultad.calidad)){
                    // A mismatched attempt resets p for the next pass; a matching one is kept.
                    reset();
                }



            }catch(Exception e){
                // Any exception counts as a failed attempt: the board is reset and the loop starts
                // over.
                calidad= TipoCalidad.NONE;
                reset();
                e.printStackTrace();
            }




        }


        // Fired once, after a matching board exists.
        if (listener!=null){listener.onIaKakuroFabricado();}

    }

    /**
     * Iterates a copy of the list returned for the player board; getIAPanelIterator iterates the
     * returned list itself.
     */
    public Iterator<Cuadro> getUSRPanelIterator(){
        return new ArrayList<Cuadro>(pUsuario.getListaCuadros(TipoFicha.ANY)).iterator();
    }
    public Iterator<Cuadro> getIAPanelIterator(){
        return p.getListaCuadros(TipoFicha.ANY).iterator();
    }

    public void print(){
        p.print(0);
    }


    /**
     * With restante cells after posicion, at most 1 is returned as is; otherwise rand is drawn
     * below separacion+1 or restante, whichever is smaller, then 0 maps to 1, 1 and 2 to 3, larger
     * values to themselves, so a step of 2 never occurs. Example: separacion 4, longitud 10,
     * posicion 2: restante 7, margen 5, steps 1, 3, 3, 3 or 4.
     */
    private int getAvanceRND(int posicion, int longitud) {
        int avance = 1;
        int restante=longitud-posicion-1;


        if (restante<=1){
            return restante;
        }else {

            int margen=(restante>kDificultad.separacion)?kDificultad.separacion+1:restante;
            int rand=rnd.nextInt(margen);

            if (rand==0) {
                avance = 1;
            } else {
                if(rand==1 || rand==2){
                    avance=3;
                }else{
                    avance=rand;
                }

            }

            return avance;
        }

    }

    /**
     * Scans columns 1 to ANCHO-2 and returns the first cell of row y that is not a clue and has at
     * least separacion cells between the clue above and row y; null if none. Example: separacion
     * 4, clue at row 2, y 7 leaves rows 3 to 6, four cells, so that column is chosen.
     */
    private Cuadro getCuadroPrioritario(int y){
        boolean salir=false;
        Cuadro C=new Cuadro(1,y,TipoFicha.ANY);

        while(!salir && C.x<PanelKakuro.ANCHO-1){
            List<Cuadro> aux=p.getVertical(C);
            PistaCuadro P=this.getPistaAnterior(aux, y);

            if(aux.get(y).valor.equals(TipoFicha.PISTA) || ((y-1)-P.y)<kDificultad.separacion){
                C.x++;
            }else{
                salir=true;
            }
        }

        if (salir){return C;}
        return null;
    }

    /**
     * Searches back from index y-1 for the nearest clue; null when y is 0, y-1 is past the list,
     * or no clue precedes y.
     */
    public PistaCuadro getPistaAnterior(List<Cuadro> listaV,int y) {
        y--;
        if(y<0){return null;}
        if (y>=listaV.size()){return null;}

        boolean encontrado=false;
        Cuadro c=null;
        while (!encontrado && y >=0) {
            c=listaV.get(y);
            if (c instanceof PistaCuadro){encontrado=true;}
            y--;
        }
        if (encontrado){ return (PistaCuadro)c;}
        return null;
    }



    /**
     * Searches forward from index y+1; null when that is past the list or no clue follows.
     */
    public PistaCuadro getPistaPosterior(List<Cuadro> listaV,int y) {
        y++;
        if(y<0){return null;}
        if (y>=listaV.size()){return null;}

        boolean encontrado=false;
        Cuadro c=null;
        while (!encontrado && y <listaV.size()) {
            c=listaV.get(y);
            if (c instanceof PistaCuadro){encontrado=true;}
            y++;
        }
        if (encontrado){ return (PistaCuadro)c;}
        return null;
    }


    /**
     * Read the static Panel.ANCHO and Panel.ALTO rather than this object's ancho and alto fields.
     */
    public int getPanelAncho() { return Panel.ANCHO;    }
    public int getPanelAlto(){ return Panel.ALTO; }



    /**
     * pUsuario is left as is.
     */
    public void setNewPanel(int x, int y){
        p=new PanelKakuro(x,y);
        cSonda=new PistaCuadro();
    }




}
