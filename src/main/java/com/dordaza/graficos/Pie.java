/*
 * Builds a pie chart with the javachart PieChart and writes it to a PNG file. Data go into three
 * position-matched Vectors (labels, values, colors), either one item at a time through agregarDato
 * or from the first two columns of a SQL query through llenarConSql. crearGrafico copies labels
 * and values into arrays, adds them to the chart as a dataset and colors the slices by index. The
 * styling methods write straight to the chart, while the plot-area size waits in fields until
 * crearImagen draws everything onto an offscreen image. Legend styling should follow crearGrafico,
 * because crearGrafico resets legend visibility and background.
 */
package com.dordaza.graficos;

import com.dordaza.util.database.PSRow;
import com.dordaza.util.database.PSTable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Vector;

import javachart.chart.PieChart;

import uk.org.skeet.png.PngEncoder;

public class Pie {

  Frame frame; 
  Graphics2D g; 
  PieChart chart; 
  /**
   * Index i of labels pairs with index i of values, and colors[i] is applied to slice i. Colors
   * are matched by position only, so adding an item without a color shifts later colors onto
   * earlier slices.
   */
  Vector values, labels, colors;
  /**
   * Hex colors are stored without the leading '#', which is added when they are decoded.
   * llenarConSql uses them by default, so only the first ten rows get one of these colors.
   */
  String []colors_temp = new String[]{"4C004C", "195266", "D5E3F4", "4959B1", "C0C0C0", "008080", 
                                      "9BD483", "0B6CAB", "EDB66A", "555555"};
  /**
   * Zero means the plot area keeps the library's own size, because crearImagen resizes it only
   * when both values are positive.
   */
  int ancho_grafico, alto_grafico;
	
    
	  
  public Pie(){
    super();
    this.frame = null;
    this.g = null;
    this.chart = new PieChart();
    this.values = new Vector(0,1);
    this.labels = new Vector(0,1);
    this.colors = new Vector(0,1);
    this.ancho_grafico = 0;
    this.alto_grafico = 0;
}

  /**
   * Colors are not cleared here, so colors added earlier still apply by position to slices added
   * afterwards.
   */
  public void vaciarDatos(){
    this.labels.clear();
    this.values.clear();
  }
  
  /**
   * Column 0 of each row becomes the label and column 1 is parsed as a number. Rows past the end
   * of colores, or all rows when colores is null, are added without a color; for example, with ten
   * colors and twelve rows, rows 10 and 11 get none.
   */
  public void llenarConSql(String sql, String fuente, String []colores){
    try{
      PSTable table = new PSTable(sql, fuente);
      PSRow row = null;
      table.fillWithQuery();
      // The rows are already loaded, so the connection is closed before any of them is added.
      table.closeConnection();
      int max = table.numberOfRows();
      for (int i=0; i<max; i++){
      row = table.getRowAt(i);
      if (colores != null && i < colores.length)this.agregarDato(row.getColumnAt(0), row.getColumnAt(1), colores[i]);
      else this.agregarDato(row.getColumnAt(0), row.getColumnAt(1));
    }
  } 
  catch (Exception e){
    // Any failure ends the loop, and rows added before it stay in the chart data.
    System.out.println("Pie.llenarConSql: " + e.getMessage());
  }
}

  public void llenarConSql(String sql, String fuente){
    llenarConSql(sql, fuente, this.colors_temp);
}  
  
  /**
   * add(size, x) appends to the end. The label is stored before the text is parsed, so non-numeric
   * text throws after labels has grown and leaves it one entry longer than values.
   */
  public void agregarDato(String etiqueta, String valor){
    this.labels.add(this.labels.size(), etiqueta);
    this.values.add(this.values.size(), new Double(valor));
}
  
  public void agregarDato(String etiqueta, String valor, String color){
    this.labels.add(this.labels.size(), etiqueta);
    this.values.add(this.values.size(), new Double(valor));
    this.colors.add(this.colors.size(), color);
}
  
  public void agregarDato(String etiqueta, int valor){
    this.labels.add(this.labels.size(), etiqueta);
    this.values.add(this.values.size(), new Double(valor));
}
  
  public void agregarDato(String etiqueta, int valor, String color){
    this.labels.add(this.labels.size(), etiqueta);
    this.values.add(this.values.size(), new Double(valor));
    this.colors.add(this.colors.size(), color);
}
  
