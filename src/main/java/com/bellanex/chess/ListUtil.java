/*
 * Compares comma-separated move lists: stringsDiff(String, String) splits both strings on commas,
 * drops blank entries via strList, and passes them to the list overload, which compares them as
 * sets after removing '+' and '#' and returns a DiffStatus; join builds a delimited string.
 */
package com.bellanex.chess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ListUtil {
	public static List<String> strList(String a[]) {
		List<String> b = new ArrayList<String>();
		for (int i = 0; i < a.length; i++){
			// Blank or whitespace-only entries are dropped, but kept entries are added untrimmed.
			if (!a[i].trim().equals("")){
				b.add(a[i]);
			}
		}
		return b;
	}
	public static String join(Collection s, String delimiter) {
		StringBuffer buffer = new StringBuffer();
		Iterator iter = s.iterator();
		while (iter.hasNext()) {
			buffer.append(iter.next());
			if (iter.hasNext()) {
				buffer.append(delimiter);
			}
		}
		return buffer.toString();
	}
	public static DiffStatus stringsDiff(String s1, String s2){
		return stringsDiff(strList(s1.split("\\s*,\\s*")), strList(s2.split("\\s*,\\s*")));
	}
	public static DiffStatus stringsDiff(List<String> sl1, List<String> sl2){
		Set<String> tmp = new HashSet<String>();
		for(String s1 : sl1){
			tmp.add(s1.replaceAll("[+#]", ""));
		}
		Set<String> tmp2 = new HashSet<String>();
		for(String s2 : sl2){
			tmp2.add(s2.replaceAll("[+#]", ""));
		}
		List<String> notSet2 = new ArrayList<String>();
		

		boolean valid = true;
		// Duplicates collapse in the sets. First-set entries absent from the second become invalid
		// strings; matches are removed from the second set so its leftovers are the missing
		// strings, e.g. "Qh5#, Ke2" against "Qh5" gives invalid [Ke2], missing [], valid false.
		for(String s1 : tmp){
			if (!tmp2.contains(s1)){
				notSet2.add(s1);
			} else {
				tmp2.remove(s1);
			}
		}
		
		if (notSet2.size() > 0 || tmp2.size() > 0){
			valid = false;
		}
		
		return new DiffStatus(valid, notSet2, new ArrayList<String>(tmp2));
		
		
		
	}
	public static class DiffStatus {
		private final List<String> invalidStrings;
		private final List<String> missingStrings;
		private final Boolean valid;
		
		public DiffStatus(boolean valid, List<String> invalidStrings, List<String> missingStrings){

			this.invalidStrings = Collections.unmodifiableList(invalidStrings);
			this.missingStrings = Collections.unmodifiableList(missingStrings);
			this.valid = new Boolean(valid);
		}
		public List<String> getInvalidStrings() {
			return invalidStrings;
		}
		public List<String> getMissingStrings() {
			return missingStrings;
		}
		public Boolean getValid() {
			return valid;
		}
		

	
	}

}
