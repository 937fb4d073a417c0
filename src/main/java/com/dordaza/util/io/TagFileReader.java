/*
 * Reads and rewrites a plain-text file made of named sections, each opening with a line "[name]"
 * and closing with a line "[/name]". Every public method reopens the file by its stored name,
 * scans it line by line and closes the reader in finally, so calls share no read position. getKeys
 * lists section names, getText pulls out one section body, and updateText writes a copy with a
 * body replaced and swaps it in for the original. Read errors inside these methods are printed,
 * not thrown.
 */
package com.dordaza.util.io;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public class TagFileReader {
	/**
	 * Holds only the reader of the latest call; each method replaces it.
	 */
	private BufferedReader reader;
	private String fileName;

	/**
	 * Opens and closes the file once to fail early if it cannot be read; every other method opens it
	 * again by name.
	 */
	public TagFileReader(String fileName_) throws IOException {
		this.reader = new BufferedReader(new FileReader(fileName_));
		this.reader.close();

		this.fileName = fileName_;
	}

	/**
	 * Collects every opening line's name in file order, duplicates included; "[intro]" adds
	 * "intro". Lines starting "[/" are closing lines and are skipped. On a read error the names
	 * gathered so far are returned.
	 */
	public Enumeration getKeys() {
		Vector keys = new Vector(0, 1);
		String line = "";
		boolean eof = false;
		try {
			this.reader = new BufferedReader(new FileReader(this.fileName));

			while (!eof) {
				line = this.reader.readLine();

				if (line != null) {
					if (line.startsWith("[") && line.endsWith("]") && !line.startsWith("[/")) {
						keys.addElement(line.substring(1, line.length() - 1));
					}
				} else {
					eof = true;
				}
			}
		} catch (EOFException eofExc) {
			System.out.println("<EOF>");
			eof = true;
		} catch (IOException ioExc) {
			ioExc.printStackTrace();
			eof = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				this.reader.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

		return keys.elements();
	}

	/**
	 * Returns the body of the first section named tag, its lines joined by "\n", or "N/A" if no
	 * closing line for it is reached.
	 */
	public String getText(String tag) {
		String texto = "";
		String line = "";
		boolean eof = false;
		boolean encontrado = false;
		boolean recolectando = false;
		try {
			this.reader = new BufferedReader(new FileReader(this.fileName));

			while (!eof && !encontrado) {
				line = this.reader.readLine();

				if (line != null) {
					// The loop stops at the first closing line after an opening one, so later
					// sections of the same name are ignored. Example: lines "[a]", "x", "y",
					// "[/a]" collect "x\ny\n", trimmed to "x\ny" below.
					if (line.equals("[" + tag + "]")) {
						recolectando = true;
					} else if (line.equals("[/" + tag + "]") && recolectando) {
						recolectando = false;
						encontrado = true;
					} else if (recolectando)
						texto = texto + line + "\n";
				} else {
					eof = true;
				}
			}
		} catch (EOFException eofExc) {
			System.out.println("<EOF>");
			eof = true;
		} catch (IOException ioExc) {
			ioExc.printStackTrace();
			eof = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				this.reader.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		if (!encontrado) {
			texto = "N/A";
		} else if (texto.length() > 0) {
			texto = texto.substring(0, texto.length() - 1);
		}
		return texto;
	}

	/**
	 * Copies the file line by line into fileName + "1": each opening line of tag is written
	 * followed by text, old body lines are skipped while recolectando is set, and the closing line
	 * is kept. Every matching section is replaced, not just the first. Returns "" when the tag was
	 * found and "N/A" otherwise.
	 */
	public String updateText(String tag, String text) {
		String texto = "";
		String line = "";
		boolean eof = false;
		boolean encontrado = false;
		boolean recolectando = false;
		boolean copiado = false;
		PrintWriter outputFile = null;

		File f1 = null;

		File f2 = null;
		try {
			this.reader = new BufferedReader(new FileReader(this.fileName));
			outputFile = new PrintWriter(new FileOutputStream(this.fileName + "1"));

			while (!eof) {
				line = this.reader.readLine();

				if (line != null) {
					if (line.equals("[" + tag + "]")) {
						recolectando = true;
						encontrado = true;
						line = "[" + tag + "]\n" + text;
						outputFile.println(line);
					} else if (line.equals("[/" + tag + "]") && recolectando) {
						recolectando = false;
						outputFile.println(line);
					} else if (!recolectando)
						outputFile.println(line);
				} else {
					eof = true;
				}
			}
			copiado = true;
		} catch (EOFException eofExc) {
			System.out.println("<EOF>");
			eof = true;
		} catch (IOException ioExc) {
			ioExc.printStackTrace();
			eof = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				this.reader.close();
				if (outputFile != null)
					outputFile.close();

				// replace the original file with the rewritten copy, only when it was written whole
				f1 = new File(this.fileName);
				f2 = new File(this.fileName + "1");

				// copiado is set only after the whole copy loop and is tested first, so checkError
				// is reached only when outputFile was created.
				if (copiado && !outputFile.checkError()) {
					f1.delete();
					f2.renameTo(f1);
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

		if (!encontrado) {
			texto = "N/A";
		}
		return texto;
	}

	public void close() {
		if (this.reader != null)
			try {
				this.reader.close();
			} catch (Exception ioe) {
				ioe.printStackTrace();
			}
	}
}