  public void agregarDato(String etiqueta, Double valor){
    this.labels.add(this.labels.size(), etiqueta);
    this.values.add(this.values.size(), valor);
}

  public void agregarDato(String etiqueta, Double valor, String color){
    this.labels.add(this.labels.size(), etiqueta);
    this.values.add(this.values.size(), valor);
    this.colors.add(this.colors.size(), color);
}

  /**
   * The caller's Vector is stored by reference, so later colored agregarDato calls append to it
   * and reiniciarGrafico clears it.
   */
  public void asignarColoresDatos(Vector colores){
    this.colors = colores;
}

  /**
   * Each call adds another dataset to the same chart, but colors are applied only to dataset 0.
   */
  public void crearGrafico(String titulo, boolean leyenda){
	int nLabels, nValues, nColors;
	nLabels = this.labels.size();
	nValues = this.values.size();
	nColors = this.colors.size();
	String etiquetas[] = new String[nLabels];
	double valores[] = new double[nValues];		
    this.chart.getBackground().setTitleString(titulo);
    if (leyenda)this.chart.setLegendVisible(true);
    else this.chart.setLegendVisible(false);
    // Hiding the legend background here undoes any earlier asignarColorFondoLeyenda or
    // asignarVisibilidadLeyenda(true).
    this.chart.getLegend().setBackgroundVisible(false);
    for (int i=0; i<nLabels; i++){etiquetas[i] = (String) this.labels.get(i);}
	// values holds only Double objects, so the cast and unboxing succeed for every entry.
	for (int i=0; i<nValues; i++){valores[i] = (Double) this.values.get(i);}
	this.chart.addDataSet("Prueba", valores, etiquetas);
    for (int i=0; i<nColors; i++){
      if (this.colors != null && i < this.colors.size()){
        // "C0C0C0" becomes "#C0C0C0" before decoding. Invalid hex throws NumberFormatException,
        // which is not caught here.
        this.chart.getDatasets()[0].getDataElementAt(i).getGc().setFillColor(Color.decode("#" + (String)this.colors.get(i))); 
      }
    }
  }

  public void crearGrafico(String titulo){
      crearGrafico(titulo, false);
  }
  
  public void asignarPosicionGrafico(double posX, double posY){
    this.chart.getPie().setXLoc(posX);
    this.chart.getPie().setYLoc(posY);
}
  
  /**
   * Only stored. It takes effect in crearImagen, and only if both values are greater than zero.
   */
  public void asignarTamanoGrafico(int ancho, int alto){    
    this.ancho_grafico = ancho;
    this.alto_grafico = alto;
}
  
  public void asignarVisibilidadLeyenda(boolean visibilidad){
    this.chart.getLegend().setBackgroundVisible(visibilidad);
}
  
  /**
   * The background is made visible first so that the fill color shows.
   */
  public void asignarColorFondoLeyenda(Color color){
    this.asignarVisibilidadLeyenda(true);
    this.chart.getLegend().getBackgroundGc().setFillColor(color);
}
  
  public void asignarLetraLeyenda(Font letra, Color color){
    this.chart.getLegend().setLabelFont(letra);
    this.chart.getLegend().setLabelColor(color);
}
  
  public void asignarLetraLeyenda(Font letra, String color){
    this.asignarLetraLeyenda(letra, Color.decode("#" + color));
}
  
  /**
   * BOLD and ITALIC are separate bits (1 and 2), so adding them gives 3, the same as OR-ing them.
   */
  public void asignarLetraLeyenda(String letra, int tamano, boolean negrita, boolean cursiva, Color color){
    Font font = null;
    if (!(negrita || cursiva))font = new Font(letra, Font.PLAIN, tamano);
    else if (negrita && cursiva)font = new Font(letra, Font.BOLD + Font.ITALIC, tamano);
    else if (negrita)font = new Font(letra, Font.BOLD, tamano);
    else font = new Font(letra, Font.ITALIC, tamano);
    this.asignarLetraLeyenda(font, color);
}
  
