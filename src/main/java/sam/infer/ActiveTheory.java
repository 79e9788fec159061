/*
 * Builds the rule objects for a theory and sorts them into rules tried on every round (dRule) and
 * rules taken in round-robin order (qRule). It owns the per-predicate chains over the branch:
 * first and last hold the first and last branch position of each predicate's facts, and jumpto the
 * next position with the same predicate, tree.depth meaning none. ActiveRule reads these chains
 * while matching and extends them in expand, and resetQ empties them. apply runs the rules until
 * one of them fires.
 */
package sam.infer;

import java.util.Vector;

import sam.lang.Functor;
import sam.lang.Rule;
import sam.lang.Term;
import sam.lang.Theory;
import sam.util.RoundRobin;

//---------------------------------------------------------

/**
 * Active rule set applied over the branch of the deductive tree,
 * split into deterministic rules and round-robin queued rules.
 */

public class ActiveTheory 
{
	public Theory       geologTheory;
	public ActiveRule[]         dRule;
	public ActiveQRule[]        qRule;
	public DFTree	            tree;
    protected RoundRobin           rrQ;
    private   boolean[]          queued;
	protected int[]          jumpto;
    protected int[]           first;
    protected int[]            last;
    public    Rule             removed;

    public ActiveTheory(Theory gtheory, DFTree tree)
    {
        // search for preference clause if any
        Functor preference = new Functor("do",0);
        // A theory may open with a clause do → queue(n1,...,nk); it is then removed, and the
        // listed rule numbers are queued. Each argument must be a constant whose name parses as an
        // integer, or Integer.parseInt throws NumberFormatException.
        Rule rule = gtheory.elementAt(0);
        boolean clauseFound = false;
        Vector<Integer> qset = null;
        Term[] tset;
        
        if(rule.antecedent.size() == 1 && rule.antecedent.elementAt(0).equals(preference))
        {
            if(rule.consequent.size() == 1 && rule.consequent.elementAt(0).size() == 1 &&
                    rule.consequent.elementAt(0).elementAt(0).name.equals("queue"))
            {
                // get active rules from theory
                tset = rule.consequent.elementAt(0).elementAt(0).args;
                qset = new Vector<Integer>();
                for(int i=0; i<tset.length; i++)
                {
                    qset.add(Integer.parseInt(((Functor)tset[i]).name));
                }
                clauseFound = true;
            }
        
            if(clauseFound)
            {
                this.removed = gtheory.remove(0);
                this.geologTheory = gtheory;

                this.queued = new boolean[gtheory.size()];

                this.tree = tree;

                // A listed 0 queues none; otherwise each listed number that names a rule counts once.
                int qsize = 0;
                // queue(2,5) on a theory of 4 remaining rules counts only 2, so qsize is 1.
                if(!qset.contains(0)) for(int i=0; i<gtheory.size(); i++) if(qset.contains(i+1)) qsize++;

                this.dRule = new ActiveRule[gtheory.size()-qsize];
                this.qRule = new ActiveQRule[qsize];
                
                // build rule set, queueing the listed rules
                for(int j=0,k=0,i=0; i<gtheory.size(); i++)
                {
                    Rule dclause = gtheory.elementAt(i);

                    // The qsize test keeps listed rules out of qRule when 0 was listed, as in the
                    // count above.
                    if(qsize > 0 && qset.contains(i+1))
                    {
                        // Rule numbers are 1-based positions after the clause is removed, while
                        // queued is 0-based.
                        this.qRule[k] = new ActiveQRule(dclause,tree,this,i+1);
                        this.queued[i] = true;
                        k++;
                    }
                    else
                    {
                        this.dRule[j] = new ActiveRule(dclause,tree,this,i+1);
                        j++;
                    }
                }
                this.rrQ = new RoundRobin(qsize);
            }
        }
        
        if(!clauseFound)
        {
            this.geologTheory = gtheory;
            this.queued = new boolean[gtheory.size()];
            this.tree = tree;
            int qsize = 0;

            // count sequence generating rules
            for(Rule r : gtheory)
            {
                if(r.existential > 0 || r.complex)
                {
                    qsize++;
                }
            }

            this.dRule = new ActiveRule[gtheory.size()-qsize];
            this.qRule = new ActiveQRule[qsize];

            // build rule set, queueing the sequence generating rules
            for(int j=0,k=0,i=0; i<gtheory.size(); i++)
            {
                    Rule dclause = gtheory.elementAt(i);

                    if(dclause.existential <= 0 && !dclause.complex)
                    {
                        this.dRule[j] = new ActiveRule(dclause,tree,this,i+1);
                        j++;
                    }
                    else
                    {
                        this.qRule[k] = new ActiveQRule(dclause,tree,this,i+1);
                        this.queued[i] = true;
                        k++;
                    }
            }

            this.rrQ = new RoundRobin(qsize);
        }
        
        // Every position starts as a chain end. first[TRUE_INDEX] = 0 starts that predicate's
        // chain at branch position 0, so antecedents on it match there without any fact being
        // added.
        this.jumpto = new int[this.tree.depth];

        for(int i=0; i<this.tree.depth; i++)
        {
            this.jumpto[i] = this.tree.depth;
        }

        this.first = new int[this.geologTheory.name.length];
        for(int i=0; i < this.first.length; i++)
        {
        this.first[i]=this.tree.depth;
        }
        this.first[Theory.TRUE_INDEX] = 0;

        this.last = new int[this.geologTheory.name.length];
        for(int i=0;i<this.last.length; i++)
        {
            this.last[i] = this.tree.depth;
        }
        this.last[Theory.TRUE_INDEX] = 0;
    }

