/*
 * Walks a cluster tree and records in the merger the deepest nesting of cluster sets, ignoring
 * items. depth rises on entering a set and falls on leaving it. For a root set holding one set of
 * items, depth peaks at 2 and maxDepth becomes 2.
 */
package solbero.detector;

import edu.drexel.cs.rise.tellus.cluster.ClusterItem;
import edu.drexel.cs.rise.tellus.cluster.ClusterSet;
import edu.drexel.cs.rise.tellus.cluster.ClusterVisitor;
import edu.drexel.cs.rise.tellus.cluster.Clustering;

import java.util.Iterator;

class DepthComputer implements ClusterVisitor {
	final HierarchyLevelMerger merger;

	DepthComputer(HierarchyLevelMerger merger) {
		this.merger = merger;
	}

	public void visit(ClusterItem item)
	{
		// Do nothing for an item.
	}

	public void visit(ClusterSet set)
	{
		merger.depth += 1;

		if (merger.maxDepth <= merger.depth)
		{
                     merger.maxDepth = merger.depth;
		}

		Iterator i = set.iterator();

		while (i.hasNext())
		{
			Clustering c = (Clustering)i.next();
			c.visit(this);
		}

		// Restoring depth on exit keeps sibling sets at the same level and returns depth to its
		// starting value after the walk.
		merger.depth -= 1;
	}
}
