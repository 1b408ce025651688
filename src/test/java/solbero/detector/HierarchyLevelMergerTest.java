/*
 * Checks that HierarchyLevelMerger merges sibling packages whose files changed together at least
 * as often as the threshold of 4. The test gives it the dependency graph, a change-history graph
 * and the package tree, and expects only one merged set of sibling groups.
 */
package solbero.detector;

import static org.junit.Assert.assertEquals;

import edu.drexel.cs.rise.util.WeightedDigraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import solbero.Dsm;
import solbero.content.ClusterGroup;

public class HierarchyLevelMergerTest {

	@Test
	public void mergesSiblingsLinkedOnlyByChanges() {
		// Depth 3: p.a, p.b, p.e under p, and q.c, q.d under q. Depth 2: r, s.
		WeightedDigraph graph = new WeightedDigraph();
		for (String name : new String[] { "p.a.A1", "p.a.A2", "p.b.B1", "p.e.E1", "q.c.C1", "q.d.D1", "r.R1", "s.S1" }) {
			graph.addVertex(name);
		}
		graph.addEdge("q.c.C1", "q.d.D1", "1");
		WeightedDigraph history = new WeightedDigraph();
		history.addEdge("p.a.A1", "p.b.B1", "4");
		history.addEdge("p.a.A1", "p.e.E1", "3");
		history.addEdge("q.c.C1", "q.d.D1", "9");
		history.addEdge("r.R1", "s.S1", "9");

		// Only p.a and p.b are expected to merge. p.a and p.e changed together 3 times, below 4.
		// q.c and q.d also share a dependency edge. r and s, though changed together 9 times, are
		// not expected either.
		HierarchyLevelMerger merger = new HierarchyLevelMerger(graph, history, Dsm.packages(graph), 4);
		merger.run();

		assertEquals(1, merger.merged.size());
		List<List<String>> groups = new ArrayList<>();
		for (Object group : (List) merger.merged.get(0)) {
			groups.add(((ClusterGroup) group).getItems());
		}
		// Each merged entry is a list of ClusterGroup, one per package, whose items are that
		// package's files.
		assertEquals(Arrays.asList(Arrays.asList("p.a.A1", "p.a.A2"), Arrays.asList("p.b.B1")), groups);
	}
}
