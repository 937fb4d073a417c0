package com.dordaza.webutil;

import java.util.Enumeration;

import javax.servlet.ServletContext;

/**
 * Controlador de la aplicacion
 */
public interface Controller{

    /**
     * Base name of the resource bundle the no-argument WebController loads to map commands to
     * handler class names.
     */
    public static final String CLASS_NAMES_PROPERTY_FILE = "defaulthandlers";


    // application object methods
    public Object getAppObject(String name);
    /**
     * Values are stored in the shared application context, so every client sees them.
     */
    public void putAppObject(String name, Object value);
    public Enumeration getAppObjectNames();
    public void removeAppObject(String name);

    // ServletContext
    public void setServletContext(ServletContext context);

    /**
     * Picks the handler for the request's "command" parameter and binds the client context to it.
     */
    public RequestHandler getRequestHandler(ClientContext context);

    // gets next page depending on command
    public String getNextPage(ClientContext clnt);

}
