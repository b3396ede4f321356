package com.ralderel.installer;

import java.io.PrintStream;

/**
 * Standard output of the installer: a line whose level is at or under the stream's level goes to the
 * wrapped stream and into the Advanced pane, the others are dropped. A line starting "ERROR:" is level
 * 0, "WARNING:" 1, "INFO:" 2, "DEBUG:" 3; any other line counts as INFO.
 */
public class InstallOutputStream extends PrintStream
{
	private final int	level;

	public InstallOutputStream(PrintStream out, int level)
	{
		super(out, true);
		this.level = level;
	}

	@Override
	public void println(String line)
	{
		int lineLevel = 2;
		if (line.startsWith("ERROR:"))
			lineLevel = 0;
		else if (line.startsWith("WARNING:"))
			lineLevel = 1;
		else if (line.startsWith("DEBUG:"))
			lineLevel = 3;

		if (lineLevel <= level)
		{
			super.println(line);
			GuiMain.log(line);
		}
	}
}
