/*
 * Checks that ClusterTreeBuilder nests dotted file names into one ClusterSet per name segment
 * under a root, with each file as an item of its package's set.
 */
package solbero.util;

import static org.junit.Assert.assertEquals;

import edu.drexel.cs.rise.tellus.cluster.ClusterSet;
import edu.drexel.cs.rise.tellus.cluster.Clustering;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.Test;

public class ClusterTreeBuilderTest {

	/**
	 * Renders a node as its name, or a set as name(children), and asserts on the way that every
	 * child's parent is the set that holds it.
	 */
	private static String render(Clustering node) {
		if (!(node instanceof ClusterSet)) {
			return node.getName();
		}
		StringBuilder text = new StringBuilder(node.getName() + "(");
		for (Iterator<Clustering> i = ((ClusterSet) node).iterator(); i.hasNext();) {
			Clustering child = i.next();
			assertEquals(node, child.getParent());
			text.append(render(child)).append(i.hasNext() ? " " : ")");
		}
		return text.toString();
	}

	@Test
	public void nestsDottedNamesByPackage() {
		ClusterTreeBuilder builder = new ClusterTreeBuilder();
		builder.buildTree(new HashSet<>(Arrays.asList("a.d.E", "x.Y", "a.b.C", "a.b.c.G", "a.b.F")));

		// The input HashSet has no order, so the expected string fixes the builder's order: a.b.C
		// and a.b.F come before subpackage c, and a comes before x.
		assertEquals("root(a(b(a.b.C a.b.F c(a.b.c.G)) d(a.d.E)) x(x.Y))", render(builder.getRoot()));
	}
}