  public void asignarLetraLeyenda(String letra, int tamano, boolean negrita, boolean cursiva, String color){
    Font font = null;
    if (!(negrita || cursiva))font = new Font(letra, Font.PLAIN, tamano);
    else if (negrita && cursiva)font = new Font(letra, Font.BOLD + Font.ITALIC, tamano);
    else if (negrita)font = new Font(letra, Font.BOLD, tamano);
    else font = new Font(letra, Font.ITALIC, tamano);
    this.asignarLetraLeyenda(font, Color.decode("#" + color));
}

  public void asignarColorFondoLeyenda(String color){
    this.asignarVisibilidadLeyenda(true);
    this.chart.getLegend().getBackgroundGc().setFillColor(Color.decode("#" + color));
}
  
  public void asignarLetraTitulo(Font letra){
    this.chart.getBackground().setTitleFont(letra);
}
  
  public void asignarLetraTitulo (String letra, int tamano, boolean negrita, boolean cursiva){
    Font font = null;
    if (!(negrita || cursiva))font = new Font(letra, Font.PLAIN, tamano);
    else if (negrita && cursiva)font = new Font(letra, Font.BOLD + Font.ITALIC, tamano);
    else if (negrita)font = new Font(letra, Font.BOLD, tamano);
    else font = new Font(letra, Font.ITALIC, tamano);
    this.asignarLetraTitulo(font);
}
  
  public void asignarColorTitulo(Color color){
    this.chart.getBackground().setTitleColor(color);
}
  
  /**
   * Invalid hex is caught and printed, and the title color stays as it was.
   */
  public void asignarColorTitulo(String color){
  try{
	  this.asignarColorTitulo(Color.decode("#" + color));  
  }
  catch (Exception e){
	  System.out.println("Pie.asignarColorTitulo: " + e.getMessage());
  }  
}
  
  public void personalizarTitulo(Font letra, Color color){
    this.asignarLetraTitulo(letra);
    this.asignarColorTitulo(color);
}
  
  public void personalizarTitulo(Font letra, String color){
    this.asignarLetraTitulo(letra);
    this.asignarColorTitulo(color);
}
  
  public void personalizarTitulo(String letra, int tamano, boolean negrita, boolean cursiva, Color color){
    this.asignarLetraTitulo(letra, tamano, negrita, cursiva);
    this.asignarColorTitulo(color);
}
  
  public void personalizarTitulo(String letra, int tamano, boolean negrita, boolean cursiva, String color){
    this.asignarLetraTitulo(letra, tamano, negrita, cursiva);
    this.asignarColorTitulo(color);
}
  
  /**
   * The legend is switched on even if crearGrafico hid it, and its position, icon size, gap,
   * layout, font and label color are set in one call.
   */
  public void personalizarLeyenda(double posX, double posY, double altoIconos, double anchoIconos, double separacionIconos, 
          Font letra, Color color, boolean vertical){
    this.chart.setLegendVisible(true);
    this.chart.getLegend().setLlX(posX);
    this.chart.getLegend().setLlY(posY);
    this.chart.getLegend().setIconHeight(altoIconos);
    this.chart.getLegend().setIconWidth(anchoIconos);
    this.chart.getLegend().setIconGap(separacionIconos);
    this.chart.getLegend().setVerticalLayout(vertical);
    this.asignarLetraLeyenda(letra, color);
}
  
  public void personalizarLeyenda(double posX, double posY, double altoIconos, double anchoIconos, double separacionIconos, 
          Font letra, String color, boolean vertical){
    this.chart.setLegendVisible(true);
    this.chart.getLegend().setLlX(posX);
    this.chart.getLegend().setLlY(posY);
    this.chart.getLegend().setIconHeight(altoIconos);
    this.chart.getLegend().setIconWidth(anchoIconos);
    this.chart.getLegend().setIconGap(separacionIconos);
    this.chart.getLegend().setVerticalLayout(vertical);
    this.asignarLetraLeyenda(letra, color);
}
  
  public void asignarPrecisionPorcentajes(int precision){
    this.chart.getPie().setLabelPrecision(precision);
}
  
  public void asignarLetraPorcentajes(Font letra){
    this.chart.getPie().setLabelFont(letra);
}
  
