package sam.infer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import sam.lang.And;
import sam.lang.Form;
import sam.lang.FormRule;
import sam.lang.Theory;
import sam.util.IntStack;

/**
 * This class implements an iterative, depth-first,
 * forward-chaining theorem prover.
 *
 **/
public class DFTree {
	/**
	 The theory provides the inferences steps.
	 **/
	public ActiveTheory activeTheory;

	/**
	 branch of the tree is stored here
	 The branch consists of activeTheory.depth formulas:
	 (0,1,...,activeTheory.depth-1).
	 Index 0 is reserved for "true".
	 A formula index is >= 0 identifying one of the formulas.
	 **/
	public Form[] branch;

	/**
	  Points to the formula most recently committed to the branch. 
	  **/
	public int focus;

	/**
	 Size of the branch.
	 **/
	public int depth;

	/**
	 Number of cases allowed for any branching rule - system capacity.
	 */
	public int width;

	/**
	 Branching count.
	 **/
	public int branchCount = 1;
	
	/**
	 A stack of the possible choices available from focus back to the root.
	 **/
	public Stack<And[]> choices;

	/**
	 The current pivot position on the stack choices.
	 **/
	public IntStack next;

	/**
	 A stack for the nodes where choices are offered.  Correlates with next
	 and stack choices.
	 **/
	public IntStack fstack;

	/**
	 A stack for the quantifier list at a branching node.
	 Correlates with next and stack choices.
	 See ActiveTheory.java
	 **/
	public IntStack qstack;

	/**
	 Complexity limit; -1 when unset.
	 **/
	public int complexity_limit;

	/**
	 If flag == true, proof trees will be logged.
	 */
	public boolean log;

	/**
	 The maximum size of the tree: depth x width
	 */
	public int capacity;

	/**
	 The array used to store the formulas for proof extraction obtained by
	 following all branches of the search tree.  Branch formulas are
	 essentially replicas of the these facts stored sequentially in the order
	 in which they are commited to the branch.  The variable count identifies the most
	 recently stored formula and allows one to identify the active section of
	 the array.
	 */
	public Form[] fact;

	/**
	 A tree of (index) labels indicating which rule has been used to structure
	 the search tree
	 */
	public int[] rule;

	/**
	 A tree of rules (data structure) used to structure the search tree
	 */
	public FormRule[] inference;

	/**
	 A parent tree for relating conclusions to the facts in the branch
	 that triggered them
	 */
	public int[] parent;

	/**
	 Stores the focus value at the time that a choice is made.
	 */
	public IntStack cstack;

	/**
	 The count index from the instance fact array of the current state.
	 **/
	public int count;

	/**
	 A pseudo-formula that starts the logged proof chain.
	 */
	public static Form TRUTH = new Form(Theory.TRUE_INDEX, 0);

	/**
	 a place to store intermediate or complete results
	 **/
	public Vector<Integer> counterModels, tooDeepBranches,
	tooWideBranches, proofBranches;

	/**
	 total number of rules + goals + facts applied
	 **/
	public int inferenceTally;

	/**
	 stores any open branches
	 **/
	public HashMap<Integer, Integer> open;

	/**
	 * Requires depth >= 1, since slot 0 of the branch is filled with TRUTH; capacity is depth
	 * times width, so depth 10 and width 4 give 40 logged facts.
	 */
	public DFTree(int depth, int width) {
		this.depth = depth;
		this.width = width;
		branch = new Form[this.depth];
		branch[0] = TRUTH;
		choices = new Stack<And[]>();
		next = new IntStack(50);
		fstack = new IntStack(50);
		qstack = new IntStack(50);
		count = 0;
		focus = 0;
		log = false;
		capacity = this.depth * this.width;
		complexity_limit = -1;
		inferenceTally = 0;
		counterModels = new Vector<Integer>();
		tooDeepBranches = new Vector<Integer>();
		tooWideBranches = new Vector<Integer>();
		proofBranches = new Vector<Integer>();
	}

