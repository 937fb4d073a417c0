/*
 * Acts as the single servlet for every request. It wraps request, response and session in a
 * ClientContext, asks a WebController built from the manejadores and paginas names for the handler
 * of the command parameter, runs it, and writes the next page plus the handler's resultado as
 * plain text. A blank command gets 400, and a lookup that throws MissingResourceException gets
 * 404.
 */
package com.dordaza.ejemplo;

import com.dordaza.util.text.NullFormatter;
import com.dordaza.webutil.ClientContext;
import com.dordaza.webutil.RequestHandler;
import com.dordaza.webutil.WebController;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.MissingResourceException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet frontal: pide al WebController el handler del parametro command, lo ejecuta y responde
 * con la pagina siguiente y lo que el handler produjo.
 */
public class ServletFrontal extends HttpServlet {

  /**
   * One controller instance serves every request this servlet instance handles.
   */
  private WebController controlador = new WebController("manejadores", "paginas");

  protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
    // The session is created here when the request has none.
    ClientContext cliente = new ClientContext(request, response, request.getSession(true));
    cliente.setServletContext(getServletContext());
    controlador.setServletContext(getServletContext());
    if (NullFormatter.isBlank(cliente.getParameter("command"))) {
      response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Falta el parametro command");
      return;
    }
    RequestHandler handler;
    try {
      handler = controlador.getRequestHandler(cliente);
    } catch (MissingResourceException e) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "Comando desconocido");
      return;
    }
    // The handler must run before the body is written, since the last line prints the resultado
    // object it stores.
    handler.handleRequest(cliente);
    response.setContentType("text/plain; charset=UTF-8");
    PrintWriter salida = response.getWriter();
    salida.println("pagina siguiente: " + controlador.getNextPage(cliente));
    salida.print(cliente.getRequestObject("resultado"));
  }
}
