/*
 * Parses a first-order logic theory from an ANTLR token stream by recursive descent and builds a
 * tree of Fol, Formula, WFF, Functor, Term and Variable objects. A caller invokes test(), which
 * puts a fresh Fol in the shared fol field and then runs theory(); theory() loops over formulas
 * and appends each one to fol.theory. Each formula reads its role, mode and annotation token runs
 * back as text, then descends into wff. wff picks among predicates, negation, quantifiers and
 * parenthesised connectives; predicates and terms recurse through functor, term, variable, name
 * and number. Every sub-rule call is wrapped by pushFollow and state._fsp--, and on a
 * RecognitionException a rule reports it, resynchronises and returns whatever it had built so far,
 * which is often null.
 */
package sam.fol.antlr;

import java.util.Vector;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.BitSet;
import org.antlr.runtime.DFA;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

import sam.fol.Fol;
import sam.fol.Formula;
import sam.fol.WFF;
import sam.lang.Functor;
import sam.lang.Term;
import sam.lang.Variable;

/**
 * The one mutable field, fol, means an instance parses one theory at a time; every rule method
 * reads from the inherited input stream and shared state.
 */
public class FolParser extends Parser {
    /**
     * Indexed by token type: tokenNames[13] is "'.'", tokenNames[14] is "':'" and tokenNames[27]
     * is "'_'", which is how the bare numbers passed to match() and compared with LA(1) below map
     * to literal tokens. The base recognizer reads this table through getTokenNames() when it
     * formats error messages.
     */
    public static final String[] tokenNames = new String[] {
        "<invalid>", "<EOR>", "<DOWN>", "<UP>", "PRED", "UOP", "BOP", "NUMERIC", "UPPER", "LOWER", "WS", "SL_COMMENT", "ML_COMMENT", "'.'", "':'", "'~'", "'!'", "'['", "']'", "'?'", "'('", "'&'", "'|'", "'=>'", "'<=>'", "')'", "','", "'_'"
    };
    /**
     * Literal-token types; the rule methods compare against the raw numbers, for example 13 for
     * '.' and 25 for ')', rather than these names.
     */
    public static final int T__23=23;
    public static final int T__20=20;
    public static final int WS=10;
    public static final int T__13=13;
    public static final int T__21=21;
    public static final int LOWER=9;
    public static final int T__19=19;
    public static final int T__14=14;
    public static final int T__22=22;
    public static final int PRED=4;
    public static final int T__17=17;
    public static final int UPPER=8;
    /**
     * The runtime's end-of-file type; no lookahead test below accepts -1, so every optional loop
     * ends when input runs out.
     */
    public static final int EOF=-1;
    public static final int T__27=27;
    public static final int T__16=16;
    public static final int BOP=6;
    public static final int T__24=24;
    public static final int T__26=26;
    public static final int T__25=25;
    public static final int ML_COMMENT=12;
    public static final int UOP=5;
    public static final int SL_COMMENT=11;
    public static final int NUMERIC=7;
    public static final int T__18=18;
    public static final int T__15=15;


        /**
         * Starts with a fresh RecognizerSharedState, so the follow stack and error-recovery flags
         * begin empty.
         */
        public FolParser(TokenStream input) {
            this(input, new RecognizerSharedState());
        }
        /**
         * The given state object is used as is, so recognizers handed the same instance share one
         * follow stack and one error-recovery flag.
         */
        public FolParser(TokenStream input, RecognizerSharedState state) {
            super(input, state);
             
        }
        

    /**
     * Lets the base recognizer turn token types into readable names in error messages.
     */
    public String[] getTokenNames() { return FolParser.tokenNames; }
    /**
     * Returns a fixed grammar path; nothing in this class reads it.
     */
    public String getGrammarFileName() { return "/geolog/java/colog1.7/sam/fol/antlr/Fol.g"; }


      /**
       * Written only by test(); theory() appends to fol.theory, so a caller must run test() (or
       * set this package-visible field) before theory() parses its first formula, or that append
       * throws NullPointerException.
       */
      Fol fol;


