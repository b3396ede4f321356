package com.ralderel.installer;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Does the actual work: reads the shipped manifest, unpacks the payload and installs the mod.
 */
public class ActionHandler
{
	private final GuiMain	gui;
	Manifest				manifest;
	/**
	 * The unpacked copies of the payload files, in Util.INSTALLBASE.
	 */
	List<File>				files	= new ArrayList<File>();

	public ActionHandler(GuiMain gui)
	{
		this.gui = gui;
		manifest = new Manifest(ActionHandler.class.getResourceAsStream("/install/manifest.xml"));

		// Unpack every file that the manifest names: banners, file links and the mod files.
		for (String project : manifest.getProjectNames())
		{
			unpack(manifest.getBanner(project));
			for (FooterLink link : manifest.getFooterLinks(project))
			{
				if (!link.getValue().startsWith("http://") && !link.getValue().startsWith("https://"))
					unpack(link.getValue());
			}
			for (String file : manifest.getFiles(project))
			{
				unpack(file);
			}
		}
	}

	/**
	 * Copy the payload file name from the classpath folder /install/ into Util.INSTALLBASE.
	 */
	private void unpack(String name)
	{
		if (name == null || Util.getFile(name, files) != null)
			return;
		InputStream in = ActionHandler.class.getResourceAsStream("/install/" + name);
		if (in == null)
		{
			System.out.println("WARNING: The payload file " + name + " is missing from this installer.");
			return;
		}
		try
		{
			File copy = new File(Util.INSTALLBASE, name);
			copy.getParentFile().mkdirs();
			copy.deleteOnExit();
			FileOutputStream out = new FileOutputStream(copy);
			try
			{
				Util.copy(in, out);
			}
			finally
			{
				out.close();
			}
			files.add(copy);
		}
		catch (IOException e)
		{
			System.out.println("ERROR: Couldn't unpack " + name + ": " + e);
		}
	}

	/**
	 * Install the project's files into minecraft.jar in the Minecraft folder, after the backups asked
	 * for, then report the result to the window on the event thread.
	 */
	public void install(String project, List<File> files, File base, File minecraftDir, Manifest manifest, boolean backupMinecraftJar, boolean backupWorlds)
	{
		String error = null;
		File jar = new File(minecraftDir, "bin/minecraft.jar");
		File newJar = new File(minecraftDir, "bin/minecraft.jar.new");
		try
		{
			if (!jar.isFile())
				throw new IOException("no bin/minecraft.jar in " + minecraftDir.getAbsolutePath());

			File backups = new File(minecraftDir, "backups/" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()));
			if (backupMinecraftJar)
			{
				System.out.println("INFO: Backing up minecraft.jar to " + backups);
				copyAll(jar, new File(backups, "minecraft.jar"));
			}
			if (backupWorlds)
			{
				System.out.println("INFO: Backing up the worlds to " + backups);
				copyAll(new File(minecraftDir, "saves"), new File(backups, "saves"));
			}

			// The mod's files by their entry names, relative to the payload folder.
			Map<String, File> modFiles = new LinkedHashMap<String, File>();
			for (String name : manifest.getFiles(project))
			{
				File file = Util.getFile(name, files);
				if (file == null)
					throw new IOException("the mod file " + name + " is missing from this installer");
				modFiles.put(base.toURI().relativize(file.toURI()).getPath(), file);
			}

			System.out.println("INFO: Writing the mod into " + jar);
			ZipFile in = new ZipFile(jar);
			try
			{
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(newJar));
				try
				{
					// The signature in META-INF no longer matches once the jar is changed.
					Enumeration<? extends ZipEntry> entries = in.entries();
					while (entries.hasMoreElements())
					{
						ZipEntry entry = entries.nextElement();
						if (entry.getName().startsWith("META-INF/") || modFiles.containsKey(entry.getName()))
							continue;
						out.putNextEntry(new ZipEntry(entry.getName()));
						Util.copy(in.getInputStream(entry), out);
					}
					for (Map.Entry<String, File> modFile : modFiles.entrySet())
					{
						System.out.println("INFO: Adding " + modFile.getKey());
						out.putNextEntry(new ZipEntry(modFile.getKey()));
						Files.copy(modFile.getValue().toPath(), out);
					}
				}
				finally
				{
					out.close();
				}
			}
			finally
			{
				in.close();
			}
			Files.move(newJar.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
			System.out.println("INFO: Installed " + project + " " + manifest.getVersion(project));
		}
		catch (Exception e)
		{
			newJar.delete();
			error = "Installation failed: " + (e instanceof NoSuchFileException ? "couldn't find " : "") + e.getMessage();
			System.out.println("ERROR: " + error);
		}

		final String result = error;
		final String success = project + " " + manifest.getVersion(project) + " has been installed.";
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				if (result == null)
					gui.sendSuccessMessage(success);
				else
					gui.sendError(result);
				gui.installMod(false);
			}
		});
	}

	/**
	 * Copy a file, or a folder with all that it holds.
	 */
	private static void copyAll(File from, File to) throws IOException
	{
		to.getParentFile().mkdirs();
		Files.copy(from.toPath(), to.toPath());
		File[] children = from.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				copyAll(child, new File(to, child.getName()));
			}
		}
	}
}
