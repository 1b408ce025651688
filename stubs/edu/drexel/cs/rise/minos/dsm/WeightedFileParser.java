// Stand-in written for this project: the edu.drexel.cs.rise library is served by no registry.
package edu.drexel.cs.rise.minos.dsm;

import edu.drexel.cs.rise.minos.MinosException;
import edu.drexel.cs.rise.util.WeightedDigraph;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a DSM file without a type line, such as a change-history DSM.
 */
public class WeightedFileParser {

	public static WeightedDigraph load(File file) throws MinosException {
		return parse(file, readLines(file), 0);
	}

	/**
	 * The file's lines, trimmed, without blank ones.
	 */
	static List<String> readLines(File file) throws MinosException {
		List<String> lines = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(file.toPath())) {
				if (!line.trim().isEmpty()) {
					lines.add(line.trim());
				}
			}
		} catch (IOException e) {
			throw new MinosException("Cannot read " + file + ": " + e);
		}
		return lines;
	}

	/**
	 * Reads the matrix that starts at lines[first]: the number of files N, N rows of N cells and
	 * the N file names. A non-zero cell in row i, column j is the edge from file j to file i.
	 */
	static WeightedDigraph parse(File file, List<String> lines, int first) throws MinosException {
		try {
			int n = Integer.parseInt(lines.get(first));
			if (lines.size() != first + 1 + 2 * n) {
				throw new MinosException(file + ": expected " + n + " rows and " + n + " file names");
			}
			List<String> names = lines.subList(first + 1 + n, lines.size());
			WeightedDigraph graph = new WeightedDigraph();
			for (String name : names) {
				graph.addVertex(name);
			}
			for (int i = 0; i < n; i++) {
				String row = lines.get(first + 1 + i);
				String[] cells = row.split("\\s+");
				if (cells.length != n || !row.matches("[0-9\\s]+")) {
					throw new MinosException(file + ": row " + (i + 1) + " is not " + n + " numeric cells");
				}
				for (int j = 0; j < n; j++) {
					if (!cells[j].matches("0+")) {
						graph.addEdge(names.get(j), names.get(i), cells[j]);
					}
				}
			}
			return graph;
		} catch (NumberFormatException | IndexOutOfBoundsException e) {
			throw new MinosException(file + ": not a DSM file (" + e.getMessage() + ")");
		}
	}
}
