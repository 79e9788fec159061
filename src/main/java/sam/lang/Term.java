package sam.lang;

import java.util.HashMap;

/**
   A term in an expression consists of one of three
   mutually exclusive kinds of object:<br> 
   a legal natural-number-coded GeologTheory word, (atom or Functor symbol),
   a constant or variable, or an expression.<br>
   Syntactically expressions consist of a functor word
   with arity (=0 for constants),
   a parenthesized, sequence of argument terms separated by commas.<br>   
**/
public class Term {

 /**
	 Index to variable or atom name.
	 **/
  public int index;

		public boolean isVariable() {
				return (this instanceof Variable);
		}

		public boolean isConstant() {
				if (isVariable())
						return false;
				else if (((Functor) this).arity == 0)
						return true;
				else {
						for (int i = 0; i < ((Functor) this).arity; i++) {
								if (!((Functor) this).args[i].isConstant())
										return false;
						}
						return true;
				}
		}

		public String toString() {
				if (this.isVariable()) {
						return ((Variable) this).toString();
				} else
						return ((Functor) this).toString();
		}

		public void indexVariables(HashMap<String, Integer> map) {
				// Any Term that is not a Variable is cast to Functor; a plain Term or Form here
				// throws ClassCastException.
				if (isVariable())
						((Variable) this).indexVariables(map);
				else
						((Functor) this).indexVariables(map);
		}

		public void findVariables(HashMap<String, Integer> map) {
				if (isVariable())
						((Variable) this).findVariables(map);
				else
						((Functor) this).findVariables(map);
		}


		public boolean equals(Object o) {
				// Form args are compared only up to this form's length, so o must have at least as
				// many arguments.
				if (this instanceof Form && o instanceof Form) {
						if (index != ((Form) o).index)
								return false;
						else {
								for (int i = 0; i < ((Form) this).args.length; i++) {
										if (!((Form) this).args[i].equals(((Form) o).args[i]))
												return false;
								}
								return true;
						}

				} else if (this instanceof Variable && o instanceof Variable) {
						// Variables are equal by index alone, so equality is meaningful only
						// within one indexed rule.
						return (index == ((Variable) o).index);
				} else
						if (this instanceof Functor && o instanceof Functor) {

								// Functors compare by name and arity, not by index.
								if (!((Functor) this).name.equals(((Functor) o).name)
										|| ((Functor) this).arity != ((Functor) o).arity)
										return false;
								else {
										for (int i = 0; i < ((Functor) this).arity; i++) {
												if (!((Functor) this).args[i]
														.equals(((Functor) o).args[i]))
														return false;
										}
										return true;
								}

						} 	else return false;
		}


}
