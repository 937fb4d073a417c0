/*
 * Reads a per-page properties resource, named after the page, and answers questions about the page
 * and its form fields. Each field key maps to a comma-separated list whose positions hold label,
 * visibility, required flag, disallow-empty flag, pattern, can-be-invisible flag and plain label.
 * Keys starting with "*" hold page options. Field order comes from scanning the resource text
 * directly, while values come through ResourceBundle lookups. Visibility can be overridden per
 * request by parameters or session attributes named "-" plus the field name, and submitted values
 * can be held for redisplay.
 */
package com.dordaza.util;

import com.dordaza.util.io.TagFileReader;
import com.dordaza.util.text.NullFormatter;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Page Configuration class. Provides support to Page Configuration Files.
 * Overwrites the input fields in a page according to the page configuration
 * file.
 */

public class PageConfig {

    private String pagename;

    /**
     * Submitted form values by parameter name, filled by holdFormValues and read by getFieldValue.
     */
    private Hashtable values;

    /**
     * Visibility overrides keyed by "-" plus the field name, copied from the session and request
     * in the request-aware constructor; isFieldVisible consults it only after the live request and
     * session.
     */
    private Hashtable visibility;

    /**
     * Reassigned on every getKeyValue call, so it only holds the last bundle loaded.
     */
    private java.util.ResourceBundle rb;

    /**
     * Set by getTagFieldValue on each call and closed in that method's finally block.
     */
    private TagFileReader reader;

    private ResourceBundle configbundle;

    private String locale;

    private String language;
    
    /**
     * Null unless passed to the five-argument constructor; when set, isFieldVisible checks it
     * before any stored override.
     */
    private HttpServletRequest request;

    
    public PageConfig(String pagename_)
     {
        pagename = pagename_;
        rb = null;
        values = new Hashtable();
        visibility = new Hashtable();
        reader = null;
        configbundle = null;
    }

    public PageConfig(String pagename_, String configbundlename_,
        String locale_, String language_)
     {
        pagename = pagename_;
        rb = null;
        values = new Hashtable();

        visibility = new Hashtable();

        reader = null;
        configbundle = ResourceBundle.getBundle(configbundlename_);
        locale = locale_;
        language = language_;
    }

     public PageConfig(String pagename_, String configbundlename_,
        String locale_, String language_, HttpServletRequest r){
        pagename = pagename_;
        
        rb = null;
        values = new Hashtable();

        visibility = new Hashtable();

        reader = null;

        // Blank arguments leave the bundle, locale and language null, which is what the
        // two-argument constructor that delegates here relies on.
        if(!NullFormatter.isBlank(configbundlename_))
            configbundle = ResourceBundle.getBundle(configbundlename_);
        if(!NullFormatter.isBlank(locale_))
            locale = locale_;
        if(!NullFormatter.isBlank(language_))
            language = language_;
        
        request = r;
        HttpSession session = null;
        // With a request, session attributes and then request parameters whose names start with
        // "-" are copied into the visibility map.
        if(request != null){
            // getSession() with no argument creates a session when none exists, so building this
            // object with a request can start one.
            session = request.getSession();
            Enumeration e = session.getAttributeNames();
            while (e.hasMoreElements()) {
                String name_ = (String)e.nextElement();
                if(name_.startsWith("-")){
                    visibility.put(name_, session.getAttribute(name_));
                }

            }

        }
        // Parameters are copied after session attributes, so a parameter with the same name
        // replaces the session value in the map.
        if(request != null){
            Enumeration e = request.getParameterNames();
            while (e.hasMoreElements()) {
                String name_ = (String)e.nextElement();
                if(name_.startsWith("-")){
                    visibility.put(name_, request.getParameter(name_));
                }

            }

        }

    }

    public PageConfig(String pagename_,HttpServletRequest r){

        this(pagename_, null, null, null, r);
    }

    public String getNextPage() {
        return getKeyValue("*nextpage");
    }

    public String getPreviousPage() {
        return getKeyValue("*previouspage");
    }

