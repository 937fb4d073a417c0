/*
 * Writes a file with ArchivoSalida and reads it back with ArchivoEntrada, checking exact bytes.
 * Files use ISO-8859-1 and CRLF line ends by default, and reading can take another charset.
 */
package com.dordaza.util.archivo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchivoTest {

  @TempDir
  Path dir;

  @Test
  void writesAndReadsIsoLatinLines() throws Exception {
    String nombre = dir.resolve("salida.txt").toString();
    ArchivoSalida salida = new ArchivoSalida(nombre);
    salida.escribirLinea("Año niño");
    // Escapes are stored literally but leerLinea decodes them: backslash-n becomes a newline and a
    // doubled backslash becomes one.
    salida.escribir("uno\\ndos \\\\ fin");
    salida.escribirLinea("");
    salida.close();

    assertArrayEquals("A\u00f1o ni\u00f1o\r\nuno\\ndos \\\\ fin\r\n".getBytes("ISO-8859-1"),
        Files.readAllBytes(dir.resolve("salida.txt")));

    ArchivoEntrada entrada = new ArchivoEntrada(nombre);
    assertEquals("Año niño", entrada.leerLinea());
    assertEquals("uno\ndos \\ fin", entrada.leerLinea());
    // End of input is reported as the string -1, not as null.
    assertEquals("-1", entrada.leerLinea());
    entrada.close();

    // LF, CR and CRLF are each accepted as line ends when reading.
    Files.write(dir.resolve("otra.txt"), "uno\ndos\rtres\r\n\u20ac 5".getBytes("UTF-8"));
    entrada = new ArchivoEntrada(dir.resolve("otra.txt").toString(), "UTF-8");
    assertEquals("uno", entrada.leerLinea());
    assertEquals("dos", entrada.leerLinea());
    assertEquals("tres", entrada.leerLinea());
    assertEquals("\u20ac 5", entrada.leerLinea());
    assertEquals("-1", entrada.leerLinea());
    entrada.close();
  }
}
