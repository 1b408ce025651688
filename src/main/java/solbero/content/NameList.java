/*
 * Holds a list of names in a public field that callers read and replace directly.
 */
package solbero.content;

import java.util.ArrayList;

// Wrapper class for ArrayList.
public class NameList
{

	public ArrayList names;

	public NameList(ArrayList names)
	{
		this.names = names;
	}

	public NameList()
	{
	}
}
