package solbero.detector;

import edu.drexel.cs.rise.minos.MinosException;
import edu.drexel.cs.rise.minos.dsm.BiWeightedFileParser;
import edu.drexel.cs.rise.minos.dsm.WeightedFileParser;
import edu.drexel.cs.rise.util.Graph;
import edu.drexel.cs.rise.util.WeightedDigraph;

import solbero.content.NameList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Identify interfaces that have many dependents and that change together with many of them: the vertices with the
 *   highest out-degree are taken, and a vertex is reported when enough of its edges in the weighted graph reach the
 *   weight threshold.
 *   
 * */
public class UnstableInterfaceDetector {
	
	/* filters */
	private int weightThreshold;
	private int minEdges;		
	private int topCount;
	
	private WeightedDigraph biGraph;
	private WeightedDigraph graph;
	
	private HashMap outDegrees = new HashMap();
	
	/* result */
	public HashMap unstableInterfaces = new HashMap();
	
	public UnstableInterfaceDetector(int weightThreshold, int minEdges, int topCount) {
		
		this.weightThreshold = weightThreshold;
        this.minEdges = minEdges;
        this.topCount = topCount;
	}
	
	public void setBiGraph(WeightedDigraph biGraph) {
		this.biGraph = biGraph;
	}

	public void setGraph(WeightedDigraph graph) {
		this.graph = graph;
	}
	
	public UnstableInterfaceDetector(
			String biGraphFileName, 
			String graphFileName, 
			int weightThreshold, 
			int minEdges,
			int topCount) throws MinosException {
		
		File biGraphFile = new File(biGraphFileName);
		File graphFile = new File(graphFileName);
		
		// Both loads share one try, so if either fails the stack trace is printed and the
		// exception is thrown on.
		try {
			this.biGraph = BiWeightedFileParser.load(biGraphFile);
			this.graph = WeightedFileParser.load(graphFile);
		} catch (MinosException e) {
			e.printStackTrace();
			throw e;
		}
		
		this.weightThreshold = weightThreshold;
		this.minEdges = minEdges;
		this.topCount = topCount;

	}
	
	
	public UnstableInterfaceDetector(
			WeightedDigraph biGraph, 
			WeightedDigraph graph, 
			int weightThreshold, 
			int minEdges,
			int topCount) {
		
		this.biGraph = biGraph;
		this.graph = graph;
		this.weightThreshold = weightThreshold;
		this.minEdges = minEdges;
		this.topCount = topCount;
	}
	
	/**
	 * Ranks vertices by out-degree in biGraph and keeps the topCount highest. A vertex is reported
	 * when at least minEdges of its outgoing edges in graph have a weight at or above
	 * weightThreshold. Results are added to unstableInterfaces and are never cleared here.
	 */
	public void detect()	{
		
		/* method: get out-degree of bi-partite graph vertices */
		
		/* get the vertices */
		Set vertices = biGraph.vertices();
		
		/* for each vertex, count the out-degree in the bi-partite graph */
		for (Object vertex: vertices) {
			String vertexName = (String)vertex;
			Set outgoingEdges = biGraph.getOutgoingEdges(vertexName);		
			outDegrees.put(vertexName, outgoingEdges.size());
		}
		
		/* rank */
		ArrayList outDegreeEntries = new ArrayList(outDegrees.entrySet());
		// Collections.sort is stable, so vertices with equal out-degree keep the HashMap's
		// iteration order. Which of the tied vertices fall inside the top cut is therefore not
		// decided by name.
		Collections.sort(outDegreeEntries, new DescendingValueComparator());
		
		/* take top X rank */
		if (topCount > outDegreeEntries.size())
			topCount = outDegreeEntries.size();
		
		// topCount was clamped to the number of vertices in the field itself, so a later call
		// keeps the smaller value.
		for (int i = 0; i < topCount; i++){
			
			int countForNow = 0;
			ArrayList namesForNow = new ArrayList();
			
			Map.Entry e = (Map.Entry)(outDegreeEntries.get(i));
			String vertexName = (String)(e.getKey());

			/* for those top hubs, count their outgoing edges in the graph whose weight reaches the threshold */
			Set outgoingEdges = graph.getOutgoingEdges(vertexName);
			// A vertex with no outgoing edge set in graph is skipped and never reported.
			if (outgoingEdges != null) {
				for (Object edge: outgoingEdges) {
					Graph.Edge ed = (Graph.Edge)edge;
					// Weights are held as strings and must be decimal integers, or parseInt throws
					// NumberFormatException.
					int weight = Integer.parseInt(ed.weight());
					if (weight >= this.weightThreshold) {	
						/* this dependent is affected by the hub often enough */
						countForNow ++;				
						namesForNow.add(ed.second());		
					}
				}
				// Example: with minEdges 10, a hub with 12 edges of which only 9 reach the
				// threshold is not reported.
				if (countForNow >= this.minEdges)
					unstableInterfaces.put(vertexName, new NameList(namesForNow));
			}
		}		
	}	
}
