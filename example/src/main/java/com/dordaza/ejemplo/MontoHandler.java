/*
 * Handles one request by reading the monto and fecha parameters. It formats the amount through
 * CurrencyFormatter, checks the date against the dd/MM/yyyy pattern, and stores the combined text
 * as the request object resultado. The clientContext field is separate from the context passed to
 * handleRequest: it is read only by getEncodedURL and filled only through setClientContext.
 */
package com.dordaza.ejemplo;

import com.dordaza.util.text.CurrencyFormatter;
import com.dordaza.util.text.DateValidator;
import com.dordaza.util.text.NullFormatter;
import com.dordaza.webutil.ClientContext;
import com.dordaza.webutil.RequestHandler;

/**
 * Formatea el parametro monto (punto decimal) y valida el parametro fecha (dd/MM/yyyy).
 */
public class MontoHandler implements RequestHandler {

  private ClientContext clientContext;

  public void handleRequest(ClientContext cliente) {
    String monto = cliente.getParameter("monto");
    String fecha = cliente.getParameter("fecha");
    StringBuffer resultado = new StringBuffer();
    if (NullFormatter.isBlank(monto))
      resultado.append("Falta el parametro monto\n");
    else
      resultado.append("monto: ").append(CurrencyFormatter.format(monto.trim())).append("\n");
    if (NullFormatter.isBlank(fecha))
      resultado.append("Falta el parametro fecha\n");
    else
      resultado.append("fecha: ").append(fecha)
          .append(DateValidator.isDateValid(fecha, "dd/MM/yyyy") ? " es valida\n" : " no es valida\n");
    // ServletFrontal reads this same key back to write the response body, so the name must match
    // on both sides.
    cliente.putRequestObject("resultado", resultado.toString());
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
    return "resultado.jsp";
  }
}
