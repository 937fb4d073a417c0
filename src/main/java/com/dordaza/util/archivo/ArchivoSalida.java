/*
 * Writes text to a file through a character writer, using ISO-8859-1 unless another encoding is
 * given. Each write is flushed at once, so the output is in the file before the call returns.
 */
package com.dordaza.util.archivo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class ArchivoSalida extends OutputStreamWriter {
  public String nombre;

  public ArchivoSalida (String nom)
      throws SecurityException,IOException {
    super (new FileOutputStream (nom),"ISO-8859-1");
    nombre = nom;
  }

  public ArchivoSalida (String nom,String encoding)
      throws UnsupportedEncodingException,SecurityException,IOException {
    super (new FileOutputStream (nom),encoding);
    nombre = nom;
  }


  /**
   * Ends the line with CR then LF, each built from a single byte, which is the pair
   * ArchivoEntrada.leerLinea skips as one line end.
   */
  public void escribirLinea (String s) throws IOException {
    try {
      byte[] cr = new byte[1];
      byte[] lf = new byte[1];
      cr[0] = 0x0D;
      lf[0] = 0x0A;
      super.write (s);
      super.write (new String (cr));
      super.write (new String (lf));
      super.flush ();
    }
    catch (IOException e) { throw e; }
  }

  public void escribir (String s) throws IOException {
    try {
      super.write (s);
      super.flush ();
    }
    catch (IOException e) { throw e; }
  }

  public void limpiar () throws IOException {
    super.flush ();
  }

  public void close () throws IOException {
    super.close ();
  }

}
