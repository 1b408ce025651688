/*
 * Writes detected antipattern instances as XML-like blocks to a caller-supplied writer and saves
 * DSM files restricted to the files each report involves. The setters come first:
 * setDependencyGraph fixes the order used to number printed files, setOutputDir creates the
 * directory, and setTypeNames sets the bit width of masked weights. Each write method prints its
 * blocks and a count summary, then passes its file list to saveDsm, which projects the dependency
 * graph, and the history graph if set, onto those files. Clique and ImproperInheritance weights
 * are masked with the static DpTypeMasks masks.
 */
package solbero.util;

import edu.drexel.cs.rise.minos.MinosException;
import edu.drexel.cs.rise.minos.dsm.FileWriter;
import edu.drexel.cs.rise.tellus.cluster.Clustering;
import edu.drexel.cs.rise.util.WeightedDigraph;

import solbero.content.NameList;
import solbero.content.ClusterGroup;
import solbero.content.ClassNameList;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * Writes the detected instances as XML and saves their DSM files.
 */
public class ReportWriter {
  
  /**
   * Shared by every write method; none of them flushes or closes it, so the caller owns it.
   */
  private BufferedWriter writer;
  /**
   * Directory for every .dsm and .clsx file; paths are joined to it with "/".
   */
  private String outputDir;
  private WeightedDigraph dependencyGraph;
  /**
   * Optional; when null, saveDsm writes only the dependency DSM.
   */
  private WeightedDigraph historyGraph;
  private Clustering clustering;
  /**
   * Its length is the width that maskBinary pads masked weights to.
   */
  private String[] typeNames;
  
  /**
   * A file's 1-based index in this list is the number printed beside it. Until setDependencyGraph
   * runs the list is empty, so every number prints as 0.
   */
  private ArrayList fileNames = new ArrayList();

  public ReportWriter() {
  
  }
  
  public void setWriter(BufferedWriter bw) {
    this.writer = bw;
  }
  
  public void setOutputDir(String outputDir) {
    this.outputDir = outputDir;
    // Creates the directory at once, so this must run before any save.
    ensureOutputDir();
  }
  
  public void setDependencyGraph(WeightedDigraph wd) {
    this.dependencyGraph = wd;
    // A new list built from the vertices, so numbering follows the graph's vertex order as it was
    // at this call.
    this.fileNames = new ArrayList(wd.vertices());
  }
  
  public void setHistoryGraph(WeightedDigraph wd) {
    this.historyGraph = wd;
  }
  
  public void setClustering(Clustering c) {
    this.clustering = c;
  }
  
  public void setTypeNames(String[] types) {
    this.typeNames = types;
  }

