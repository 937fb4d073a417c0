/*
 * Checks PageConfig against the paginaprueba bundle, whose nombre, edad and clave fields differ in
 * visibility, requirement and pattern. The tests cover field metadata and the generated JavaScript
 * validation. They also cover capture of submitted values, visibility overrides from dash-prefixed
 * request parameters and session attributes, and the fallbacks when the bundle does not exist.
 */
package com.dordaza.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class PageConfigTest {

  @Test
  void readsFieldsFromPageBundle() {
    PageConfig page = new PageConfig("paginaprueba");
    assertEquals("Datos del cliente", page.getPageTitle());
    assertEquals("confirmar.jsp", page.getNextPage());
    assertEquals(Arrays.asList("nombre", "edad", "clave"), page.getFields());
    assertEquals("Nombre", page.getFieldLabel("nombre"));
    assertTrue(page.isFieldVisible("nombre"));
    assertFalse(page.isFieldVisible("clave"));
    assertEquals("<b class=required>*</b>", page.getRequiredText("nombre"));
    // A field that is not required yields a single space rather than an empty string, even though
    // edad still reports disallowEmpty as true.
    assertEquals(" ", page.getRequiredText("edad"));
    assertEquals("true", page.getFieldDisallowEmpty("edad"));
    assertEquals("alphanumeric", page.getFieldPattern("nombre"));
    assertEquals("numeric", page.getFieldPattern("edad"));
    assertTrue(page.canFieldBeInvisible("edad"));
    assertEquals("Edad", page.getNonHtmlFieldLabel("edad"));
    // The expected help text keeps double spaces between words, so the value is not normalised.
    assertEquals("Escriba  su  nombre", page.getTagFieldValue("ayuda"));
  }

  @Test
  void generatesValidationForVisibleFields() {
    String js = new PageConfig("paginaprueba").generateJavaScriptValidation();
    assertTrue(js.contains("form.nombre.required=true\n"));
    assertTrue(js.contains("form.nombre.patternError='El campo Nombre contiene caracteres invalidos.'"));
    assertTrue(js.contains("form.edad.patternError='El campo Edad solo puede contener numeros.'"));
    // clave is hidden, so no validation lines are generated for it.
    assertFalse(js.contains("form.clave"));
    assertTrue(js.endsWith("return true;\n}\n"));
  }

  @Test
  void holdsFormValues() {
    MockHttpServletRequest request = new MockHttpServletRequest();
    // With two values for nombre only the first is kept, trimmed; a blank field and an absent
    // field both read as empty.
    request.addParameter("nombre", " Ana ", "Eva");
    request.addParameter("edad", " ");
    PageConfig page = new PageConfig("paginaprueba");
    page.holdFormValues(request);
    assertEquals("Ana", page.getFieldValue("nombre"));
    assertEquals("", page.getFieldValue("edad"));
    assertEquals("", page.getFieldValue("clave"));
  }

  @Test
  void requestAndSessionOverrideVisibility() {
    MockHttpServletRequest request = new MockHttpServletRequest();
    // A dash-prefixed name with value 1 shows a field and 0 hides it. Both the request parameter
    // and the session attribute apply, and with a null request the bundle default remains.
    request.addParameter("-clave", "1");
    request.getSession().setAttribute("-nombre", "0");
    PageConfig page = new PageConfig("paginaprueba", request);
    assertTrue(page.isFieldVisible("clave"));
    assertFalse(page.isFieldVisible("nombre"));
    assertTrue(page.isFieldVisible("edad"));

    MockHttpServletRequest otro = new MockHttpServletRequest();
    otro.getSession().setAttribute("-clave", "1");
    assertTrue(new PageConfig("paginaprueba", "paginaprueba", "es", "VE", otro).isFieldVisible("clave"));
    assertFalse(new PageConfig("paginaprueba", null).isFieldVisible("clave"));
  }

  @Test
  void missingPageBundleGivesNoFields() {
    PageConfig page = new PageConfig("noexiste");
    assertTrue(page.getFields().isEmpty());
    assertEquals(" ", page.getTagFieldValue("ayuda"));
  }
}
