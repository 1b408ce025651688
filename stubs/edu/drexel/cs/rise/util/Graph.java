// Stand-in written for this project: the edu.drexel.cs.rise library is served by no registry.
package edu.drexel.cs.rise.util;

/**
 * Holds the edge type of a graph of named vertices.
 */
public class Graph {

	/**
	 * A directed edge from first() to second(), with its weight as read from a DSM cell.
	 */
	public static class Edge {
		private final String first;
		private final String second;
		private final String weight;

		public Edge(String first, String second, String weight) {
			this.first = first;
			this.second = second;
			this.weight = weight;
		}

		public String first() {
			return first;
		}

		public String second() {
			return second;
		}

		public String weight() {
			return weight;
		}
	}
}
