package com.dordaza.webutil;

import com.dordaza.util.text.NullFormatter;

import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;

/**
 * WebController resuelve el handler y la pagina siguiente para cada comando recibido
 */
public class WebController implements Controller{

    // application context
    private ServletContext context;

    /**
     * Null when the no-argument constructor is used; printRequestParameters checks it.
     */
    private String handlerFile;

    // handler resource bundle
    private ResourceBundle handlers;

    // url resource bundle
    private ResourceBundle urls;

    /**
     * contructor por omisión el cual busca recurso genérico de controlador
     */
    public WebController() {
    	// This constructor leaves urls null, so getNextPage asks the command's handler for the page.
    	handlers = ResourceBundle.getBundle(Controller.CLASS_NAMES_PROPERTY_FILE);
    }
    /**
     * constructor con los nombres de los recursos de handlers y de URLs
     * @param handlerFile_ String archivo de manejador
     * @param urlFile_ String nombre de URL según el manejador indicado como lista de parámetros
     */
   public WebController(String handlerFile_,String urlFile_) {
  	 handlers = ResourceBundle.getBundle(handlerFile_);
     handlerFile = handlerFile_;
  	 urls = ResourceBundle.getBundle(urlFile_);
   }

    // implementation of the Controller interface

    /**
     * se obtinen objetos de la aplicación
     * @param name String nombre del objeto
     * @return Object valor asignado al objeto, actualmente lo mantiene el
     * atributo
     */
    public Object getAppObject(String name) {
        // Requires setServletContext first; context starts null.
        return context.getAttribute(name);
    }

    /**
     * se inserta objeto en la aplicación
     * @param name String nombre del objeto variable
     * @param value Object valor asignado al objeto, igual previsto en attribute
     */
    public void putAppObject(String name, Object value) {
        context.setAttribute(name, value);
    }

    /**
     * Obtiene nombres de contexto de la aplicación
     * @return Enumeration listado de atributos pasados
     */
    public Enumeration getAppObjectNames() {
        return context.getAttributeNames();
    }

    /**
     * Remueve nombre de contexto de la aplicación
     * @param name String nombre del atributo
     */
    public void removeAppObject(String name) {
        context.removeAttribute(name);
    }

    /**
     * Establece el contexto de servlet
     * @param context ServletContext
     */
    public void setServletContext(ServletContext context) {
        this.context = context;
    }

    /**
     * Obtiene los requerimientos para realizar el manejo de una información particular
     * @param clnt ClientContext
     * @return RequestHandler
     */
    public RequestHandler getRequestHandler(ClientContext clnt) {
        // 1. Get command name from request parameter
        String command = clnt.getParameter("command");

        // 2 Map command to class name
        String className = handlers.getString(command);

        // 3. Retrieve an instance of this RequestHandler from clientContext
        RequestHandler handler =
                (RequestHandler) clnt.getSessionObject(className);

        // 4. If no instance found, create one by introspection
        if (handler == null) {
            try {
                // Handlers are cached in the session under their class name, so one instance is
                // kept per session and reused across requests. The class needs a public
                // no-argument constructor.
                Class classObj = Class.forName(className);
                // create  instance by introspection
                handler = (RequestHandler) classObj.newInstance();

                // inesrt handler into session
                clnt.putSessionObject(className, handler);

            } catch(ClassNotFoundException exp) {
                // configuration error in the resource bundle
                System.out.println(exp);
            } catch(IllegalAccessException exp) {
                System.out.println(exp);
            } catch(InstantiationException exp) {
                System.out.println(exp);
            }
            // Errors are printed, and a handler that could not be created is reported as such.
            if (handler == null)
                throw new IllegalStateException("No se pudo crear el handler " + className);
        }
        // 5. Set client context in the request handler
        handler.setClientContext(clnt);

        // test point for server side data controller development
        printRequestParameters(clnt);

        // 6. Return request handler
        return handler;
    }

    /**
     * Obtiene el Report Handler
     * @param clnt ClientContext
     * @return ReportHandler
     */
    public ReportHandler getReportHandler(ClientContext clnt) {
        // 1. Get command name from request parameter
        String command = clnt.getParameter("command");

        // 2 Map command to class name
        String className = handlers.getString(command);

        // 3. Retrieve an instance of this ReportHandler from clientContext
        ReportHandler handler =
                (ReportHandler) clnt.getSessionObject(className);

        // 4. If no instance found, create one by introspection
        if (handler == null) {
            // Shares the session key space with getRequestHandler. A class name cached as a
            // RequestHandler will fail the cast here with ClassCastException.
            try {
                Class classObj = Class.forName(className);
                // create  instance by introspection
                handler = (ReportHandler) classObj.newInstance();

                // inesrt handler into session
                clnt.putSessionObject(className, handler);

            } catch(ClassNotFoundException exp) {
                // configuration error in the resource bundle
                System.out.println(exp);
            } catch(IllegalAccessException exp) {
                System.out.println(exp);
            } catch(InstantiationException exp) {
                System.out.println(exp);
            }
            if (handler == null)
                throw new IllegalStateException("No se pudo crear el handler " + className);
        }
        // 5. Set client context in the request handler
        handler.setClientContext(clnt);

        // 6. Return report handler
        return handler;
    }

    /**
     * Obtiene url para procesar siguiente página
     * @param clnt ClientContext
     * @return String
     */
    public String getNextPage(ClientContext clnt) {
       // 1. Get command name from request parameter
        String command = clnt.getParameter("command");

        // 2 Map command to page URL
        String url = null;
        // A blank or absent command yields null instead of a bundle lookup; a missing key still
        // throws MissingResourceException. Without a URL bundle the command's handler names it.
        if (!NullFormatter.isBlank(command))
            url = (urls != null) ? urls.getString(command) : getRequestHandler(clnt).getNextPage();

        // 3. Return next page URL
        return url;
    }

    /**
     * Imprime en consola los nombres de los parámetros recibidos
     * @param clnt ClientContext
     */
    public void printRequestParameters(ClientContext clnt) {
        // Parameter logging is skipped for any handler bundle whose name contains "login". Only
        // names are printed, never values.
        if (handlerFile != null && handlerFile.indexOf("login") != -1)
            return;

        System.out.println("");
        System.out.println(">>>>>>>>>>>>>>>>>> PARAMETROS RECIBIDOS >>>>>>>>>>>>>>>>>>>>>>>>>>");
        Enumeration iter = clnt.getRequestParameterNames();
        while (iter.hasMoreElements()) {
            String key = (String) iter.nextElement();
            System.out.println(key);
        }
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>> FIN DE PARAMETROS RECIBIDOS >>>>>>>>>>>>>>>>>\n");
    }


}
