/*
 * Builds an HTML SELECT drop-down whose options are the rows of a SQL query run once, at
 * construction, against a named datasource. Each generate method walks the loaded rows in order,
 * takes each option's label from the whole row text or from one column, and takes its value from
 * column valueIndex or, when valueIndex is -1, from the label itself. The option whose value
 * equals the inherited value is marked SELECTED. setValueByKey chooses that value by matching
 * column 0 against a key, so it must be called before generating for the row to appear selected,
 * and each generate call ends by closing the table's connection.
 */
package com.dordaza.util.html;

import com.dordaza.util.database.PSRow;
import com.dordaza.util.database.PSTable;
import com.dordaza.util.text.NullFormatter;
import com.dordaza.util.text.TextFormatter;

/**Elemento HTML de tipo SELECT.
*/
public class SelectHtmlElement extends HtmlElement
{
  /**
   * Query rows loaded in the constructor; every generate method and setValueByKey read from it,
   * and no method reloads it.
   */
  private PSTable values;

  /**Indica la columna que se usa como valor, 
     los demás se usan para generar la vista.*/  
  private int valueIndex;

  // Las opciones se cargan con las filas que devuelve la consulta.
  public SelectHtmlElement(String elementName,
                    String sql,
                    int[] keys,
                    int newValueIndex,
                    String datasource)
  {
    // The value starts empty, so no option is marked SELECTED until setValue or setValueByKey
    // supplies one.
    super(elementName,"");
    values = new PSTable(sql,datasource);
    // A value of -1 makes each option's value the same row text used as its label.
    valueIndex = newValueIndex;
    // The query runs here, so the option list is fixed from construction onward.
    values.fillWithQuery();
  }

  public SelectHtmlElement(String elementName,
                    String sql,
                    String datasource)
  {
    // With valueIndex 0 each option submits its row's first column.
    super(elementName,"");
    values = new PSTable(sql,datasource);
    valueIndex = 0;
    values.fillWithQuery();
  }

  /**
   * Emits a leading option with a blank value, then one option per row. For example, with
   * valueIndex 0 and value "7", the row whose first column is "7" is the one rendered with
   * SELECTED class=selected.
   */
  public String generateHtml()
  {
    String html = "<SELECT NAME=\""+name+"\">";
    int i = 0;
    PSRow row = new PSRow();
    // This first option has an empty value and a single space as label, so a form can submit
    // nothing chosen.
    html +="<OPTION VALUE=\"\"> </OPTION>";
    for(i=0;i<values.numberOfRows();i++)
    {
      row = values.getRowAt(i);
      String text = row.toString(" - ");
      String valueAux="";
      // When valueIndex is -1, valueAux is the row text and the option value equals its label.
      if(valueIndex==-1)
      {
        valueAux = text;
      }
      else
      {
        valueAux = row.getColumnAt(valueIndex);
      }
      // The blank check comes first, so an empty value never selects a row, even one whose value
      // column is empty. equals is exact and uses the raw text before conversion; if several rows
      // share the value, each is marked SELECTED.
      if(!NullFormatter.isBlank(value) && value.equals(valueAux))
      {
        html += "<OPTION VALUE=\""+TextFormatter.convertToHTML(valueAux)+"\" SELECTED class=selected>"+
          TextFormatter.convertToHTML(text)+"</OPTION>";
      }
      else
      {
        html += "<OPTION VALUE=\""+TextFormatter.convertToHTML(valueAux)+"\">"+
          TextFormatter.convertToHTML(text)+"</OPTION>";
      }
    }
    // Any exception from closing is printed and swallowed, so the HTML is still returned.
    try
    {
      values.closeConnection();
    }
    catch(Exception e) {e.printStackTrace();}
    html +="</SELECT>";
    return html;
  }
  // Agrega "opciones" al SELECT, por ejemplo un onChange.
  public String generateHtml(String options)
  {
    // options is appended directly after the closing quote of NAME, so it needs a leading space: "
    // onChange=go()" yields <SELECT NAME="x" onChange=go() >.
    String html = "<SELECT NAME=\""+name+"\""+options+" >";
    int i = 0;
    PSRow row = new PSRow();
    html +="<OPTION VALUE=\"\"> </OPTION>";
    for(i=0;i<values.numberOfRows();i++)
    {
      row = values.getRowAt(i);
      String text = row.toString(" - ");
      String valueAux="";
      if(valueIndex==-1)
      {
        valueAux = text;
      }
      else
      {
        valueAux = row.getColumnAt(valueIndex);
      }
      if(!NullFormatter.isBlank(value) && value.equals(valueAux))
      {
        html += "<OPTION VALUE=\""+TextFormatter.convertToHTML(valueAux)+"\" SELECTED class=selected>"+
          TextFormatter.convertToHTML(text)+"</OPTION>";
      }
      else
      {
        html += "<OPTION VALUE=\""+TextFormatter.convertToHTML(valueAux)+"\">"+
                    TextFormatter.convertToHTML(text)+"</OPTION>";
      }
    }
    try
    {
      values.closeConnection();
    }
    catch(Exception e) {e.printStackTrace();}
    html +="</SELECT>";
    return html;
  }

