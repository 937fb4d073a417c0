package com.dordaza.webutil;

import java.io.ByteArrayOutputStream;

/**
* ReportHandler. Todos los ReportHandler deben cumplir con los métodos
* listados en esta interfaz.
*/
public interface ReportHandler{

	/**
	 * Lets the implementation encode the URL, for example to add session data.
	 */
	public String getEncodedURL(String url);

	// Context management
	public ClientContext getClientContext();
	public void setClientContext(ClientContext clientContext);

	public String getNextPage();
    
    /**
     * Builds the whole report in memory and returns it as bytes.
     */
    public ByteArrayOutputStream getReport(ClientContext clientContext);

}
