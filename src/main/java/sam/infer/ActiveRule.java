/*
 * Matches one rule against the facts on the current branch of a DFTree. When a match is found
 * whose consequent does not already hold, it appends the consequent's first disjunct as new facts.
 * The search is depth-first: backtrack keeps the branch position tried at each antecedent step,
 * then at each consequent conjunct step, and table keeps the Form bound to each variable at each
 * step, so retreating a step only needs that column cleared. Facts are reached through the
 * ActiveTheory's per-predicate chains first/jumpto/last, which expand also extends. mark and
 * factor keep the search alive between calls, so a later apply continues after the last match.
 */
package sam.infer;

import sam.lang.And;
import sam.lang.Conjunction;
import sam.lang.Disjunction;
import sam.lang.Form;
import sam.lang.FormRule;
import sam.lang.Functor;
import sam.lang.Rule;
import sam.lang.Term;
import sam.lang.Variable;

/**
 * Deductive Ruleset.
 */

public class ActiveRule 
{
	protected final Rule 		geologRule;
        protected final int 			index;
	/**
	 * Columns 0..A-1 belong to antecedent steps and A..C-1 to consequent conjunct steps;
	 * antecedent retreats clear rows 0..U-1, consequent retreats rows U..V-1.
	 */
	protected final Form[][]                table;
	/**
	 * tree.depth here is the end-of-chain value, meaning no further fact.
	 */
	protected final int[]                   backtrack;
	/**
	 * Antecedent step hasMore is working on; A right after a reported match, -1 once the search is
	 * exhausted.
	 */
	protected       int                     factor;      // current backtrack variable
	protected final DFTree                  tree;
        protected final ActiveTheory activeTheory;
        /**
         * Focus at which this rule last fired, or -1 when no search is in progress.
         */
        protected       int                         mark;
        protected final boolean                   splits;  // rule has > 1 con
        /**
         * Static, so fresh constants are numbered across all rules together.
         */
        public static   int                SkolemNumber=0;
	
        /**
         * Caches local variables for quick access
         */
        protected int	A;      // Antecedent size
        protected int 	C;	// Conjunct size
        protected int	U;      // Universal size
        protected int 	V;      // Variable size
        private   int 	reach;  // Deepest branch depth of consequent
        private   int   width;  // Disjunct size of Consequent 

        /**
	 * Constructor.
	 * <PRE>
	 * The table holds, per variable, the Form bound to it
	 * at each antecedent or consequent position; the backtrack
	 * array holds the branch position matched at each position.
	 * </PRE>
	 *    
	 * @param geologRule RULE OF DEDUCTION
         * @param tree THE INFERRED MODEL
	 * @param activeTheory THE OWNING ACTIVE THEORY
	 * @param index INDEX OF THE RULE IN THEORY
	 */
	public ActiveRule(final Rule geologRule, final DFTree tree, final ActiveTheory activeTheory,
                final int index)
	{
            this.index 		= index;
            this.geologRule 	= geologRule;
            this.tree		= tree;
            this.activeTheory	= activeTheory;

            this.A		= geologRule.A;
            this.C		= geologRule.C;
            this.V		= geologRule.V;
            this.U	        = geologRule.U;

            // subsumed and satisfied use columns and backtrack entries up to A plus a conjunct's
            // length, so C must cover that.
            this.table 		= new Form[V][C];

            this.backtrack	= new int[C];

            this.mark = -1;

            // cache whether consequent represents logical disjunction
            this.splits = this.geologRule.consequent.size() > 1;

            // determine maximum consequent reach and breadth
            int reach = this.geologRule.consequent.elementAt(0).size();
            // reach ends as the longest disjunct, the most facts one firing can append; expand
            // compares it with the room left on the branch.
            for(int i = 1; i <this.geologRule.consequent.size(); i++)
            {
                int x = this.geologRule.consequent.elementAt(i).size();
                if(x > reach) reach = x;
            }
            this.reach	= reach;
            this.width	= this.geologRule.consequent.size();
	}

        /**
         * Clear variable-term bindings
         */
        public void clear()
        {
            
            // Drops every binding in all rows and steps.
            for(int i = 0; i < V; i++)
            {
                for(int j = 0; j < C; j++)
                {
                    table[i][j] = null;
                }
            }
        }