	public void setLogging(boolean on) {
		if (on) {
			log = true;
			// Logging arrays are sized by capacity, not depth, because count keeps growing across
			// every branch tried while focus is rewound on backtracking.
			parent = new int[capacity];
			fact = new Form[capacity];
			rule = new int[capacity];
			inference = new FormRule[capacity];
			cstack = new IntStack(50);
			fact[0] = TRUTH;
			// Parent -1 marks a fact with no recorded parent; findIrrelevant stops its walk on -1.
			for (int i = 0; i < capacity; i++) {
				parent[i] = -1;
				rule[i] = 0;
			}
		} else {
			log = false;
			// Turning logging off leaves cstack allocated; clear() checks it for null separately.
			parent = null;
			fact = null;
			rule = null;
			inference = null;
		}
	}

	/**
	 Creates the active theory that provides the inference steps
	 for this tree from the given theory.
	 */
	public void setTheory(Theory theory) {
		activeTheory = new ActiveTheory(theory, this);
	}

	/**
	 Resets objects to empty or null without removing global rule set
	 **/
	public void clear() {
		// Capacity is recomputed in case depth or width were changed after construction.
		capacity = depth * width;
		branchCount = 1;
		counterModels.clear();
		tooDeepBranches.clear();
		tooWideBranches.clear();
		proofBranches.clear();
		open = null;
		count = 0;
		focus = 0;
		fstack.clear();
		if (cstack != null) cstack.clear();
		next.clear();
		choices.clear();
		qstack.clear();
		inferenceTally = 0;
		if (log) cstack.clear();
		branchCount = 1;
		for (int i = 0; i < depth; i++) {
			branch[i] = null;
		}
		if (log) {
			for (int i = 0; i < capacity; i++) {
				parent[i] = -1;
				rule[i] = 0;
				fact[i] = null;
				inference[i] = null;
			}
		}
		branch[0] = TRUTH;
		if (log) fact[0] = TRUTH;
		// The active theory's Skolem counter, marks and quantifier state must be reset with the
		// tree, or a new search would see positions from the old branch.
		if (activeTheory != null) {
			activeTheory.resetSkolem();
			activeTheory.unMark();
			activeTheory.resetQ();
		}
	}

	/**
	 Method ( )<br>
	 The truth of the goal will be tested for by described procedure.
	 (Assumes goal stored in focus 0 node on the tree.)<br>
	 The actual evaluation is determined by a theory objects
	 <code>apply</code> method.
	 **/
	public void dfSearch() {
		int pos;
		And[] disjunction;
		And cases;
		boolean unwind;
		int matchQ;
		int matchChoicePoint;
		Form consequent;
		boolean looping = true;
		// set when a case of a choice point has just been put on the branch
		boolean chosen = false;
		while (looping) {
			unwind = false;
			// apply() returns -2 when a branching rule exceeds width, -1 when the branch is too
			// deep, 0 when no rule fires, else the new focus position. A chosen case that holds
			// goal or false closes its branch before any rule applies.
			pos = chosen && closed() ? focus : activeTheory.apply();
			chosen = false;
			if (pos == -2) {
				tooWideBranches.add(count); unwind = true;
			}
			else if (pos == -1) {
				tooDeepBranches.add(count);  unwind = true; 
			}
			else if (pos == 0) {
				counterModels.add(count); unwind=true;
			}
			else if (closed()) {
			  proofBranches.add(count); unwind=true;
				inferenceTally++;					
			}
			if (unwind == false) {
				inferenceTally++;
				focus = pos;
			} else if (fstack.isEmpty()) { 
			  break;
			} else {			 
				focus = fstack.pop();
				// Cut every index chain back to the restored focus
				for (int r = 0; r < activeTheory.last.length; r++) {
					if ((activeTheory.last[r] <= focus) || 
					    (activeTheory.last[r] >= depth))
						continue;
					// The whole chain lies above the focus, so the formula no longer occurs on the
					// branch.
					if (activeTheory.first[r] > focus) {
						activeTheory.first[r] = depth;
						activeTheory.last[r] = depth;
					}
					else {
						int q = activeTheory.first[r];
						int p = q;
						boolean notdone = true;
						while (notdone) {
							// Walk the chain to the last position not above focus, then terminate
							// the chain there.
							q = activeTheory.jumpto[q];
							if (q > focus) {
								activeTheory.jumpto[p] = depth;
								notdone = false;
							}
							else
								p = q;
						}
						activeTheory.last[r] = p;
					}
				}
				
				// The four stacks next, choices, qstack and fstack (plus cstack when logging) are
				// pushed and popped together and must stay the same height.
				pos = next.pop();
				disjunction = choices.pop();
				matchQ = qstack.pop();
				if (log)
					matchChoicePoint = cstack.pop();
				else
					matchChoicePoint = 0;
				// Marks set at positions above the restored focus belong to the abandoned branch
				// and are cleared to -1.
				for (int d = 0; d < activeTheory.dRule.length; d++) {
					if (activeTheory.dRule[d].mark > focus)
						activeTheory.dRule[d].mark = -1;
				}
				for (int q = 0; q < activeTheory.qRule.length; q++) {
					if (activeTheory.qRule[q].mark > focus)
						activeTheory.qRule[q].mark = -1;
				}
				cases = disjunction[pos];
				// The alternative is pushed back only when another disjunct remains, so a stack
				// entry always has an untried case.
				if (pos < disjunction.length - 1) {
					// If not the last option, save on the stacks in sync
					fstack.push(focus);
					if (log)
						cstack.push(matchChoicePoint);
					choices.push(disjunction);
					next.push(pos + 1);
					qstack.push(matchQ);
				}
				activeTheory.rrQ.next = matchQ;
				// Each conjunct of the chosen case is appended to the branch; count grows on every
				// branch, focus only on this one.
				for (int k = 0; k < cases.size(); k++) {
					consequent = cases.elementAt(k);
					focus++;
					count++;
					// Adds to the tree, not the stack
					branch[focus] = consequent;
					// Append the new position to the index chain of its formula
					if (activeTheory.first[consequent.index] == depth)
						activeTheory.first[consequent.index] = focus;
					else
						activeTheory.jumpto[activeTheory.last[consequent.index]] = 
							focus;
					activeTheory.last[consequent.index] = focus;
					activeTheory.jumpto[focus] = depth;
					if (log) {
						fact[count] = branch[focus];
						fact[count].focus = matchChoicePoint;
						rule[count] = 0;
						inference[count] = null;
						// The first conjunct links to the choice point, later ones to the previous
						// conjunct, so parent chains follow the order of commitment.
						parent[count] = (k == 0 ? matchChoicePoint : count - 1);
					}
				}
				chosen = true;

			}
		}

	}

