/*
 * Command-line entry point that loads the dependency graph from the first argument and, when
 * given, a history graph and a clustering file. It then runs DetectorRunner once with no text
 * area, so output goes to standard output and to ArchIssues.txt in the second argument's
 * directory. Fewer than two arguments print the usage line and stop.
 */
package solbero.runnable;

import edu.drexel.cs.rise.minos.MinosException;
import edu.drexel.cs.rise.minos.cluster.FileParser;
import edu.drexel.cs.rise.minos.dsm.BiWeightedFileParser;
import edu.drexel.cs.rise.minos.dsm.WeightedFileParser;
import edu.drexel.cs.rise.tellus.cluster.ClusterSet;
import edu.drexel.cs.rise.util.WeightedDigraph;

import solbero.util.ClusterTreeBuilder;

import java.io.File;

public class Launcher {

	public static void main(String[] args) {
		if (args.length < 2) {
			System.out.println("Usage: java -jar solbero.jar <dependency.dsm> <output-dir> [<history.dsm> [<clustering.clsx>]]");
			return;
		}
		try {
			WeightedDigraph graph = BiWeightedFileParser.load(new File(args[0]));
			WeightedDigraph history = args.length > 2 ? WeightedFileParser.load(new File(args[2])) : null;
			ClusterTreeBuilder builder = new ClusterTreeBuilder();
			builder.buildTree(graph.vertices());
			ClusterSet packageClusters = builder.getRoot();
			// Without a clustering file, the tree built from the graph's vertices serves as both
			// clusterings.
			ClusterSet clusters = args.length > 3 ? FileParser.load(new File(args[3])) : packageClusters;
			DetectorRunner runner = new DetectorRunner(null, new File(args[1]), BiWeightedFileParser.dpTypes,
					graph, history, clusters, packageClusters);
			runner.run();
		} catch (MinosException e) {
			e.printStackTrace();
		}
	}

}
