/*
 * Keeps PSRow values in a Hashtable by string key, with a Vector of keys recording insertion order
 * for access by index. A null key or row is ignored. Adding an existing key replaces the row but
 * appends the key again, so numberOfRows counts distinct keys while the order list can count more.
 */
package com.dordaza.util.database;

import java.util.Hashtable;
import java.util.Vector;

public class PSRows {
  private Vector orderVector;
  private Hashtable contents = new Hashtable ();

  public PSRows () {
    orderVector = new Vector (0, 1);
  }

  public void addRow (String key, PSRow value) {
    if ((key != null) && (value != null)) {
      contents.put (key, value);
      orderVector.addElement (key);
    }
  }

  public void removeRow (String key) {
    if (key != null) {
      contents.remove (key);
      orderVector.removeElement (key);
    }
  }

  /**
   * An index out of range is printed and gives null.
   */
  public PSRow getRowAt (int index) {
    String key = "";
    try {
      key = (String) orderVector.elementAt (index);
      return (PSRow) contents.get (key);
    }
    catch (Exception e) {
      e.printStackTrace ();
      return null;
    }
  }

  public String getRowKeyAt (int index) {
    String key = "";
    try {
      key = (String) orderVector.elementAt (index);
      return key;
    }
    catch (Exception e) {
      e.printStackTrace ();
      return null;
    }
  }

  public int numberOfRows () {
    return contents.size ();
  }
}
