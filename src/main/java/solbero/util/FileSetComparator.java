/*
 * Decides whether two NameLists hold the same names in any order, and whether a new group repeats
 * one already in a list of groups.
 */
package solbero.util;

import solbero.content.NameList;

import java.util.ArrayList;
import java.util.Collections;

public class FileSetComparator {

	public FileSetComparator() {
	
	}
	
	public boolean sameFiles(NameList g1, NameList g2) {
		if (g1.names.size()!=g2.names.size()) { 
			return false;
		}
		
		
		ArrayList list1 = new ArrayList();
		ArrayList list2 = new ArrayList();
		
		for (int i = 0; i < g1.names.size(); i++) {
			list1.add(g1.names.get(i));
		}
		
		for (int i = 0; i < g2.names.size(); i++) {
			list2.add(g2.names.get(i));
		}
		
		// Sorting new lists leaves each NameList's own order untouched; repeats still count, so
		// [a,a,b] differs from [a,b,b].
		Collections.sort(list1);
		Collections.sort(list2);

		if (list1.equals(list2)) {
			return true;
		} else {
			return false;
		}
		
	}
	
	public boolean containsSameFiles(NameList newGroup, ArrayList groups){
		boolean result = false;
		
		for (int i = 0; i < groups.size(); i++) {
			if (this.sameFiles((NameList)groups.get(i), newGroup)) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
}