    // $ANTLR start "test"
    // test : theory ;
    public final void test() throws RecognitionException {
        // Entry rule: each call replaces fol with a new Fol, so a theory from an earlier call is
        // no longer held by this parser; read fol after the call returns.
        try {
            // ( theory )
            // theory
            {
            fol = new Fol();
            // pushFollow records the follow set for theory on the state's follow stack so
            // recover() knows where to stop skipping.
            pushFollow(FOLLOW_theory_in_test37);
            theory();

            // Pops the entry pushed above; every pushFollow in this class is matched by exactly
            // one _fsp-- after its call, and breaking that pairing would leave recovery working
            // from the wrong sets.
            state._fsp--;

            }

        }
        catch (RecognitionException e) {
            // reportError prints the problem unless the parser is already recovering, and recover
            // skips tokens until one in the follow sets, so the error does not reach the caller.
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return ;
    }
    // $ANTLR end "test"


    // $ANTLR start "theory"
    // theory : ( formula '.' )* ;
    public final void theory() throws RecognitionException {
        // Holds the formula from the current loop pass; it is overwritten on each pass.
        Formula formula1 = null;


        try {
            // ( ( formula '.' )* )
            // ( formula '.' )*
            {
            // ( formula '.' )*
            loop1:
            do {
                // A formula can start with LOWER or '_' (a non-empty role) or with ':' when the
                // role is empty, so only those three lookahead types enter the loop; anything
                // else, including end of input, ends the theory. For example ': : : p .' has empty
                // role, mode and annotation and still parses, with p as a name functor.
                int alt1=2;
                int LA1_0 = input.LA(1);

                if ( (LA1_0==LOWER||LA1_0==14||LA1_0==27) ) {
                    alt1=1;
                }


                switch (alt1) {
            	case 1 :
            	    // formula '.'
            	    {
            	    pushFollow(FOLLOW_formula_in_theory51);
            	    formula1=formula();

            	    state._fsp--;

            	     // The formula is stored before its '.' is matched, so it stays in the theory
            	     // even if the terminator is missing; if formula() recovered from an error,
            	     // formula1 is null and null is what gets added.
            	     fol.theory.add(formula1); 
            	    // Token 13 is '.', which ends every formula.
            	    match(input,13,FOLLOW_13_in_theory57); 

            	    }
            	    break;

            	default :
            	    break loop1;
                }
            } while (true);


            }

        }
        catch (RecognitionException e) {
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return ;
    }
    // $ANTLR end "theory"


    // $ANTLR start "formula"
    // formula returns [Formula value] : r= role ':' m= mode ':' a= annotation ':' q= wff ;
    public final Formula formula() throws RecognitionException {
        // Stays null unless every part parses, because it is assigned only after wff returns.
        Formula value = null;


        FolParser.role_return r =null;

        FolParser.mode_return m =null;

        FolParser.annotation_return a =null;

        WFF q =null;


        try {
            // (r= role ':' m= mode ':' a= annotation ':' q= wff )
            // r= role ':' m= mode ':' a= annotation ':' q= wff
            {
            // Role, mode and annotation each come back as a scope holding only start and stop
            // tokens; their text is read back from the stream when the Formula is built.
            pushFollow(FOLLOW_role_in_formula83);
            r=role();

            state._fsp--;

            // Token 14 is ':', which separates the four parts of a formula.
            match(input,14,FOLLOW_14_in_formula85); 
            pushFollow(FOLLOW_mode_in_formula89);
            m=mode();

            state._fsp--;

            match(input,14,FOLLOW_14_in_formula91); 
            pushFollow(FOLLOW_annotation_in_formula95);
            a=annotation();

            state._fsp--;

            match(input,14,FOLLOW_14_in_formula97); 
            pushFollow(FOLLOW_wff_in_formula104);
            // q is null when wff recovered from an error, and Formula receives it as is.
            q=wff();

            state._fsp--;

             // Each part's text runs from its scope's start token to its stop token. A role made
             // of LOWER 'neg', '_' and LOWER 'conj' is therefore read as the stream text covering
             // all three tokens. For a part that consumed nothing, stop is the token just before
             // start.
             value=new Formula(r!=null?input.toString(r.start,r.stop):null,m!=null?input.toString(m.start,m.stop):null,a!=null?input.toString(a.start,a.stop):null,q); 

            }

        }
        catch (RecognitionException e) {
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return value;
    }
    // $ANTLR end "formula"


    // $ANTLR start "wff"
    // wff returns [WFF value] : (p= predicate | '~' x0= wff | '!' '[' x1= varlist ']' ':' x2= wff | '?' '[' x3= varlist ']' ':' x4= wff | '(' x= wff ( '&' x00= wff ( '&' x00= wff )* | '|' x000= wff ( '|' x000= wff )* | '=>' x0000= wff | '<=>' x00000= wff ) ')' );
    public final WFF wff() throws RecognitionException {
        // The exception thrown for unmatched lookahead is caught below, and value is never
        // assigned on that path, so in that case wff returns null.
        WFF value = null;


        Functor p =null;

        WFF x0 =null;

        // Quantifier variable lists arrive as raw Vectors of Variable objects from varlist.
        Vector x1 =null;

        WFF x2 =null;

        Vector x3 =null;

        WFF x4 =null;

        WFF x =null;

        WFF x00 =null;

        WFF x000 =null;

        WFF x0000 =null;

        WFF x00000 =null;


        try {
            // (p= predicate | '~' x0= wff | '!' '[' x1= varlist ']' ':' x2= wff | '?' '[' x3= varlist ']' ':' x4= wff | '(' x= wff ( '&' x00= wff ( '&' x00= wff )* | '|' x000= wff ( '|' x000= wff )* | '=>' x0000= wff | '<=>' x00000= wff ) ')' )
            int alt5=5;
            // One token of lookahead picks the form. Any token a predicate can start with (LOWER,
            // UOP, BOP, NUMERIC, UPPER, '_') picks an atomic formula. Token 15 '~' picks negation,
            // 16 '!' universal, 19 '?' existential and 20 '(' a connective group.
            switch ( input.LA(1) ) {
            case LOWER:
            case UOP:
            case BOP:
            case NUMERIC:
            case UPPER:
            case 27:
                {
                alt5=1;
                }
                break;
            case 15:
                {
                alt5=2;
                }
                break;
            case 16:
                {
                alt5=3;
                }
                break;
            case 19:
                {
                alt5=4;
                }
                break;
            case 20:
                {
                alt5=5;
                }
                break;
            default:
                // The exception is thrown inside the try, so the catch below reports it and the
                // method returns null instead of propagating it.
                NoViableAltException nvae =
                    new NoViableAltException("", 5, 0, input);

                throw nvae;
            }

            switch (alt5) {
                case 1 :
                    // p= predicate
                    {
                    pushFollow(FOLLOW_predicate_in_wff147);
                    p=predicate();

                    state._fsp--;

                     // An atomic formula wraps the predicate's Functor as the single operand of a
                     // FUNCTOR node.
                     value=new WFF(WFF.FUNCTOR); value.operands.add(p); 

                    }
                    break;
                case 2 :
                    // '~' x0= wff
                    {
                    // Negation nests through the recursive call: '~ ~ p' gives NOT(NOT(FUNCTOR
                    // p)).
                    match(input,15,FOLLOW_15_in_wff157); 
                    pushFollow(FOLLOW_wff_in_wff161);
                    x0=wff();

                    state._fsp--;

                     value=new WFF(WFF.NOT); value.operands.add(x0); 

                    }
                    break;
                case 3 :
                    // '!' '[' x1= varlist ']' ':' x2= wff
                    {
                    // '!' must be followed by '[' (17), the variable list, ']' (18) and ':' (14)
                    // before the body formula.
                    match(input,16,FOLLOW_16_in_wff171); 
                    match(input,17,FOLLOW_17_in_wff173); 
                    pushFollow(FOLLOW_varlist_in_wff177);
                    x1=varlist();

                    state._fsp--;

                    match(input,18,FOLLOW_18_in_wff179); 
                    match(input,14,FOLLOW_14_in_wff181); 
                    pushFollow(FOLLOW_wff_in_wff185);
                    x2=wff();

                    state._fsp--;

                     // Operand 0 is the Vector of bound variables and operand 1 the body, so code
                     // reading ALL nodes finds two different operand types.
                     value=new WFF(WFF.ALL); value.operands.add(x1); value.operands.add(x2); 

                    }
                    break;
                case 4 :
                    // '?' '[' x3= varlist ']' ':' x4= wff
                    {
                    // Same shape as the universal case but with '?' (19): '? [X, Y] : p(X, Y)'
                    // gives EXISTS with operands [X, Y] and the body.
                    match(input,19,FOLLOW_19_in_wff204); 
                    match(input,17,FOLLOW_17_in_wff206); 
                    pushFollow(FOLLOW_varlist_in_wff210);
                    x3=varlist();

                    state._fsp--;

                    match(input,18,FOLLOW_18_in_wff212); 
                    match(input,14,FOLLOW_14_in_wff214); 
                    pushFollow(FOLLOW_wff_in_wff218);
                    x4=wff();

                    state._fsp--;

                     value=new WFF(WFF.EXISTS); value.operands.add(x3); value.operands.add(x4); 

                    }
                    break;
                case 5 :
                    // '(' x= wff ( '&' x00= wff ( '&' x00= wff )* | '|' x000= wff ( '|' x000= wff )* | '=>' x0000= wff | '<=>' x00000= wff ) ')'
                    {
                    // The first operand is parsed before the connective is known. The token after
                    // it then picks AND for 21 '&', OR for 22 '|', IF for 23 '=>' or IFF for 24
                    // '<=>'.
                    match(input,20,FOLLOW_20_in_wff237); 
                    pushFollow(FOLLOW_wff_in_wff241);
                    x=wff();

                    state._fsp--;

                    // ( '&' x00= wff ( '&' x00= wff )* | '|' x000= wff ( '|' x000= wff )* | '=>' x0000= wff | '<=>' x00000= wff )
                    int alt4=4;
                    switch ( input.LA(1) ) {
                    case 21:
                        {
                        alt4=1;
                        }
                        break;
                    case 22:
                        {
                        alt4=2;
                        }
                        break;
                    case 23:
                        {
                        alt4=3;
                        }
                        break;
                    case 24:
                        {
                        alt4=4;
                        }
                        break;
                    default:
                        // A group without a connective, such as '(p)', lands here and is reported,
                        // so a single parenthesised formula is not accepted.
                        NoViableAltException nvae =
                            new NoViableAltException("", 4, 0, input);

                        throw nvae;
                    }

                    switch (alt4) {
                        case 1 :
                            // '&' x00= wff ( '&' x00= wff )*
                            {
                            match(input,21,FOLLOW_21_in_wff254); 
                            // The node is created as soon as the operator is seen, with the first
                            // operand, so each further operand can be appended in source order.
                            value=new WFF(WFF.AND); value.operands.add(x);
                            pushFollow(FOLLOW_wff_in_wff275);
                            x00=wff();

                            state._fsp--;

                             value.operands.add(x00); 
                            // ( '&' x00= wff )*
                            loop2:
                            do {
                                // Chains of the same operator flatten into one node: '(a & b & c)'
                                // gives one AND with three operands, not nested ANDs. The loop
                                // continues only on '&', so in '(a & b | c)' the '|' is left
                                // unconsumed and the ')' match fails.
                                int alt2=2;
                                int LA2_0 = input.LA(1);

                                if ( (LA2_0==21) ) {
                                    alt2=1;
                                }


                                switch (alt2) {
                            	case 1 :
                            	    // '&' x00= wff
                            	    {
                            	    match(input,21,FOLLOW_21_in_wff297); 
                            	    pushFollow(FOLLOW_wff_in_wff301);
                            	    x00=wff();

                            	    state._fsp--;

                            	     value.operands.add(x00); 

                            	    }
                            	    break;

                            	default :
                            	    break loop2;
                                }
                            } while (true);


                            }
                            break;
                        case 2 :
                            // '|' x000= wff ( '|' x000= wff )*
                            {
                            match(input,22,FOLLOW_22_in_wff319); 
                            // OR follows the same pattern as AND, collecting every '|'-separated
                            // operand into one node.
                            value=new WFF(WFF.OR); value.operands.add(x);
                            pushFollow(FOLLOW_wff_in_wff340);
                            x000=wff();

                            state._fsp--;

                             value.operands.add(x000); 
                            // ( '|' x000= wff )*
                            loop3:
                            do {
                                int alt3=2;
                                int LA3_0 = input.LA(1);

                                if ( (LA3_0==22) ) {
                                    alt3=1;
                                }


                                switch (alt3) {
                            	case 1 :
                            	    // '|' x000= wff
                            	    {
                            	    match(input,22,FOLLOW_22_in_wff360); 
                            	    pushFollow(FOLLOW_wff_in_wff364);
                            	    x000=wff();

                            	    state._fsp--;

                            	     value.operands.add(x000); 

                            	    }
                            	    break;

                            	default :
                            	    break loop3;
                                }
                            } while (true);


                            }
                            break;
                        case 3 :
                            // '=>' x0000= wff
                            {
                            match(input,23,FOLLOW_23_in_wff381); 
                            // Implication holds exactly two operands, the left side and then the
                            // right. '(a => b => c)' stops after b, and the ')' match fails on the
                            // second '=>'.
                            value=new WFF(WFF.IF); value.operands.add(x);
                            pushFollow(FOLLOW_wff_in_wff402);
                            x0000=wff();

                            state._fsp--;

                             value.operands.add(x0000); 

                            }
                            break;
                        case 4 :
                            // '<=>' x00000= wff
                            {
                            match(input,24,FOLLOW_24_in_wff418); 
                            // Equivalence likewise holds exactly two operands, in source order.
                            value=new WFF(WFF.IFF); value.operands.add(x);
                            pushFollow(FOLLOW_wff_in_wff438);
                            x00000=wff();

                            state._fsp--;

                             value.operands.add(x00000); 

                            }
                            break;

                    }

                    // Token 25 is ')', which closes the group for all four connectives.
                    match(input,25,FOLLOW_25_in_wff466); 

                    }
                    break;

            }
        }
        catch (RecognitionException e) {
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return value;
    }
    // $ANTLR end "wff"


    // $ANTLR start "predicate"
    // predicate returns [Functor value] : (f= functor |x= variable PRED t= term |x2= number PRED t2= term ) ;
    public final Functor predicate() throws RecognitionException {
        Functor value = null;


        // PRED2 serves both the chained-functor branch and the number branch; PRED3 holds the
        // operator in the variable branch.
        Token PRED2=null;
        Token PRED3=null;
        FolParser.variable_return x =null;

        Term t =null;

        FolParser.number_return x2 =null;

        Term t2 =null;

        Functor f =null;


        try {
            // ( (f= functor |x= variable PRED t= term |x2= number PRED t2= term ) )
            // (f= functor |x= variable PRED t= term |x2= number PRED t2= term )
            {
            // (f= functor |x= variable PRED t= term |x2= number PRED t2= term )
            int alt7=3;
            // LOWER, UOP and BOP start a functor, UPPER and '_' start a variable, and NUMERIC
            // starts a number, matching the first tokens those rules accept.
            switch ( input.LA(1) ) {
            case LOWER:
            case UOP:
            case BOP:
                {
                alt7=1;
                }
                break;
            case UPPER:
            case 27:
                {
                alt7=2;
                }
                break;
            case NUMERIC:
                {
                alt7=3;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 7, 0, input);

                throw nvae;
            }

            switch (alt7) {
                case 1 :
                    // f= functor
                    {
                    pushFollow(FOLLOW_functor_in_predicate493);
                    f=functor();

                    state._fsp--;

                     // A bare functor is already a predicate; the loop below wraps it only when
                     // PRED tokens follow.
                     value=f; 
                    // ( PRED t= term )*
                    loop6:
                    do {
                        // Each PRED token and the term after it wrap the value built so far,
                        // giving a left-nested chain. With PRED texts p and q, 'f p a q b' yields
                        // Functor q with arguments [Functor p with [f, a], b].
                        int alt6=2;
                        int LA6_0 = input.LA(1);

                        if ( (LA6_0==PRED) ) {
                            alt6=1;
                        }


                        switch (alt6) {
                    	case 1 :
                    	    // PRED t= term
                    	    {
                    	    PRED2=(Token)match(input,PRED,FOLLOW_PRED_in_predicate500); 
                    	    pushFollow(FOLLOW_term_in_predicate504);
                    	    t=term();

                    	    state._fsp--;

                    	     // The new Functor is named by the PRED token's text, and its two
                    	     // arguments are the previous value and the term.
                    	     Vector v=new Vector(); v.add(value); v.add(t); value=new Functor(PRED2!=null?PRED2.getText():null,v); 

                    	    }
                    	    break;

                    	default :
                    	    break loop6;
                        }
                    } while (true);


                    }
                    break;
                case 2 :
                    // x= variable PRED t= term
                    {
                    // A variable cannot stand alone as a predicate: one PRED token and a
                    // right-hand term are required, and no further PRED is taken here.
                    pushFollow(FOLLOW_variable_in_predicate522);
                    x=variable();

                    state._fsp--;

                    PRED3=(Token)match(input,PRED,FOLLOW_PRED_in_predicate524); 
                    pushFollow(FOLLOW_term_in_predicate528);
                    t=term();

                    state._fsp--;

                     // Same two-argument shape as the functor branch, with the Variable on the
                     // left.
                     Vector v=new Vector(); v.add(x!=null?x.value:null); v.add(t); value=new Functor(PRED3!=null?PRED3.getText():null,v); 

                    }
                    break;
                case 3 :
                    // x2= number PRED t2= term
                    {
                    pushFollow(FOLLOW_number_in_predicate539);
                    x2=number();

                    state._fsp--;

                    PRED2=(Token)match(input,PRED,FOLLOW_PRED_in_predicate541); 
                    pushFollow(FOLLOW_term_in_predicate545);
                    t2=term();

                    state._fsp--;

                     // The left argument is the number's text as a String, whereas term() wraps a
                     // number in a Functor.
                     Vector v=new Vector(); v.add(x2!=null?x2.value:null); v.add(t2); value=new Functor(PRED2!=null?PRED2.getText():null,v); 

                    }
                    break;

            }


            }

        }
        catch (RecognitionException e) {
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return value;
    }
    // $ANTLR end "predicate"


    // $ANTLR start "functor"
    // functor returns [Functor value] : ( name | name '(' terms ')' |g= UOP t= term |f= BOP '(' t1= term ',' t2= term ')' );
    public final Functor functor() throws RecognitionException {
        Functor value = null;


        Token g=null;
        Token f=null;
        FolParser.name_return name4 =null;

        FolParser.name_return name5 =null;

        Vector terms6 =null;

        Term t =null;

        Term t1 =null;

        Term t2 =null;


        try {
            // ( name | name '(' terms ')' |g= UOP t= term |f= BOP '(' t1= term ',' t2= term ')' )
            int alt8=4;
            // name and name '(' terms ')' both start with LOWER, and a name can absorb any number
            // of trailing UPPER, LOWER, NUMERIC or '_' tokens. One token of lookahead therefore
            // cannot tell those two forms apart, so dfa8 predicts which of the four alternatives
            // applies.
            alt8 = dfa8.predict(input);
            switch (alt8) {
                case 1 :
                    // name
                    {
                    pushFollow(FOLLOW_name_in_functor569);
                    name4=name();

                    state._fsp--;

                     // A name without an argument list becomes a Functor built from the name text
                     // and 0, the same form term() uses for numbers.
                     value=new Functor(name4!=null?name4.value:null,0); 

                    }
                    break;
                case 2 :
                    // name '(' terms ')'
                    {
                    pushFollow(FOLLOW_name_in_functor580);
                    name5=name();

                    state._fsp--;

                    match(input,20,FOLLOW_20_in_functor582); 
                    pushFollow(FOLLOW_terms_in_functor584);
                    terms6=terms();

                    state._fsp--;

                    // '(' (20) and ')' (25) bracket a comma-separated term list, which terms()
                    // returns in source order.
                    match(input,25,FOLLOW_25_in_functor586); 
                     value=new Functor(name5!=null?name5.value:null,terms6); 

                    }
                    break;
                case 3 :
                    // g= UOP t= term
                    {
                    g=(Token)match(input,UOP,FOLLOW_UOP_in_functor606); 
                    pushFollow(FOLLOW_term_in_functor610);
                    t=term();

                    state._fsp--;

                     // A unary operator takes one term without parentheses: UOP text u and term a
                     // give Functor u with arguments [a].
                     Vector v=new Vector(); v.add(t); value=new Functor(g!=null?g.getText():null,v); 

                    }
                    break;
                case 4 :
                    // f= BOP '(' t1= term ',' t2= term ')'
                    {
                    // A binary operator is written in prefix form with parentheses and a comma
                    // (26). For BOP text b, 'b(x, y)' gives Functor b with arguments [x, y].
                    f=(Token)match(input,BOP,FOLLOW_BOP_in_functor620); 
                    match(input,20,FOLLOW_20_in_functor622); 
                    pushFollow(FOLLOW_term_in_functor626);
                    t1=term();

                    state._fsp--;

                    match(input,26,FOLLOW_26_in_functor628); 
                    pushFollow(FOLLOW_term_in_functor632);
                    t2=term();

                    state._fsp--;

                    match(input,25,FOLLOW_25_in_functor634); 
                     Vector v=new Vector(); v.add(t1); v.add(t2); value=new Functor(f!=null?f.getText():null,v); 

                    }
                    break;

            }
        }
        catch (RecognitionException e) {
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return value;
    }
    // $ANTLR end "functor"


    // $ANTLR start "terms"
    // terms returns [Vector value] : t= term ( ',' t2= term )* ;
    public final Vector terms() throws RecognitionException {
        Vector value = null;


        Term t =null;

        Term t2 =null;


          // The Vector is created before the try, so after a recovered error the caller gets the
          // terms parsed so far, not null. term() catches its own errors, so a failed term adds a
          // null element instead of ending the list.
          value=new Vector();

        try {
            // (t= term ( ',' t2= term )* )
            // t= term ( ',' t2= term )*
            {
            pushFollow(FOLLOW_term_in_terms665);
            t=term();

            state._fsp--;

             value.add(t); 
            // ( ',' t2= term )*
            loop9:
            do {
                // Each ',' (26) adds one more term, so 'a, B, 3' yields three elements.
                int alt9=2;
                int LA9_0 = input.LA(1);

                if ( (LA9_0==26) ) {
                    alt9=1;
                }


                switch (alt9) {
            	case 1 :
            	    // ',' t2= term
            	    {
            	    match(input,26,FOLLOW_26_in_terms671); 
            	    pushFollow(FOLLOW_term_in_terms675);
            	    t2=term();

            	    state._fsp--;

            	     value.add(t2); 

            	    }
            	    break;

            	default :
            	    break loop9;
                }
            } while (true);


            }

        }
        catch (RecognitionException e) {
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return value;
    }
    // $ANTLR end "terms"


    // $ANTLR start "term"
    // term returns [Term value] : (x= variable |n= number |f= functor );
    public final Term term() throws RecognitionException {
        Term value = null;


        FolParser.variable_return x =null;

        FolParser.number_return n =null;

        Functor f =null;


        try {
            // (x= variable |n= number |f= functor )
            int alt10=3;
            // The choice mirrors predicate(): UPPER or '_' gives a variable, NUMERIC a number, and
            // LOWER, UOP or BOP a functor.
            switch ( input.LA(1) ) {
            case UPPER:
            case 27:
                {
                alt10=1;
                }
                break;
            case NUMERIC:
                {
                alt10=2;
                }
                break;
            case LOWER:
            case UOP:
            case BOP:
                {
                alt10=3;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 10, 0, input);

                throw nvae;
            }

            switch (alt10) {
                case 1 :
                    // x= variable
                    {
                    pushFollow(FOLLOW_variable_in_term698);
                    x=variable();

                    state._fsp--;

                     // The Variable object itself becomes the term.
                     value=x!=null?x.value:null; 

                    }
                    break;
                case 2 :
                    // n= number
                    {
                    pushFollow(FOLLOW_number_in_term707);
                    n=number();

                    state._fsp--;

                     // A number becomes a Functor built from its text and 0, so '42' becomes a
                     // Functor carrying the text 42.
                     value=new Functor(n!=null?n.value:null,0); 

                    }
                    break;
                case 3 :
                    // f= functor
                    {
                    pushFollow(FOLLOW_functor_in_term718);
                    f=functor();

                    state._fsp--;

                     value=f; 

                    }
                    break;

            }
        }
        catch (RecognitionException e) {
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return value;
    }
    // $ANTLR end "term"

    public static class number_return extends ParserRuleReturnScope {
        /**
         * Text of all NUMERIC tokens the number rule consumed.
         */
        public String value;
    };


    // $ANTLR start "number"
    // number returns [String value] : ( NUMERIC )+ ;
    public final FolParser.number_return number() throws RecognitionException {
        FolParser.number_return retval = new FolParser.number_return();
        // start and stop bound the consumed tokens, so the value can be read back as one stretch
        // of stream text.
        retval.start = input.LT(1);


        try {
            // ( ( NUMERIC )+ )
            // ( NUMERIC )+
            {
            // ( NUMERIC )+
            int cnt11=0;
            // cnt11 counts matched NUMERIC tokens. Reaching a non-NUMERIC token while cnt11 is
            // still 0 throws EarlyExitException, so at least one is required; two adjacent NUMERIC
            // tokens form one number whose text covers both.
            loop11:
            do {
                int alt11=2;
                int LA11_0 = input.LA(1);

                if ( (LA11_0==NUMERIC) ) {
                    alt11=1;
                }


                switch (alt11) {
            	case 1 :
            	    {
            	    match(input,NUMERIC,FOLLOW_NUMERIC_in_number739); 

            	    }
            	    break;

            	default :
            	    if ( cnt11 >= 1 ) break loop11;
                        EarlyExitException eee =
                            new EarlyExitException(11, input);
                        throw eee;
                }
                cnt11++;
            } while (true);


            }

            // LT(-1) is the last consumed token, which makes it the end of the number.
            retval.stop = input.LT(-1);

             // The range read here is the same start..stop pair just stored in the scope.
             retval.value=input.toString(retval.start, input.LT(-1)); 

        }
        catch (RecognitionException e) {
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "number"


    // $ANTLR start "varlist"
    // varlist returns [Vector value] : x= variable ( ',' x2= variable )* ;
    public final Vector varlist() throws RecognitionException {
        Vector value = null;


        FolParser.variable_return x =null;

        FolParser.variable_return x2 =null;


        // Created before the try for the same reason as in terms(): a recovered error still
        // returns the variables gathered so far.
        value=new Vector();
            
        try {
            // (x= variable ( ',' x2= variable )* )
            // x= variable ( ',' x2= variable )*
            {
            pushFollow(FOLLOW_variable_in_varlist766);
            x=variable();

            state._fsp--;

             // Only the Variable is kept; the scope's start and stop tokens are dropped.
             value.add(x!=null?x.value:null); 
            // ( ',' x2= variable )*
            loop12:
            do {
                int alt12=2;
                int LA12_0 = input.LA(1);

                // Variables are separated by ',' (26), so '[X, Y, Z]' gives three Variables in
                // order.
                if ( (LA12_0==26) ) {
                    alt12=1;
                }


                switch (alt12) {
            	case 1 :
            	    // ',' x2= variable
            	    {
            	    match(input,26,FOLLOW_26_in_varlist771); 
            	    pushFollow(FOLLOW_variable_in_varlist775);
            	    x2=variable();

            	    state._fsp--;

            	     value.add(x2!=null?x2.value:null); 

            	    }
            	    break;

            	default :
            	    break loop12;
                }
            } while (true);


            }

        }
        catch (RecognitionException e) {
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return value;
    }
    // $ANTLR end "varlist"

    public static class variable_return extends ParserRuleReturnScope {
        /**
         * Variable built from the full text of the tokens the rule consumed.
         */
        public Variable value;
    };


    // $ANTLR start "variable"
    // variable returns [Variable value] : ( UPPER | '_' ) ( UPPER | LOWER | NUMERIC | '_' )* ;
    public final FolParser.variable_return variable() throws RecognitionException {
        FolParser.variable_return retval = new FolParser.variable_return();
        retval.start = input.LT(1);


        try {
            {
            // The first token must be UPPER or '_' (27). It is consumed directly instead of
            // through match(), so errorRecovery is cleared by hand, as match() does, letting the
            // next error be reported.
            if ( input.LA(1)==UPPER||input.LA(1)==27 ) {
                input.consume();
                state.errorRecovery=false;
            }
            else {
                MismatchedSetException mse = new MismatchedSetException(null,input);
                throw mse;
            }

            // ( UPPER | LOWER | NUMERIC | '_' )*
            loop13:
            do {
                int alt13=2;
                int LA13_0 = input.LA(1);

                // NUMERIC..LOWER covers types 7 to 9, that is NUMERIC, UPPER and LOWER; together
                // with '_' these may continue a variable. For example UPPER, '_', NUMERIC forms
                // one variable.
                if ( ((LA13_0>=NUMERIC && LA13_0<=LOWER)||LA13_0==27) ) {
                    alt13=1;
                }


                switch (alt13) {
            	case 1 :
            	    {
            	    if ( (input.LA(1)>=NUMERIC && input.LA(1)<=LOWER)||input.LA(1)==27 ) {
            	        input.consume();
            	        state.errorRecovery=false;
            	    }
            	    else {
            	        MismatchedSetException mse = new MismatchedSetException(null,input);
            	        throw mse;
            	    }


            	    }
            	    break;

            	default :
            	    break loop13;
                }
            } while (true);


            }

            retval.stop = input.LT(-1);

             // The Variable is named by the whole stretch of text from start to the last consumed
             // token.
             retval.value=new Variable(input.toString(retval.start, input.LT(-1))); 

        }
        catch (RecognitionException e) {
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "variable"

    public static class name_return extends ParserRuleReturnScope {
        public String value;
    };


    // $ANTLR start "name"
    // name returns [String value] : LOWER ( UPPER | LOWER | NUMERIC | '_' )* ;
    public final FolParser.name_return name() throws RecognitionException {
        FolParser.name_return retval = new FolParser.name_return();
        retval.start = input.LT(1);


        try {
            // ( LOWER ( UPPER | LOWER | NUMERIC | '_' )* )
            // LOWER ( UPPER | LOWER | NUMERIC | '_' )*
            {
            // A name must begin with LOWER. After that it accepts the same continuation set as
            // variable, so upper-case, numeric and '_' tokens can follow.
            match(input,LOWER,FOLLOW_LOWER_in_name843); 
            // ( UPPER | LOWER | NUMERIC | '_' )*
            loop14:
            do {
                int alt14=2;
                int LA14_0 = input.LA(1);

                if ( ((LA14_0>=NUMERIC && LA14_0<=LOWER)||LA14_0==27) ) {
                    alt14=1;
                }


                switch (alt14) {
            	case 1 :
            	    {
            	    if ( (input.LA(1)>=NUMERIC && input.LA(1)<=LOWER)||input.LA(1)==27 ) {
            	        input.consume();
            	        state.errorRecovery=false;
            	    }
            	    else {
            	        MismatchedSetException mse = new MismatchedSetException(null,input);
            	        throw mse;
            	    }


            	    }
            	    break;

            	default :
            	    break loop14;
                }
            } while (true);


            }

            retval.stop = input.LT(-1);

             // Same text rule as variable, but kept as a plain String.
             retval.value=input.toString(retval.start, input.LT(-1)); 

        }
        catch (RecognitionException e) {
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "name"

    public static class annotation_return extends ParserRuleReturnScope {
    };


    // $ANTLR start "annotation"
    // annotation : ( UPPER | LOWER | UOP | BOP | NUMERIC | '_' )* ;
    public final FolParser.annotation_return annotation() throws RecognitionException {
        // The scope carries only start and stop; formula() turns them into text.
        FolParser.annotation_return retval = new FolParser.annotation_return();
        retval.start = input.LT(1);


        try {
            // ( ( UPPER | LOWER | UOP | BOP | NUMERIC | '_' )* )
            // ( UPPER | LOWER | UOP | BOP | NUMERIC | '_' )*
            {
            // ( UPPER | LOWER | UOP | BOP | NUMERIC | '_' )*
            loop15:
            do {
                int alt15=2;
                int LA15_0 = input.LA(1);

                // UOP..LOWER covers types 5 to 9 (UOP, BOP, NUMERIC, UPPER, LOWER); with '_' these
                // may make up an annotation. Zero tokens is allowed, and the loop stops at the ':'
                // that formula() matches next.
                if ( ((LA15_0>=UOP && LA15_0<=LOWER)||LA15_0==27) ) {
                    alt15=1;
                }


                switch (alt15) {
            	case 1 :
            	    {
            	    if ( (input.LA(1)>=UOP && input.LA(1)<=LOWER)||input.LA(1)==27 ) {
            	        input.consume();
            	        state.errorRecovery=false;
            	    }
            	    else {
            	        MismatchedSetException mse = new MismatchedSetException(null,input);
            	        throw mse;
            	    }


            	    }
            	    break;

            	default :
            	    break loop15;
                }
            } while (true);


            }

            // When nothing was consumed, stop is the token before start, so the empty range still
            // marks where the rule sat in the stream.
            retval.stop = input.LT(-1);

        }
        catch (RecognitionException e) {
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "annotation"

    public static class role_return extends ParserRuleReturnScope {
    };


    // $ANTLR start "role"
    // role : ( LOWER | '_' )* ;
    public final FolParser.role_return role() throws RecognitionException {
        FolParser.role_return retval = new FolParser.role_return();
        retval.start = input.LT(1);


        try {
            // ( ( LOWER | '_' )* )
            // ( LOWER | '_' )*
            {
            // ( LOWER | '_' )*
            loop16:
            do {
                int alt16=2;
                int LA16_0 = input.LA(1);

                // Only LOWER and '_' may form a role, and the run may be empty; ':' then ends it.
                if ( (LA16_0==LOWER||LA16_0==27) ) {
                    alt16=1;
                }


                switch (alt16) {
            	case 1 :
            	    {
            	    if ( input.LA(1)==LOWER||input.LA(1)==27 ) {
            	        input.consume();
            	        state.errorRecovery=false;
            	    }
            	    else {
            	        MismatchedSetException mse = new MismatchedSetException(null,input);
            	        throw mse;
            	    }


            	    }
            	    break;

            	default :
            	    break loop16;
                }
            } while (true);


            }

            retval.stop = input.LT(-1);

        }
        catch (RecognitionException e) {
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "role"

    public static class mode_return extends ParserRuleReturnScope {
    };


    // $ANTLR start "mode"
    // mode : ( LOWER )* ;
    public final FolParser.mode_return mode() throws RecognitionException {
        FolParser.mode_return retval = new FolParser.mode_return();
        retval.start = input.LT(1);


        try {
            // ( ( LOWER )* )
            // ( LOWER )*
            {
            // ( LOWER )*
            loop17:
            do {
                int alt17=2;
                int LA17_0 = input.LA(1);

                // A mode is zero or more LOWER tokens, taken with match() because only one token
                // type is allowed.
                if ( (LA17_0==LOWER) ) {
                    alt17=1;
                }


                switch (alt17) {
            	case 1 :
            	    // LOWER
            	    {
            	    match(input,LOWER,FOLLOW_LOWER_in_mode929); 

            	    }
            	    break;

            	default :
            	    break loop17;
                }
            } while (true);


            }

            retval.stop = input.LT(-1);

        }
        catch (RecognitionException e) {
            reportError(e);
            recover(input,e);

        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "mode"


    protected DFA8 dfa8 = new DFA8(this);
    /**
     * Packed tables for decision 8, the choice inside functor(). They are unpacked once into
     * static arrays below and shared by every DFA8 instance.
     */
    static final String DFA8_eotS =
        "\7\uffff";
    static final String DFA8_eofS =
        "\7\uffff";
    static final String DFA8_minS =
        "\1\5\1\4\2\uffff\1\4\2\uffff";
    static final String DFA8_maxS =
        "\1\11\1\33\2\uffff\1\33\2\uffff";
    static final String DFA8_acceptS =
        "\2\uffff\1\3\1\4\1\uffff\1\2\1\1";
    static final String DFA8_specialS =
        "\7\uffff}>";
    static final String[] DFA8_transitionS = {
            "\1\2\1\3\2\uffff\1\1",
            "\1\6\2\uffff\3\4\3\uffff\1\6\6\uffff\1\5\6\6\1\4",
            "",
            "",
            "\1\6\2\uffff\3\4\3\uffff\1\6\6\uffff\1\5\6\6\1\4",
            "",
            ""
    };

    /**
     * The runtime's unpack helpers expand the run-length packed strings into arrays indexed by DFA
     * state.
     */
    static final short[] DFA8_eot = DFA.unpackEncodedString(DFA8_eotS);
    static final short[] DFA8_eof = DFA.unpackEncodedString(DFA8_eofS);
    static final char[] DFA8_min = DFA.unpackEncodedStringToUnsignedChars(DFA8_minS);
    static final char[] DFA8_max = DFA.unpackEncodedStringToUnsignedChars(DFA8_maxS);
    static final short[] DFA8_accept = DFA.unpackEncodedString(DFA8_acceptS);
    static final short[] DFA8_special = DFA.unpackEncodedString(DFA8_specialS);
    /**
     * Filled in by the static block, because each state needs its own unpacked row.
     */
    static final short[][] DFA8_transition;

    static {
        // One row per entry of DFA8_transitionS, unpacked in order so that row i belongs to state
        // i.
        int numStates = DFA8_transitionS.length;
        DFA8_transition = new short[numStates][];
        for (int i=0; i<numStates; i++) {
            DFA8_transition[i] = DFA.unpackEncodedString(DFA8_transitionS[i]);
        }
    }

    /**
     * The runtime DFA.predict walks these tables over the upcoming tokens and returns functor()'s
     * alternative number, 1 to 4.
     */
    class DFA8 extends DFA {

        /**
         * Takes the recognizer so prediction failures are raised against it; the fields point at
         * the shared static tables.
         */
        public DFA8(BaseRecognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 8;
            this.eot = DFA8_eot;
            this.eof = DFA8_eof;
            this.min = DFA8_min;
            this.max = DFA8_max;
            this.accept = DFA8_accept;
            this.special = DFA8_special;
            this.transition = DFA8_transition;
        }
        /**
         * When no alternative fits, this text goes into the NoViableAltException, so it appears in
         * the error message.
         */
        public String getDescription() {
            return "58:1: functor returns [Functor value] : ( name | name '(' terms ')' | UOP t= term | BOP '(' t1= term ',' t2= term ')' );";
        }
    }
 

    /**
     * Each FOLLOW set holds the token types that may come after one grammar element. pushFollow
     * puts it on the follow stack, and recover() combines the stack's sets to decide which tokens
     * to skip.
     */
    public static final BitSet FOLLOW_theory_in_test37 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_formula_in_theory51 = new BitSet(new long[]{0x0000000000002000L});
    public static final BitSet FOLLOW_13_in_theory57 = new BitSet(new long[]{0x0000000008004202L});
    public static final BitSet FOLLOW_role_in_formula83 = new BitSet(new long[]{0x0000000000004000L});
    public static final BitSet FOLLOW_14_in_formula85 = new BitSet(new long[]{0x0000000000004200L});
    public static final BitSet FOLLOW_mode_in_formula89 = new BitSet(new long[]{0x0000000000004000L});
    public static final BitSet FOLLOW_14_in_formula91 = new BitSet(new long[]{0x00000000080043E0L});
    public static final BitSet FOLLOW_annotation_in_formula95 = new BitSet(new long[]{0x0000000000004000L});
    public static final BitSet FOLLOW_14_in_formula97 = new BitSet(new long[]{0x00000000081983E0L});
    public static final BitSet FOLLOW_wff_in_formula104 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_predicate_in_wff147 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_15_in_wff157 = new BitSet(new long[]{0x00000000081983E0L});
    public static final BitSet FOLLOW_wff_in_wff161 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_16_in_wff171 = new BitSet(new long[]{0x0000000000020000L});
    public static final BitSet FOLLOW_17_in_wff173 = new BitSet(new long[]{0x0000000008000100L});
    public static final BitSet FOLLOW_varlist_in_wff177 = new BitSet(new long[]{0x0000000000040000L});
    public static final BitSet FOLLOW_18_in_wff179 = new BitSet(new long[]{0x0000000000004000L});
    public static final BitSet FOLLOW_14_in_wff181 = new BitSet(new long[]{0x00000000081983E0L});
    public static final BitSet FOLLOW_wff_in_wff185 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_19_in_wff204 = new BitSet(new long[]{0x0000000000020000L});
    public static final BitSet FOLLOW_17_in_wff206 = new BitSet(new long[]{0x0000000008000100L});
    public static final BitSet FOLLOW_varlist_in_wff210 = new BitSet(new long[]{0x0000000000040000L});
    public static final BitSet FOLLOW_18_in_wff212 = new BitSet(new long[]{0x0000000000004000L});
    public static final BitSet FOLLOW_14_in_wff214 = new BitSet(new long[]{0x00000000081983E0L});
    public static final BitSet FOLLOW_wff_in_wff218 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_20_in_wff237 = new BitSet(new long[]{0x00000000081983E0L});
    public static final BitSet FOLLOW_wff_in_wff241 = new BitSet(new long[]{0x0000000001E00000L});
    public static final BitSet FOLLOW_21_in_wff254 = new BitSet(new long[]{0x00000000081983E0L});
    public static final BitSet FOLLOW_wff_in_wff275 = new BitSet(new long[]{0x0000000002200000L});
    public static final BitSet FOLLOW_21_in_wff297 = new BitSet(new long[]{0x00000000081983E0L});
    public static final BitSet FOLLOW_wff_in_wff301 = new BitSet(new long[]{0x0000000002200000L});
    public static final BitSet FOLLOW_22_in_wff319 = new BitSet(new long[]{0x00000000081983E0L});
    public static final BitSet FOLLOW_wff_in_wff340 = new BitSet(new long[]{0x0000000002400000L});
    public static final BitSet FOLLOW_22_in_wff360 = new BitSet(new long[]{0x00000000081983E0L});
    public static final BitSet FOLLOW_wff_in_wff364 = new BitSet(new long[]{0x0000000002400000L});
    public static final BitSet FOLLOW_23_in_wff381 = new BitSet(new long[]{0x00000000081983E0L});
    public static final BitSet FOLLOW_wff_in_wff402 = new BitSet(new long[]{0x0000000002000000L});
    public static final BitSet FOLLOW_24_in_wff418 = new BitSet(new long[]{0x00000000081983E0L});
    public static final BitSet FOLLOW_wff_in_wff438 = new BitSet(new long[]{0x0000000002000000L});
    public static final BitSet FOLLOW_25_in_wff466 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_functor_in_predicate493 = new BitSet(new long[]{0x0000000000000012L});
    public static final BitSet FOLLOW_PRED_in_predicate500 = new BitSet(new long[]{0x00000000080003E0L});
    public static final BitSet FOLLOW_term_in_predicate504 = new BitSet(new long[]{0x0000000000000012L});
    public static final BitSet FOLLOW_variable_in_predicate522 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_PRED_in_predicate524 = new BitSet(new long[]{0x00000000080003E0L});
    public static final BitSet FOLLOW_term_in_predicate528 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_number_in_predicate539 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_PRED_in_predicate541 = new BitSet(new long[]{0x00000000080003E0L});
    public static final BitSet FOLLOW_term_in_predicate545 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_name_in_functor569 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_name_in_functor580 = new BitSet(new long[]{0x0000000000100000L});
    public static final BitSet FOLLOW_20_in_functor582 = new BitSet(new long[]{0x00000000080003E0L});
    public static final BitSet FOLLOW_terms_in_functor584 = new BitSet(new long[]{0x0000000002000000L});
    public static final BitSet FOLLOW_25_in_functor586 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_UOP_in_functor606 = new BitSet(new long[]{0x00000000080003E0L});
    public static final BitSet FOLLOW_term_in_functor610 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_BOP_in_functor620 = new BitSet(new long[]{0x0000000000100000L});
    public static final BitSet FOLLOW_20_in_functor622 = new BitSet(new long[]{0x00000000080003E0L});
    public static final BitSet FOLLOW_term_in_functor626 = new BitSet(new long[]{0x0000000004000000L});
    public static final BitSet FOLLOW_26_in_functor628 = new BitSet(new long[]{0x00000000080003E0L});
    public static final BitSet FOLLOW_term_in_functor632 = new BitSet(new long[]{0x0000000002000000L});
    public static final BitSet FOLLOW_25_in_functor634 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_term_in_terms665 = new BitSet(new long[]{0x0000000004000002L});
    public static final BitSet FOLLOW_26_in_terms671 = new BitSet(new long[]{0x00000000080003E0L});
    public static final BitSet FOLLOW_term_in_terms675 = new BitSet(new long[]{0x0000000004000002L});
    public static final BitSet FOLLOW_variable_in_term698 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_number_in_term707 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_functor_in_term718 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_NUMERIC_in_number739 = new BitSet(new long[]{0x0000000000000082L});
    public static final BitSet FOLLOW_variable_in_varlist766 = new BitSet(new long[]{0x0000000004000002L});
    public static final BitSet FOLLOW_26_in_varlist771 = new BitSet(new long[]{0x0000000008000100L});
    public static final BitSet FOLLOW_variable_in_varlist775 = new BitSet(new long[]{0x0000000004000002L});
    public static final BitSet FOLLOW_set_in_variable797 = new BitSet(new long[]{0x0000000008000382L});
    public static final BitSet FOLLOW_set_in_variable803 = new BitSet(new long[]{0x0000000008000382L});
    public static final BitSet FOLLOW_LOWER_in_name843 = new BitSet(new long[]{0x0000000008000382L});
    public static final BitSet FOLLOW_set_in_name845 = new BitSet(new long[]{0x0000000008000382L});
    public static final BitSet FOLLOW_set_in_annotation880 = new BitSet(new long[]{0x00000000080003E2L});
    public static final BitSet FOLLOW_set_in_role914 = new BitSet(new long[]{0x0000000008000202L});
    public static final BitSet FOLLOW_LOWER_in_mode929 = new BitSet(new long[]{0x0000000000000202L});

}
