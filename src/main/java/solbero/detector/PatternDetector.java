/*
 * Finds groups of classes in a dependency graph whose edge weights pass DpTypeMasks tests, and
 * stores each group in patterns as a NameList. The first pass records two-class pairs joined one
 * way by a type-mask edge and back the other way by an access-mask edge. The second pass records a
 * class, a common class that it and each of its access-mask targets reach by type-mask edges, and
 * those targets. A group is skipped when FileSetComparator reports it already present in patterns,
 * which is never cleared between runs.
 */
package solbero.detector;

import edu.drexel.cs.rise.minos.MinosException;
import edu.drexel.cs.rise.minos.dsm.BiWeightedFileParser;
import edu.drexel.cs.rise.util.Graph.Edge;
import edu.drexel.cs.rise.util.WeightedDigraph;

import solbero.content.NameList;
import solbero.util.DpTypeMasks;
import solbero.util.FileSetComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class PatternDetector
{
	/**
	 * Stays null after the default constructor until setGraph is called.
	 */
	private WeightedDigraph graph;
	public ArrayList patterns;

	// Default constructor.
	public PatternDetector()
	{
		patterns = new ArrayList();
	}

	public void setGraph(WeightedDigraph graph)
	{
		this.graph = graph;
	}

	/**
	 * If loading fails, the trace is printed and the exception is thrown on.
	 */
	public PatternDetector(String inputFile) throws MinosException
	{
		patterns = new ArrayList();
		File input = new File(inputFile);

		try
		{
			graph = BiWeightedFileParser.load(input);
		}
		catch (MinosException e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	public PatternDetector(WeightedDigraph graph)
	{
		patterns = new ArrayList();
		this.graph = graph;
	}

	public void run()
	{
		detectPatterns();
	}

	// Search the graph for groups of classes whose dependencies
	// match the type and access masks, and collect each group once.
	private void detectPatterns()
	{
		// Find pairs of classes that depend on each other, one way
		// through the type mask and the other way through the access mask.
		Set vertices = graph.vertices();

		for (Iterator iterator = vertices.iterator(); iterator.hasNext();)
		{
			String first = (String) iterator.next();
			Set edges = graph.getIncomingEdges(first);

			// A vertex can yield null instead of an empty set, so this guard avoids a
			// NullPointerException.
			if (edges != null)
			{
				for (Iterator j = edges.iterator(); j.hasNext();)
				{
					Edge e = (Edge) j.next();

					// An edge that matches both masks only takes this branch, so for such an edge
					// the reverse must match the access mask.
					if (DpTypeMasks.matchesTypeMask(e.weight()))
					{
						if (graph.containsEdge((String) e.second(), (String) e.first()))
						{
							if(DpTypeMasks.matchesAccessMask(graph.getEdge((String) e.second(), (String) e.first()).weight()))
							{
								ArrayList names = new ArrayList();
								// Both branches list e.second() before e.first(). When the same
								// pair is reached from its other vertex, the list comes out
								// reversed, and the comparator check decides whether it is a
								// repeat.
								names.add((String) e.second());
								names.add((String) e.first());
								NameList nList = new NameList(names);

								if (!(new FileSetComparator().containsSameFiles(nList, patterns)))
								{
									patterns.add(nList);
								}
							}
						}
					}
					else
					{
						if (DpTypeMasks.matchesAccessMask(e.weight()))
						{
							if (graph.containsEdge((String) e.second(), (String) e.first()))
							{
								if (DpTypeMasks.matchesTypeMask(graph.getEdge((String) e.second(), (String) e.first()).weight()))
								{
									ArrayList names = new ArrayList();
									names.add((String) e.second());
									names.add((String) e.first());
									NameList nList = new NameList(names);

									if (!(new FileSetComparator().containsSameFiles(nList, patterns)))
									{
										patterns.add(nList);
									}
								}
							}
						}
					}
				}
			}
		}

		// Find a class that, like all of its access-mask targets,
		// has a type-mask edge to one common class.
		Set vertices3 = graph.vertices();

		for (Iterator iterator3 = vertices3.iterator(); iterator3.hasNext();)
		{
			String name3 = (String) iterator3.next();
			Set outEdges = graph.getOutgoingEdges(name3);
			ArrayList outgoing = new ArrayList();

			if (outEdges != null)
			{
				// Develop an outgoing adjacency list "outgoing".
				for (Iterator j3 = outEdges.iterator(); j3.hasNext();)
				{
					Edge e3 = (Edge) j3.next();

					// outgoing collects only the targets of outgoing access-mask edges. The
					// type-mask test applies later, to edges leading to the candidate common
					// class.
					if (DpTypeMasks.matchesAccessMask(e3.weight()))
					{
						outgoing.add((String) e3.second());
					}
				}
			}

			// A class with no access-mask targets cannot form this pattern, so the scan over
			// candidates is skipped.
			if (outgoing.size() > 0)
			{
				// Look for the common class.
				Set vertices4 = graph.vertices();

				for (Iterator iterator4 = vertices4.iterator(); iterator4.hasNext();)
				{
					String interfaceName = (String) iterator4.next();
					// Starts true and is cleared by any failed condition. A candidate qualifies
					// only if every check below passes.
					boolean strategy = true;

					if (graph.containsEdge(name3, interfaceName))
					{
						if (DpTypeMasks.matchesTypeMask(graph.getEdge(name3, interfaceName).weight()))
						{
							for (int i = 0; i < outgoing.size(); i++)
							{
								String target = (String) outgoing.get(i);

								if (graph.containsEdge(target, interfaceName))
								{
									// The empty branch means this target passes and the loop goes
									// on to the next.
									if (DpTypeMasks.matchesTypeMask(graph.getEdge(target, interfaceName).weight()))
									{
									}
									else
									{
										strategy = false;
										break;
									}
								}
								else
								{
									strategy = false;
									break;
								}
							}
						}
						else
						{
							strategy = false;
						}
					}
					else
					{
						strategy = false;
					}

					if (strategy)
					{
						// Order is the common class, then the class itself, then its access-mask
						// targets.
						ArrayList names = new ArrayList();
						names.add(interfaceName);
						names.add(name3);
						names.addAll(outgoing);
						NameList nList = new NameList(names);

						if (!(new FileSetComparator().containsSameFiles(nList, patterns)))
						{
							patterns.add(nList);
						}
					}
				}
			}
		}
	}
}
