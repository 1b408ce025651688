/*
 * Checks that ClusterPairFinder pairs packages whose files depend on each other in both
 * directions. It also checks that the files of every paired package are gathered into merged. Both
 * results hold NameList objects, so the test flattens their names before comparing.
 */
package solbero.detector;

import static org.junit.Assert.assertEquals;

import edu.drexel.cs.rise.util.WeightedDigraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import solbero.Dsm;
import solbero.content.NameList;

public class ClusterPairFinderTest {

	@Test
	public void pairsPackagesThatDependOnEachOther() {
		// p and q, and p and s, depend on each other; r only depends on p.
		WeightedDigraph graph = new WeightedDigraph();
		graph.addEdge("p.A", "q.B", "1");
		graph.addEdge("q.B", "p.A", "1");
		graph.addEdge("p.A", "s.D", "1");
		graph.addEdge("s.D", "p.A", "1");
		graph.addEdge("p.A", "r.C", "1");

		// Dsm.packages builds the package tree from the graph's own vertex names, so p, q, r and s
		// each become one package.
		ClusterPairFinder finder = new ClusterPairFinder(graph, Dsm.packages(graph));
		finder.run();

		List<List<Object>> pairs = new ArrayList<>();
		for (Object pair : finder.pairs) {
			List<Object> names = new ArrayList<>();
			for (Object cluster : (List) pair) {
				names.addAll(((NameList) cluster).names);
			}
			pairs.add(names);
		}
		assertEquals(Arrays.asList(Arrays.asList("p.A", "q.B"), Arrays.asList("p.A", "s.D")), pairs);
		List<Object> merged = new ArrayList<>();
		for (Object cluster : finder.merged) {
			merged.addAll(((NameList) cluster).names);
		}
		// p.A belongs to both pairs but appears once in merged, so the expected list has three
		// names, not four.
		assertEquals(Arrays.asList("p.A", "q.B", "s.D"), merged);
	}
}
