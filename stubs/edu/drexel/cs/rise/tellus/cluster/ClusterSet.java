// Stand-in written for this project: the edu.drexel.cs.rise library is served by no registry.
package edu.drexel.cs.rise.tellus.cluster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * An inner node of the cluster tree, holding sets and items in the order they were added.
 */
public class ClusterSet extends Clustering {
	private final List<Clustering> children = new ArrayList<>();

	public ClusterSet(String name) {
		super(name);
	}

	public void addCluster(Clustering child) {
		children.add(child);
	}

	/**
	 * Over the direct children only.
	 */
	public Iterator<Clustering> iterator() {
		return children.iterator();
	}

	/**
	 * The names of every ClusterItem below this set, at any depth, in tree order.
	 */
	public Vector<String> items() {
		Vector<String> names = new Vector<>();
		for (Clustering child : children) {
			if (child instanceof ClusterSet) {
				names.addAll(((ClusterSet) child).items());
			} else {
				names.add(child.getName());
			}
		}
		return names;
	}

	@Override
	public void visit(ClusterVisitor visitor) {
		visitor.visit(this);
	}
}
