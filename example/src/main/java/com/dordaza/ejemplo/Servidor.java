/*
 * Starts an embedded Jetty server bound to the loopback address, taking the port from the first
 * argument or 8080. It routes every path through ServletFrontal with sessions enabled, and main
 * then blocks in join until the server stops.
 */
package com.dordaza.ejemplo;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Arranca Jetty en 127.0.0.1 (puerto del primer argumento, 8080 por omision) con el servlet
 * frontal en todas las rutas.
 */
public class Servidor {

  public static void main(String[] args) throws Exception {
    // A non-numeric argument makes parseInt throw NumberFormatException before the server is
    // built.
    int puerto = (args.length > 0) ? Integer.parseInt(args[0]) : 8080;
    Server server = new Server();
    ServerConnector conector = new ServerConnector(server);
    conector.setHost("127.0.0.1");
    conector.setPort(puerto);
    server.addConnector(conector);
    ServletContextHandler contexto = new ServletContextHandler(ServletContextHandler.SESSIONS);
    contexto.addServlet(ServletFrontal.class, "/*");
    server.setHandler(contexto);
    server.start();
    System.out.println("Ejemplo en http://127.0.0.1:" + puerto + "/?command=monto");
    server.join();
  }
}
