// Stand-in written for this project: the edu.drexel.cs.rise library is served by no registry.
package edu.drexel.cs.rise.minos.dsm;

import edu.drexel.cs.rise.minos.MinosException;
import edu.drexel.cs.rise.util.WeightedDigraph;

import java.io.File;
import java.util.List;

/**
 * Reads a dependency DSM: its first line names the dependency types, "[Call,Extend,Import]", and
 * each cell holds one binary digit per type, in that order.
 */
public class BiWeightedFileParser {

	/**
	 * The type names of the file that was last loaded.
	 */
	public static String[] dpTypes;

	public static WeightedDigraph load(File file) throws MinosException {
		List<String> lines = WeightedFileParser.readLines(file);
		String typeLine = lines.isEmpty() ? "" : lines.get(0);
		if (!typeLine.startsWith("[") || !typeLine.endsWith("]")) {
			throw new MinosException(file + ": the first line must list the dependency types in brackets");
		}
		WeightedDigraph graph = WeightedFileParser.parse(file, lines, 1);
		dpTypes = typeLine.substring(1, typeLine.length() - 1).trim().split("\\s*,\\s*");
		return graph;
	}
}
