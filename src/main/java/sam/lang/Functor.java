package sam.lang;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
   Subclass of Term. The antecedent and consequent of a rule are implemented
   as objects of class Functor. 
**/
public class Functor extends Term {

		/** The type field determines how the functor is to be displayed.
				Functional notation: name(args).**/
		public static byte FUNCTIONAL = 0;
					
		/** Functors like x * y are infix; they have arity = 2,
				symbol, no comma, parenthesized.**/
		public static byte INFIXOP = 1;
		
		/** Functors like x > y are infix; they have arity = 2,
				symbol, no comma.**/
		public static byte INFIXPRED = 2;

		/** Functors like -x, @x, ?x are prefix.**/
		public static byte PREFIX = 3;

	/**
	 The symbol string that is the functor's name, or a numeric string if the 
	 functor is an int or double.
	 **/
	public String name;

	/**
	 The arguments of the functor are implemented as an array of
	 <code>Term</code> objects to enable substitutions without restructuring.
	 **/
	public Term[] args;

	/**
	 * Overwritten by setType() in every constructor.
	 */
	public byte type = INFIXPRED;

	public int arity;

	/**
	 * Names longer than one character starting with '-' are quoted so they are not taken as prefix
	 * minus applied to a name.
	 */
	public Functor(String s, int arity) {
		if ((s.length() > 1) && s.startsWith("-"))
			name = "'" + s + "'";
		else
			name = s;
		this.arity = arity;
		this.args = new Term[arity];
		setType();
	}

	private void setType() {
		if (infixop(name))
			type = INFIXOP;
		else if (infixpred(name))
			type = INFIXPRED;
		else if (prefix(name))
			type = PREFIX;
		else
			type = FUNCTIONAL;
	}

	/**
	 * The copy takes name, arity and index but fresh empty arguments; callers must fill args.
	 */
	public Functor(Functor f) {
		name = f.name;
		arity = f.arity;
		index = f.index;
		setType();
		this.args = new Term[arity];
	}

	public static boolean infixop(String s) {
		if (s.equals("->") || s.equals("#") || s.equals("^") || s.equals("*")
				|| s.equals("+") || s.equals("/"))
			return true;
		else
			return false;
	}

	public static boolean infixpred(String s) {
		if (s.equals("=") || s.equals("==") || s.equals("!=") || s.equals("<")
				|| s.equals(">") || s.equals("<=") || s.equals(">="))
			return true;
		else
			return false;
	}

	public static boolean prefix(String s) {
		if (s.equals("!") 
				|| s.equals("@") 
				|| s.equals("-")
				|| s.equals("?") 
				|| s.equals("`"))
			return true;
		else
			return false;
	}

	/**
	 * Constructs a new functor object.  Args are indexed in sequential order.
	 */
	public Functor(String name, Vector args) {
		this.name = name;
		this.arity = args.size();
		this.args = new Term[arity];
		Iterator it = args.iterator();
		int k = 0;
		while (it.hasNext()) {
			this.args[k] = (Term) it.next();
			k++;
		}
		setType();
	}

	/**
	 Returns the <code>name</code> field, written infix or prefix according
	 to <code>type</code>, or the concatenated string of the name and a parenthesized 
	 sequence of comma separated args.
	 **/
	public String toString() {
			StringBuffer bfr = new StringBuffer();
			// Infix types print args[0] and args[1] and prefix prints args[0], so those arities
			// must be 2 and 1.
			if (type == INFIXPRED)
				bfr.append(args[0].toString() + name + args[1].toString());

			else if (type == INFIXOP)
				bfr.append("(" + args[0].toString() + name + args[1].toString() + ")");

			else if (type == PREFIX)
				bfr.append(name + args[0].toString());

			else {
				bfr.append(name);
				if (arity > 0) {
					bfr.append("(");
					for (int i = 0; i < arity; i++) {
						bfr.append(args[i].toString());
						if (i < arity - 1)
							bfr.append(",");
					}
					bfr.append(")");
				}
			}
			return bfr.toString();
	}

	/**
	 Subroutine ( int position [1..], Term t)
	 Substitutes <code>t</code> for functor at <code>position</code>.
	 **/
	public void setArg(int k, Term t) {
		// Positions are 1-based: setArg(1, t) sets args[0].
		args[k - 1] = t;
	}

	@Override
	public void indexVariables(HashMap<String, Integer> map) {
		for (int i = 0; i < arity; i++) {
			args[i].indexVariables(map);
		}
	}

	@Override
	public void findVariables(HashMap<String, Integer> map) {
		for (int i = 0; i < arity; i++) {
			args[i].findVariables(map);
		}
	}


	public static void main(String[] args) {
	}
}
