/*
 * Checks that PathFinder reports mutually calling files only across packages: a.P and a.Q call
 * each other inside a, a.X and b.Y across a and b.
 */
package solbero.detector;

import static org.junit.Assert.assertEquals;

import edu.drexel.cs.rise.util.WeightedDigraph;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import solbero.Dsm;
import solbero.content.NameList;

public class PathFinderTest {

	@Test
	public void findsMutualCallsAcrossClustersOnly() throws Exception {
		// Each cell 10 sets the Call digit and clears Extend, in the bracketed order.
		WeightedDigraph graph = Dsm.dependencies("[Call,Extend]", "4",
				"0 10 0 0",
				"10 0 0 0",
				"0 0 0 10",
				"0 0 10 0",
				"a.P", "a.Q", "a.X", "b.Y");
		PathFinder finder = new PathFinder(graph, Dsm.packages(graph));
		finder.run();

		assertEquals(1, finder.paths.size());
		assertEquals(new HashSet<>(Arrays.asList("a.X", "b.Y")),
				new HashSet<>(((NameList) finder.paths.get(0)).names));
	}
}