	/**
	 * Gives text such as {X=v ,Y=w } from each variable's first non-null binding; unbound
	 * variables are left out, each entry ends with a space and entries are comma separated.
	 */
	public String bindings()
	{
		StringBuffer b = new StringBuffer();
		b.append("{");
                boolean any = false;
                
		for(int i = 0; i < V; i++)
		{
                    Form binding = null;
                    
                    for(int j = 0; j < C; j++)
                    {
                        if(this.table[i][j] != null)
                        {
                                binding = this.table[i][j];
                                break;
                        }
                    }
                    if(binding != null)
                    {
                        if(any)
                        {
                            b.append(",");
                        }
                        any = true;

                        b.append(this.geologRule.varNames[i]);
                        b.append("=");
                        b.append(binding.toString(this.activeTheory.geologTheory));
                        b.append(" ");
                    }
		}
		b.append("}");
                
		return b.toString();
	}

        /**
         * Call to add dRule if possible
         * @return the newly added sequence if any
         */
	public int apply()
	{
	    // Returns 0 when nothing is added, else what expand returns: the new focus, -1 or -2. A
	    // rule with no universals has a single possible match, so once it has fired it is skipped
	    // until mark is reset to -1.
	    Functor antecedant = null;

	    // CHECK FOR UNIVERSALS EXISTING IN RULE
	    if(this.U == 0 && this.mark > -1) return 0;

            // BOOTSTRAP CASE
	    if(this.mark == -1)
	    {
	    	// Fresh search: clear antecedent bindings and start every antecedent at the first fact
	    	// of its predicate.
	    	for(int i = 0; i < this.U; i++)
                {
                    for(int j = 0; j < this.A; j++)
                    {
                        this.table[i][j] = null;
                    }
                }
	    	for(int i=0; i<this.A; i++)
	    	{
                    antecedant = this.geologRule.antecedent.elementAt(i);
                    this.backtrack[i] = this.activeTheory.first[antecedant.index];
	    	}
	    	this.factor = 0;
	    }
	    else// THEORY UNCHANGED
	    {
		// Otherwise factor is still A from the last match, so hasMore resumes by moving the last
		// antecedent on.
		if(this.U == 0) return 0;
	    }
	    
            // APPLY RULE
	    if(hasMore())
	    {
	        // The search state stays as it is, so the next call continues after this match.
	        this.mark = this.tree.focus;
	        return expand();
	    }
        // Exhausted: the next call restarts from the start of every chain.
        this.mark = -1;
        return 0;
	
    }
	
    /**
     * Find next possible match of antecedent
     * @return true if could find a new match for any antecedent
     */
	protected boolean hasMore()
	{
	    Functor antecedent = null;
            int     	i;
            boolean 	matched;

	    // Entering with factor A means this match was already returned; stepping the last
	    // antecedent to its next fact keeps it from being reported twice.
	    if(this.factor == this.A)// Restarted search 
	    {
	    	this.factor = this.A-1;
	    	this.backtrack[this.factor] = activeTheory.jumpto[this.backtrack[this.factor]];
	    	for(i = 0; i < this.U; i++)
	    	{
	    		this.table[i][this.factor] = null;
	    	}
	    }

	    while(this.factor != -1)
	    {
	        // A full match counts only if no consequent disjunct already holds and the consequent
	        // is within the complexity limit; otherwise the last antecedent moves on.
	        if(this.factor == this.A)
                {
                    // this has the side-effect of setting the next sequence
                    if(!subsumed())
                    {
                        return true;
                    }
                    this.factor = this.A-1;
                    backtrack[this.factor]=activeTheory.jumpto[backtrack[this.factor]];
                    for(i = 0; i < this.U; i++)
		    {
                        this.table[i][this.factor] = null;
		    }
                }
                else
                {

                    antecedent = geologRule.antecedent.elementAt(this.factor);
                    int pos = backtrack[this.factor];
                    matched = false;

                    // Only this predicate's chain is walked, which is why match_args never
                    // compares predicate indices; a failed attempt may leave partial bindings, so
                    // the column is cleared.
                    while(pos <= tree.focus)
                    {
                        if(match_args(this.factor,antecedent,tree.branch[pos]))
                        {
                            matched = true;
                            break;
                        }
                        else
		            for(i = 0; i < this.U; i++)
			    {
                                this.table[i][this.factor] = null;
			    }
                        pos = activeTheory.jumpto[pos];
                    }

                    if(matched)
                    {
                        backtrack[this.factor]=pos;
                        this.factor++;
                    }
                    else// cannot match antecedant
                    {
                        // No fact fits: this antecedent returns to its chain start and the
                        // previous one moves to its next fact, both columns cleared. For A=2, if
                        // nothing fits step 1 while step 0 sits at 3, step 0 moves to jumpto[3].
                        // Reaching -1 ends the search.
                        this.factor--;
                        if(this.factor > -1)
                        {
                            backtrack[this.factor + 1] = activeTheory.first[antecedent.index];
                            for(i = 0; i < this.U; i++)
                            {
                                this.table[i][this.factor + 1] = null;
                            }
                            backtrack[this.factor]=activeTheory.jumpto[backtrack[this.factor]];
                            for(i = 0; i < this.U; i++)
                            {
                                this.table[i][this.factor] = null;
                            }
                        }
                   }
                }
            }
            return false;
	}
        