  //FIXME : Duplicated
  // Usa la columna "campoTexto" como texto de cada opción (-1: toda la fila).
  public String generateHtml(String options, int campoTexto)
  {
    String html = null;
    // With -1 the whole-row label is wanted, which is what generateHtml(options) already produces,
    // so the call delegates.
    if(campoTexto==-1)
    {
        html = generateHtml(options);
    }
    else
    {
        html = "<SELECT NAME=\""+name+"\""+options+" >";
        int i = 0;
        PSRow row = new PSRow();
        html +="<OPTION VALUE=\"\"> </OPTION>";
        for(i=0;i<values.numberOfRows();i++)
        {
          row = values.getRowAt(i);
          // The label is a single column; if valueIndex is -1 the submitted value is that same
          // column text.
          String text = row.getColumnAt(campoTexto);
          String valueAux="";
          if(valueIndex==-1)
          {
            valueAux = text;
          }
          else
          {
            valueAux = row.getColumnAt(valueIndex);
          }
          if(!NullFormatter.isBlank(value) && value.equals(valueAux))
          {
            html += "<OPTION VALUE=\""+TextFormatter.convertToHTML(valueAux)+"\" SELECTED class=selected>"+
              TextFormatter.convertToHTML(text)+"</OPTION>";
          }
          else
          {
            html += "<OPTION VALUE=\""+TextFormatter.convertToHTML(valueAux)+"\">"+
              TextFormatter.convertToHTML(text)+"</OPTION>";
          }
        }
        try
        {
          values.closeConnection();
        }
        catch(Exception e) {e.printStackTrace();}
        html +="</SELECT>";
    }
    return html;
  }
  /**
   * Same as generateHtml(options) except that opt becomes the label of the leading empty-value
   * option.
   */
  public String generateHtmlUsingNonBlankOpt(String options,String opt)
  {
    String html = "<SELECT NAME=\""+name+"\""+options+" >";
    int i = 0;
    PSRow row = new PSRow();
    // A null opt omits the empty option entirely, so with no SELECTED match the browser shows the
    // first row.
    if(opt!=null) html +="<OPTION VALUE=\"\">"+TextFormatter.convertToHTML(opt)+"</OPTION>";
    for(i=0;i<values.numberOfRows();i++)
    {
      row = values.getRowAt(i);
      String text = row.toString(" - ");
      String valueAux="";
      if(valueIndex==-1)
      {
        valueAux = text;
      }
      else
      {
        valueAux = row.getColumnAt(valueIndex);
      }
      if(!NullFormatter.isBlank(value) && value.equals(valueAux))
      {
        html += "<OPTION VALUE=\""+TextFormatter.convertToHTML(valueAux)+"\" SELECTED class=selected>"+
          TextFormatter.convertToHTML(text)+"</OPTION>";
      }
      else
      {
        html += "<OPTION VALUE=\""+TextFormatter.convertToHTML(valueAux)+"\">"+
          TextFormatter.convertToHTML(text)+"</OPTION>";
      }
    }
    try
    {
      values.closeConnection();
    }
    catch(Exception e) {e.printStackTrace();}
    html +="</SELECT>";
    return html;
  }

  // Usa la columna "campoTexto" como texto de cada opción (-1: toda la fila).
  public String generateHtmlUsingNonBlankOpt(String options,String opt, int campoTexto)
  {
    String html = null;
    if(campoTexto==-1)
    {
        // -1 delegates to the whole-row version, keeping the same opt handling.
        html = generateHtmlUsingNonBlankOpt(options,opt);
    }

    else
    {
        html = "<SELECT NAME=\""+name+"\""+options+" >";
        int i = 0;
        PSRow row = new PSRow();
        // As above, a null opt leaves no empty choice in the list.
        if(opt!=null) html +="<OPTION VALUE=\"\">"+TextFormatter.convertToHTML(opt)+"</OPTION>";
        for(i=0;i<values.numberOfRows();i++)
        {
          row = values.getRowAt(i);
          String text = row.getColumnAt(campoTexto);
          String valueAux="";
          if(valueIndex==-1)
          {
            valueAux = text;
          }
          else
          {
            valueAux = row.getColumnAt(valueIndex);
          }
          if(!NullFormatter.isBlank(value) && value.equals(valueAux))
          {
            html += "<OPTION VALUE=\""+TextFormatter.convertToHTML(valueAux)+"\" SELECTED class=selected>"+
              TextFormatter.convertToHTML(text)+"</OPTION>";
          }
          else
          {
            html += "<OPTION VALUE=\""+TextFormatter.convertToHTML(valueAux)+"\">"+
              TextFormatter.convertToHTML(text)+"</OPTION>";
          }
        }
        try
        {
          values.closeConnection();
        }
        catch(Exception e) {e.printStackTrace();}
        html +="</SELECT>";
    }
    return html;
  }


