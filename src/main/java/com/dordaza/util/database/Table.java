package com.dordaza.util.database;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Vector;

/**
 *
 * Table
 *
 * Table: Contains rows and the titles of their columns.
 */

public class Table {
  protected Rows rows;
  protected Vector titles;

  public Table() {
    rows = new Rows();
    titles = new Vector(0,1);
  }

  /**
   * getRowAt
   * Description: This method should return a Row at a index row position
   * ArgumentList:
   * int index
   */
  public Row getRowAt(int index) {
    return rows.getRowAt(index);
  }



  /**
   * addRow
   * Description: This method is for adding a Row to the table, keyed by its first column
   * ArgumentList:
   * Row content Row to be added
   */
  public void addRow(Row content) {
    // Keyed by the first column, so rows sharing that value replace each other in the lookup.
    rows.addRow(content.getColumnAt(0),content);

  }

  /**
   * deleteRow
   * Description: This method is for removing a Row from the table
   * ArgumentList:
   * String index Row identifier
   */
  public void deleteRow(String index) {
    rows.removeRow(index);
  }

  /**
   * numberOfRows
   * Description: This method should return the number of rows
   */
  public int numberOfRows() {
    return rows.numberOfRows();
  }

   /**
   * getColumnTitle
   * Description: This method should return a title for a column
   * ArgumentList:
   * int columnIndex
   */
  public String getColumnTitle(int columnIndex) {
    // Returns "N/A" for indexes with no title.
    if ((titles.size()==0) || (columnIndex >= titles.size()))
      return "N/A";
    else
      return (String)titles.elementAt(columnIndex);
  }

  /**
   * setTitles
   * Description: This method should set the titles fro the colums
   * ArgumentList:
   * String[] titles_
   */
  public void setTitles(String[] titles_) {
    // A null array leaves the current titles unchanged.
    if (titles_!=null)
    {
      int size = titles_.length;
      this.titles = new Vector(0,1);
      for (int i=0; i < size; i++)
        titles.addElement(titles_[i]);
    }
  }

  /**
   *  reset
   * Description: This method should initialize the table
   *
   */
  public void reset(){
    rows = new Rows();
    titles = new Vector(0,1);
  }

  /**
   * Description: This method should retrieve the query and create the table with the rows and titles;
   * the key fields are ignored
   */
  public void fillWithQuery(String sql, int []keyFields, String jndiRes_) {
    // keyFields is not used; rows are keyed by position.
    fillWithQuery(sql, jndiRes_);
  }

  /**
   * fillWithQuery
   * Description: This method should retrieve the query and create the table with the rows and titles,
   * each row keyed by its position
   */

  public void fillWithQuery(String sql, String jndiRes_) {
    int maxColumns;
    int numberOfRows = 0;
    Row row;
    String key="";


    try {
      // Clears old rows and titles before loading so a failed query leaves an empty table.
      reset();
      SqlUtil sqlUtil = new SqlUtil(sql, SqlUtil.AUTO_CLOSE_CONNECTION, true, jndiRes_);
      ResultSet rs = sqlUtil.executeQuery();
      ResultSetMetaData md = rs.getMetaData();

      maxColumns = md.getColumnCount();
      for(int i=1; i<=maxColumns; i++)
        titles.addElement(md.getColumnName(i));
      while (rs.next()) {
        numberOfRows++;
        row = new Row();
        for(int i=1; i<=maxColumns; i++) {
          row.addColumn(rs.getString(i));
        }
          // Keys are the zero-based row position as text: "0", "1", "2".
          key = "";
          key+=numberOfRows-1;
          rows.addRow(key, row);
      }
      rs.close();
      sqlUtil.closeConnection();
      rs = null;
      sqlUtil = null;
  }
  catch (Exception e) {
    // Any failure, including a null result set from executeQuery, leaves whatever rows were loaded
    // before it.
    e.printStackTrace();
  }
  }


  /*
   * calculateTotal
   *
   * Description: This method should calculate a total for a given set of columns
   * for the rows from startrow up to, not including, endrow. The result is a Row
   *
   */
  public Row calculateTotal(Vector columns, int startrow, int endrow) {
    // For each column index in columns, sums the values over the rows and places the sum at that
    // index.
    Row answerRow = new Row();
    double result=0,d;
    Row crow;
    int index = 0, k=0;
    int i;
    String columnValue;

     for(i=0; i<columns.size();i++) {
      result = 0;
      for (int j=startrow; j < endrow; j++) {
        crow = rows.getRowAt(j);
        index = ((Integer)columns.elementAt(i)).intValue();

        try {
          columnValue = crow.getColumnAt(index);
          d = Double.parseDouble(columnValue);
        }
        catch (Exception e) {
          // Empty, non-numeric or missing values count as zero.
          d=0;
        }
        result += d;
      }

        index = ((Integer)columns.elementAt(i)).intValue();
        // Pads with empty cells up to the target index; indexes should be ascending or later sums
        // land after earlier ones.
        for (k=answerRow.numberOfColumns(); k<index; k++)
            answerRow.addColumn("");
      // Sum as text, e.g. 2.0 and 3.5 give "5.5".
      answerRow.addColumn(""+result);
     }

     if(i > 0) {
       int ncols = answerRow.numberOfColumns();
       // Pads the row to titles.size() + 1 cells.
       for(k=ncols; k<=titles.size();k++)
            answerRow.addColumn("");
     }
   return answerRow;

 }

 public int searchByColumnTitle(String columntitle)
 {
   boolean found = false;
   String title;
   int j = 0;
   while (found == false && j < titles.size()) {
     title = (String) titles.elementAt(j);
     // Match ignores case; the first matching title index is returned, or -1 if none.
     found = title.equalsIgnoreCase(columntitle);
     if (!found) {
       j++;
     }
   }
   if (found == false) {
     j = -1;
   }
   return j;

 }
}
