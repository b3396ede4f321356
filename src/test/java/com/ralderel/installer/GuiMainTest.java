/*
 * Drives the installer window end to end: each test builds a GuiMain on the event thread, points
 * it at a temporary folder, triggers an install and checks the labels, buttons, jar entries and
 * backups it leaves. Swing work goes through EventQueue.invokeAndWait so the test thread reads
 * components only after the event thread has built or updated them, and close disposes the frame
 * after every test.
 */
package com.ralderel.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.jar.JarFile;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opens real windows: run under a display (xvfb-run -a).
 */
public class GuiMainTest
{
	@Rule
	public TemporaryFolder	temp	= new TemporaryFolder();
	private GuiMain			gui;

	@After
	public void close()
	{
		// Runs after every test, so each test must have called open first; otherwise gui is still
		// null here.
		gui.frameModInstaller.dispose();
	}

	private void open() throws Exception
	{
		// invokeAndWait blocks until construction on the event thread is done, so gui is set when
		// open returns.
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				gui = new GuiMain();
				gui.frameModInstaller.setVisible(true);
			}
		});
	}

	/**
	 * @return The component of that class showing that text.
	 */
	private static <T extends Component> T find(Container container, Class<T> type, String text)
	{
		for (Component component : container.getComponents())
		{
			// Only labels and buttons have text to compare; any other component yields null, which
			// text.equals never matches.
			if (type.isInstance(component) && (text.equals(component instanceof JLabel ? ((JLabel) component).getText() : component instanceof AbstractButton ? ((AbstractButton) component).getText() : null)))
				return type.cast(component);
			// Searches depth first, so the first match in component order wins.
			T found = component instanceof Container ? find((Container) component, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Click Install as the button does, then wait until the window has the result.
	 */
	private JLabel install(String folder, boolean backupWorlds) throws Exception
	{
		gui.textFieldFilepath.setText(folder);
		find(gui.frameModInstaller, AbstractButton.class, "Backup Worlds").setSelected(backupWorlds);
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				gui.installMod(true);
			}
		});
		// The result label is taken by position: the first child of the content pane's second
		// component.
		JLabel output = (JLabel) ((Container) gui.frameModInstaller.getContentPane().getComponent(1)).getComponent(0);
		// Polls every 50 ms for at most 200 rounds, about 10 seconds, until the install has put a
		// message in the label.
		for (int i = 0; i < 200 && output.getText().isEmpty(); i++)
		{
			Thread.sleep(50);
		}
		// An empty task waits out the event thread, so work queued with the message, such as
		// giving the buttons back, has finished before the test reads them.
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{}
		});
		return output;
	}

	@Test
	public void windowIsBuiltFromTheShippedManifest() throws Exception
	{
		String home = System.getProperty("user.home");
		// The default folder is looked up from user.home while the window is built, so home is
		// swapped only around open and restored in finally.
		System.setProperty("user.home", temp.getRoot().getPath());
		File minecraft = temp.newFolder(".minecraft");
		try
		{
			open();
		}
		finally
		{
			System.setProperty("user.home", home);
		}
		assertEquals("Example Mod -  Installation", gui.frameModInstaller.getTitle());
		assertEquals(minecraft.getAbsolutePath(), gui.textFieldFilepath.getText());
		assertNotNull(find(gui.frameModInstaller, AbstractButton.class, "Install Version 1.0"));
		assertNotNull(find(gui.frameModInstaller, JLabel.class, "Website"));
		assertNotNull(find(gui.frameModInstaller, JLabel.class, "Read me"));
		JTextArea log = (JTextArea) gui.scrollPane.getViewport().getView();
		assertTrue(log.getText().contains("GUI initialised\n"));

		// dispatchEvent delivers the click synchronously, so the pane and the frame height can be
		// checked right after.
		gui.advancedButton.dispatchEvent(new MouseEvent(gui.advancedButton, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		assertTrue(gui.scrollPane.isVisible());
		assertTrue(gui.frameModInstaller.getHeight() > GuiMain.FRAME_HEIGHT);
	}

	@Test
	public void installPutsTheModIntoMinecraftJarAfterTheBackups() throws Exception
	{
		File minecraft = temp.newFolder("minecraft");
		UtilTest.makeMinecraftFolder(minecraft, "1.2.5");
		open();
		JLabel output = install(minecraft.getPath(), true);

		assertEquals(new Color(0, 128, 0), output.getForeground());
		assertTrue(output.getText().contains("Example Mod 1.0"));
		assertTrue(find(gui.frameModInstaller, AbstractButton.class, "Start Minecraft").isVisible());
		JarFile jar = new JarFile(new File(minecraft, "bin/minecraft.jar"));
		assertNotNull(jar.getEntry("mod_Example.class"));
		assertNotNull(jar.getEntry("net/minecraft/client/Minecraft.class"));
		// The install skips META-INF entries, so the manifest is gone from the new jar but still
		// in the backup.
		assertNull(jar.getEntry("META-INF/MANIFEST.MF"));
		jar.close();
		// The fresh temporary folder holds exactly one timestamped backup; its jar lacking the mod
		// class shows it was copied before the jar was rewritten.
		File backup = new File(minecraft, "backups").listFiles()[0];
		jar = new JarFile(new File(backup, "minecraft.jar"));
		assertNotNull(jar.getEntry("META-INF/MANIFEST.MF"));
		assertNull(jar.getEntry("mod_Example.class"));
		jar.close();
		assertTrue(new File(backup, "saves/World1/level.dat").isFile());
	}

	@Test
	public void installWithoutMinecraftJarShowsAnErrorAndGivesTheControlsBack() throws Exception
	{
		File folder = temp.newFolder("empty");
		open();
		JLabel output = install(folder.getPath(), false);

		assertEquals(new Color(255, 0, 0), output.getForeground());
		// The error names the folder's absolute path, and no backups folder appears because the
		// missing jar stops the install before any backup.
		assertTrue(output.getText().contains(folder.getAbsolutePath()));
		assertTrue(find(gui.frameModInstaller, AbstractButton.class, "Install Version 1.0").isVisible());
		assertFalse(find(gui.frameModInstaller, AbstractButton.class, "Start Minecraft").isVisible());
		assertFalse(new File(folder, "backups").exists());
	}
}
