/*
 * Renders Pie charts to PNG files in a temporary directory and counts exact-colour pixels, so
 * slice areas are compared by ratio rather than by position. One test passes values as a String,
 * an int and a Double; the other loads slices from a query.
 */
package com.dordaza.graficos;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import com.dordaza.util.database.PruebaBD;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PieTest {

  @TempDir
  File dir;

  /**
   * Counts pixels whose RGB equals rgb; the 0xFFFFFF mask drops the alpha byte that getRGB
   * includes, so only colour is compared.
   */
  static int pixels(BufferedImage image, int rgb) {
    int count = 0;
    for (int x = 0; x < image.getWidth(); x++)
      for (int y = 0; y < image.getHeight(); y++)
        if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) count++;
    return count;
  }

  @Test
  void drawsSlicesInTheirColours() throws Exception {
    Pie pie = new Pie();
    pie.agregarDato("Norte", "1", "FF0000");
    pie.agregarDato("Sur", 2, "00FF00");
    pie.agregarDato("Este", Double.valueOf(3), "0000FF");
    pie.crearGrafico("Ventas", true);
    pie.personalizarTitulo("SansSerif", 16, true, false, "000080");
    pie.personalizarPorcentajes("SansSerif", 9, false, false, "FFFFFF", 1);
    File archivo = new File(dir, "ventas.png");
    // Height comes before width here, as the checks below expect an image 400 wide and 200 tall.
    pie.crearImagen(archivo.getPath(), 200, 400);

    // Rendering must not leave any displayable AWT frame behind.
    assertFalse(Arrays.stream(Frame.getFrames()).anyMatch(Frame::isDisplayable));
    BufferedImage image = ImageIO.read(archivo);
    assertEquals(400, image.getWidth());
    assertEquals(200, image.getHeight());
    int rojo = pixels(image, 0xFF0000), verde = pixels(image, 0x00FF00), azul = pixels(image, 0x0000FF);
    assertTrue(rojo > 1000);
    // Values 1, 2 and 3 should give slice areas near 1:2:3, so green is about twice and blue about
    // three times the red count, within each tolerance.
    assertEquals(2.0, (double) verde / rojo, 0.3);
    assertEquals(3.0, (double) azul / rojo, 0.4);
  }

  @Test
  void takesSlicesFromQuery() throws Exception {
    PruebaBD.reiniciar("CREATE TABLE venta (region VARCHAR2(10), monto NUMBER(8,2))",
        "insert into venta values ('Norte', 10.5)", "insert into venta values ('Sur', 31.5)");
    Pie pie = new Pie();
    pie.llenarConSql("select region, monto from venta order by region", PruebaBD.FUENTE,
        new String[] {"FF0000", "0000FF"});
    pie.crearGrafico("Ventas");
    File archivo = new File(dir, "consulta.png");
    pie.crearImagen(archivo.getPath());

    BufferedImage image = ImageIO.read(archivo);
    int rojo = pixels(image, 0xFF0000);
    assertTrue(rojo > 1000);
    // Rows come back as Norte 10.5 then Sur 31.5, so the second colour should cover about three
    // times the first: 31.5 / 10.5 = 3.
    assertEquals(3.0, (double) pixels(image, 0x0000FF) / rojo, 0.3);
  }
}