	/**
	 Whether goal or false stands on the branch, at any of the positions just added.
	 **/
	private boolean closed() {
		return activeTheory.first[Theory.GOAL_INDEX] < depth
			|| activeTheory.first[Theory.FALSE_INDEX] < depth;
	}

	private void inspect() {
		System.out.print("first=<");
		for (int i = 0; i < activeTheory.first.length; i++) {
			System.out.print(activeTheory.first[i]);
			if (i < activeTheory.first.length - 1)
				System.out.print(",");
		}
		System.out.println(">");
		System.out.print("last=<");
		for (int i = 0; i < activeTheory.last.length; i++) {
			System.out.print(activeTheory.last[i]);
			if (i < activeTheory.first.length - 1)
				System.out.print(",");
		}
		System.out.println(">");
	}

	/**
	 Every element on the stack cstack represents a point in the proof tree
	 where a second or subsequent choice was offered. 
	 <code>open</code> is a HashMap that maps each element in <code>cstack</code>
	 to the number of alternatives that have not been attempted.
	 <code>open</code> will be used by applications.
	 */
	public void recordOpen() {
		// Requires logging, since cstack is popped in step with choices and next; the stacks are
		// emptied by this call.
		open = new HashMap<Integer, Integer>();
		int choicePoint;
		int disjunctLength;
		int pos;
		while (!cstack.isEmpty()) {
			choicePoint = cstack.pop();
			disjunctLength = choices.pop().length;
			pos = next.pop();
			// next holds the index of the next untried disjunct, so a 3-way choice with next 1
			// leaves 2 open.
			open.put(choicePoint,disjunctLength - pos);
		}
	}

