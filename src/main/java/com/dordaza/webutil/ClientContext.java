package com.dordaza.webutil;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * ClientContext agrupa la peticion, la respuesta y la sesion del cliente
 */
public class ClientContext {
  /**
   * Holds whatever objects it is given; no method checks for null, so each call fails with a
   * NullPointerException if the object it uses was never set.
   */
  private HttpServletRequest request; 
  private HttpServletResponse response;
  private HttpSession session;
  /**
   * Not set by the constructor; stays null until setServletContext is called.
   */
  private ServletContext context;

  /**
   * constructor del contexto de cliente
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @param session HttpSession
   */  
  public ClientContext(HttpServletRequest request, HttpServletResponse response, HttpSession session) {
     // The session is taken as given and may be null; call createSession before any session method
     // in that case.
     this.request = request; 
    this.response = response;
    this.session = session;
  }

  /**
   * Replaces only the request; the session captured earlier is kept, so a context reused across
   * requests keeps pointing at the old session.
   */
  public void setHttpServletRequest(HttpServletRequest request) {
    this.request = request;
  }
  
  public void setHttpServletResponse(HttpServletResponse response) {
    this.response = response;
  }

  
  
  public Object getSessionObject(String name) {
    return session.getAttribute(name);
  }
  /**
   * Raw Enumeration; the elements are attribute names as Strings.
   */
  public Enumeration getSessionObjectNames() {
    return session.getAttributeNames();
  }
  public void putSessionObject(String name, Object obj) {
    session.setAttribute(name, obj);
  }
  // request object methods
  public Object getRequestObject(String name) {
    return request.getAttribute(name);
  }
  public Enumeration getRequestObjectNames() {
    return request.getAttributeNames();
  }
  
  
   /**
    * obtiene todos los valores del parámetro indicado
    * @param name String
    * @return String[]
    */
 public String[] getRequestParameterValues(String name) {
    // Returns null when the parameter is absent, and one entry per occurrence when it repeats;
    // same result as getParameterValues.
    return request.getParameterValues(name); 
 }
  public void putRequestObject(String name, Object obj) {
    request.setAttribute(name, obj);
  }
  public void removeSessionObject(String name){
      session.removeAttribute(name);
  }
  /**
   * After this the held session can no longer be used; call createSession before reading or
   * writing session objects again.
   */
  public void invalidateSession(){
      session.invalidate();
  }
  public void createSession(){
      // Creates a new session if none exists, otherwise reuses the current one, and replaces the
      // held reference in both cases.
      session = request.getSession(true);
  }  
  /**
   * obtiene nombres de pamrametros
   * @return Enumeration
   */
  public Enumeration getRequestParameterNames(){
      return request.getParameterNames();
  }
  
    /**
     * obtiene query string
     * @return String
     */
    public String getQueryString(){
        return request.getQueryString();
    }
  
  
  /**
   * obtiene parametro de la peticion
   * @param key String
   * @return String
   */  
  public String getParameter(String key){
    return request.getParameter(key);
  } 
  
  /**
   * Duplicate of getRequestParameterValues.
   */
  public String[] getParameterValues(String key){
    return request.getParameterValues(key);
  } 
  
  /**
   * obtiene String sesionID
   * @return String
   */
  public String getSessionId(){
    return session.getId();
  } 
  
  
  public HttpServletResponse getResponse(){
      return response;
  }
  
  public HttpServletRequest getRequest(){
       return request;
  }
  
    public void setServletContext(ServletContext context){
        this.context = context;
    }
    
    public ServletContext getServletContext(){
        return context;
    }

    /** 
     * Metodo que retorna la direccion remota
     * @return - String IP de la maquina cliente
     */
    public String getRemoteAddr() {
        // Address of the direct peer, which may be a proxy rather than the client machine.
        return request.getRemoteAddr();
    }
  
}
