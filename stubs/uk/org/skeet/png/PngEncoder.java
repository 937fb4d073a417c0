/*
 * Stand-in for the PNG encoder used by com.dordaza.graficos.Pie (not served by any registry).
 * It hands the image on to javax.imageio, which writes it as PNG.
 */
package uk.org.skeet.png;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class PngEncoder {

  public void encode(BufferedImage image, OutputStream out) throws IOException {
    ImageIO.write(image, "png", out);
  }
}
