// Stand-in written for this project: the edu.drexel.cs.rise library is served by no registry.
package edu.drexel.cs.rise.tellus.cluster;

/**
 * A leaf of the cluster tree, named after one file.
 */
public class ClusterItem extends Clustering {

	public ClusterItem(String name) {
		super(name);
	}

	@Override
	public void visit(ClusterVisitor visitor) {
		visitor.visit(this);
	}
}
