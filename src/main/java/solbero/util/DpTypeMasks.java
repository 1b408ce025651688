package solbero.util;

import edu.drexel.cs.rise.minos.MinosException;
import edu.drexel.cs.rise.minos.dsm.BiWeightedFileParser;

import java.io.File;
import java.util.ArrayList;

/**
 * Masks for matching dependency types
 */
public class DpTypeMasks {
	
	/**
	 * Shared by all instances. Each computeMasks call overwrites them, and they stay null until
	 * the first call.
	 */
	public static String typeMask;
	public static String accessMask;
	private String[] dpTypes;
	
	/**
	 * A load failure is printed and thrown on, so dpTypes is never read from an earlier file.
	 */
	public DpTypeMasks(String fileName) throws MinosException {
		File file = new File(fileName);
		try {
			BiWeightedFileParser.load(file);
		} catch (MinosException e) {
			e.printStackTrace();
			throw e;
		}
		dpTypes = BiWeightedFileParser.dpTypes;
	}
	
	public DpTypeMasks(String[] dpTypes){
	  this.dpTypes = dpTypes;
	}
	
	/**
	 * Character i of each mask stands for dpTypes[i], in the same bit order as the weight strings.
	 * E.g. {"Call","Extend","Import"} gives typeMask "100" and accessMask "010". Names match
	 * case-insensitively.
	 */
	public void computeMasks() {
		ArrayList typeList = new ArrayList();
		ArrayList accessList = new ArrayList();
		
		for (int i=0; i<dpTypes.length; i++) {
			//now process the type mask
			if (dpTypes[i].equalsIgnoreCase("Call")) {typeList.add("1");}
			else if (dpTypes[i].equalsIgnoreCase("Use")) {typeList.add("1");}
			else if (dpTypes[i].equalsIgnoreCase("Depend")) {typeList.add("1");}
			else if (dpTypes[i].equalsIgnoreCase("Aggregate")) {typeList.add("1");}
			else typeList.add("0");
			
			//now process the access mask
			if (dpTypes[i].equalsIgnoreCase("Implement") ||(dpTypes[i].equalsIgnoreCase("Realize"))){
				accessList.add("1");
			} else if (dpTypes[i].equalsIgnoreCase("Inherit") ||
					(dpTypes[i].equalsIgnoreCase("Extend")) ||
					(dpTypes[i].equalsIgnoreCase("Base"))){
				accessList.add("1");
			}
			else if ((dpTypes[i].equalsIgnoreCase("Public")) ||
					(dpTypes[i].equalsIgnoreCase("Private")) ||
					(dpTypes[i].equalsIgnoreCase("Protected"))){
				accessList.add("1");
			}
			else if ((dpTypes[i].equalsIgnoreCase("Virtual Public")) ||
					(dpTypes[i].equalsIgnoreCase("Virtual Private")) ||
					(dpTypes[i].equalsIgnoreCase("Virtual Protected"))){
				accessList.add("1");
			} else {
				accessList.add("0");
			}			
		}
		typeMask = "";
		accessMask = "";
		
		//now create the binary representation of the list
		for (int i=0;i<typeList.size();i++) {
			typeMask += typeList.get(i);
			accessMask += accessList.get(i);
		}
	}
	
	/**
	 * True when binaryStr and the type mask share at least one set bit.
	 */
	public static boolean matchesTypeMask(String binaryStr) {
		int bits = Integer.parseInt(binaryStr,2);
		if ((bits & Integer.parseInt(typeMask,2)) !=0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean matchesAccessMask(String binaryStr) {
		int bits = Integer.parseInt(binaryStr,2);
		if ((bits & Integer.parseInt(accessMask,2)) !=0) {
			return true;
		} else {
			return false;
		}
	}
}
