package solbero.detector;

import edu.drexel.cs.rise.tellus.cluster.ClusterItem;
import edu.drexel.cs.rise.tellus.cluster.ClusterSet;
import edu.drexel.cs.rise.tellus.cluster.ClusterVisitor;
import edu.drexel.cs.rise.tellus.cluster.Clustering;

import java.util.ArrayList;
import java.util.Iterator;

// Add all clusters on a level to the ArrayList merge.
// Group these clusters into discrete lists and add those lists to the ArrayList levels
class LevelCollector implements ClusterVisitor {
	final HierarchyLevelMerger merger;
	private final int level;
	private final ArrayList merge;

	LevelCollector(HierarchyLevelMerger merger, int level, ArrayList merge) {
		this.merger = merger;
		this.level = level;
		this.merge = merge;
	}

	public void visit(ClusterItem item)
	{
		// Do nothing for a cluster item.
	}

	public void visit(ClusterSet set)
	{
              merger.depth += 1;

              // Sets at the target level are added to merge on the way down.
              if ((merger.depth) == level)
              {
			merge.add(set);
              }

		Iterator i = set.iterator();
		while (i.hasNext())
		{
			Clustering c = (Clustering)i.next();
                     c.visit(this);
              }

		merger.depth -= 1;

		// Being back at level - 2 means a set at level - 1 just finished, so merge holds exactly
		// its child sets at level: one sibling group.
		if ((merger.depth) == level - 2 && merge.size() > 0)
		{
			// Copied because merge is cleared and reused for the next group.
			ArrayList clusters = new ArrayList(merge);
			merger.levels.add(clusters);
			merge.clear();
		}
	}
}