        private String inspect()
        {
            // Debug text of the first U backtrack positions, such as <3,7>.
            StringBuffer s = new StringBuffer();
            s.append("<");
            for(int i=0; i<this.U; i++)
            {
                s.append(String.valueOf(this.backtrack[i]));
                if(i < this.U-1) s.append(",");
            }
            s.append(">");
            return s.toString();
        }

    /**
     * Match an antecedant form with a factual form
     * @param step position in search
     * @param antecedent the antecedant form
     * @param formula the factual form
     * @return true if match succeeded
     */

	public boolean match_args(final int step,
            final Functor antecedent,
            final Form formula)
	{
		// Needs formula to have at least antecedent.arity arguments; bindings made before a
		// failing argument stay in column step for the caller to clear.
		for(int i = 0; i < antecedent.arity; i++)
		{
		    if(!matchTerm(step,antecedent.args[i],formula.args[i]))
                    {
                        return false;
                    }
		}                
		
		return true;
	}
	
	/**
	 * Match an antecedant form with a factual form
	 * @param depth of search
     * @param variableTerm the antecedant form
     * @param conjunctTerm the no more than single variable reference, or
     * <br>functor having matched index and same (recursive) variable arity
	 * @return true if match succeeded
	 */
	public boolean matchTerm(final int depth,
                        final Term variableTerm,
                        final Form conjunctTerm)
	{
		// A variable already bound in columns 0..depth must agree structurally with the fact term;
		// otherwise it is bound in column depth, so clearing that column undoes it.
		if(variableTerm instanceof Variable)
		{
			int geologIndex = ((Variable)variableTerm).index;
			Form x = null;
			for(int j = 0; j <= depth; j++)
                        {
				if(table[geologIndex][j] != null)
				{
					x = table[geologIndex][j];
	   		        	break;
				}
                        }

			if(x != null)
			{
                            // Same index, then every argument must match recursively.
                            if(x.index == conjunctTerm.index)
                            {
				for(int i = 0; i < x.args.length; i++)
                                {
                                    if(!matchTerm(depth,x.args[i],conjunctTerm.args[i]))
                                    {
                                        return false;
                                    }
				}
                                return true;
                            }
                            else
                            {
                                return false;
                            }
			}
			else
			{
				table[geologIndex][depth] = conjunctTerm;
				return true;
			}
		}
		else
		{
			// Non-variables need equal index; a term with no arguments then matches at once.
			if(variableTerm.index != conjunctTerm.index) return false;

			if(variableTerm instanceof Functor)
			{
				for(int i = 0; i < ((Functor)variableTerm).args.length; i++)
				{
					if(!matchTerm(depth,((Functor)variableTerm).args[i],conjunctTerm.args[i]))
					{
						return false;
					}
				}
				return true;
			}
			else //form
			{
				for(int i = 0; i < ((Form)variableTerm).args.length; i++)
				{
					if(!matchTerm(depth,((Form)variableTerm).args[i],conjunctTerm.args[i]))
				        {
						return false;
					}
				}
				return true;
			}
		}
	}
	
