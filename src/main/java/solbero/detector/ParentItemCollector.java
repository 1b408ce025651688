/*
 * Traverses a cluster tree, recursing into every set. When an item's name equals the target class
 * name, it copies all names in that item's parent set into the result list. PathFinder uses this
 * list to tell whether a found path lies entirely within one cluster. Each matching item adds its
 * parent's names again.
 */
package solbero.detector;

import edu.drexel.cs.rise.tellus.cluster.ClusterItem;
import edu.drexel.cs.rise.tellus.cluster.ClusterSet;
import edu.drexel.cs.rise.tellus.cluster.ClusterVisitor;
import edu.drexel.cs.rise.tellus.cluster.Clustering;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

class ParentItemCollector implements ClusterVisitor
{
	final PathFinder finder;
	private final String clusterItemName;
	private final ArrayList result;

	ParentItemCollector(PathFinder finder, String name, ArrayList result)
	{
		this.finder = finder;
		clusterItemName = name;
		this.result = result;
	}

	public void visit(ClusterItem item)
	{
		// The match is an exact string comparison on the item name, so the target must be spelled
		// exactly as it is in the tree.
		if (item.getName().equals(clusterItemName))
		{
			Vector classes = item.getParent().items();

			for (Iterator iterator = classes.iterator(); iterator.hasNext();)
			{
				String className = (String) iterator.next();
				result.add(className);
			}
		}
	}

	public void visit(ClusterSet set)
	{
		for (Iterator iterator = set.iterator(); iterator.hasNext();)
		{
			Clustering clustering = (Clustering) iterator.next();
			clustering.visit(this);
		}
	}
}
