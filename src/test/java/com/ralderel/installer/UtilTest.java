/*
 * Tests the Minecraft folder helpers in Util against a temporary folder, building a Minecraft
 * folder with a bash script and overriding system properties.
 */
package com.ralderel.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest
{
	@Rule
	public TemporaryFolder	temp	= new TemporaryFolder();

	/**
	 * Make a stand-in Minecraft folder with the script in stubs/.
	 */
	static void makeMinecraftFolder(File folder, String version) throws Exception
	{
		// The script path is relative to the working directory; inheritIO shows the script's
		// output, and any nonzero exit fails the test.
		Process process = new ProcessBuilder("bash", "stubs/make-minecraft-folder.sh", folder.getPath(), version).inheritIO().start();
		assertEquals(0, process.waitFor());
	}

	@Test
	public void minecraftVersionIsReadFromTheJarOrNull() throws Exception
	{
		File folder = temp.newFolder();
		// With no bin/minecraft.jar the JarFile constructor throws, and the IOException turns into
		// null.
		assertNull(Util.getMinecraftVersion(folder.getPath()));
		makeMinecraftFolder(folder, "1.3.1");
		assertEquals("1.3.1", Util.getMinecraftVersion(folder.getPath()));
	}

	@Test
	public void minecraftFolderFollowsUserHomeAndSystem() throws Exception
	{
		String home = System.getProperty("user.home");
		String os = System.getProperty("os.name");
		try
		{
			System.setProperty("user.home", temp.getRoot().getPath());
			// Fixing os.name picks the branch whatever the host is; each path gives null until its
			// folder exists, and finally restores both properties.
			System.setProperty("os.name", "Linux");
			assertNull(Util.getMinecraftDir());
			assertEquals(temp.newFolder(".minecraft"), Util.getMinecraftDir());
			System.setProperty("os.name", "Mac OS X");
			assertNull(Util.getMinecraftDir());
			assertEquals(temp.newFolder("Library", "Application Support", "minecraft"), Util.getMinecraftDir());
		}
		finally
		{
			System.setProperty("user.home", home);
			System.setProperty("os.name", os);
		}
	}
}
