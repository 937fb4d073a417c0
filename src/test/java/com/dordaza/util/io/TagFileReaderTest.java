/*
 * Checks TagFileReader on a file of [name] and [/name] sections. Keys come back in file order,
 * multi-line text is joined with newlines, unknown names give N/A, and a rewrite changes one
 * section while every other line stays.
 */
package com.dordaza.util.io;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TagFileReaderTest {

  @TempDir
  Path dir;

  @Test
  void readsAndRewritesSections() throws Exception {
    Path archivo = dir.resolve("textos.txt");
    // The stray leading closing tag and the free line libre must survive the rewrite unchanged.
    Files.write(archivo, List.of("[/uno]", "[uno]", "hola", "mundo", "[/uno]", "libre", "[dos]", "x", "[/dos]"));
    TagFileReader reader = new TagFileReader(archivo.toString());

    assertEquals(List.of("uno", "dos"), Collections.list(reader.getKeys()));
    assertEquals("hola\nmundo", reader.getText("uno"));
    assertEquals("N/A", reader.getText("tres"));

    assertEquals("", reader.updateText("uno", "nuevo"));
    assertEquals("N/A", reader.updateText("tres", "otro"));
    assertEquals("nuevo", reader.getText("uno"));
    assertEquals("x", reader.getText("dos"));
    assertEquals(List.of("[/uno]", "[uno]", "nuevo", "[/uno]", "libre", "[dos]", "x", "[/dos]"),
        Files.readAllLines(archivo));

    // A directory named like the file plus 1 blocks the rewrite, so the update returns N/A and the
    // old text stays.
    Files.createDirectory(dir.resolve("textos.txt1"));
    assertEquals("N/A", reader.updateText("dos", "y"));
    assertEquals("x", reader.getText("dos"));
    reader.close();
  }
}
