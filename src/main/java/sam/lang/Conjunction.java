/*
 * Holds an ordered list of functors treated as a conjunction, printing them comma-separated and
 * passing one shared variable map to each functor in turn.
 */
package sam.lang;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/** 
   Implements a conjunctive sequence of atomic expressions.
**/
public class Conjunction extends Vector<Functor> {

	public Conjunction() {
		super();
	}

	public Conjunction(int n) {
		super(n);
	}

	public String toString() {
		StringBuffer bfr = new StringBuffer();
		Iterator<Functor> it = this.iterator();
		while (it.hasNext()) {
			bfr.append(it.next().toString());
			// The separator is added only when another functor follows, so there is no trailing
			// comma and an empty list gives "".
			if (it.hasNext())
				bfr.append(", ");
		}
		return bfr.toString();
	}

	public void indexVariables(HashMap<String, Integer> map) {
		Iterator<Functor> it = this.iterator();
		while (it.hasNext()) {
			it.next().indexVariables(map);
		}
	}

}
