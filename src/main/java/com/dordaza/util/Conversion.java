package com.dordaza.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Conversion {
    
    //pre: -
    //post: un objeto se convierte en un boolean
    public static boolean aBoolean(Object o) {
        
        // Null and the strings "0" and "false" give false; any other text, including "", "FALSE"
        // and "no", gives true.
        String valorString = "";
        boolean valor = false;
        
        if (o == null)
            valorString = "0";
        else
            valorString = o.toString();
            
        if (valorString.equals("0") || valorString.equals("false"))
            valor = false;
        else
            valor = true;
        
        return valor;
        
    }
    
    //pre: -
    //post: un String se convierte en un boolean
    public static boolean aBoolean(String s) {
        
        boolean valor = false;
        
        // Only "1" in any case gives true, so "true" gives false here, unlike the Object overload;
        // a null string throws NullPointerException.
        valor = s.equalsIgnoreCase("1");
        
        return valor;
        
    }
    
    //pre: -
    //post: un objeto se convierte en una fecha(straight string format)
    public static Date aFecha(Object o) {
        
        String valorString = "";
        Date valorFecha = new Date();
        // A new formatter is built on each call, so no formatter state is shared between calls.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        if (o == null) {
            valorFecha = null;
        } else {
            valorString = o.toString();
            try {
                 // Parsing reads a leading yyyy-MM-dd and ignores any trailing text, so
                 // "2020-01-05 10:00" gives midnight of that day.
                 valorFecha = df.parse(valorString);
            } catch (ParseException e) {
                 // Null input and unparseable text both give null, so callers cannot tell them
                 // apart.
                 valorFecha = null;
            }
        }
        
        return valorFecha;
        
    }
    
    //pre: -
    //post: una fecha se convierte en una fecha de SQL 
    public static java.sql.Date aFecha(Date d) {
        
        java.sql.Date valorFechaSql = null;
            
        // Null in gives null out; otherwise the same millisecond instant is kept.
        if (d != null)
            valorFechaSql = new java.sql.Date(d.getTime());
            
        return valorFechaSql;
        
    }
    
    //pre: -
    //post: un objeto se convierte en un entero
    public static int aEntero(Object o) {
        
        String valorString = "";
        int valor = 0;       
        
        // Null counts as 0, but "" or non-numeric text throws NumberFormatException.
        if (o == null)
            valorString = "0";
        else
            valorString = o.toString();
            
        // Parsing as double first accepts "3.9", which truncates toward zero to 3; "-3.9" gives
        // -3, and values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        valor = (int)Double.parseDouble(valorString);
        
        return valor;
        
    }
    
    //pre: -
    //post: un double se convierte en un entero
    public static int aEntero(double n) {
        
        int valor = 0;
                
        // The cast truncates toward zero and clamps out-of-range values; NaN gives 0.
        valor = (int)n;
        
        return valor;
        
    }
    
    //pre: -
    //post: un objeto se convierte en un entero
    public static long aLong(Object o) {
        
        String valorString = "";
        long valor = 0;       
        
        if (o == null)
            valorString = "0";
        else
            valorString = o.toString();
            
        // Parsing through double loses precision above 2^53, so long text near Long.MAX_VALUE may
        // not round-trip exactly.
        valor = (long)Double.parseDouble(valorString);
        
        return valor;
        
    }
    
    //pre: -
    //post: un double se convierte en un entero
    public static long aLong(double n) {
        
        long valor = 0;
                
        valor = (long)n;
        
        return valor;
        
    }
    
    //pre: -
    //post: un objeto se convierte en un double
    public static double aDouble(Object o) {
        
        String valorString = "";
        double valor = 0;       
        
        // Unlike the other Object overloads, blank or whitespace-only text also counts as 0 here.
        if (o == null || (o.toString().trim()).equalsIgnoreCase(""))
            valorString = "0";
        else
            valorString = o.toString();
            
        valor = Double.parseDouble(valorString);
        
        return valor;
        
    }
    
    //pre: -
    //post: un objeto se convierte en un float
    public static float aFloat(Object o) {
        
        String valorString = "";
        float valor = 0;
        
        if (o == null)
            valorString = "0";
        else
            valorString = o.toString();
            
        // Null counts as 0; "" throws NumberFormatException.
        valor = (float)Double.parseDouble(valorString);
        
        return valor;
        
    }
    
    //pre: -
    //post: un double se convierte en un float
    public static float aFloat(double n) {
        
        float valor = 0;
                
        valor = (float)n;
        
        return valor;
        
    }
    
    //pre: -
    //post: un objeto se convierte en un string
    public static String aString(Object o) {
        
        String valorString = "";
               
        if (o == null)
            valorString = "";
        else
            valorString = o.toString();
            
        return valorString;
        
    }
    
    //pre: -
    //post: un boolean se convierte en un string
    public static String aString(boolean estado) {
        
        String valorString = "";        
        
        // This gives "0" or "1", which aBoolean(String) reads back to the same value.
        if (estado == false)
            valorString = "0";
        else
            valorString = "1";
                
        return valorString;
        
    }
}