    public String getOptionValue(String option) {
        String optionvalue = getKeyValue("*" + option);
        
        return optionvalue;
        
    }

    /**
     * Token 0 of the field's value is the label; like the other field getters, this throws
     * MissingResourceException from getKeyValue when the field key is absent.
     */
    public String getFieldLabel(String field) {

        String fieldvalue = getKeyValue(field);
        // StringTokenizer collapses consecutive commas, so an empty position such as "Name,,true"
        // shifts later tokens left: "true" then becomes token 1, not token 2.
        TokenizerUtil tokUtil = new TokenizerUtil(fieldvalue, ",");
        String attvalue = tokUtil.getToken(0);

        return attvalue;

    }

    /**
     * Precedence is request parameter, then session attribute, then the stored visibility map,
     * then token 1 of the configuration. An override counts as visible only when it is exactly
     * "1"; the configuration only when token 1 is exactly "visible". Example: with "-email=0" in
     * the request the field is hidden whatever the file says; with no override and
     * "email=Correo,visible,true" it is visible.
     */
    public boolean isFieldVisible ( String field ) {
        String fieldvalue = null;

        if(request!=null){
            fieldvalue=request.getParameter("-" + field);
            if(NullFormatter.isBlank(fieldvalue)){
                HttpSession session = request.getSession();
                // The cast assumes the session attribute is a String; any other type throws
                // ClassCastException.
                fieldvalue = (String)session.getAttribute("-" + field);
            }
        }

        if ( NullFormatter.isBlank(fieldvalue) ){
            fieldvalue = (String)visibility.get("-" + field);
            if ( NullFormatter.isBlank(fieldvalue)) {

                fieldvalue = getKeyValue(field);

                TokenizerUtil tokUtil = new TokenizerUtil(fieldvalue, ",");
                String attvalue = tokUtil.getToken(1);

                return attvalue.equals("visible");
            }
        }

        return ( !NullFormatter.isBlank(fieldvalue) && fieldvalue.equals("1"));
    }


    /**
     * Token 2 is the required flag. A missing position throws from Vector.elementAt, so the
     * "false" default only covers a token that is blank after trimming, e.g. "Name,visible, ".
     */
    public String getFieldRequired(String field) {

        String fieldvalue = getKeyValue(field);
        TokenizerUtil tokUtil = new TokenizerUtil(fieldvalue, ",");
        String attvalue = tokUtil.getToken(2);

        return (NullFormatter.isBlank(attvalue)) ? "false" : attvalue;

    }

    /**
     * Only the exact lowercase "true" produces the HTML asterisk; every other value yields a
     * single space.
     */
    public String getRequiredText(String field)
     {
        String text = "";

        String required = getFieldRequired(field);

        if (required.equals("true")) {

            text = "<b class=required>*</b>";

        } else {

            text = " ";

        }

        return text;

    }

    public String getFieldDisallowEmpty(String field) {

        String fieldvalue = getKeyValue(field);
        TokenizerUtil tokUtil = new TokenizerUtil(fieldvalue, ",");
        String attvalue = tokUtil.getToken(3);

        return (NullFormatter.isBlank(attvalue)) ? "false" : attvalue;

    }

    public String getFieldPattern(String field) {

        String fieldvalue = getKeyValue(field);
        TokenizerUtil tokUtil = new TokenizerUtil(fieldvalue, ",");
        String attvalue = tokUtil.getToken(4);

        // Defaults to "alphanumeric" when token 4 is blank; generateJavaScriptValidation maps the
        // pattern names to Spanish error messages.
        return (NullFormatter.isBlank(attvalue)) ? "alphanumeric" : attvalue;

    }

    public boolean canFieldBeInvisible(String field)
     {
        String fieldvalue = getKeyValue(field);
        TokenizerUtil tokUtil = new TokenizerUtil(fieldvalue, ",");
        
        String attvalue = tokUtil.getToken(5);

        // Case-sensitive match on "yes" in token 5; "Yes" counts as no.
        return attvalue.equals("yes");

    }

