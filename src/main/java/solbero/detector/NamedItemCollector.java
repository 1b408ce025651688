/*
 * Searches a cluster tree depth-first for items whose name equals the given class name. For each
 * match it appends every name in that item's parent set to the caller's result list. CycleFinder
 * uses this list to see whether a component stays within one cluster. If the name occurs under
 * several parents, each parent's members are added, so the list may hold duplicates.
 */
package solbero.detector;

import edu.drexel.cs.rise.tellus.cluster.ClusterItem;
import edu.drexel.cs.rise.tellus.cluster.ClusterSet;
import edu.drexel.cs.rise.tellus.cluster.ClusterVisitor;
import edu.drexel.cs.rise.tellus.cluster.Clustering;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

class NamedItemCollector implements ClusterVisitor {
	final CycleFinder finder;
	private final String clusterItemName;
	private final ArrayList result;

	NamedItemCollector(CycleFinder finder, String name, ArrayList result) {
		this.finder = finder;
		clusterItemName = name;
		this.result = result;
	}

	public void visit(ClusterItem item) {
		if (item.getName().equals(clusterItemName))
		{
			// The parent's items are cast to String one by one, so a non-String entry would raise
			// a ClassCastException.
			Vector items = item.getParent().items();
			Iterator iterator = items.iterator();

			while (iterator.hasNext())
			{
				result.add((String) iterator.next());
			}
		}
	}

	public void visit(ClusterSet set) {
		Iterator i = set.iterator();

		while (i.hasNext())
		{
			Clustering c = (Clustering)i.next();
			c.visit(this);
		}
	}
}
