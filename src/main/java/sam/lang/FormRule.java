package sam.lang;

/**
   An Form rule has a conjunction for the antecedent and a disjunction for the
   consequent.  Each field in a Disjunction is an And.
**/
public class FormRule {

	/**
	   A conjunction of Forms that form the antecedent
	**/
	public And antecedent;
	
	/**
	   An array of And's.  There is an element in the array for
	   each distinct disjunct of the consequent.  The elements of
	   an And are Forms.
	**/
	public And[] consequent;

	/**
	 Constructor for rules.
	 **/
	public FormRule(And a, And[] c) {
		antecedent = a;
		consequent = c;
	}

	public String toString(Theory gt) {
		StringBuffer bfr=new StringBuffer();
		bfr.append(antecedent.toString(gt));
		bfr.append(" => ");
		// Disjuncts are joined with " | ", matching the rule's input form.
		for(int i=0;i<consequent.length;i++) {
			bfr.append(consequent[i].toString(gt));
			if (i < consequent.length-1)
				bfr.append(" | ");
		}
		return bfr.toString();
	}
	
}
