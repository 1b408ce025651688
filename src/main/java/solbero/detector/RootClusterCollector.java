package solbero.detector;

import edu.drexel.cs.rise.tellus.cluster.ClusterItem;
import edu.drexel.cs.rise.tellus.cluster.ClusterSet;
import edu.drexel.cs.rise.tellus.cluster.ClusterVisitor;
import edu.drexel.cs.rise.tellus.cluster.Clustering;

import solbero.content.ClassNameList;

import java.util.ArrayList;
import java.util.Iterator;

// Add clusters to the ArrayList clusters.

// The ArrayList fileList is used to store the names of the classes
// contained by the current cluster. Each time a new cluster set is
// entered, a copy of fileList is put in a ClassNameList object, which
// is then added to the clusters list, and fileList is cleared.
class RootClusterCollector implements ClusterVisitor {
	final ClusterPairFinder finder;
	private final ArrayList fileList;

	RootClusterCollector(ClusterPairFinder finder, ArrayList fileList) {
		this.finder = finder;
		this.fileList = fileList;
	}

	/**
	 * Items collect in visit order until the next set entry flushes them.
	 */
	public void visit(ClusterItem item)
	{
		String name = item.getName();
		fileList.add(name);
	}

	public void visit(ClusterSet set)
	{
		// Flushing on each set entry makes every cluster a run of consecutive items, so items
		// following a nested set join that set's last run.
		if (fileList.size() > 0)
		{
			// Copied because fileList is cleared and reused.
			finder.clusters.add(new ClassNameList(new ArrayList(fileList)));
			fileList.clear();
		}

		Iterator i = set.iterator();
		while (i.hasNext())
		{
			Clustering c = (Clustering)i.next();
			c.visit(this);
		}
	}
}