  public void asignarLetraPorcentajes(String letra, int tamano, boolean negrita, boolean cursiva){
    Font font = null;
    if (!(negrita || cursiva))font = new Font(letra, Font.PLAIN, tamano);
    else if (negrita && cursiva)font = new Font(letra, Font.BOLD + Font.ITALIC, tamano);
    else if (negrita)font = new Font(letra, Font.BOLD, tamano);
    else font = new Font(letra, Font.ITALIC, tamano);
    this.asignarLetraPorcentajes(font);
}
  
  public void asignarColorPorcentajes(Color color){
    this.chart.getPie().setLabelColor(color);
}
  
  /**
   * Like the title version, a bad hex string is printed and the current label color is kept.
   */
  public void asignarColorPorcentajes(String color){
  try{
    this.asignarColorPorcentajes(Color.decode("#" + color));
  }
  catch (Exception e){
    System.out.println("Pie.asignarColorTitulo: " + e.getMessage());
  }	
}
  
  public void personalizarPorcentajes(Font letra, Color color, int precision){
    this.asignarLetraPorcentajes(letra);
    this.asignarColorPorcentajes(color);
    this.asignarPrecisionPorcentajes(precision);
}
  
  public void personalizarPorcentajes(Font letra, String color, int precision){
    this.asignarLetraPorcentajes(letra);
    this.asignarColorPorcentajes(color);
    this.asignarPrecisionPorcentajes(precision);
}
  
  public void personalizarPorcentajes(String letra, int tamano, boolean negrita, boolean cursiva, Color color, int precision){
    this.asignarLetraPorcentajes(letra, tamano, negrita, cursiva);
    this.asignarColorPorcentajes(color);
    this.asignarPrecisionPorcentajes(precision);
}
  
  public void personalizarPorcentajes(String letra, int tamano, boolean negrita, boolean cursiva, String color, int precision){
    this.asignarLetraPorcentajes(letra, tamano, negrita, cursiva);
    this.asignarColorPorcentajes(color);
    this.asignarPrecisionPorcentajes(precision);
}
  
  /**
   * The parameters come as alto then ancho, but the chart and image calls take width first.
   */
  public void crearImagen(String archivo, int alto, int ancho){
 try{
  // Se aplica el tamaño al grafico
  this.chart.resize(ancho, alto);
  // Both stored sizes must be positive. Otherwise the plot area keeps whatever size the chart
  // gives it.
  if (this.ancho_grafico > 0 && this.alto_grafico > 0)this.chart.getPlotarea().resize(this.ancho_grafico, this.alto_grafico);

  // Se crea el grafico
  this.frame = new Frame();
  // addNotify creates the native peer. Without it, Component.createImage returns null, because the
  // frame is not displayable.
  this.frame.addNotify();
  Image image =  this.frame.createImage(ancho, alto);
  // The rendering hints below apply only to this Graphics2D, which draws into the offscreen image.
  this.g =  (Graphics2D) image.getGraphics();
  g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
  g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
  g.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
  g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
  g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
  g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
  g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
  g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
  // Drawing happens after the hints are set, so they affect the output.
  this.chart.drawGraph(this.g);
  OutputStream archivoSalida = new FileOutputStream(archivo);
  PngEncoder codificador = new PngEncoder();    
  try{
  // The inner finally closes the file even when encoding throws. The outer catch then prints the
  // error, which can leave a partial file behind.
  codificador.encode((BufferedImage)image, archivoSalida);
  }
  finally{
  archivoSalida.close();
  }
}
catch (Exception e){
  // Errors are printed and not rethrown, so callers cannot tell whether the file was written.
  System.out.println("Pie.crearImagen: " + e.getMessage());
}    
finally{
  // The frame's native peer is needed only to create the image.
  if (this.frame != null) this.frame.dispose();
}
}
  
  /**
   * Defaults to a 300 by 300 pixel image.
   */
  public void crearImagen(String archivo){
    int ancho = 300;
    int alto = 300;
    this.crearImagen(archivo, alto, ancho);
}
      
  /**
   * The new PieChart drops all title, legend and percentage styling, along with any datasets added
   * earlier. ancho_grafico and alto_grafico are not reset, so the plot-area size carries over to
   * the next image.
   */
  public void reiniciarGrafico(){
    this.frame = null;
    this.g = null;
    this.chart = new PieChart();
    this.values.clear();
    this.labels.clear();
    this.colors.clear();
  }
  
}
