package com.ralderel.installer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The installation manifest: the projects this installer holds, each with its version, description,
 * banner, supported Minecraft versions, footer links and the files it puts into minecraft.jar.
 */
public class Manifest
{
	private Document	document;

	/**
	 * Read the manifest. A missing (null) or malformed stream gives a manifest with no projects.
	 * 
	 * @param in
	 */
	public Manifest(InputStream in)
	{
		try
		{
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
		catch (Exception e)
		{
			System.out.println("ERROR: Couldn't read the installation manifest: " + e);
		}
	}

	public String[] getProjectNames()
	{
		List<String> names = new ArrayList<String>();
		for (Element project : getProjects())
		{
			names.add(project.getAttribute("name"));
		}
		return names.toArray(new String[names.size()]);
	}

	public String getVersion(String project)
	{
		return getText(project, "version");
	}

	public String getDescription(String project)
	{
		return getText(project, "description");
	}

	/**
	 * @return The banner's payload file name, or null when the project has none.
	 */
	public String getBanner(String project)
	{
		return getText(project, "banner");
	}

	public String[] getMinecraftVersions(String project)
	{
		return getTexts(project, "minecraft");
	}

	/**
	 * @return The payload files that the project puts into minecraft.jar.
	 */
	public String[] getFiles(String project)
	{
		return getTexts(project, "file");
	}

	public List<FooterLink> getFooterLinks(String project)
	{
		List<FooterLink> links = new ArrayList<FooterLink>();
		for (Element link : getElements(getProject(project), "link"))
		{
			links.add(new FooterLink(link.getAttribute("name"), link.getTextContent().trim()));
		}
		return links;
	}

	private List<Element> getProjects()
	{
		return getElements(document == null ? null : document.getDocumentElement(), "project");
	}

	private Element getProject(String project)
	{
		for (Element element : getProjects())
		{
			if (element.getAttribute("name").equals(project))
				return element;
		}
		return null;
	}

	private String getText(String project, String tag)
	{
		String[] texts = getTexts(project, tag);
		return texts.length > 0 ? texts[0] : null;
	}

	private String[] getTexts(String project, String tag)
	{
		List<String> texts = new ArrayList<String>();
		for (Element element : getElements(getProject(project), tag))
		{
			texts.add(element.getTextContent().trim());
		}
		return texts.toArray(new String[texts.size()]);
	}

	/**
	 * @return The elements named tag under parent, in document order; none when parent is null.
	 */
	private static List<Element> getElements(Element parent, String tag)
	{
		List<Element> elements = new ArrayList<Element>();
		if (parent != null)
		{
			NodeList nodes = parent.getElementsByTagName(tag);
			for (int i = 0; i < nodes.getLength(); i++)
			{
				elements.add((Element) nodes.item(i));
			}
		}
		return elements;
	}
}
