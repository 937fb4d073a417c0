/*
 * Loads every row of a query into a PSRows collection, keyed by its 0-based position as a string,
 * and keeps the result's column names as titles. As with PSRow, the query constructor or setSql
 * must run before the parameter setters and fillWithQuery. Rows can then be read by index, columns
 * found by title, and chosen columns summed into a new row with calculateTotal.
 */
package com.dordaza.util.database;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Vector;

/**
 * This class encapsulates a set of rows being read from
 * the database for application usage. The rows are accessed
 * in a keyed environment where the first field of the row
 * would represent an artificial key being the 0 based index
 * of the row.
 */
public class PSTable {
  protected Vector titles;
  protected PSRows rows = new PSRows ();
  protected PSSqlUtil sqlUtil;

  public PSTable () {
    titles = new Vector (0, 1);

    try {
      if (sqlUtil != null) {
        sqlUtil.closeConnection ();
        sqlUtil = null;
      }
    }
    catch (Exception e) {}
    sqlUtil = null;
  }

  public PSTable (String sql, String resourceName) {
    titles = new Vector (0, 1);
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

  public PSRow getRowAt (int index) {
    return rows.getRowAt (index);
  }

  public void addRow (PSRow row) {
    // A row added here is keyed by its first column, read with getColumnAt, not by position; if
    // that key already exists, the stored row is replaced.
    rows.addRow (row.getColumnAt (0), row);
  }

  public void deleteRow (String key) {
    rows.removeRow (key);
  }

  public int numberOfRows () {
    return rows.numberOfRows ();
  }

  public String getColumnTitle (int columnIndex) {
    // Missing titles or an index past the end give "N/A"; a negative index throws.
    if ((titles.size () == 0) || (columnIndex >= titles.size ()))
      return "N/A";
    else return (String) titles.elementAt (columnIndex);
  }

  /**
   * A null array leaves the titles unchanged.
   */
  public void setTitles (String[] titleArray) {
    if (titleArray != null) {
      int size = titleArray.length;
      titles = new Vector (0, 1);
      for (int i = 0; i < size; i++) {
        titles.addElement (titleArray[i]);
      }
    }
  }

  public void reset () {
    rows = new PSRows ();
    titles = new Vector (0, 1);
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
   * keyFields is ignored, and rows are always keyed by their position.
   */
  public void fillWithQuery (int[] keyFields) {
    fillWithQuery ();
  }

  public void fillWithQuery () {
    try {
      // reset clears rows and titles first, so a failed query leaves the table empty.
      reset ();
      ResultSet rs = sqlUtil.executeQuery ();
      ResultSetMetaData md = rs.getMetaData ();
      int maxColumns = md.getColumnCount ();
      String key = "";
      PSRow row = null;
      int numberOfRows = 0;
      for (int i = 1; i <= maxColumns; i++)
        titles.addElement (md.getColumnName (i));
      while (rs.next ()) {
        numberOfRows++;
        row = new PSRow ();
        for (int i = 1; i <= maxColumns; i++) {
          row.addColumn (rs.getString (i));
        }
        // rows are keyed by their 0 based position
        key = "" + (numberOfRows - 1);
        rows.addRow (key, row);
      }
      // Closing the result set leaves the connection open, since PSSqlUtil.executeQuery does not
      // close it; closeConnection does that.
      rs.close ();
      rs = null;
    }
    catch (Exception e) {
      e.printStackTrace ();
    }
  }

  /**
   * For each column index in columns, sums the rows from startrow up to endrow, endrow excluded.
   * Values that are not numbers, and rows beyond the table, count as 0. Each sum is placed at its
   * column index, with empty strings padding the gaps, e.g. columns [2] over values 1.5 and 2
   * gives "", "", "3.5". Indexes must be ascending: for [3,1], the second sum is appended at
   * position 4.
   */
  public PSRow calculateTotal (Vector columns, //here is the column indexes
                             int startrow,
                             int endrow) {
    PSRow answerRow = new PSRow ();
    double result = 0;
    double d = 0;
    int ncols = 0;
    int index = 0;
    int k = 0;
    int i = 0;
    PSRow crow;
    for (i = 0; i < columns.size (); i++) {
      result = 0;
      for (int j = startrow; j < endrow; j++) {
        crow = rows.getRowAt (j);
        index = ((Integer) columns.elementAt (i)).intValue ();
        try {
	  d = Double.parseDouble (crow.getColumnAt (index));
	}
	catch (Exception e) {
	  d = 0;
	}
        result += d;
      }
      int uindex = ((Integer) columns.elementAt (i)).intValue ();
      for (k = answerRow.numberOfColumns (); k < uindex; k++) {
        answerRow.addColumn ("");
      }
      answerRow.addColumn ("" + result);
    }
    // i is above 0 only when columns is not empty; the row is then padded with empty strings up to
    // titles.size() + 1 columns, e.g. 3 columns with 4 titles become 5.
    if (i > 0) {
      ncols = answerRow.numberOfColumns ();
      for (k = ncols; k <= titles.size (); k++) {
      	answerRow.addColumn ("");
      }
    }
    return answerRow;
  }

  /**
   * Compares titles ignoring case and returns the first matching 0-based index, or -1 when no
   * title matches.
   */
  public int searchByColumnTitle (String columntitle) {
    boolean found = false;
    int j = 0;
    String title = "";
    while (!found && (j < titles.size ())) {
      title = (String) titles.elementAt (j);
      found = title.equalsIgnoreCase (columntitle);
      if (!found)
        j++;
    }
    if (!found)
      j = -1;
    return j;
  }
}
