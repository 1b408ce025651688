/*
 * Checks UnstableInterfaceDetector on a dependency graph where H has dependents a, b and c, and G
 * has a and b. Each history graph gives how often each pair changed together. The detector always
 * gets 4 and 2 as its limits plus a varying topCount. After detect(), unstableInterfaces maps each
 * reported hub to the NameList of its qualifying dependents.
 */
package solbero.detector;

import static org.junit.Assert.assertEquals;

import edu.drexel.cs.rise.util.WeightedDigraph;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

import solbero.content.NameList;

public class UnstableInterfaceDetectorTest {

	// addEdge(used, user, weight): in both graphs an edge leads from a file to its dependent.
	private static WeightedDigraph dependencies() {
		WeightedDigraph graph = new WeightedDigraph();
		for (String user : new String[] { "a", "b", "c" }) {
			graph.addEdge("H", user, "1");
		}
		graph.addEdge("G", "a", "1");
		graph.addEdge("G", "b", "1");
		return graph;
	}

	private static UnstableInterfaceDetector detect(WeightedDigraph history, int topCount) {
		UnstableInterfaceDetector detector = new UnstableInterfaceDetector(dependencies(), history, 4, 2, topCount);
		detector.detect();
		return detector;
	}

	@Test
	public void reportsHubsWithEnoughDependentsChangingAtThreshold() {
		WeightedDigraph history = new WeightedDigraph();
		history.addEdge("H", "a", "4");
		history.addEdge("H", "b", "5");
		history.addEdge("H", "c", "3");
		history.addEdge("G", "a", "4");
		history.addEdge("G", "b", "1");

		// With 4 as the threshold, H's dependents a at 4 and b at 5 qualify and c at 3 does not,
		// giving two. G keeps only a, since b changed once, so H alone is expected.
		UnstableInterfaceDetector detector = detect(history, 10);

		assertEquals(Collections.singleton("H"), detector.unstableInterfaces.keySet());
		assertEquals(new HashSet<>(Arrays.asList("a", "b")),
				new HashSet<>(((NameList) detector.unstableInterfaces.get("H")).names));
	}

	@Test
	public void looksAtTopCountHubsOnlyAndSkipsOnesMissingFromHistory() {
		WeightedDigraph history = new WeightedDigraph();
		history.addEdge("G", "a", "5");
		history.addEdge("G", "b", "5");

		// H has more dependents than G, so with topCount 1 only H is examined, and H has no
		// history edges, so nothing is reported. With topCount 2, G is reached and both its
		// changes at 5 qualify.
		assertEquals(Collections.emptySet(), detect(history, 1).unstableInterfaces.keySet());
		assertEquals(Collections.singleton("G"), detect(history, 2).unstableInterfaces.keySet());
	}
}
