/*
 * Wraps Spring mock request, response and session in a ClientContext and checks that parameter,
 * attribute and session calls read and write through to those objects, and that invalidating and
 * then creating a session replaces it.
 */
package com.dordaza.webutil;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

class ClientContextTest {

  @Test
  void groupsRequestResponseAndSession() {
    MockHttpServletRequest request = new MockHttpServletRequest();
    // The query string and the parameters are set separately because the mock does not derive one
    // from the other, and the checks below rely on both agreeing.
    request.setQueryString("a=1&b=2&b=3");
    request.addParameter("a", "1");
    request.addParameter("b", "2", "3");
    request.setRemoteAddr("10.1.2.3");
    MockHttpServletResponse response = new MockHttpServletResponse();
    MockHttpSession sesion = new MockHttpSession();
    request.setSession(sesion);
    ClientContext cliente = new ClientContext(request, response, sesion);

    assertEquals("1", cliente.getParameter("a"));
    assertArrayEquals(new String[] {"2", "3"}, cliente.getRequestParameterValues("b"));
    assertArrayEquals(new String[] {"2", "3"}, cliente.getParameterValues("b"));
    // An absent parameter is expected to yield null, not an empty array.
    assertNull(cliente.getRequestParameterValues("c"));
    assertEquals(Collections.list(request.getParameterNames()), Collections.list(cliente.getRequestParameterNames()));
    assertEquals("a=1&b=2&b=3", cliente.getQueryString());
    assertEquals("10.1.2.3", cliente.getRemoteAddr());
    assertSame(response, cliente.getResponse());

    cliente.putRequestObject("pedido", 5);
    assertEquals(5, request.getAttribute("pedido"));
    assertEquals(5, cliente.getRequestObject("pedido"));
    assertTrue(Collections.list(cliente.getRequestObjectNames()).contains("pedido"));

    cliente.putSessionObject("usuario", "ana");
    assertEquals("ana", sesion.getAttribute("usuario"));
    assertEquals(sesion.getId(), cliente.getSessionId());
    assertEquals("usuario", cliente.getSessionObjectNames().nextElement());
    cliente.removeSessionObject("usuario");
    assertNull(cliente.getSessionObject("usuario"));

    cliente.putSessionObject("usuario", "ana");
    cliente.invalidateSession();
    assertTrue(sesion.isInvalid());
    // createSession is expected to give a different session id with none of the old attributes, so
    // the context must stop using the invalidated mock it was built with.
    cliente.createSession();
    assertNotEquals(sesion.getId(), cliente.getSessionId());
    assertNull(cliente.getSessionObject("usuario"));
  }
}
