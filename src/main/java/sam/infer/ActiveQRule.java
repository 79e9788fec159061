/*
 * Fires a rule the way ActiveRule does, but picks which match to fire differently. It never
 * resumes a previous search. apply restarts hasMore from the head of every chain and looks at each
 * unsubsumed antecedent match. It keeps the match whose facts lie earliest on the branch: the
 * least sum of positions, with ties going to the least largest position. bindToEarliest then
 * rebuilds the table for that match before expand.
 */
package sam.infer;

import sam.lang.Functor;
import sam.lang.Rule;

//---------------------------------------------------------
public class ActiveQRule extends ActiveRule
{
  // total inference size, complexity
  protected int sum;
  protected int max;
  /**
   * Branch positions of the best match found so far, one per antecedent.
   */
  protected int earliest[]; // binding points of antecedent

  public ActiveQRule(Rule rule, DFTree tree, ActiveTheory activeTheory, int index)
  {
    super(rule, tree, activeTheory, index);

    sum = A*tree.depth;
    max = tree.depth;
    earliest = new int[A];
  }
//---------------------------------------------------------
  protected void bindToEarliest()
  {
    int arg;

    // hasMore leaves the table holding its last attempt, so every cell is cleared and each
    // antecedent is re-matched in order; matchTerm reads only columns 0..arg, so later antecedents
    // see earlier bindings.
    for (int i=0; i<V; i++)
    {
      for (int j=0; j<C; j++)
      {
          table[i][j] = null;
      }
    }

    for (arg = 0; arg < A; arg++)
    {

      match_args(arg,geologRule.antecedent.elementAt(arg),
          tree.branch[earliest[arg]]);
    }
  }
//---------------------------------------------------------
  @Override
  public int apply()
  {
    int arg; // current antecedant argument
    int combinedIndex,maxAntIndex;

    if(U == 0 && mark > -1)
    {
      return 0;
    }

    for (int i=0; i<U; i++)
    {
      for (int j=0; j<A; j++)
      {
          table[i][j] = null;
      }
    }
    for(arg = 0; arg<A; arg++)
    {
        Functor antecedent = geologRule.antecedent.elementAt(arg);
        backtrack[arg] = activeTheory.first[antecedent.index];
    }

    // Iterate once to find earliest placed antecedent substitution
    sum = A*tree.depth;
    max = tree.depth;
    for (arg = 0; arg<A; arg++)
    {
      earliest[arg] = tree.depth;
    }

    factor = 0;
    while(hasMore())
    {
      combinedIndex=0;
      maxAntIndex = 0;

      for (arg = 0; arg < A; arg++)
      {
        combinedIndex += backtrack[arg];

        if ( backtrack[arg] > maxAntIndex)
        {
          maxAntIndex = backtrack[arg];
        }
      }

      // With A=2, a match at (3,5) gives sum 8, max 5; a later (4,4) also sums 8 with max 4 and
      // replaces it; (2,7), sum 9, is ignored.
      if(combinedIndex<sum)
      {
        sum = combinedIndex;
        for(int i=0; i<A; i++)
          earliest[i] = backtrack[i];
        max = maxAntIndex;
      }
      else if(combinedIndex == sum && maxAntIndex < max)
      {
          for(int i=0; i<A; i++)
          {
            earliest[i] = backtrack[i];
          }
          max = maxAntIndex;
      }
    }
    if(max < tree.depth)
    {
        //  restore discovered earliest bindings
        bindToEarliest();

        mark = tree.focus;

        // expand logs the facts at backtrack, so it must hold the chosen match.
        for(int i=0; i<A; i++)
          backtrack[i] = earliest[i];

        return expand();
    }
    else
        return 0;
  }
}
