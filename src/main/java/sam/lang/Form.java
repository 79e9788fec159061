package sam.lang;

/**
   Subclass of Term.    
**/
public class Form extends Term {

	/**
	 The arguments of the formula are implemented as an array of
	 <code>Form</code> objects to enable substitutions without restructuring.
	 **/
	public Form[] args;

	
	/** Used in tracking dependencies:
		  focus points to a formula in the proof tree that brought about 
		 formula of this instance---in logging mode only.
	**/
	public int focus;

	public Form(int i, int arity) {
		this.index = i;
		this.args = new Form[arity];
		focus = -1;
	}

	/**
	 * Indices at or past the name table are Skolem constants numbered from zero: with 12 names,
	 * index 14 prints as sk2.
	 */
	public String toString(Theory gt) {
		// indices beyond the theory's names are Skolem constants
		if (this.index >= gt.name.length)
			return "sk" + (this.index - gt.name.length);
		else {
			StringBuffer bfr = new StringBuffer();

			// Infix and prefix types assume at least two and one argument respectively.
			if (gt.type[index] == Functor.INFIXPRED)
				bfr.append(args[0].toString(gt) + gt.name[index]
						+ args[1].toString(gt));

			else if (gt.type[index] == Functor.INFIXOP)
				bfr.append("(" + args[0].toString(gt) + gt.name[index]
						+ args[1].toString(gt) + ")");

			else if (gt.type[index] == Functor.PREFIX)
				bfr.append(gt.name[index] + args[0].toString(gt));

			else {
				bfr.append(gt.name[index]);
				if (this.args.length > 0) {
					bfr.append("(");
					for (int i = 0; i < this.args.length; i++) {
						bfr.append(this.args[i].toString(gt));
						if (i < this.args.length - 1)
							bfr.append(",");
					}
					bfr.append(")");
				}
			}
			return bfr.toString();
		}
	}
}
