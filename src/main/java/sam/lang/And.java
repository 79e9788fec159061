package sam.lang;

import java.util.Vector;

/** 
   Objects that are rules have a field that is an array of Disjuncts.
   Each Disjunct contains a formula which is represented
   as a Vector of Forms.
**/
public class And extends Vector<Form> {


	public And(){super();}
	
	public And(int n) {super(n);}

	/**
	 * Forms are listed comma-separated in stored order; an empty And yields an empty string.
	 */
	public String toString(Theory g) {
		StringBuffer bfr = new StringBuffer();
		int n = this.size();
		for (int k = 0; k < n; k++) {
			bfr.append(elementAt(k).toString(g));
			if (k < n - 1) 
				bfr.append(", ");
		}
		return bfr.toString();
	}

	public static void main(String[] args) {
	}
}