    /**
     * Returns to the constructor's empty chains and round-robin start, so only position 0 is
     * reachable until expand adds facts again.
     */
    public void resetQ()
    {
        this.rrQ.next = 0;

        for(int i=0; i<this.tree.depth; i++)
        {
            jumpto[i] = this.tree.depth;
        }

        for(int i=0; i < this.first.length; i++)
        {
            this.first[i]=this.tree.depth;
        }
        this.first[Theory.TRUE_INDEX] = 0;

        for(int i=0;i<this.last.length; i++)
        {
            this.last[i] = this.tree.depth;
        }
        this.last[Theory.TRUE_INDEX] = 0;
    }
    
    /**
     * Takes the 1-based rule number that ActiveRule uses as index.
     */
    public boolean queued(int i)
    {
        return queued[i-1];
    }
    
    public void resetSkolem()
    {
        // SkolemNumber is static, so resetting it through any one instance resets the shared
        // counter; with no rules nothing is reset.
        if(this.dRule.length > 0)
        {
            ActiveRule r = this.dRule[0];
            r.SkolemNumber = 0;
        }
        else if(this.qRule.length > 0)
        {
            ActiveQRule r = this.qRule[0];
            r.SkolemNumber = 0;
        }
    }
	
    /**
     * Applies the rules until one of them adds an inference.
     * @return -1	for unresolved existential conflict
     * <br>-2   for unresolved disjunction conflict
     * <br>0     if no further new inference
     * <br>the new focus otherwise
     */
    public int apply()
    {
        // Deterministic rules are tried first, in order, so a queued rule runs only when none of
        // them fires; any nonzero result ends the call at once.
        boolean marked = false;
        while (true)
        {
            for(int i=0; i< dRule.length; i++)
            {
                int jump = this.dRule[i].apply();
                if(jump != 0)
                {
                    return jump;
                }
            }
            // then try each queued rule once in round-robin order
            for(int i = 0; i <= this.rrQ.last; i++)
            {
                // Tries rrQ.last+1 queued rules, each index taken from rrQ.next().
                int nextq = rrQ.next();
                int jump = qRule[nextq].apply();
                if(jump != 0)
                {
                    return jump;
                }
            }
            // An exhausted ActiveRule search resets its mark to -1, so a second pass restarts
            // those searches from the chain starts; 0 is returned only after two passes that add
            // nothing.
            if(marked)
            {
                return 0;
            }
            marked = true;
        }
    }

    protected void unMark()
    {
        // Makes every rule's next apply begin a fresh search, and lets rules with no universals
        // fire again.
        for(int i = 0, noRules = this.dRule.length; i < noRules; i++)
        {
            this.dRule[i].mark = -1;
        }
        for(int i=0,noRules = this.qRule.length; i<noRules; i++)
        {
            this.qRule[i].mark = -1;
        }
    }
}
