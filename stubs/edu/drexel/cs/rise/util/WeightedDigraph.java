// Stand-in written for this project: the edu.drexel.cs.rise library is served by no registry.
package edu.drexel.cs.rise.util;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A directed graph whose edges carry a weight string. Vertices keep the order in which they were
 * added.
 */
public class WeightedDigraph extends Graph {
	private final Map<String, Map<String, Edge>> outgoing = new LinkedHashMap<>();
	private final Map<String, Map<String, Edge>> incoming = new LinkedHashMap<>();

	public void addVertex(String name) {
		outgoing.putIfAbsent(name, new LinkedHashMap<>());
		incoming.putIfAbsent(name, new LinkedHashMap<>());
	}

	/**
	 * Adds both ends as vertices when they are not yet, and replaces an edge already there.
	 */
	public void addEdge(String from, String to, String weight) {
		addVertex(from);
		addVertex(to);
		Edge edge = new Edge(from, to, weight);
		outgoing.get(from).put(to, edge);
		incoming.get(to).put(from, edge);
	}

	public Set<String> vertices() {
		return outgoing.keySet();
	}

	public boolean containsEdge(String from, String to) {
		return getEdge(from, to) != null;
	}

	public Edge getEdge(String from, String to) {
		Map<String, Edge> edges = outgoing.get(from);
		return edges == null ? null : edges.get(to);
	}

	/**
	 * Null for a name that is no vertex, an empty set for a vertex without outgoing edges.
	 */
	public Set<Edge> getOutgoingEdges(String name) {
		return edgesOf(outgoing.get(name));
	}

	public Set<Edge> getIncomingEdges(String name) {
		return edgesOf(incoming.get(name));
	}

	private static Set<Edge> edgesOf(Map<String, Edge> edges) {
		return edges == null ? null : new LinkedHashSet<>(edges.values());
	}
}
