package com.dordaza.webutil;

/**
* RequestHandler Todos los RequestHandler deben cumplir con los métodos
* listados en esta interfaz.
*/
public interface RequestHandler{

    /**
     * Processes the request bound through the given context; getNextPage is read afterwards.
     */
    public void handleRequest(ClientContext clientContext);

    public String getEncodedURL(String url);

    // Context management
    public ClientContext getClientContext();
    public void setClientContext(ClientContext clientContext);

    public String getNextPage();

}
