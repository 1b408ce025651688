package solbero.util;

import edu.drexel.cs.rise.tellus.cluster.ClusterItem;
import edu.drexel.cs.rise.tellus.cluster.ClusterSet;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builds a ClusterSet tree from dotted class names. Each package segment becomes a nested
 * ClusterSet, and each class becomes an item under its innermost package.
 */
public class ClusterTreeBuilder {
	
	private ClusterSet root;
	private ClusterSet current;
	
	public ClusterTreeBuilder() {
		root = new ClusterSet("root");
		current = root;
	}
	
	public ClusterSet getRoot() {
		return root;
	}
	
	public void buildTree(Set items) {
		String previous="";
		// The TreeSet sorts the names and drops duplicates, so elements must be non-null Strings.
		TreeSet ts = new TreeSet();
		
		Iterator itor = items.iterator();
		while(itor.hasNext())
			ts.add((String)itor.next());
		
		itor = ts.iterator();
		// Sorting keeps names of one package together, so each step climbs only from the previous
		// name's depth to the shared depth. E.g. "a.b.C" then "a.d.E" gives depths 2 and 1, climbs
		// to "a", enters "d" and adds "a.d.E".
		while (itor.hasNext()) {
			String name = (String) itor.next();
			int[] depths = commonPrefixDepth(previous,name);
			
			int backDepth = depths[0] - depths[1];
			for (int i=backDepth; i>0; i--)
				current = current.getParent();
			
			addClassPath(name,depths[1]);
			previous = name;
		}
	}
	
	private void addClassPath(String classname, int sameDepth) {
		String origClassname = classname;
		//first skip the same depth string
		for (int i=0; i<sameDepth; i++)
			classname=classname.substring(classname.indexOf('.')+1);
		
		//if the new name is a subsystem (package), enter it (which also creates it)
		int nextDot = classname.indexOf('.');
		while (nextDot>0) {
			enterPackage(classname.substring(0, nextDot));
			classname = classname.substring(nextDot+1);
			nextDot = classname.indexOf('.');
		}
		
		//now add the full class name to the current cluster set
		addItem(origClassname);

	}
	
	private void enterPackage(String packageName) {
		ClusterSet newCluster = new ClusterSet(packageName);
		newCluster.setParent(current);
		current.addCluster(newCluster);
		current = newCluster;
	}

	private void addItem(String classname) {
		ClusterItem ci = new ClusterItem(classname);
		ci.setParent(current);
		current.addCluster(ci);
	}

	//returns an array with two values; the first value is the depth of the first classname, second is the shared depth
	private int[] commonPrefixDepth(String classname1, String classname2) {
		int depth1=0;
		int sameDepth=0;
		int nextDot1 = classname1.indexOf('.');
		int nextDot2 = classname2.indexOf('.');
		
		String prefix1="";
		String prefix2="";
		// sameDepth ends as the last depth at which the dot-joined segments of both names were equal.
		// The empty first previous gives 0 and 0.
		while (nextDot1>0) {
			depth1++;
			prefix1+=classname1.substring(0, nextDot1)+".";
			classname1=classname1.substring(nextDot1+1);
			nextDot1 = classname1.indexOf('.');
			if (nextDot2>0) {
				prefix2+=classname2.substring(0, nextDot2)+".";
				classname2=classname2.substring(nextDot2+1);
				nextDot2 = classname2.indexOf('.');
				if (prefix1.equals(prefix2))
					sameDepth=depth1;
			}
		}
		return new int[]{depth1,sameDepth};
	}
}
