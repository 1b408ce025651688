// Stand-in written for this project: the edu.drexel.cs.rise library is served by no registry.
package edu.drexel.cs.rise.tellus.cluster;

public interface ClusterVisitor {
	void visit(ClusterItem item);

	void visit(ClusterSet set);
}
