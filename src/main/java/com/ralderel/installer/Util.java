package com.ralderel.installer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

/**
 * Helpers shared by the window and the install.
 */
public class Util
{
	/**
	 * The temporary folder that the payload is unpacked into.
	 */
	public static final File	INSTALLBASE	= createInstallBase();

	private static File createInstallBase()
	{
		try
		{
			File base = Files.createTempDirectory("installer").toFile();
			base.deleteOnExit();
			return base;
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Couldn't create a temporary folder for the payload", e);
		}
	}

	/**
	 * @return The unpacked copy of the payload file name, or null for a null or unknown name.
	 */
	public static File getFile(String name, List<File> files)
	{
		if (name == null)
			return null;
		File wanted = new File(INSTALLBASE, name);
		for (File file : files)
		{
			if (file.equals(wanted))
				return file;
		}
		return null;
	}

	/**
	 * @return The image scaled to width by height.
	 */
	public static BufferedImage scale(BufferedImage image, int width, int height)
	{
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		scaled.getGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
		return scaled;
	}

	/**
	 * @return The usual Minecraft folder of this operating system, or null when it doesn't exist.
	 */
	public static File getMinecraftDir()
	{
		String os = System.getProperty("os.name").toLowerCase();
		File dir;
		if (os.startsWith("windows"))
			dir = new File(System.getenv("APPDATA"), ".minecraft");
		else if (os.startsWith("mac"))
			dir = new File(System.getProperty("user.home"), "Library/Application Support/minecraft");
		else
			dir = new File(System.getProperty("user.home"), ".minecraft");
		return dir.isDirectory() ? dir : null;
	}

	/**
	 * @return The version X.Y[.Z] of bin/minecraft.jar in the folder, or null when it can't be found.
	 */
	public static String getMinecraftVersion(String folder)
	{
		try
		{
			JarFile jar = new JarFile(new File(folder, "bin/minecraft.jar"));
			try
			{
				ZipEntry entry = jar.getEntry("net/minecraft/client/Minecraft.class");
				if (entry == null)
					return null;
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				copy(jar.getInputStream(entry), bytes);
				Matcher matcher = Pattern.compile("Minecraft (\\d+\\.\\d+(\\.\\d+)?)").matcher(bytes.toString("ISO-8859-1"));
				return matcher.find() ? matcher.group(1) : null;
			}
			finally
			{
				jar.close();
			}
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * Copy all of in to out, then close in.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException
	{
		try
		{
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
		}
		finally
		{
			in.close();
		}
	}
}
