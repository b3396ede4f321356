package com.ralderel.installer;

/**
 * A link shown in the footer of the installer: a web address, or the name of a payload file.
 */
public class FooterLink
{
	private final String	name;
	private final String	value;

	public FooterLink(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
