package com.ralderel.swing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;

import javax.swing.JLabel;

/**
 * A label that looks like a link: a click opens a web address in the browser, or a file with its
 * program.
 */
public class JHyperLink extends JLabel
{
	private static final long	serialVersionUID	= 1L;

	public JHyperLink(String text, URI uri)
	{
		this(text, uri, null);
	}

	public JHyperLink(String text, File file)
	{
		this(text, null, file);
	}

	private JHyperLink(String text, final URI uri, final File file)
	{
		super(text);
		setForeground(Color.BLUE);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				try
				{
					if (uri != null)
						Desktop.getDesktop().browse(uri);
					else
						Desktop.getDesktop().open(file);
				}
				catch (Exception ex)
				{
					System.out.println("ERROR: Couldn't open " + (uri != null ? uri : file) + ": " + ex);
				}
			}
		});
	}
}
