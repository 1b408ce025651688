// Stand-in written for this project: the edu.drexel.cs.rise library is served by no registry.
package edu.drexel.cs.rise.tellus.cluster;

/**
 * A node of a cluster tree: a ClusterSet or a ClusterItem, with its name and parent set.
 */
public abstract class Clustering {
	private final String name;
	private ClusterSet parent;

	protected Clustering(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ClusterSet getParent() {
		return parent;
	}

	public void setParent(ClusterSet parent) {
		this.parent = parent;
	}

	/**
	 * Calls the visitor's overload for this node's own kind; the visitor walks any children.
	 */
	public abstract void visit(ClusterVisitor visitor);
}
