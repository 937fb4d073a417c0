/*
 * Tests PseudoSesion, which keeps session values in a file named by the servlet session id, one
 * key and value per line, and treats a file older than timeOut as expired.
 */
package com.dordaza.webutil;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

class PseudoSesionTest {

  @TempDir
  File dir;

  MockServletContext contexto = new MockServletContext();
  MockHttpServletRequest request = new MockHttpServletRequest();
  PseudoSesion sesion = new PseudoSesion();

  @BeforeEach
  void configurar() {
    // directorio1 names a folder that does not exist, so the session file is expected in
    // directorio2, the temporary folder; both paths end in a separator.
    contexto.addInitParameter("directorio1", new File(dir, "no-existe").getPath() + File.separator);
    contexto.addInitParameter("directorio2", dir.getPath() + File.separator);
  }

  @Test
  void storesValuesInSessionFile() throws Exception {
    String id = sesion.getSessionID(request, contexto);
    assertEquals(request.getSession().getId(), id);
    File archivo = new File(dir, id);
    assertTrue(archivo.isFile());

    sesion.setValue(id, "usuario", "ana maria");
    sesion.setValue(id, "usuario2", "eva");
    sesion.setValue(id, "usuario", "luis");
    assertEquals("luis", sesion.getValue(id, "usuario"));
    assertEquals("eva", sesion.getValue(id, "usuario2"));
    assertNull(sesion.getValue(id, "clave"));
    // Each line is the key, a space and the value; setting usuario again drops its old line and
    // appends a new one after usuario2.
    assertEquals(List.of("usuario2 eva", "usuario luis"), Files.readAllLines(archivo.toPath()));

    assertEquals(id, sesion.getSessionID(request, contexto));
    assertEquals("luis", sesion.getValue(id, "usuario"));
  }

  @Test
  void expiredSessionsAreDropped() throws Exception {
    String id = sesion.getSessionID(request, contexto);
    sesion.setValue(id, "usuario", "ana");
    // Backdating the file by timeOut plus one second makes it expired: getSessionID still returns
    // the same id, but the stored values are gone.
    long antes = System.currentTimeMillis() - sesion.timeOut - 1000;
    new File(dir, id).setLastModified(antes);
    assertEquals(id, sesion.getSessionID(request, contexto));
    assertNull(sesion.getValue(id, "usuario"));

    File vieja = new File(dir, "vieja");
    vieja.createNewFile();
    vieja.setLastModified(antes);
    // Only expired files are removed; the current session's file must remain.
    sesion.deleteAllInvalidSessions();
    assertFalse(vieja.exists());
    assertTrue(new File(dir, id).exists());
  }
}
