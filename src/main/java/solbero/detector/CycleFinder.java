package solbero.detector;

import edu.drexel.cs.rise.tellus.cluster.ClusterVisitor;
import edu.drexel.cs.rise.tellus.cluster.Clustering;
import edu.drexel.cs.rise.util.WeightedDigraph;

import solbero.content.NameList;
import solbero.util.DpTypeMasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

/**
 * Finds strongly connected components with Tarjan's algorithm and keeps those spanning more than
 * one cluster. Call run once: the name and adjacency lists are appended to, never reset.
 */
public class CycleFinder
{
	private Stack stack;
	private boolean[] visited;
	private boolean[] onStack;
	private int[] lowLink;
	private int[] index;
	/**
	 * Incremented before use, so discovery indices start at 1.
	 */
	private int counter = 0;
	private ArrayList components;
	private ArrayList vertexNames;
	private ArrayList adjacency;
	private Clustering clustering;
	private WeightedDigraph graph;
	public ArrayList cycles = new ArrayList();

	// Default constructor.
	public CycleFinder()
	{
		stack = new Stack();
		vertexNames = new ArrayList();
		adjacency = new ArrayList();
		components = new ArrayList();
	}

	public void setGraph(WeightedDigraph graph)
	{
		this.graph = graph;
	}

	public void setClustering(Clustering clustering)
	{
		this.clustering = clustering;
	}

	public CycleFinder(WeightedDigraph graph, Clustering clustering)
	{
		stack = new Stack();
		vertexNames = new ArrayList();
		adjacency = new ArrayList();
		components = new ArrayList();
		this.graph = graph;
		this.clustering = clustering;
	}

	public void run()
	{
		findComponents();
	}

	// Use depth-first search to find strongly connected components
	// in the input dependency graph.
	private void findComponents()
	{
		// Generate a list of the names of the vertices in the graph.
		Set vertices = graph.vertices();

		// A vertex's position in vertexNames is its index in adjacency and in every per-vertex
		// array.
		for (Iterator i = vertices.iterator(); i.hasNext();)
		{
			String vertex = (String) i.next();
			vertexNames.add(vertex);
		}

		// Generate an adjacency list for the graph.
		// Keep only the edges whose weight matches
		// the dependency type mask.
		for (int i = 0; i < vertexNames.size(); i++)
		{
			String start = (String) vertexNames.get(i);
			ArrayList list = new ArrayList();

			for (int j = 0; j < vertexNames.size(); j++)
			{
				String end = (String) vertexNames.get(j);

				// Each list holds predecessors (edge from end to start); reversing every edge
				// leaves the strongly connected components unchanged.
				if(graph.containsEdge(end, start))
				{
					if (DpTypeMasks.matchesTypeMask(graph.getEdge(end, start).weight()))
					{
						list.add(Integer.valueOf(j));
					}
				}
			}

			adjacency.add(list);
		}

		// Sized only now, after adjacency is built, so every vertex index fits.
		visited = new boolean[adjacency.size()];
		onStack = new boolean[adjacency.size()];
		lowLink = new int[adjacency.size()];
		index = new int[adjacency.size()];

		// Find the strongly connected components in the graph.
		visitAll();

		// Remove any strongly connected components
		// whose vertices all occupy the same cluster
		// in the cluster tree. Assemble the remaining
		// strongly connected components, and place them
		// in a wrapper class called NameList.
		for (int i = 0; i < components.size(); i++)
		{
			// Any member works, because the test asks whether the whole component fits in this
			// member's cluster.
			String name = (String) ((ArrayList) components.get(i)).get(0);

			ArrayList clusterMembers = findClusterMembers(name);

			// If the name is in no cluster, members is empty and the component is kept.
			if (!clusterMembers.containsAll((ArrayList) components.get(i)))
			{
				cycles.add(new NameList((ArrayList) components.get(i)));
			}
		}
	}

	public void visitAll()
	{
		for (int i = 0; i < vertexNames.size(); i++)
		{
			if (!visited[i])
			{
				strongConnect(i);
			}
		}
	}

	// Visit a vertex and all of its neighbors.
	// Identify the vertices in a strongly connected component, if any.
	public void strongConnect(int v)
	{
		counter++;
		index[v] = counter;
		lowLink[v] = counter;
		stack.push(v);
		visited[v] = true;
		onStack[v] = true;

		for (int i = 0; i < ((ArrayList) adjacency.get(v)).size(); i++)
		{
			int w = (Integer) ((ArrayList) adjacency.get(v)).get(i);

			if (!visited[w])
			{
				strongConnect(w);
				lowLink[v] = Math.min(lowLink[v], lowLink[w]);
			}
			else
			{
				if (onStack[w])
				{
					// An edge to a vertex still on the stack lowers lowLink to that vertex's
					// discovery index.
					lowLink[v] = Math.min(lowLink[v], index[w]);
				}
			}
		}

		// v is the root of a component, so pop down to v inclusive.
		if (lowLink[v] == index[v] && stack.size() > 0)
		{
			int w = -1;
			ArrayList scc = new ArrayList();

			do
			{
				w = (Integer) stack.pop();
				onStack[w] = false;
				scc.add((String) vertexNames.get(w));
			}
			while (w != v);

			// Single vertices are dropped, even with a self-edge.
			if (scc.size() > 1)
			{
				components.add(scc);
			}
		}
	}

	// Given the name of a class in a dependency graph, find the
	// package in the hierarchical clustering that the class is found. Add all
	// the classes in that package to an ArrayList that is returned from this method.
	private ArrayList findClusterMembers(String className)
	{
		ArrayList members = new ArrayList();
               ClusterVisitor collector = new NamedItemCollector(this, className, members);
               clustering.visit(collector);

		return members;
	}
}
