// Stand-in written for this project: the edu.drexel.cs.rise library is served by no registry.
package edu.drexel.cs.rise.minos.dsm;

import edu.drexel.cs.rise.minos.MinosException;
import edu.drexel.cs.rise.util.Graph;
import edu.drexel.cs.rise.util.WeightedDigraph;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a graph in the DSM format that BiWeightedFileParser and WeightedFileParser read.
 */
public class FileWriter {

	/**
	 * Writes the type line when typeNames is not null. The third argument carries nothing: every
	 * caller passes null.
	 */
	public static void saveweighted(String[] typeNames, WeightedDigraph graph, Object unused, File file)
			throws MinosException {
		List<String> names = new ArrayList<>(graph.vertices());
		try (PrintWriter out = new PrintWriter(file)) {
			if (typeNames != null) {
				out.println("[" + String.join(",", typeNames) + "]");
			}
			out.println(names.size());
			for (String row : names) {
				StringBuilder line = new StringBuilder();
				for (String column : names) {
					Graph.Edge edge = graph.getEdge(column, row);
					line.append(line.length() > 0 ? " " : "").append(edge == null ? "0" : edge.weight());
				}
				out.println(line);
			}
			for (String name : names) {
				out.println(name);
			}
			if (out.checkError()) {
				throw new IOException("write failed");
			}
		} catch (IOException e) {
			throw new MinosException("Cannot write " + file + ": " + e);
		}
	}

	public static void saveweighted(WeightedDigraph graph, Object unused, File file) throws MinosException {
		saveweighted(null, graph, unused, file);
	}
}
