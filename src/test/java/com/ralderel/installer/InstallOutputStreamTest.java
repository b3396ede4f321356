/*
 * Checks the level filter of InstallOutputStream by capturing what it passes on in a byte buffer,
 * with line separators normalised to \n.
 */
package com.ralderel.installer;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class InstallOutputStreamTest
{
	@Test
	public void linesOverTheLevelAreDropped() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InstallOutputStream out = new InstallOutputStream(new PrintStream(bytes, true), 1);
		out.println("ERROR: e");
		out.println("WARNING: w");
		out.println("INFO: i");
		out.println("DEBUG: d");
		out.println("plain");
		// At level 1 only ERROR (0) and WARNING (1) pass; a plain line counts as INFO (2) and is
		// dropped like INFO and DEBUG.
		assertEquals("ERROR: e\nWARNING: w\n", bytes.toString().replace(System.lineSeparator(), "\n"));

		bytes.reset();
		out = new InstallOutputStream(new PrintStream(bytes, true), GuiMain.LOGGING_LEVEL);
		out.println("DEBUG: d");
		out.println("plain");
		// Keeping the plain line but not DEBUG (3) means LOGGING_LEVEL has to be 2.
		assertEquals("plain\n", bytes.toString().replace(System.lineSeparator(), "\n"));
	}
}
