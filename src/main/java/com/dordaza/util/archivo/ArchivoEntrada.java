/*
 * Reads a text file one line at a time through a character reader, using ISO-8859-1 unless another
 * encoding is given. leerLinea accepts CR, LF or CR LF as the end of a line. It keeps a character
 * read past a lone CR in a field, so the next call can start with it. It also turns a backslash
 * followed by n into a line feed.
 */
package com.dordaza.util.archivo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ArchivoEntrada extends InputStreamReader {
  public String nombre;
  // Character read after a lone CR, handed out as the first one of the next line.
  private int siguiente = -2;

  public ArchivoEntrada (String nom)
      throws SecurityException, FileNotFoundException, IOException {
    super (new FileInputStream (nom),"ISO-8859-1");
    nombre = nom;
  }

  public ArchivoEntrada (String nom,String encoding)
         throws UnsupportedEncodingException,SecurityException,
                FileNotFoundException,IOException {
    super (new FileInputStream (nom),encoding);
    nombre = nom;
  }


 public String leerLinea () throws IOException {
    String linea = new String ();
    char bufferChar [] = new char [1];
    char slashn [];
    // The value -2 means no character is pending; any other value is the character read after a
    // lone CR, and it starts this line.
    int numero = (siguiente != -2) ? siguiente : super.read ();
    siguiente = -2;

    if (numero == -1) {
      // At end of file the returned line is the text "-1" from String.valueOf, not null, so
      // callers compare against that text.
      linea = String.valueOf (numero);
    }
    else {
     try {
       while (numero != '\r' && numero != '\n' && numero != -1) {
        bufferChar[0] = (char) numero;
        if (bufferChar[0] == '\\') {
          slashn = new char [1];
          // The backslash itself is dropped: backslash-n becomes a line feed and backslash-x
          // becomes just x, e.g. "a\tb" is read as "atb".
          slashn[0] = (char) super.read ();
          if ((new String (slashn)).equals ("n"))
            bufferChar[0] = 0x0A;
          else bufferChar[0] = slashn[0];
        }
        linea = linea.concat (new String (bufferChar));
        numero = super.read ();
       }
     }
     catch (IOException e) { throw (e); }
    }
    // After a CR one more character is read, so a CR LF pair is skipped; any other is kept.
    if (numero == '\r') {
      siguiente = super.read ();
      if (siguiente == '\n') siguiente = -2;
    }
    return linea;
  }

  public void limpiar () throws IOException {
    super.reset ();
  }

  public void close () throws IOException {
    super.close ();
  }

}
