/*
 * Models a menu tree: each item holds display fields and an ordered Vector of child MenuItems,
 * filled with addItem and read with getSize, getItem or searchByCode. Only the five-argument
 * constructor creates that list, so the list methods need items built that way.
 */
package com.dordaza.util.menu;

import java.util.Vector;

public class MenuItem {
    private Vector options;
    private String label;
    private String code;
    private String link;
    private String image;
    private String status;

    public MenuItem() {
    }

    public MenuItem(String vLabel, String vCode, String vLink, String vImage,
                    String vStatus) {
        label = vLabel;
        code = vCode;
        link = vLink;
        image = vImage;
        status = vStatus;
        // Starts empty with capacity 0 and grows by one slot per added child.
        options = new Vector(0, 1);
    }

    // metodos get
    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public Vector getOptions() {
        return options;
    }

    // metodos set
    public void setLabel(String nLabel) {
        label = nLabel;
    }

    public void setCode(String nCode) {
        code = nCode;
    }

    public void setLink(String nLink) {
        link = nLink;
    }

    public void setImage(String nImage) {
        image = nImage;
    }

    public void setStatus(String nStatus) {
        status = nStatus;
    }

    public void addItem(MenuItem nItem) {
        options.add(nItem);
    }

    public void addItem(MenuItem nItem, int pos) {
        // pos may range from 0 to getSize(); later children shift up by one, and other values make
        // Vector throw ArrayIndexOutOfBoundsException.
        options.add(pos, nItem);
    }

    public void removeItem(MenuItem nItem) {
        // Vector.remove matches with equals(Object), which this class does not override, so only
        // the same instance is removed, not an item with an equal code.
        options.remove(nItem);
    }

    public void removeItem(int pos) {
        options.remove(pos);
    }

    public boolean emptyOptions() {
        return options.isEmpty();
    }

    public MenuItem getItem(int pos) {
        MenuItem temp = new MenuItem();

        try {
            // An out-of-range pos is caught below, and the blank no-argument item with all fields
            // null is returned instead of null.
            temp = (MenuItem)options.elementAt(pos);
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("Exepción MenuItem.getItem(): " +
                               e.getMessage());
        }

        return temp;
    }

    public int getSize() {
        return options.size();
    }

    /* retorna true si coincide el código, de otra forma false */
    public boolean equals(MenuItem m) {
        // Overloads rather than overrides Object.equals, so Vector and other collections do not
        // call it.
        return code.equals(m.code);
    }

    /* busca un elemento por el campo código en su 1er nivel, así
     * items.searchByCode("CVG") retorna el elemento que coincida
     * con ese código o null si no existe. */
    public MenuItem searchByCode(String sCode) {
        boolean seguir = true;
        MenuItem itRes = null;
        MenuItem it2;

        for (int i = 0; i < options.size() && seguir; i++) {
            try {
                it2 = (MenuItem)options.elementAt(i);

                // Both codes are trimmed, so " CVG " matches "CVG"; only direct children are
                // checked, and the first match ends the loop through seguir.
                if (it2.getCode().trim().equals(sCode.trim())) {
                    itRes = it2;
                    seguir = false;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println("Exepción MenuItem.searchByCode(): " +
                                   e.getMessage());
            }
        }

        return itRes;
    }
}
