/*
 * Feeds small XML strings to Manifest and checks that projects and their child elements come back
 * in document order, with absent elements giving null or empty arrays.
 */
package com.ralderel.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

public class ManifestTest
{
	private static Manifest read(String xml) throws Exception
	{
		return new Manifest(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void missingOrMalformedManifestHasNoProjects() throws Exception
	{
		// Parsing a null stream or an unclosed document fails inside the constructor; the
		// exception is caught, the document stays null and no projects are found.
		assertEquals(0, new Manifest(null).getProjectNames().length);
		assertEquals(0, read("<manifest><project name=\"A\">").getProjectNames().length);
	}

	@Test
	public void projectsLinksAndVersionsKeepTheirOrder() throws Exception
	{
		Manifest manifest = read("<manifest><project name=\"A\"><version>2</version><minecraft>1.2.5</minecraft><minecraft>1.3.1</minecraft>"
				+ "<link name=\"Site\">http://a.example/</link><link name=\"Read me\">docs/readme.txt</link><file>a.class</file></project>"
				+ "<project name=\"B\"><banner>b.png</banner></project></manifest>");
		assertArrayEquals(new String[] { "A", "B" }, manifest.getProjectNames());
		assertEquals("2", manifest.getVersion("A"));
		assertArrayEquals(new String[] { "1.2.5", "1.3.1" }, manifest.getMinecraftVersions("A"));
		assertArrayEquals(new String[] { "a.class" }, manifest.getFiles("A"));
		List<FooterLink> links = manifest.getFooterLinks("A");
		assertEquals(2, links.size());
		assertEquals("Site", links.get(0).getName());
		assertEquals("docs/readme.txt", links.get(1).getValue());
		// Project A has no banner element, so getText gets an empty array and returns null.
		assertNull(manifest.getBanner("A"));
		assertEquals("b.png", manifest.getBanner("B"));
		// B has no minecraft elements, which gives an empty array rather than null.
		assertEquals(0, manifest.getMinecraftVersions("B").length);
	}
}
