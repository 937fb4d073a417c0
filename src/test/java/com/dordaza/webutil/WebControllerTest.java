/*
 * Tests WebController, which reads the command parameter and, through the manejadores and paginas
 * bundles, picks a RequestHandler or ReportHandler and the next page. Saludo and Reporte are the
 * handlers the bundles are expected to name; a request handler is kept per HTTP session and handed
 * each new ClientContext, and app objects live as ServletContext attributes.
 */
package com.dordaza.webutil;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.MissingResourceException;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

class WebControllerTest {

  /** A caller's request handler: greets the "nombre" parameter. */
  public static class Saludo implements RequestHandler {
    ClientContext clientContext;
    /**
     * Counts handleRequest calls so the test can tell that one instance served two requests.
     */
    int atendidas;

    public void handleRequest(ClientContext cliente) {
      atendidas++;
      cliente.putRequestObject("saludo", "Hola " + cliente.getParameter("nombre"));
    }

    public String getEncodedURL(String url) {
      return clientContext.getResponse().encodeURL(url);
    }

    public ClientContext getClientContext() {
      return clientContext;
    }

    public void setClientContext(ClientContext cliente) {
      clientContext = cliente;
    }

    public String getNextPage() {
      return "/saludo.jsp";
    }
  }

  /** A caller's report handler: the report is the "titulo" parameter. */
  public static class Reporte implements ReportHandler {
    ClientContext clientContext;

    public String getEncodedURL(String url) {
      return url;
    }

    public ClientContext getClientContext() {
      return clientContext;
    }

    public void setClientContext(ClientContext cliente) {
      clientContext = cliente;
    }

    public String getNextPage() {
      return null;
    }

    public ByteArrayOutputStream getReport(ClientContext cliente) {
      ByteArrayOutputStream reporte = new ByteArrayOutputStream();
      // getBytes and the later toString both use the platform charset, so the plain ASCII title
      // survives the round trip.
      reporte.writeBytes(cliente.getParameter("titulo").getBytes());
      return reporte;
    }
  }

  static ClientContext cliente(MockHttpSession sesion, String... parametros) {
    MockHttpServletRequest request = new MockHttpServletRequest();
    request.setSession(sesion);
    // Arguments come as name, value pairs; an odd count would read past the end of the array.
    for (int i = 0; i < parametros.length; i += 2) request.addParameter(parametros[i], parametros[i + 1]);
    return new ClientContext(request, new MockHttpServletResponse(), sesion);
  }

  @Test
  void commandPicksHandlerOncePerSession() {
    WebController controlador = new WebController("manejadores", "paginas");
    MockHttpSession sesion = new MockHttpSession();
    ClientContext primero = cliente(sesion, "command", "saludar", "nombre", "Ana");
    RequestHandler handler = controlador.getRequestHandler(primero);
    handler.handleRequest(primero);
    assertEquals("Hola Ana", primero.getRequestObject("saludo"));
    assertEquals("/saludo.jsp", controlador.getNextPage(primero));

    ClientContext segundo = cliente(sesion, "command", "saludar", "nombre", "Eva");
    // The same session gets the same handler instance back, now bound to the newer ClientContext,
    // so state such as atendidas carries over between requests.
    assertSame(handler, controlador.getRequestHandler(segundo));
    assertSame(segundo, handler.getClientContext());
    handler.handleRequest(segundo);
    assertEquals(2, ((Saludo) handler).atendidas);

    ClientContext otraSesion = cliente(new MockHttpSession(), "command", "saludar");
    // A different session gets its own handler instance.
    assertNotSame(handler, controlador.getRequestHandler(otraSesion));
  }

  @Test
  void reportHandlerAndNextPages() {
    WebController controlador = new WebController("manejadores", "paginas");
    ClientContext cliente = cliente(new MockHttpSession(), "command", "reporte", "titulo", "Ventas");
    ReportHandler reporte = controlador.getReportHandler(cliente);
    assertSame(cliente, reporte.getClientContext());
    assertEquals("Ventas", reporte.getReport(cliente).toString());
    // Although Reporte.getNextPage returns null, the controller gives /reporte.jsp, so the page is
    // not taken from the handler.
    assertEquals("/reporte.jsp", controlador.getNextPage(cliente));

    // A blank command yields no page rather than an exception.
    assertNull(controlador.getNextPage(cliente(new MockHttpSession(), "command", " ")));
    // The no-argument constructor is expected to use bundles that also map saludar to /saludo.jsp.
    assertEquals("/saludo.jsp", new WebController().getNextPage(cliente(new MockHttpSession(), "command", "saludar")));
    ClientContext desconocido = cliente(new MockHttpSession(), "command", "otro");
    // An unknown command is not ignored: both the page lookup and the handler lookup throw
    // MissingResourceException.
    assertThrows(MissingResourceException.class, () -> controlador.getNextPage(desconocido));
    assertThrows(MissingResourceException.class, () -> controlador.getRequestHandler(desconocido));
  }

  @Test
  void appObjectsLiveInServletContext() {
    WebController controlador = new WebController("manejadores", "paginas");
    MockServletContext contexto = new MockServletContext();
    // App objects are read and written as attributes of the context given here, as the direct
    // getAttribute checks show.
    controlador.setServletContext(contexto);
    controlador.putAppObject("visitas", 3);
    assertEquals(3, contexto.getAttribute("visitas"));
    assertEquals(3, controlador.getAppObject("visitas"));
    assertTrue(Collections.list(controlador.getAppObjectNames()).contains("visitas"));
    controlador.removeAppObject("visitas");
    assertNull(contexto.getAttribute("visitas"));
  }
}
