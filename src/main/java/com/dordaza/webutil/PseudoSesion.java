package com.dordaza.webutil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Manejo de sesiones
 */
public class PseudoSesion {
  
  /**
   * Directory prefix put in front of the session ID to form the file name, so it must end with a
   * separator. getSessionID sets it, and setValue, getValue and deleteAllInvalidSessions read it,
   * so getSessionID must run first on the same instance.
   */
  public String path = "";
  /**
   * A session file idle for longer than this is treated as expired; 1200000 ms = 20 min.
   */
  public long timeOut = 1200000; // 20 minutos en milisegundos
  
  public PseudoSesion() {
        
  }
  
  
  /**
   * obtiene el sessionID
   * @param request HttpServletRequest
   * @param sc ServletContext
   * @return String sessionID
   */  
  public String getSessionID( HttpServletRequest request, ServletContext sc ) {
    String sessionID = request.getSession( true ).getId();
    boolean esDirectorio = false;
    File fp = null;
    // Tries the init parameters directorio1 to directorio3 in order and keeps the first that is an
    // existing directory. If none is, path keeps the last value read.
    for( byte i=1; !esDirectorio && i <= 3; i++ ) {
      path = sc.getInitParameter( "directorio" + i );
      fp= new File( path );
      esDirectorio = fp.isDirectory();
    } if( !esDirectorio ) {
      System.out.println( "Problemas con los directorios de configuración" );
    }
    boolean validSessionIdFound = false;
    File f;
    long now = System.currentTimeMillis();
    // An existing file within the timeout is touched to extend its life. An expired one is deleted
    // and recreated empty below, so its stored values are lost.
    if( sessionID != null ){
        f = new File( path + sessionID );
       if( f.exists() ) {
           // chequea time out.
           if( f.lastModified() + timeOut > now ) {
               // renueva la fecha de modificacion de la sesion vigente.
               f.setLastModified( now );
               validSessionIdFound = true;
           } else {
               // borra el archivo cuyo time out ya expiró.
               f.delete();
           }
       }
    }
   if( !validSessionIdFound ) {
      f = new File( path + sessionID );
      try {
        // Does nothing if the file already exists; on failure only a message is printed and the ID
        // is still returned.
        f.createNewFile();
      } catch (IOException ioe ) {
        System.out.println( "archivo " + path + sessionID );
      }
    }
    return sessionID;
  }
  
  /**
   * Establece el valor de una variable en el archivo de la sesion
   * @param sessionID String
   * @param name String
   * @param value String
   */ 
  public void setValue( String sessionID, String name, String value ) {
    // Rewrites the whole file to a temp copy without the old line for name, then appends "name
    // value" and swaps the copy in. The value ends up last and each name keeps at most one line.
    FileReader fr;
    try{
      fr = new FileReader( path + sessionID );
      BufferedReader br = new BufferedReader( fr );
      FileWriter fw = new FileWriter( path + sessionID + ".tmp" );
      BufferedWriter bw = new BufferedWriter( fw );
      String s;
      while( ( s = br.readLine() ) != null ) {
        // Matching on name followed by a space keeps a name from matching longer names that share
        // its prefix.
        if(!s.startsWith(name + " ")){
         
            bw.write( s );
            bw.newLine();
        }
      }
      bw.write(name + " "+value);
      bw.newLine();  
      bw.close();
      br.close();
      fw.close();
      bw.close();
      File f = new File( path + sessionID + ".tmp" );
      File dest = new File( path + sessionID );
      // The target is deleted before the rename because a rename onto an existing file may fail on
      // some platforms. If the rename then fails, the session file is gone.
      dest.delete();
      f.renameTo( dest );
    }catch( FileNotFoundException fnfe ) {
      System.out.println( "archivo no encontrado " + path + sessionID );
    } catch( IOException ioe ) {
      System.out.println(ioe.toString());
    
    }
  }
  
  /**
   * obtiene variable de la sesion
   * @param sessionID String
   * @param name String
   * @return String
   */
  public String getValue( String sessionID, String name ) {
    
    FileReader fr;
    try{
      fr = new FileReader( path + sessionID );
      BufferedReader br = new BufferedReader( fr );
      String s;
      while( ( s = br.readLine() ) != null ) {
        if(s.startsWith(name + " ")){
            br.close();
            fr.close();
            // Returns the text after "name ", so the value may contain spaces. The first matching
            // line wins. Returns null if the name is missing or the file cannot be read.
            return s.substring(name.length()+1);
        }
      }
      br.close();
      fr.close();
    }catch( FileNotFoundException fnfe ) {
      System.out.println( "archivo no encontrado " + path + sessionID );
    } catch( IOException ioe ) {
      System.out.println( "exception " + path + sessionID );

    }
    return null;
  }

  /**
   * Borra los archivos de sesiones expiradas
   */
  public void deleteAllInvalidSessions(){
      File dir = new File( path );
      // list() returns null when path is not a readable directory, and the loop below then throws.
      String files[] = dir.list();
      String currentFile;
      File f;
      long now = System.currentTimeMillis();
      for( int i=0; i < files.length; i++ ) {
        currentFile = files[i];
        // chequea que no sea de time out
        f = new File( path + currentFile );
        // Uses the same timeout rule as getSessionID, so any other file kept in this directory is
        // also deleted once it is old enough.
        if( f.lastModified() + timeOut < now ) {
          f.delete(); // borra los que han expirado
        }
      }

  }

}
