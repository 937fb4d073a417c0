/*
 * Holds one row of string column values, either added by hand or copied from the first row of a
 * query. Values are stored and joined exactly as in PSRow. Here fillWithQuery takes the SQL and a
 * bundle name, and it opens and closes its own SqlUtil within the call, so the object holds no
 * connection afterwards.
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
public class Row {
  private Vector columns = new Vector (0, 1);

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

  /**
   * Values are joined with commas, with null written as "null", e.g. columns a, b give "a,b".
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
    // Any result whose trimmed text starts with a minus sign is replaced by a single space.
    if (answer.trim ().startsWith ("-"))
      answer = " ";
    return answer;
  }

  /**
   * Opens its own SqlUtil in AUTO_CLOSE_CONNECTION mode, keeps only the first result row and closes
   * the connection afterwards; with no result rows the row is left empty.
   */
  public void fillWithQuery (String sql, String bundleName) {
    try {
      SqlUtil sqlUtil = new SqlUtil (sql, SqlUtil.AUTO_CLOSE_CONNECTION, true, bundleName);
      ResultSet rs = sqlUtil.executeQuery ();
      ResultSetMetaData md = rs.getMetaData ();
      int maxColumns = md.getColumnCount ();
      int counter = 0;
      // columns is replaced only after the metadata is read, so a failure before this point keeps
      // the earlier values.
      columns = new Vector (0, 1);
      // only the first row of the result is kept
      while (rs.next () && counter < 1) {
          for (int i = 1; i <= maxColumns; i++)
            addColumn (rs.getString (i));
          counter++;
      }
      // The result set is closed before the connection; any exception before these lines goes to
      // the catch, which only prints it.
      rs.close ();
      sqlUtil.closeConnection ();
      sqlUtil = null;
      rs = null;
      md = null;
    }
    catch (Exception e) {
      e.printStackTrace ();
    }
  }
}
