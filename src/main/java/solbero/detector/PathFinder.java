package solbero.detector;

import edu.drexel.cs.rise.tellus.cluster.Clustering;
import edu.drexel.cs.rise.util.Graph.Edge;
import edu.drexel.cs.rise.util.WeightedDigraph;

import solbero.content.NameList;
import solbero.util.DpTypeMasks;
import solbero.util.FileSetComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

/**
 * Finds dependency cycles by walking incoming edges backward from each vertex, keeping those that
 * span more than one cluster.
 */
public class PathFinder
{
	private Stack path;
	private Stack depthStack;
	private int depth;
	private Clustering clustering;
	private WeightedDigraph graph;
	public ArrayList paths;
	private ArrayList found;

	public PathFinder(WeightedDigraph graph, Clustering clustering)
	{
		paths = new ArrayList();
		found = new ArrayList();
		// The loop runs while depth > 0, so starting at 1 it searches depth 1 only: two classes
		// depending on each other.
		depth = 1;
		this.graph = graph;
		this.clustering = clustering;
	}

	public void run()
	{
		enumeratePaths();
	}

	public void enumeratePaths()
	{
		while (depth > 0)
		{
			Set vertices = graph.vertices();

			for (Iterator iterator = vertices.iterator(); iterator.hasNext();)
			{
				String start = (String) iterator.next();
				path = new Stack();
				depthStack = new Stack();
				depthStack.push(depth);
				extendPath(start, start);
			}

                     // Duplicates are checked per depth only; paths keeps everything.
                     found.clear();
                     depth--;

              }

	}

	// Perform a depth-first search to find
	// all paths of length depth along
	// dependency edges matching the type mask.
	// Make sure that nodes do not appear twice within a path.
	private void extendPath(String start, String end)
	{
		path.push(start);

		// Find the incoming edges to a vertex.
		Set edges = graph.getIncomingEdges(start);
		ArrayList extensions = new ArrayList();

		if (edges != null)
		{
			for (Iterator j = edges.iterator(); j.hasNext();)
			{
				Edge e = (Edge) j.next();

				if (DpTypeMasks.matchesTypeMask(graph.getEdge((String) e.first(), (String) e.second()).weight()))
				{
					// A class already on the path is skipped, so no class repeats within a path.
					if (!(path.contains(e.first())))
					{
						extensions.add(e);
					}
				}
			}
		}

		for (int i = 0; i < extensions.size(); i++)
		{
			String next = (String) ((Edge) extensions.get(i)).first();

			// Each recursion pushes one fewer remaining step; extendPath pops it on return.
			if ((Integer) depthStack.peek() != 1)
			{
				int remaining = (Integer) depthStack.peek() - 1;
				depthStack.push(remaining);
				extendPath(next, end);
			}
			else if (graph.containsEdge(end, next))
			{
				// The closing edge runs from the starting class to next; depth d gives a cycle of
				// d + 1 classes.
				if (DpTypeMasks.matchesTypeMask(graph.getEdge(end, next).weight()))
				{
					// Create a list of string names
					// to contain the full path.
					ArrayList names = new ArrayList();

					for (int m = 0; m < path.size(); m++)
					{
						names.add((String) path.get(m));
					}

					// Close the path with the last node.
					names.add(next);
					NameList nList = new NameList(names);

					// The path includes classes not included in a chosen cluster.
					if (!(new FileSetComparator().containsSameFiles(nList, found)))
					{						
						// Kept only if some class lies outside the first class's cluster.
						ArrayList clusterMembers = findClusterMembers((String) nList.names.get(0));

						if (!clusterMembers.containsAll(nList.names))
						{
							found.add(nList);
							paths.add(nList);
						}                                                                                         
					}
				}
			}
		}

		// Undoes both pushes so the caller's path and depth are restored.
		depthStack.pop();
		path.pop();
	}

	// Given the name of a class in a dependency graph, find the
	// cluster that holds the class in the hierarchical clustering.
	// Add all the classes in that cluster to an ArrayList that is returned
	// from this method.
	private ArrayList findClusterMembers(String className)
	{
		ArrayList members = new ArrayList();
		ParentItemCollector collector = new ParentItemCollector(this, className, members);
		clustering.visit(collector);

		return members;
	}
}