    public String getNonHtmlFieldLabel(String field) {

        String fieldvalue = getKeyValue(field);
        TokenizerUtil tokUtil = new TokenizerUtil(fieldvalue, ",");
        String attvalue = tokUtil.getToken(6);

        return attvalue.trim();

    }

    public String getPageTitle() {


        return getKeyValue("*pagetitle");
    }

    public String getPageSubTitle() {

        return getKeyValue("*pagesubtitle");
    }

    /**
     * Keys arrive in file order from getKeysInOrder; the "*" test drops page options so only field
     * names remain.
     */
    public java.util.Vector getFields() {

        java.util.Vector vec = new java.util.Vector(0, 1);
        java.util.Vector keys = getKeys();
        String key = "";
        for (int j = 0; j < keys.size(); j++) {
            key = (String) keys.elementAt(j);
                        
            if(!key.startsWith("*")){
               vec.addElement(key);
            }

        }

        return vec;

    }

    public String getJsInclude() {
    
        return getKeyValue("*includejs");
    }

    /**
     * Builds the text of a JavaScript function checkForm_forma1 that sets required,
     * disallowEmptyValue and pattern properties plus Spanish error texts on each visible field,
     * then calls getFormErrors and alerts the collected errors. Hidden fields get no checks. When
     * no field is visible the whole text is replaced by a single space, so no function is emitted.
     */
    public String  generateJavaScriptValidation() {
        String text = "";
        java.util.Enumeration keys;
        boolean fieldsExists = false;

        keys = getKeys().elements();
        text += "\nfunction checkForm_forma1(form) { ";
        while (keys.hasMoreElements()) {
          String key = (String) keys.nextElement();
          if (!NullFormatter.isBlank(key) && !key.startsWith("*")) {
              String fieldname = key;
              if ( isFieldVisible(fieldname)) {
                  String label = getFieldLabel(fieldname);
                  text += "\nform." + fieldname + ".required=" + getFieldRequired(fieldname) + "\n";
                  text += "form." + fieldname + ".requiredError='Debe indicar un valor para el campo " + label + ".'\n";
                  text += "form." + fieldname + ".disallowEmptyValue=" + getFieldDisallowEmpty(fieldname) + "\n";
                  text += "form." + fieldname + ".disallowEmptyValueError='Debe seleccionar un valor para el campo " + label + ".'\n";
                  String pattern = getFieldPattern(fieldname);
                  text += "form." + fieldname + ".pattern='" + pattern + "'\n";
                  String message = "";
                  if (pattern.equalsIgnoreCase("alphanumeric")) {
                      message = " contiene caracteres invalidos.";
                  } else if (pattern.equalsIgnoreCase("alphanumeric")) {
                      message = " solo puede contener letras.";
                  } else if (pattern.equalsIgnoreCase("numeric")) {
                      message = " solo puede contener numeros.";
                  } else if (pattern.equalsIgnoreCase("date")) {
                      message = " no es una fecha valida.";
                  } else {
                      message = " contiene caracteres invalidos.";
                  }
                  text += "form." + fieldname + ".patternError='El campo " + label + message + "'\n";
                  fieldsExists = true;
              }
          }
        }
        
        if (fieldsExists) {
            // Closes the generated function: it alerts and returns false when getFormErrors
            // reports anything, true otherwise. The doubled backslashes put \n escapes into the
            // generated script rather than real newlines.
            text += "\n\nvar errors = getFormErrors(form);\nif (errors.length > 0) { \n var errorMessage = 'El formulario no ha sido enviado debido a los siguientes problemas:\\n\\n';\nfor (var errorIndex = 0; errorIndex < errors.length; errorIndex++) {\nerrorMessage += '* ' + errors[errorIndex] + '\\n';\n}\n\nalert(errorMessage);\nreturn false;\n}\n// no errors: return true\nreturn true;\n}\n";
        } else {
            text = " ";
        }

        return text;
    }

