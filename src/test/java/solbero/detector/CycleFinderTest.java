package solbero.detector;

import static org.junit.Assert.assertEquals;

import edu.drexel.cs.rise.util.WeightedDigraph;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import solbero.Dsm;
import solbero.content.NameList;

public class CycleFinderTest {

	@Test
	public void keepsCallCyclesAcrossPackagesOnly() throws Exception {
		// a.X and b.Y call each other across packages; a.P and a.Q inside one package; a.Q and
		// b.Z only extend and import each other.
		WeightedDigraph graph = Dsm.dependencies("[Call,Extend,Import]", "5",
				"0 100 0 0 0",
				"100 0 0 0 011",
				"0 0 0 100 0",
				"0 0 100 0 0",
				"0 011 0 0 0",
				"a.P", "a.Q", "a.X", "b.Y", "b.Z");
		CycleFinder finder = new CycleFinder(graph, Dsm.packages(graph));
		finder.run();

		assertEquals(1, finder.cycles.size());
		assertEquals(new HashSet<>(Arrays.asList("a.X", "b.Y")),
				new HashSet<>(((NameList) finder.cycles.get(0)).names));
	}
}