	/**
	 * @return true if dRule is subsumed by same inference 
     * with universals bound to same values
	 */
	protected boolean subsumed()
	{
	    // A consequent over the complexity limit counts as subsumed, so the match is skipped
	    // rather than fired.
	    if(tooComplex(tree.complexity_limit)) return true;
            Disjunction disjunction = geologRule.consequent;
            Conjunction conjunction;
            boolean subsumed = false;

            //Search for a universally bound duplicate disjunct
 	    for(int i = 0; i < disjunction.size(); i++)
            {
                conjunction = disjunction.elementAt(i);
	    		
                // clear table
                for(int j = this.U; j < this.V; j++)
                {
                    for(int k = this.A; k < this.C; k++)
                    {
                        this.table[j][k] = null;
                    }
                }
	    		
                for(int k = 0; k < conjunction.size(); k++)
                {
                    Functor form = conjunction.elementAt(k);
                    backtrack[this.A+k] = activeTheory.first[form.index];
                }
	    		
                // One disjunct already holding under the current universal bindings is enough,
                // since firing would add nothing new.
                if(satisfied(disjunction.elementAt(i)))
                {
                    subsumed = true;
                    break;
                }
	    			
            }
	    	
            return subsumed;
	}
	
	protected boolean satisfied(final Conjunction consequent)
	{
		Functor con;
                int step;
                int pos;
                boolean proceed;
                
	    	// The same depth-first search as hasMore, over conjuncts in columns A+step, clearing
	    	// only rows U..V-1 so the antecedent bindings stay fixed.
	    	for(step = 0; step != -1; )
                {
                    if(step == consequent.size())
		    {
                        return true;
		    }
                    else
                    {
                        con = consequent.elementAt(step);
                        pos = backtrack[this.A+step];
                        proceed = false;
                        
                        while(pos <= tree.focus)
                        {
                            if(match_args(A+step,con,tree.branch[pos]))
                            {
                                proceed = true;
                                break;
                            }
                            else
                            {
	                		for(int i = this.U; i < this.V; i++)
					{
                                	this.table[i][this.A+step] = null;
					}
                            }

                            pos = activeTheory.jumpto[pos];
                        }

                        if(proceed)
                        {
                            backtrack[this.A+step]=pos;
                            step++;
                        }
                        else// cannot match consequent
                        {
                            // Reset this conjunct and move the previous one on; step reaching -1
                            // means no combination works and false is returned.
                            backtrack[this.A+step] = activeTheory.first[con.index];
                    	    for(int i = this.U; i < this.V; i++)
			    {
                                this.table[i][this.A+step] = null;
			    }
                            if(step > 0)
                            {
                                backtrack[this.A+step-1] = activeTheory.jumpto[backtrack[this.A+step-1]];
                    		for(int i = this.U; i < this.V; i++)
				{
                                	this.table[i][this.A+step-1] = null;
				}
                            }
                            step--;
                        }
                    }
	    	}
	    	return false;
	}
	
