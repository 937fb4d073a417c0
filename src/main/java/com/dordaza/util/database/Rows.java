package com.dordaza.util.database;

import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Class Rows: Managers a sets of rows that are formed with columns; the
 * rows are kept in insertion order and looked up by key
 */

public class Rows {
  /**
   * Maps each key to its Row; a repeated key replaces the earlier Row here while orderVector keeps
   * both entries.
   */
  private Hashtable contents = new Hashtable();
  /**
   * Holds keys in insertion order so rows can be read by position; may list a key twice.
   */
  private Vector orderVector;


  public Rows() {
    orderVector = new Vector(0,1);
  }

  /**
   * addRow
   * Description: This method is for adding a Row for a key
   * ArgumentList:
   * String key Row identifier
   * Row content Row to be added
   */
  public void addRow(String key, Row content){
    // Null keys or rows are silently ignored, since Hashtable rejects nulls.
    if((key!=null) && (content!=null)) {
      contents.put(key,content);
      orderVector.addElement(key);
    }
  }

  /**
   * removeRow
   * Description: This method is for removing a Row for a key
   * ArgumentList:
   * String key Row identifier
   */
  public void removeRow(String key){
    if (key!=null) {
      contents.remove(key);
      // Removes only the first occurrence of the key from the order list.
      orderVector.removeElement(key);
    }
  }

  /**
   * getRowAt
   * Description: This method should return a Row at a index row position
   * ArgumentList:
   * int index
   */
  public Row getRowAt(int index){
    Row aRow = null;
    String arrayKey="";
    try {
      // An index outside the order list lands in the catch and the method returns null.
      arrayKey = (String)orderVector.elementAt(index);
      aRow = (Row)contents.get(arrayKey);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    finally {
      return aRow;
    }
  }

  /**
   * getRowKeyAt
   * Description: This method should return the key for the given row index
   * ArgumentList:
   * int index
   */
  public String getRowKeyAt(int index){
    String key= "";
    try {
      key = (String)orderVector.elementAt(index);
    }
    catch(Exception e) {
      e.printStackTrace();
      key=null;
    }
    finally {
      // Returns null when the index is out of range.
      return key;
    }
  }


  /**
   * numberOfRows
   * Description: This method should return the number of rows
   */
  public int numberOfRows(){
    // Counts distinct keys, so after a duplicate key this is smaller than the order list and the
    // last positions stay reachable.
    return contents.size();
  }
}