  private void ensureOutputDir() {
    File parentDir = new File(outputDir);
    if(!parentDir.exists()){
      try {
        // A false result is only printed; the setter returns normally either way.
        boolean created = parentDir.mkdirs();
        if(!created) System.out.println(outputDir + " can not be created!");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Keys are interface file names and values are NameLists of related files. Each entry yields
   * one XML block and its own DSM files.
   */
  public void writeUnstableInterfaces(HashMap interfaces) {
	// Every file written across all entries, so the summary counts a file shared by two interfaces
	// once.
	Set numOfFiles = new HashSet();
	for(Iterator iter = interfaces.keySet().iterator(); iter.hasNext();){
		String file = (String) iter.next();
		ArrayList names = new ArrayList();
		try {
			// The count is the related names plus the interface itself, so a key with three
			// related files reports 4.
			writer.write("<UnstableInterface name=\""+ file + "\" " +
					"numOfFiles=\""+ (((NameList)interfaces.get(file)).names.size()+1) + "\">" +  "\n");
		    //write the common class at first
		    writer.write((fileNames.indexOf(file)+1) + " " +file+ "\n");
		    // The key goes first because saveDsm names the output after files.get(0).
		    names.add(file);
		    
		    //write the sorted related classes
			HashMap sortedNames = new HashMap();
			for (int i = 0; i < ((NameList) interfaces.get(file)).names.size(); i++) {
				String name = (String) ((NameList) interfaces.get(file)).names.get(i);
				// Numbers are 1-based positions in fileNames, or 0 for an absent name, such as a file
				// found only in the history. The TreeMap below prints in that order; absent names
				// share the list under 0.
				((ArrayList) sortedNames.computeIfAbsent(fileNames.indexOf(name)+1, key -> new ArrayList())).add(name);
				// names keeps first-seen order without repeats and is the file list the DSM
				// covers.
				if(!names.contains(name))
				  names.add(name);
			}
			// Related files [C, A, B] at positions 5, 2 and absent print as "0 B", "2 A", "5 C".
			TreeMap orderedNames = new TreeMap(sortedNames);
			for (Iterator keyIter = orderedNames.keySet().iterator(); keyIter
					.hasNext();) {
				Integer key = (Integer) keyIter.next();
				for (Object name : (ArrayList) orderedNames.get(key))
					writer.write(key + " " + name + "\n");
			}			
			
			writer.write("</UnstableInterface>\n");
			
		} catch (IOException e) {
			// An IOException abandons the rest of this block, but its DSM is still saved and the
			// loop moves on to the next key.
			e.printStackTrace();
		}
		//write the DSM of the related files
		this.saveDsm("UnstableInterface", names);
		numOfFiles.addAll(names);
	}
	int files = numOfFiles.size();
    System.out.println(String.format("%d UnstableInterface, %d distinct files",
    		interfaces.size(), files));	
  }
  
  /**
   * Members print in their listed order, not sorted by number as in the other writers, and all
   * instances share one DSM.
   */
  public void writeInstances(String antipattern, ArrayList instances) {
    ArrayList distinctFiles = new ArrayList();
    try {
      for(int i=0; i<instances.size(); i++) {
	NameList group = (NameList)instances.get(i);
	String startTag = String.format("<%s numOfFiles=\"%d\">",
					antipattern, 
					group.names.size());
	String endTag = String.format("</%s>", antipattern);
	writer.write(startTag + "\n");
	for(int j=0; j<group.names.size(); j++) {
	  // A name missing from fileNames prints as 0.
	  int number = fileNames.indexOf(group.names.get(j)) + 1;
	  writer.write(number + " " + group.names.get(j) + "\n");
	  // distinctFiles keeps first-seen order and is the list handed to saveDsm.
	  if(!distinctFiles.contains(group.names.get(j)))
	    distinctFiles.add((String)group.names.get(j));
	}
	writer.write(endTag + "\n");
      }
    } catch (IOException e) {
      // The try wraps the whole loop, so one IOException skips every remaining instance, yet the
      // summary and DSM are still produced.
      e.printStackTrace();
    }
    
    System.out.println(String.format("%d %s Instances, %d distinct files" , 
    				    instances.size(),
    				    antipattern,
    				    distinctFiles.size()));
    this.saveDsm(antipattern, distinctFiles);
  }
  
  /**
   * Each instance is a list of ClusterGroups. Each group's files are printed inside its own group
   * element, in fileNames order.
   */
  public void writeModularityViolations(ArrayList instances, String antipattern) {
    ArrayList distinctFiles = new ArrayList();
    String startTag = String.format("<%s>", antipattern);
    String endTag = String.format("</%s>", antipattern);
    try {
      for(int i=0;i<instances.size();i++) {
		ArrayList group = (ArrayList)instances.get(i);
		// Unlike writeInstances, the start tag carries no file count.
		writer.write(startTag + "\n");
		for (int j=0;j<group.size();j++) {
	  	  writer.write("<group>\n");
	  		HashMap sortedNames = new HashMap();
	  		for (int k=0;k<((ClusterGroup)group.get(j)).getItems().size();k++) {
	  			String file = (String)((ClusterGroup)group.get(j)).getItems().get(k);
	  			((ArrayList) sortedNames.computeIfAbsent(fileNames.indexOf(file)+1, key -> new ArrayList())).add(file);
	  			if(!distinctFiles.contains(file))
	  			  distinctFiles.add(file);
	  		}
	  		TreeMap orderedNames = new TreeMap(sortedNames);
	  		for (Iterator iter = orderedNames.keySet().iterator(); iter
	  				.hasNext();) {
	  			Integer key = (Integer) iter.next();
	  			for (Object name : (ArrayList) orderedNames.get(key))
	  				writer.write(key + " " + name + "\n");
	  		}
	  		writer.write("</group>\n");
		}
		writer.write(endTag + "\n");
      }
    } catch (IOException e) {
      // As in writeInstances, one IOException ends all remaining instances but the DSM is still
      // saved.
      e.printStackTrace();
    }	
    
    System.out.println(String.format("%d ModularityViolation Instances, %d distinct files", 
                                      instances.size(), 
                                      distinctFiles.size()));
    this.saveDsm(antipattern, distinctFiles);
  }
  
  /**
   * Each element of groups must be a list holding at least two ClassNameLists. mergedGroups
   * holds NameLists and only feeds the .clsx file.
   */
  public void writePackageCycles(ArrayList groups, ArrayList mergedGroups) {	
    ArrayList distinctFiles = new ArrayList();  
    try {
		for (int i = 0; i < groups.size(); i++) {
			ClassNameList p1 = (ClassNameList) ((ArrayList) groups.get(i)).get(0);
			// Any lists after the second in a group are not written.
			ClassNameList p2 = (ClassNameList) ((ArrayList) groups.get(i)).get(1);
			writer.write("<PackageCycle>\n");
			
			// The package name is the first member's name up to its last dot. A name with no dot
			// is in the default package, named "".
			String packageName1 = ((String)p1.names.get(0)).substring(0, 
					Math.max(0, ((String)p1.names.get(0)).lastIndexOf(".")));
			writer.write(String.format("<Package name=\"%s\">\n",packageName1));
			for (int j = 0; j < p1.names.size(); j++) {
				// Package members print without numbers, unlike the other writers.
				writer.write((String) p1.names.get(j) + "\n");
				if (!distinctFiles.contains(p1.names.get(j)))
					distinctFiles.add((String) p1.names.get(j));
			}
			writer.write("</Package>\n");
			
			String packageName2 = ((String)p2.names.get(0)).substring(0, 
					Math.max(0, ((String)p2.names.get(0)).lastIndexOf(".")));
			writer.write(String.format("<Package name=\"%s\">\n",packageName2));
			for (int j = 0; j < p2.names.size(); j++) {
				writer.write((String) p2.names.get(j) + "\n");
				if (!distinctFiles.contains(p2.names.get(j)))
					distinctFiles.add((String) p2.names.get(j));
			}
			writer.write("</Package>\n");
			writer.write("</PackageCycle>\n");
		}
    } catch (IOException e){
    	e.printStackTrace();
    }
	    
		System.out.println(String.format(
                "%d PackageCycle Instances, %d distinct files",
                groups.size(), distinctFiles.size()));
	// PackageCycle is neither Clique nor ImproperInheritance, so filterGraph keeps weights
	// unmasked.
	this.saveDsm("PackageCycle", distinctFiles);
	//write the package cycles into a .clsx file
	writeClusterFile(mergedGroups);		
  }
  
  /**
   * Does nothing for an empty list. UnstableInterface output is named after files.get(0), e.g.
   * outputDir/a.B-uif.dsm, so each interface gets its own file; any other antipattern uses one
   * fixed name per antipattern.
   */
  public void saveDsm(String antipattern, ArrayList files) {
    WeightedDigraph wd;
    
    if(files.size() > 0){
      wd = filterGraph(files, dependencyGraph, antipattern);
      File dsmFile;
      if(antipattern.equals("UnstableInterface")){
      	String uiffile = (String)files.get(0);
      	dsmFile = new File(this.outputDir+"/"+uiffile+"-uif.dsm");
      }else{
      	dsmFile = new File(this.outputDir+"/"+antipattern+".dsm");
      }
      
      try {
	// The history save below uses the overload without typeNames.
	FileWriter.saveweighted(typeNames, wd, null, dsmFile);
      } catch (MinosException e) {
	e.printStackTrace();
      }
      
      if(this.historyGraph != null){
	    WeightedDigraph historyWd = projectGraph(files, historyGraph);
        File historyDsmFile;
        if(antipattern.equals("UnstableInterface")){
        	String uiffile = (String)files.get(0);
            historyDsmFile = new File(this.outputDir+"/"+uiffile+"-uif-history.dsm");
        }else{
            historyDsmFile = new File(this.outputDir+"/"+antipattern+"-history.dsm");
        }
        try {
  	      FileWriter.saveweighted(historyWd, null, historyDsmFile);
        } catch (MinosException e) {
  	      e.printStackTrace();
        }
      } 
    }	
  }
  
  /**
   * Keeps every listed file as a vertex, even one with no edges, and copies each edge whose ends
   * are both listed with its weight unchanged; a self-edge is kept when the source graph has one.
   */
  private WeightedDigraph projectGraph(ArrayList files, WeightedDigraph wd) {
	WeightedDigraph result = new WeightedDigraph();
	
	for (int i=0;i<files.size();i++) {
		result.addVertex((String)files.get(i));
	}
	for (int i=0;i<files.size();i++) {
		String to = (String)files.get(i);
		for (int j=0;j<files.size();j++) {
			String from = (String)files.get(j);
			if (wd.containsEdge(from, to)) {
				result.addEdge(from, to, wd.getEdge(from, to).weight());
			}
		}
	}
	
	return result;
  }

  /**
   * Like projectGraph, but weights are binary strings with one bit per dependency type.
   * Clique keeps only type-mask bits, and ImproperInheritance keeps type or access bits.
   * DpTypeMasks.computeMasks must have run first, or parseInt gets a null mask and throws.
   */
  private WeightedDigraph filterGraph(ArrayList files, WeightedDigraph wd, String dtype) {
		
	WeightedDigraph result = new WeightedDigraph();
	
	for (int i=0;i<files.size();i++) {
		result.addVertex((String)files.get(i));
	}
	for (int i=0;i<files.size();i++) {
		String to = (String)files.get(i);
		for (int j=0;j<files.size();j++) {
			String from = (String)files.get(j);
			if (wd.containsEdge(from, to)) {
				if (dtype.equals("Clique")) {
					int mask = Integer.parseInt(DpTypeMasks.typeMask,2);				
					result.addEdge(from, to, maskBinary(wd.getEdge(from, to).weight(), mask));
				}
				else if (dtype.equals("ImproperInheritance")) {
					int mask1 = Integer.parseInt(DpTypeMasks.typeMask, 2);
					int mask2 = Integer.parseInt(DpTypeMasks.accessMask, 2);
					
					// Types [Call, Implement, Import] give typeMask 100 and accessMask 010, so the
					// union is 110 and an edge weighted 111 keeps 110.
					int mask = mask1 | mask2;
					result.addEdge(from, to, maskBinary(wd.getEdge(from, to).weight(), mask));
				}
				else result.addEdge(from, to, wd.getEdge(from, to).weight());
			}
		}
	}
	return result;
  }
  
  /**
   * toBinaryString drops leading zeros, so the result is left-padded: source 0110 with mask 0011
   * gives 2, "10", padded to "0010" for four types.
   */
  private String maskBinary(String source, int mask) {
	  
	  int s1 = Integer.parseInt(source,2);
	  
	  int result = s1 & mask;
	  String strresult = Integer.toBinaryString(result);
	  while (strresult.length()<typeNames.length)
		  strresult = "0" + strresult;
	  return strresult;
  }  
  
  /**
   * Writes a root group with one group per NameList. Each group is named by the package of its
   * first name and holds one item per name.
   */
  private void writeClusterFile(ArrayList packages) {
	// One fixed file in the output directory, rewritten on each call.
	File clusterFile = new File(this.outputDir+"/PackageCycle.clsx");
	try{
		// The only checked exception here is FileNotFoundException from this constructor, an
		// IOException; on it nothing is written.
		PrintWriter pw = new PrintWriter(clusterFile);
		
		pw.print("<cluster>\n");
		pw.print("<group name=\"root\">\n");
		for (int i=0;i<packages.size();i++) {
			ArrayList pc = ((NameList)packages.get(i)).names;
			// Same package-name rule as writePackageCycles: the text before the last dot, or ""
			// when there is none.
			String packageName = ((String)pc.get(0)).substring(0, Math.max(0, ((String)pc.get(0)).
					lastIndexOf(".")));
			pw.print(String.format("<group name=\"%s\">\n",packageName));		
			for (int j=0;j<pc.size();j++) {
				pw.print(String.format("<item name=\"%s\" />\n",pc.get(j)));
			}
			pw.print("</group>\n");
		}
		pw.print("</group>\n");
		pw.print("</cluster>\n");
		pw.flush();
		pw.close();
	} catch (IOException e) {
      e.printStackTrace();
    }
	
  }
  
}