    /**
     * Call to add dRule if possible
     * @return the newly added sequence if any
     */
    public int expand()
    {

            And disjunct[];
            And con;
            int curfocus;

            // Can I fit dRule?
            if((this.width - 1) + this.tree.branchCount > this.tree.width)
            {
                // width disjuncts open width-1 extra branches: width 3 with branchCount 4 and
                // tree.width 5 gives 6 > 5, so -2 is returned and nothing is added; the attempted
                // inference is still logged.
                if(tree.log)
                {
                    tree.rule[tree.count] = this.index;
                    tree.inference[tree.count] =
                        new FormRule(substitute(geologRule.antecedent),
                            substitute(geologRule.consequent));
                }
                return -2;
            }

            if(this.reach + this.tree.focus + 1 > this.tree.depth)
            {
                // With reach 2, focus 7 and depth 10, the total is 10, so facts land at 8 and 9;
                // at focus 8 the total 11 exceeds 10 and -1 is returned.
                if(tree.log)
                {
                    tree.rule[tree.count] = this.index;
                    tree.inference[tree.count] =
                        new FormRule(substitute(geologRule.antecedent),substitute(geologRule.consequent));
                }
                return -1;
            }
            
            disjunct = substitute(geologRule.consequent);

            if(disjunct.length > 1)
            {
                // Choice point for a disjunction: the other disjuncts, the focus to go back to,
                // the round-robin position, and 1 as the next disjunct to try; only disjunct 0 is
                // added now.
                this.tree.choices.push(disjunct);
                this.tree.fstack.push(this.tree.focus);
                this.tree.qstack.push(this.activeTheory.rrQ.next);
                this.tree.next.push(1);
                if(tree.log) tree.cstack.push(this.tree.count);
                this.tree.branchCount += this.width - 1;
            }
            
            if(tree.log)
            {
                // The log takes the facts at backtrack, so backtrack must still point at the match
                // being fired.
                And antec = new And(A);
                for(int i = 0; i < this.A; i++)
                {
                    antec.add(tree.branch[backtrack[i]]);
                }

                tree.rule[tree.count] = this.index;
                tree.inference[tree.count] = new FormRule(antec,disjunct);
            }

            // Extract the next Disjunct
            con = disjunct[0];

            // When logging, every fact appended here records the count from before this firing as
            // its focus.
            curfocus = tree.count;

            for(int i=0; i < con.size(); i++)
            {
                Form fact;
                fact = con.elementAt(i);
                tree.focus++;
                tree.count++;
                tree.branch[tree.focus] = fact;

                // Append to the predicate's chain: the first fact of its kind sets first,
                // otherwise the old last links to it; the new position ends the chain with
                // tree.depth.
                if(this.activeTheory.first[fact.index] == this.tree.depth)
                {
                    this.activeTheory.first[fact.index] = this.tree.focus;
                }
		else
                {
                    this.activeTheory.jumpto[this.activeTheory.last[fact.index]] = this.tree.focus;
                }
                this.activeTheory.last[fact.index] = this.tree.focus;
                this.activeTheory.jumpto[this.tree.focus] = this.tree.depth;
                if(tree.log)
                {
                    tree.fact[tree.count] = fact;
                    tree.parent[tree.count] = tree.count - 1;
                    fact.focus = curfocus;
                }
            }

        return this.tree.focus;
    }
	
    public And[] substitute(final Disjunction fC)
    {
	// Each disjunct gets its own fresh constants, because the Conjunction overload clears
	// existential bindings first.
	And disjunction[] = new And[fC.size()];
	for(int i = 0; i < fC.size(); i++)
	{
		disjunction[i] = substitute(fC.elementAt(i));
	}
        return disjunction;
    }

    /**
     * Substitute logical term with function that recursively replaces variables
     * with Terms from the rule-predicate variable-term table.
     * @param term the formula to be substituted
     * @return the substituted formula 
     */
    public And substitute(Conjunction term)
    {
    	// This drops consequent-column bindings left by satisfied, so existential variables get
    	// new constants rather than facts found during the subsumption check.
    	And conjunction = new And(term.size());
    	// clear table
    	for(int i = this.U; i < this.V; i++)
    	{
    		for(int j = this.A; j < this.C; j++)
    		{
    			this.table[i][j] = null;
    		}
    	}
    	for(int k = 0; k < term.size(); k++)
    	{
    		conjunction.add(substitute(term.elementAt(k)));
    	}
    	return conjunction;
    }

    public Form substitute(Term term)
    {
        if(term.isVariable())
        {
            int c = ((Variable)term).index;
            Form variable = null;
            // Reads antecedent columns, then column A, where this substitution keeps its fresh
            // constants so repeated occurrences of a variable share one.
            for(int i = 0; i <= this.A; i++)
            {
				if(this.table[c][i] != null)
				{
					variable = this.table[c][i];
					break;
				}
            }
            if(variable == null)
            {
                // Unbound variable: a new constant indexed past every theory name. With 20 names
                // and counter 3 it gets index 23, and the counter moves to 4.
                Form existential = new Form(activeTheory.geologTheory.name.length+SkolemNumber,0);
                this.table[c][this.A] = existential;
                SkolemNumber++;
                return existential;
            }
            else
            {
                return variable;
            }
        }
        else // term is functor that is not variable
        {
            // Same index and arity, with arguments substituted recursively.
            Form functor =
                    new Form(((Functor)term).index,((Functor)term).arity);
            for(int i=0; i < functor.args.length; i++)
            {
                functor.args[i] = substitute(((Functor)term).args[i]);
            }
            return functor;
        }
    }
	