  /**
   * Looks for rows whose column 0, trimmed, equals the trimmed key, so key " 7" matches a column
   * holding "7 ". The loop never breaks, so when several rows match, the last one sets the value;
   * a blank key leaves the value unchanged.
   */
  public void setValueByKey(String key)
  {
    if(!NullFormatter.isBlank(key))
    {
      int i = 0;
      PSRow row = new PSRow();
      for(i=0;i<values.numberOfRows();i++)
      {
        row = values.getRowAt(i);
        // Matching always uses column 0, whatever valueIndex is.
        String col = row.getColumnAt(0);
        if(col.trim().equals(key.trim()))
        {
          if(valueIndex==-1)
          {
            // With valueIndex -1, the stored value is the row text, matching the option values the
            // generate methods emit in that mode.
            setValue(row.toString(" - "));
          }
          else
          {
            // The value stored is the matched row's valueIndex column, the option value.
            setValue(row.getColumnAt(valueIndex));
          }
        }
      }
    }
  }


  /**
   * Unlike generateHtml, no empty option is added, so with no match the browser defaults to the
   * first row.
   */
  public String generateHtmlUsingDefaultSelection()
  {
    String html = "<SELECT NAME=\""+name+"\">";
    int i = 0;
    PSRow row = new PSRow();
    for(i=0;i<values.numberOfRows();i++)
    {
      row = values.getRowAt(i);
      String text = row.toString(" - ");
      String valueAux="";
      if(valueIndex==-1)
      {
        valueAux = text;
      }
      else
      {
        valueAux = row.getColumnAt(valueIndex);
      }
      if(!NullFormatter.isBlank(value) && value.equals(valueAux))
      {
        html += "<OPTION VALUE=\""+TextFormatter.convertToHTML(valueAux)+"\" SELECTED class=selected>"+
          TextFormatter.convertToHTML(text)+"</OPTION>";
      }
      else
      {
        html += "<OPTION VALUE=\""+TextFormatter.convertToHTML(valueAux)+"\">"+
          TextFormatter.convertToHTML(text)+"</OPTION>";
      }
    }
    try
    {
      values.closeConnection();
    }
    catch(Exception e) {e.printStackTrace();}
    html +="</SELECT>";
    return html;
  }

  /**
   * Same list as generateHtmlUsingDefaultSelection() but with extra attributes appended after
   * NAME, which need a leading space.
   */
  public String generateHtmlUsingDefaultSelection(String options)
  {
    String html = "<SELECT NAME=\""+name+"\""+options+" >";
    int i = 0;
    PSRow row = new PSRow();
    for(i=0;i<values.numberOfRows();i++)
    {
      row = values.getRowAt(i);
      String text = row.toString(" - ");
      String valueAux="";
      if(valueIndex==-1)
      {
        valueAux = text;
      }
      else
      {
        valueAux = row.getColumnAt(valueIndex);
      }
      if(!NullFormatter.isBlank(value) && value.equals(valueAux))
      {
        html += "<OPTION VALUE=\""+TextFormatter.convertToHTML(valueAux)+"\" SELECTED class=selected>"+
          TextFormatter.convertToHTML(text)+"</OPTION>";
      }
      else
      {
        html += "<OPTION VALUE=\""+TextFormatter.convertToHTML(valueAux)+"\">"+
          TextFormatter.convertToHTML(text)+"</OPTION>";
      }
    }
    try
    {
      values.closeConnection();
    }
    catch(Exception e) {e.printStackTrace();}
    html +="</SELECT>";
    return html;
  }

  /**
   * Returns the same table instance this element reads, so changes made through it affect later
   * generate calls.
   */
  public PSTable getValues()
  {
    return values;
  }

  public static void main(String[] args)
  {
  }

  /**
   * Closes the table's connection if a table exists; exceptions are printed and not rethrown.
   */
  public void closeConnection()
  {
    if(values!=null)
    {
      try
      {
        values.closeConnection();
      }
      catch(Exception e) {e.printStackTrace();}
    }
  }

}
