/*
 * Drives ReportWriter through its setters, then writes Clique, ImproperInheritance, unstable
 * interface and package cycle results. It reads the written DSMs and clustering back with the
 * parsers. The report text goes to a StringWriter flushed before its check, while the other files
 * land in the temporary folder with type order Call, Extend, Import.
 */
package solbero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.drexel.cs.rise.minos.cluster.FileParser;
import edu.drexel.cs.rise.minos.dsm.BiWeightedFileParser;
import edu.drexel.cs.rise.tellus.cluster.ClusterSet;
import edu.drexel.cs.rise.tellus.cluster.Clustering;
import edu.drexel.cs.rise.util.Graph;
import edu.drexel.cs.rise.util.WeightedDigraph;

import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solbero.Dsm;
import solbero.content.ClassNameList;
import solbero.content.NameList;

public class ReportWriterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static ArrayList list(Object... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	/**
	 * Loads one written DSM and returns the weight of the edge between the two files, or null when
	 * the cell is zero.
	 */
	private String weight(String dsm, String from, String to) throws Exception {
		Graph.Edge edge = BiWeightedFileParser.load(new File(folder.getRoot(), dsm)).getEdge(from, to);
		return edge == null ? null : edge.weight();
	}

	@Test
	public void writesMaskedDsmsAndAClusteringThatLoadsBack() throws Exception {
		// Row 0, column 1 is the edge from b.Y to a.X, weight 011; row 1, column 0 is the edge
		// from a.X to b.Y, weight 111.
		WeightedDigraph graph = Dsm.dependencies("[Call,Extend,Import]", "2", "0 011", "111 0", "a.X", "b.Y");
		ReportWriter writer = new ReportWriter();
		StringWriter report = new StringWriter();
		BufferedWriter out = new BufferedWriter(report);
		writer.setWriter(out);
		writer.setOutputDir(folder.getRoot().getPath());
		writer.setDependencyGraph(graph);
		writer.setTypeNames(BiWeightedFileParser.dpTypes);

		ArrayList instances = list(new NameList(list("a.X", "b.Y")));
		writer.writeInstances("Clique", instances);
		writer.writeInstances("ImproperInheritance", instances);
		HashMap interfaces = new HashMap();
		// Files changed with b.Y that are not in the DSM are all listed, under number 0.
		interfaces.put("b.Y", new NameList(list("a.X", "c.Old1", "c.Old2")));
		writer.writeUnstableInterfaces(interfaces);
		out.flush();
		// numOfFiles 4 counts b.Y, a.X and both names missing from the DSM. The hub b.Y is listed
		// first, with number 2.
		assertTrue(report.toString(), report.toString().contains(
				"<UnstableInterface name=\"b.Y\" numOfFiles=\"4\">\n2 b.Y\n0 c.Old1\n0 c.Old2\n1 a.X\n</UnstableInterface>"));
		ClassNameList x = new ClassNameList(list("a.X"));
		ClassNameList y = new ClassNameList(list("b.Y"));
		writer.writePackageCycles(list(list(x, y)), list(x, y));

		// a.X depends on b.Y through Extend and Import, b.Y on a.X through all three types.
		assertEquals("100", weight("Clique.dsm", "a.X", "b.Y"));
		assertEquals(null, weight("Clique.dsm", "b.Y", "a.X"));
		// ImproperInheritance.dsm keeps Call and Extend: 111 becomes 110 and 011 becomes 010.
		assertEquals("110", weight("ImproperInheritance.dsm", "a.X", "b.Y"));
		assertEquals("010", weight("ImproperInheritance.dsm", "b.Y", "a.X"));
		// The unstable interface DSM keeps the whole weight, 011.
		assertEquals("011", weight("b.Y-uif.dsm", "b.Y", "a.X"));

		// FileParser.load returns the outermost group, whose children must be exactly one set per
		// package, named after it and holding its file.
		ClusterSet root = FileParser.load(new File(folder.getRoot(), "PackageCycle.clsx"));
		Iterator<Clustering> packages = root.iterator();
		ClusterSet a = (ClusterSet) packages.next();
		ClusterSet b = (ClusterSet) packages.next();
		assertEquals(Arrays.asList("a", "b"), Arrays.asList(a.getName(), b.getName()));
		assertEquals(Collections.singletonList("a.X"), a.items());
		assertEquals(Collections.singletonList("b.Y"), b.items());
		assertFalse(packages.hasNext());
	}
}