	private boolean tooComplex(final int comp)
	{
    	// -1 turns the limit off; otherwise a single argument of any consequent functor above comp
    	// makes the rule too complex.
    	if(comp == -1) return false;
    	
	    for(int i = 0; i < geologRule.consequent.size(); i++)
	    {
	    	if(tooComplex(geologRule.consequent.elementAt(i),comp))
	    	{
	    		return true;
	    	}
	    }
	    return false;
	}
	
    private boolean tooComplex(final Conjunction conjunct,final int comp)
    {
        for(int i = 0; i < conjunct.size(); i++)
        {
            if(tooComplex(conjunct.elementAt(i),comp))
            {
                return true;
            }
        }
        return false;
    }
	
	private boolean tooComplex(final Functor functor,final int comp)
	{
	    for(int i = 0; i < functor.args.length; i++)
	    {
	    	if(termComplexity(functor.args[i]) > comp) return true;
	    }
		return false;
	}
	
	public int termComplexity(Term functor)
	{
        // Counts nested applications: constants and unbound variables give 0, and a bound variable
        // counts its value. f(g(a), X) with X bound to h(b) gives 1 + 1 + 1 = 3.
        if(functor.isVariable())
        {
            int index = ((Variable)functor).index;
            Form ref = lookup(index);
            if(ref == null)	return 0;
            else return formComplexity(ref);
        }
        else if(((Functor)functor).arity == 0)// constant
        {
            return 0;
        }
        else
        {
            int depth = 0;

            for(int i=0;i<((Functor)functor).arity; i++)
            {
                depth += termComplexity(((Functor)functor).args[i]);
            }

            return 1+depth;
        }
    }

    /**
     * The same count on a built Form: 0 with no arguments, else 1 plus the sum over its arguments.
     */
    public int formComplexity(Form functor)
    {
        if(functor.args.length == 0)
        {
            return 0;
        }
        else
        {
            int depth = 0;

            for(int i=0;i<functor.args.length; i++)
            {
                depth += formComplexity(functor.args[i]);
            }

            return 1+depth;
        }
    }
	
    /**
     * Largest argument complexity over every functor of every disjunct, or 0 if there are none.
     */
    public int complexity(final Disjunction disjunct)
    {
        int maxComplexity = 0;	

        for (int i = 0; i < disjunct.size(); i++)
        {
            int complexity = complexity(disjunct.elementAt(i));
            if (complexity > maxComplexity)
            {
                maxComplexity = complexity;
            }
        }

        return maxComplexity;
    }

    public int complexity(final Conjunction conjunct)
    {
        int maxComplexity = 0;

        for (int i = 0; i < conjunct.size(); i++)
        {
            int complexity = complexity(conjunct.elementAt(i));
            if (complexity > maxComplexity)
            {
                maxComplexity = complexity;
            }
        }
        return maxComplexity;
    }

    public int complexity(final Functor functor)
    {
        int maxcomp = 0;

        for (int i = 0; i < functor.args.length; i++)
        {
            int comp = termComplexity(functor.args[i]);
            if (comp > maxcomp)
            {
                maxcomp = comp;
            }
	}
        return maxcomp;
    }
	
	private Form lookup(final int var)
	{
	    for(int i = 0; i < A; i++)
	    {
	    	// Returns the first antecedent binding; consequent columns may still hold the
	    	// existential bindings of an earlier match.
	    	if(table[var][i] != null)
	    	{
	    		return table[var][i];
	    	}
	    }
		return null;
	}
	
	/**
      * A restricted form of unify with no backtracking to either formula.
      * @param index position in search
      * @param preForm the rule form
      * @param postForm the factual form
      * @return true if with bindings and zero-variable functors, preForm==postForm
      */
     public boolean match(final int index, final Functor preForm, final Form postForm)
     {
         // Like match_args, but the predicate indices must also match; a predicate with no
         // arguments binds nothing.
         if(preForm.index == postForm.index)
         {
             if(preForm.arity == 0)
             {
                 return true;
             }
             else
             {
                 for(int i = 0; i < preForm.arity; i++)
                 {
                     if(!matchTerm(index,preForm.args[i],postForm.args[i]))
                     {
                         return false;
                     }
                 }
                 return true;
             }
         }
         return false;
     }
     
}