	/**
	 Subroutine ( form <code>form</code>)
	 @returns true if <code>form</code> occurs on branch; otherwise false
	 */
	public boolean occurs(Form form) {
		// Only positions 0..focus belong to the current branch; entries beyond are stale.
		for (int i = 0; i <= focus; i++) {
			if (form.equals(branch[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 Reports each counter model as the chain of facts leading to it.
	 */
	public String reportCounterModels() {
		// Requires logging; inference[0] is never assigned in this class, so this test depends on
		// callers.
		if (inference[0] == null) {
			return "0: true";
		} else {
			StringBuffer bfr = new StringBuffer();
			int c;
			Iterator<Integer> it = counterModels.iterator();
			while (it.hasNext()) {
				c = it.next();
				bfr.append("Counter Model @" + c + ":\n");
				buildModel(c, bfr);
				bfr.append("---------------------------\n");
			}
			return bfr.toString();
		}
	}

	/**
	 Recursively follows the parent links from <code>c</code> back to the root
	 and appends the facts in order.
	 */
	private void buildModel(int c, StringBuffer bfr) {
			// Recursion depth equals the parent chain length, at most count.
			if (c == 0)
				bfr.append("0: true \n");
			else {
				buildModel(parent[c], bfr);
				bfr.append(c + ": " + fact[c].toString(activeTheory.geologTheory) + "\n");
			}
	}

	/**
	 method( )
	 Finds indices for clauses with goal or empty as conclusion
	 **/
	private Vector<Integer> findTerminals() {
		Vector<Integer> v = new Vector<Integer>();
		// Index 0 holds TRUTH, so scanning includes it harmlessly; requires logging and a non-null
		// fact for every index up to count.
		for (int i = 0; i <= count; i++) {
			if ((fact[i].index == Theory.GOAL_INDEX)
					|| (fact[i].index == Theory.FALSE_INDEX)) v.add(i);
		}
		return v;
	}

	/**
	 Method ( int p, boolean [] used )<br>
	 Through recursion on rule antecedents,
	 builds a truth array for the proof
	 that selects  the fact index
	 collected so far.<br>
	 Array is probably too long---p+1 --- but doesn't matter much
	 */
	public void setUsed(int i, boolean[] used) {
		// Focus -1 marks a formula with no recorded source and ends the recursion.
		if (i == -1) return;
		used[i] = true;
		// Requires inference[i] to be set for every fact reached through focus links.
		And and = inference[i].antecedent;
		for (int k = 0; k < and.size(); k++)
			setUsed(and.elementAt(k).focus, used);
	}

	/**
	 method( )
	 Report proof(s) if there are any
	 */
	public String proof() {
		// find clauses with goal or empty as conclusion
		Vector<Integer> v = findTerminals();
		if (v.size() == 0)
			return "...";
		int i, p;
		StringBuffer bfr = new StringBuffer();
		Iterator<Integer> it = v.iterator();
		while (it.hasNext()) {
			p = it.next();
			// Sized p+1 so any index reached while tracing back from leaf p fits.
			boolean[] used = new boolean[p+1];
			// setting this will trace back over the path to count
			setUsed(fact[p].focus, used);
			bfr.append("LEAF " + p + ".\n");
			for (i = 0; i < p; i++) {				
				if (used[i] == true) {
					bfr.append("@" + i + ", rule"+rule[i]+ ": ");
					bfr.append(inference[i].toString(activeTheory.geologTheory));
					bfr.append("\n");
				}
			}
			Vector<Integer> irrelevant = findIrrelevant(p,used);
			if (!irrelevant.isEmpty()) {
				bfr.append("Unused case inference @");				
				// Parent walk collects indices from leaf toward root, so printing in reverse lists
				// them root first.
				for(i = irrelevant.size()-1; 0 <= i; i--) {
					bfr.append(irrelevant.elementAt(i).toString());
					if (i > 0) 
						bfr.append(", ") ;
				}
				bfr.append("\n");
			}
		}
		return bfr.toString();
	}

	/**
	 method( int p, boolean [] used )<br>
	 Identifies any logical cases in a proof branch
	 that are not used
	 **/
	private Vector<Integer> findIrrelevant(int p, boolean[] used) {
		Vector<Integer> v = new Vector<Integer>();
		// Only inferences with more than one disjunct are case splits; an unused one did not
		// matter to the proof.
		for(int i = p; -1 < i; i = parent[i] ) {
			if (inference[i] != null) {
				if (inference[i].consequent.length > 1) {
					if (used[i] == false) v.add(i);					
				}
			}
		}
		return v;
	}

}
