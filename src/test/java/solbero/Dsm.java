package solbero;

import edu.drexel.cs.rise.minos.dsm.BiWeightedFileParser;
import edu.drexel.cs.rise.minos.dsm.WeightedFileParser;
import edu.drexel.cs.rise.tellus.cluster.ClusterSet;
import edu.drexel.cs.rise.util.WeightedDigraph;

import java.io.File;
import java.nio.file.Files;

import solbero.util.ClusterTreeBuilder;
import solbero.util.DpTypeMasks;

/**
 * Test helper: loads DSM text as the program loads its files.
 */
public class Dsm {

	/**
	 * A dependency DSM, whose first line names the types; the masks are computed from them, as
	 * DetectorRunner does.
	 */
	public static WeightedDigraph dependencies(String... lines) throws Exception {
		WeightedDigraph graph = BiWeightedFileParser.load(write(lines));
		new DpTypeMasks(BiWeightedFileParser.dpTypes).computeMasks();
		return graph;
	}

	public static WeightedDigraph history(String... lines) throws Exception {
		return WeightedFileParser.load(write(lines));
	}

	/**
	 * The package tree that the Launcher builds from the graph's files.
	 */
	public static ClusterSet packages(WeightedDigraph graph) {
		ClusterTreeBuilder builder = new ClusterTreeBuilder();
		builder.buildTree(graph.vertices());
		return builder.getRoot();
	}

	private static File write(String... lines) throws Exception {
		File file = File.createTempFile("solbero", ".dsm");
		file.deleteOnExit();
		Files.write(file.toPath(), String.join("\n", lines).getBytes());
		return file;
	}
}