    /**
     * Copies every request parameter into values, replacing earlier entries with the same name; a
     * parameter with several values keeps only the first, as getParameter returns.
     */
    public void holdFormValues(javax.servlet.http.HttpServletRequest request) {

        java.util.Enumeration params = request.getParameterNames();

        while (params.hasMoreElements()) {

            String param = (String) params.nextElement();
            values.put(param,
                NullFormatter.formatBlank(request.getParameter(param)));

        }

    }

    /**
     * A field never submitted is absent from the map, so null is passed to formatBlank.
     */
    public String getFieldValue(String field) {

        String value = "";

        try {

            value = (String) values.get(field);            

        } catch (Exception e) {

        }

        return NullFormatter.formatBlank(value);

    }

    /**
     * Looks the bundle up by page name on each call and throws MissingResourceException for an
     * absent key, so callers may only ask for keys present in the file.
     */
    protected String getKeyValue(String givenkey) {

        rb = ResourceBundle.getBundle(pagename);
        
        return rb.getString(givenkey);

    }

    protected java.util.Vector getKeys() {
        return getKeysInOrder();
    }

    /**
     * Scans the raw properties resource so keys keep file order, which ResourceBundle does not
     * give. Lines starting with "*" are skipped, the first line starting with "[" ends the scan,
     * and lines without "=" are ignored. The key is everything before the first "=", untrimmed:
     * "email = x" yields "email ". On errors the keys read so far are returned.
     */
    protected java.util.Vector getKeysInOrder() {

        java.util.Vector keys = new java.util.Vector(0, 1);

        boolean eof = false;
        int index = 0;
        BufferedReader freader = null;

        // A missing resource makes getResourceAsStream return null; the InputStreamReader
        // constructor then throws NullPointerException, caught below, so an empty Vector is
        // returned.
        try {
            
            String line = "";
            // The properties file is read as a classpath resource, on disk or inside an archive.
            freader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/" + pagename + ".properties")));
            
            while (!eof) { 
                
                line = freader.readLine();                
                if (line != null) {
                    if ((line.startsWith("[")) || (line.startsWith("*"))){
                        if(line.startsWith("[")){
                           eof = true;
                        }
                    } else {
                        index = line.indexOf("=");
                        if (index != -1) {
                            keys.addElement(line.substring(0, index));                            
                        }
                    }
                } else {
                    eof = true;
                }
            }

        } catch (EOFException eofExc) {
                System.out.println("<EOF>");eof = true;
        } catch (IOException ioExc) {
                ioExc.printStackTrace();eof = true;
        } catch (Exception e) {
                e.printStackTrace();
        } finally {
            try {
                if (freader != null)
                    freader.close();
            } catch (IOException e){
                e.printStackTrace();
            }
        }
        
        return keys;
        
    }

    /**
     * Reads the tag text for a field through TagFileReader on the resource's disk path and turns
     * every '*' into a space. The initial " " is returned when anything fails before getText
     * assigns the value.
     */
    public String getTagFieldValue(String fieldname_) {
        
        String filename = null;
        String value = " ";
        
        try {
            
            // The tag text is read from the resource's file on disk; a missing resource gives " ".
            filename = new File(getClass().getResource("/" + pagename + ".properties").toURI()).getPath();
            reader = new TagFileReader(filename);                
            value = reader.getText(fieldname_);                        
            value = value.replace('*',' ');
            
        } catch (Exception e) {
            
            e.printStackTrace();
            System.out.println("TagFileReaderExpception");
            
        }finally{
             try {
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("TagFileReaderExpception");
        }
            
        }
        
        
        return value;        
        
    }

    public void setConfigBundle(String configbundlename_) {

        configbundle = ResourceBundle.getBundle(configbundlename_);

    }

    /**
     * This getter and the two below read option keys starting with "*", which getKeysInOrder
     * skips, so they never appear in getFields.
     */
    public String getCalculate() {
        return getKeyValue("*calculate");
    }

    public String getOperation() {
        return getKeyValue("*operation");
    }
    public String getEditable() {
        return getKeyValue("*editable");
    }

}
