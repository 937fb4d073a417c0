/*
 * Holds one row of string column values, either added by hand or copied from the first row of a
 * query run through its own PSSqlUtil. The query constructor or setSql must run before the
 * parameter setters and fillWithQuery, because they use sqlUtil directly. Parameters are bound by
 * 1-based position, while columns are read back by 0-based index.
 */
package com.dordaza.util.database;

import com.dordaza.util.text.NullFormatter;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Vector;

/**
 * Convenience representation of a data row between
 * the database and the application.
 */
public class PSRow {
  private Vector columns = new Vector (0, 1);
  protected PSSqlUtil sqlUtil;
  
  public PSRow () {
    try {
      if (sqlUtil != null) {
        sqlUtil.closeConnection ();
        sqlUtil = null;
      }
    }
    catch (Exception e) {}
  }
  
  public PSRow (String sql, String resourceName) {
    try {
      if (sqlUtil != null) {
        sqlUtil.closeConnection ();
        sqlUtil = null;
      }
    }
    catch (Exception e) {}
    // The statement runs in AUTO_CLOSE_CONNECTION mode with autocommit on, so a later update
    // closes the connection once it succeeds.
    sqlUtil = new PSSqlUtil (PSSqlUtil.AUTO_CLOSE_CONNECTION, true, resourceName);
    sqlUtil.setSql (sql);
  }
  
  /**
   * Any earlier PSSqlUtil is closed first, ignoring failures, so that each call gets a fresh
   * connection for the new query and resource name.
   */
  public void setSql (String sql, String resourceName) {
    try {
      if (sqlUtil != null) {
        sqlUtil.closeConnection ();
        sqlUtil = null;
      }
    }
    catch (Exception e) {}
    sqlUtil = new PSSqlUtil (PSSqlUtil.AUTO_CLOSE_CONNECTION, true, resourceName);
    sqlUtil.setSql (sql);
  }
  
  public void setString (int pos, String param) {
    sqlUtil.setString (pos, param);
  }
  
  public void setInt (int pos, int param) {
    sqlUtil.setInt (pos, param);
  }
  
  public void setDate (int pos, java.sql.Date param) {
    sqlUtil.setDate (pos, param);
  }
  
  public void setDouble (int pos, double param) {
    sqlUtil.setDouble (pos, param);
  }

  public void setFloat (int pos, float param) {
    sqlUtil.setFloat (pos, param);
  }
  
  public void setNull (int pos, int sqlType) {
    sqlUtil.setNull (pos, sqlType);
  }
  
  public void addColumn (String content) {
    columns.addElement (content);
  }

  public void setColumnAt (String content, int index) {
    columns.setElementAt (content, index);
  }

  public void removeColumn (String content) {
    columns.removeElement (content);
  }

  /**
   * An empty row gives "" for any index; otherwise the value passes through
   * NullFormatter.formatBlank, and an index out of range throws.
   */
  public String getColumnAt (int index) {
    if (columns.size () == 0)
      return "";
    else return NullFormatter.formatBlank ((String) columns.elementAt (index));
  }

  /**
   * Returns the stored value without formatBlank, so a null column stays null.
   */
  public String getColumnWithSpacesAt (int index) {
    if (columns == null)
      return "";
    else return (String) columns.elementAt (index);
  }

  public Object getObjectAt (int index) {
    if (columns.size () == 0)
      return null;
    else return columns.elementAt (index);
  }

  public int numberOfColumns () {
    return columns.size ();
  }

  public boolean isEmpty () {
    return (columns.size () == 0);
  }

  public void reset () {
    columns.removeAllElements ();
  }
  
  public void closeConnection () throws Exception {
    if (sqlUtil != null) {
      sqlUtil.closeConnection ();
      sqlUtil = null;
    }
  }
  
  public void closeStatement () throws Exception {
    if (sqlUtil != null)
      sqlUtil.closeStatement ();
  }
  
  public void clearParameters () throws Exception {
    if (sqlUtil != null)
      sqlUtil.clearParameters ();
  }
  
  /**
   * Values are joined with commas, with null written as "null", e.g. columns a, b, null give
   * "a,b,null".
   */
  public String toString () {
    String answer = "";
    for (int i = 0; i < columns.size (); i++)
      if (i == 0)
        answer += columns.elementAt (i);
      else answer += ("," + columns.elementAt (i));
    return answer;
  }

  public String toString (String separator) {
    String answer = "";
    String col = "";
    for (int i = 0; i < columns.size (); i++)
      if (i == 0)
        answer += columns.elementAt (i);
      else {
        col = (String) columns.elementAt (i);
        answer += (separator + col);
      }
    // Any result whose trimmed text starts with a minus sign is replaced by a single space, e.g.
    // "-5;x" gives " ".
    if (answer.trim ().startsWith ("-"))
      answer = " ";
    return answer;
  }
  
  public void fillWithQuery () {
    try {
      int counter = 0;
      // executeQuery returns null on failure, and getMetaData then throws; the catch only prints
      // this, so columns keep their earlier values.
      ResultSet rs = sqlUtil.executeQuery ();
      ResultSetMetaData md = rs.getMetaData ();
      int maxColumns = md.getColumnCount ();
      // columns is replaced before reading, so a query with no rows leaves the row empty.
      columns = new Vector (0, 1);
      // only the first row of the result is kept
      while (rs.next () && counter < 1) {
          for (int i = 1; i <= maxColumns; i++)
            addColumn (rs.getString (i));
          counter++;
      }
      rs = null;
      md = null;
    }
    catch (Exception e) {
      e.printStackTrace ();
    }
  }
}
