package sam.lang;

import java.util.HashMap;
import java.util.Iterator;

/** 
   Objects that are rules have a field that is an array of Disjuncts.
   Each Disjunct contains a formula which is represented
   as a Vector of Functors.
**/
public class Rule {

	/**
	 Formula is separated into a list of conjoined terms 
	 separated by '&' in SAM2.
	**/
	public Conjunction antecedent;

	/**
	 Formula is separated, for rules, into a list of choices 
	 separated by '|' in SAM2.
	**/
	public Disjunction consequent;
	
	public Functor annotation;

	/**
	 Antecedent size plus the size of the largest disjunct of the consequent.
	 **/
	public int C;

	/**
	 Number of existential variables---set at indexing.
	 **/
	public int existential;

	/**
	 Array that translates variable index
	 **/
	public String[] varNames;

	/**
	  A complex rule has a more complicated consequent than antecedent.
	**/
	public boolean complex;
		
	/**
	 Size of the antecedent conjunction
	**/
	public int A;

	/**
	 Number of variables in antecedent---set at indexing.
	**/
	public int U;

	/**
	 Total number of variables in the rule---set at indexing.
	**/
	public int V;

	/**
	 * C is antecedent size plus the largest disjunct: 2 antecedent atoms and disjuncts of sizes 1
	 * and 3 give C = 5.
	 */
	public Rule(Conjunction a, Disjunction c) {
		antecedent = a; consequent = c;
		A = antecedent.size();
		int maxS, dS;
		maxS = 0;
		Iterator<Conjunction> it=consequent.iterator();
		while(it.hasNext()) { 
			dS = it.next().size();
			if (dS > maxS) 
				maxS = dS;
		}
		C = A + maxS;
		complex=complex();
	}

	public String toString() {
		StringBuffer bfr = new StringBuffer();
		if (annotation != null) {
			bfr.append(annotation.toString());
			bfr.append(" : ");
		}
		bfr.append(antecedent.toString());
		bfr.append(" => ");
		bfr.append(consequent.toString());
		return bfr.toString();
	}

	/**
	 Indexes this instance's variables.
	 Every variable within a rule has a unique index.
	 @return size (number) of variables in rule.
	 */
	public int indexVariables() {
		// Antecedent variables are indexed first, so indices 0..U-1 are universal and U..V-1
		// existential.
		HashMap map=new HashMap();
		antecedent.indexVariables(map);
		U=map.size();
		Iterator it=consequent.iterator();
		while(it.hasNext()) {
			((Conjunction) it.next()).indexVariables(map);
		}
		V=map.size();
		existential=V-U;
		// varNames inverts the map; it relies on indices being dense from 0 to size-1.
		varNames=new String[map.size()];
		it=map.keySet().iterator();
		String s;
		while(it.hasNext()) {
			s=(String) it.next();
			varNames[((Integer) map.get(s)).intValue()]=s;
		}
		return map.size();
	}

	// Two little hacks to measure complexity---no big deal either way
	protected static int complexity(Disjunction dist) {
		int max=0;
		int comp;
		for(int i=0;i<dist.size();i++) {
			comp=complexity(dist.elementAt(i));
			if (comp > max)
				max=comp;
		}
		return max;
	}

	protected static int complexity(Conjunction c) {
		int max=0;
		int comp;
		for(int i=0;i<c.size();i++) {
			comp=complexity(c.elementAt(i));
			if (comp > max)
				max=comp;
		}
		return max;
	}

	protected static int complexity(Functor t) {
		int max=0,comp;
		for(int i=0;i<t.args.length;i++) {
			comp=termComplexity(t.args[i]);
			if (comp > max)
				max=comp;
		}
		return max;
	}
	

	/**
	 * Depth of nesting: a variable or constant is 0, f(a) is 1, f(g(x)) is 2.
	 */
	protected static int termComplexity(Term t) {
		if (t.isVariable())
			return 0;
		else if (((Functor) t).arity == 0)
			return 0;
		else{
			int comp;
			int max=0;
			for(int i=0;i<((Functor) t).args.length;i++) {
				comp=termComplexity(((Functor) t).args[i]);
				if (comp > max)
					max=comp;
			}
			return 1+max;
		}
	}

	public boolean complex() {
		// A rule is complex when its consequent nests terms deeper than its antecedent.
		return (complexity(antecedent) < complexity(consequent));
	}

	
	/**
	 * Disjunct order and conjunct order both matter; the same atoms in another order compare
	 * unequal.
	 */
	public boolean equals(Object o) {
		if(!(o instanceof Rule))
			return false;
		else if (antecedent.size()!=((Rule) o).antecedent.size())
			return false;
		else if(consequent.size() != ((Rule) o).consequent.size())
			return false;
		else {
			for(int i=0;i<antecedent.size();i++) 
				if (!antecedent.elementAt(i).equals(((Rule) o).antecedent.elementAt(i)))
					return false;
			for(int i=0;i<consequent.size();i++) {
				if (consequent.elementAt(i).size() != 
						((Rule) o).consequent.elementAt(i).size())
					return false;
				for(int j=0;j<consequent.elementAt(i).size();j++) {
					if (!consequent.elementAt(i).elementAt(j).equals(
							((Rule) o).consequent.elementAt(i).elementAt(j)))
						return false;
				}
			}
			return true;
		}
	}
}
