/*
 * Holds two lists of cluster names: a full item list and a second list of extra items. Either can
 * be set through the constructor or the setters, and the no-argument constructor leaves both null.
 */
package solbero.content;

import java.util.ArrayList;

public class ClusterGroup
{

	private ArrayList items;
	private ArrayList extraItems;

	public ClusterGroup(ArrayList items, ArrayList extraItems)
	{
		this.items = items;
		this.extraItems = extraItems;
	}

	public ClusterGroup()
	{
	}

	public void setItems(ArrayList items)
	{
		this.items = items;
	}

	public ArrayList getItems()
	{
		return items;
	}

	public void setExtraItems(ArrayList extraItems)
	{
		this.extraItems = extraItems;
	}

	public ArrayList getExtraItems()
	{
		return extraItems;
       }

       /**
        * Only items is shown, so extra items never appear in the string.
        */
       public String toString()
       {
		return items.toString();
       }

}
