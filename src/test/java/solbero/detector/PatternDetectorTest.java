/*
 * Checks PatternDetector on two shapes: a base file that calls its own subclass, and a client
 * depending on a base file and every one of its subclasses. Weights are digit strings in the order
 * Call, Extend, Import, and the expected lists give the client first, then the base, then its
 * subclasses.
 */
package solbero.detector;

import static org.junit.Assert.assertEquals;

import edu.drexel.cs.rise.util.WeightedDigraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import solbero.content.NameList;
import solbero.util.DpTypeMasks;

public class PatternDetectorTest {

	@Test
	public void findsBaseCallingSubclassAndClientsOfAWholeHierarchy() {
		// computeMasks fills static fields of DpTypeMasks, so it runs before the graph is built
		// and the detector runs.
		new DpTypeMasks(new String[] { "Call", "Extend", "Import" }).computeMasks();
		// addEdge(used, user, types): the user depends on the used file.
		WeightedDigraph graph = new WeightedDigraph();
		graph.addEdge("k.Base", "k.Sub", "010");
		graph.addEdge("k.Sub", "k.Base", "100");
		for (String p : new String[] { "m", "n" }) {
			graph.addEdge(p + ".Shape", p + ".Circle", "010");
			graph.addEdge(p + ".Shape", p + ".Square", "010");
			graph.addEdge(p + ".Shape", p + ".Client", "100");
			graph.addEdge(p + ".Circle", p + ".Client", "100");
		}
		// Only in m does Client also depend on Square, so only m's client covers the whole Shape
		// hierarchy; n's client misses Square and is not expected.
		graph.addEdge("m.Square", "m.Client", "100");

		PatternDetector detector = new PatternDetector(graph);
		detector.run();

		List<List<String>> patterns = new ArrayList<>();
		for (Object pattern : detector.patterns) {
			patterns.add(((NameList) pattern).names);
		}
		assertEquals(Arrays.asList(Arrays.asList("k.Base", "k.Sub"),
				Arrays.asList("m.Client", "m.Shape", "m.Circle", "m.Square")), patterns);
	}
}
