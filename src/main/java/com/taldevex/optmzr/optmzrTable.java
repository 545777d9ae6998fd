package com.taldevex.optmzr;

import com.taldevex.bexp.bexpConstants;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.bexp.bexpLike;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnSet;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expAggFunction;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.qexp.qexpGroupBy;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refTable;

public class optmzrTable implements optmzrIAvailable,
   bexpConstants
{
	/**
	 * List of expressions which are dependent on this table.
	 */
	private collxnSet m_DepExpressions = new collxnSet();

	/**
	 * List of plans which are dependent on this table.
	 */
	private collxnSet m_DepPlans = new collxnSet();

	/**
	 * The driver of this optmzrTable.
	 */
	private optmzrDriver m_Driver = null;

	/**
	 * Expressions used for the plans on this optmzrTable.
	 */
	private collxnVector m_Expressions = new collxnVector();

	/**
	 * Flag to indicate whether this table is fixed.
	 */
	private boolean m_Fixed = false;

	/**
	 * Relevant plans for this optmzrTable.
	 */
	private collxnVector m_Plans = new collxnVector();

	/**
	 * Predicates that apply to this optmzrTable.
	 * consolidatePredicates() appends
	 * m_RangePreds, m_EquiJoinPreds, m_NonEquiJoinPreds to it.
	 */
	private collxnVector m_Predicates = new collxnVector();

	private collxnVector m_RangePreds = new collxnVector();
	private collxnVector m_EquiJoinPreds = new collxnVector();
	private collxnVector m_NonEquiJoinPreds = new collxnVector();
	private boolean m_IndexOnly = false;

	private refTable m_Table = null;
	private boolean m_DMLFlag = false;

	/**
	 * Sorting flags handed to each plan created for this table.
	 *
	 * A sort is not needed for grouping if m_CurrentPlanGBSortNotNeeded
	 * is true.
	 *
	 * A sort is not needed for ORDER BY if m_CurrentPlanOBSortNotNeeded
	 * is true.
	 *
	 * Sorts are not needed for any distinct agg functions, if
	 * m_CurrentPlanAggDistinctSortsNotNeeded has TRUE for its corresp. element.
	 */
	private boolean m_CurrentPlanGBSortNotNeeded = false;
	private boolean m_CurrentPlanOBSortNotNeeded = false;
	private collxnVector m_CurrentPlanAggDistinctSortsNotNeeded = null;

	public optmzrTable(optmzrDriver driver, refTable refTbl)
	{
		m_Driver = driver;
		m_Table = refTbl;
	}

	/**
	 * Checks for availability of this optmzrTable, i.e. whether this
	 * can be used in a join-plan.
	 * @return true if this table is not fixed, else false.
	 */
	public boolean available()
	{
		return (!m_Fixed);
	}

	/**
	 * Returns a collxnSet of dependent expressions.
	 * @return collxnSet of dependent expressions.
	 */
	public collxnSet getDepExpressions()
	{
		return m_DepExpressions;
	}

	/**
	 * Adds the specified expression into the dependent list.
	 * @param expr The expression to be added into the dependent list.
	 */
	void addDependentExpression(optmzrExpression expr)
	{
		m_DepExpressions.addElement(expr);
	}

	/**
	 * Adds the specified plan into the dependent list.
	 * @param plan The plan to be added into the dependent list.
	 */
	void addDependentPlan(optmzrITablePlan plan)
	{
		m_DepPlans.addElement(plan);
	}

	/**
	 * Consolidate range, equi join, and non equi join predicates into a
	 * single list.
	 */

	void consolidatePredicates()
	{
		// Each call appends the three lists again and duplicates their entries. It must run after
		// the last addPredicate, because ranges and joins added later never reach m_Predicates.
		m_Predicates.addElements(m_RangePreds);
		m_Predicates.addElements(m_EquiJoinPreds);
		m_Predicates.addElements(m_NonEquiJoinPreds);
	}

	/**
	 * Adds a predicate into this table based on its type.
	 */
	void addPredicate(optmzrPredicate pred)
	{
		// Types EQUAL to LIKE are sorted into lists, and any other type is dropped. Single-table
		// equality, NOT_EQUAL and LIKE go straight into m_Predicates, so they come before everything
		// consolidatePredicates appends. generateIndexPlan tries predicates in that order.
		switch (pred.getType())
		{
			case EQUAL:
				// Depending on the number of dependent tables, it's either a
				// local predicate or a join predicate.

				if (pred.getNumDepTables() == 1)
				{
					m_Predicates.addElement(pred);
				}
				else
				{
					m_EquiJoinPreds.addElement(pred);
				}
				break;
			case GREATER:
			case GREATER_EQUAL:
			case LESS:
			case LESS_EQUAL:
				if (pred.getNumDepTables() == 1)
				{
					m_RangePreds.addElement(pred);
				}
				else
				{
					m_NonEquiJoinPreds.addElement(pred);
				}
				break;
			case NOT_EQUAL:
				m_Predicates.addElement(pred);
				break;
			case LIKE:
				m_Predicates.addElement(pred);
				break;
			default:
				break;
		}

	}

	/**
	 * Adds a TablePlan into this table.
	 * @param plan TablePlan to be added.
	 * @see optmzrTablePlan
	 */
	void addTablePlan(optmzrTablePlan plan)
		throws dbexcpException
	{
		m_Plans.addElement(plan);
	}

	/**
	 * Checks whether this table has predicates.
	 * @return true if there are predicates, else false.
	 */
	public boolean hasPredicates()
	{
		return (!m_Predicates.isEmpty());
	}

	/**
	 * Returns an enumerator over the currently available plans of this table.
	 * @return collxnIEnumerator for the available plans.
	 */
	collxnIEnumerator availablePlans()
		throws dbexcpException
	{
		return new optmzrAvailableEnum(m_Plans);
	}

	/**
	 * Returns the expressions list for this table.
	 * @return collxnIEnumerator of expressions for this table.
	 * @see optmzrExpression
	 */
	collxnIEnumerator expressions()
	{
		return (m_Expressions.elements());
	}

	/**
	 * Fixes this table and takes over the currently available expressions.
	 */
	void fix()
		throws dbexcpException
	{
		// fix and unfix shift the dependency counts of dependent expressions and plans by -1 and
		// +1. Each fix must be undone by exactly one unfix to keep those counts balanced.
		adjustDependencies(-1);
		// Every expression available at this point is taken over and marked used. unfix releases
		// them all and empties m_Expressions.
		collxnIEnumerator exprEnum = m_Driver.availableExpressions();
		while (exprEnum.hasMoreElements())
		{
			optmzrExpression expr = (optmzrExpression)exprEnum.nextElement();
			m_Expressions.addElement(expr);
			expr.setUsed(true);
		}
		m_Fixed = true;
	}

	/**
	 * Generate index plan by generating combinations of predicates to
	 * utilize indexes of this optmzrTable.
	 * @see optmzrPredicate
	 */
	void generateIndexPlan(
		defIndex ndxDef, 
		int keyColumnIdx,
		int prevPredicatesStartIdx,
		int prevKeyColumnPredicateType,
		optmzrPlanIndexScan prevPlan)
		throws dbexcpException
	{
		// keyColumnIdx is the position in the index key being matched, and prevPredicatesStartIdx
		// is the first entry of m_Predicates to try. prevKeyColumnPredicateType is -1 when looking
		// for the first predicate on this key column; otherwise it is the range type already
		// applied to that column. prevPlan is the plan built for the earlier key columns, or null
		// for column 0.
		boolean foundMatchingPredForCurrentIndex = false;
		boolean reuseCurrentPlan = false;
		optmzrPredicate currentPred = null;
		int predicateType = 0;
		optmzrPlanIndexScan currentPlan = prevPlan;
		optmzrPlanIndexScan orgPrevPlan = prevPlan;
		// A terminate key is allowed only up to the key column that holds the previous plan's
		// range predicate. With keys (a, b) and a range on a at position 0, a predicate on b at
		// position 1 gets a start key but no terminate key.
		boolean canUseRangePredOnThisKey = 
			prevPlan == null ||
			prevPlan.getStartKeyRangePredPos() == -1 ||
			keyColumnIdx <= prevPlan.getStartKeyRangePredPos();

		/**
		 * through all the predicates
		 */
		for (int predNum = prevPredicatesStartIdx;
			 predNum < m_Predicates.size() &&
			 !foundMatchingPredForCurrentIndex;
			 predNum++)
		{
			currentPred = (optmzrPredicate)m_Predicates.elementAt(predNum);
			predicateType = currentPred.getType();
			/**
			 * Here possible predicate types are EQUAL, LIKE, GREATER
			 * and GREATER_EQUAL on one side of a range and LESS and
			 * LESS_EQUAL on the other.
			 *
			 * Get into if
			 *   column number == key column 
			 *   typecasting of comparison and base are valid
			 *   a second predicate on the same key column covers the
			 *   other side of the range.
			 */

			if ((predicateType == EQUAL ||
				predicateType == LESS ||
				predicateType == LESS_EQUAL ||
				predicateType == GREATER ||
				predicateType == GREATER_EQUAL ||
				predicateType == LIKE) &&
				(ndxDef.getKeyColumnId(keyColumnIdx) == 
				currentPred.getColumnId()) &&
				currentPred.validateComparisonExp(
					currentPred.getComparisonExpression()) &&
				!currentPred.getAlreadyUsedAsCompPredFlag() &&
				(
					prevKeyColumnPredicateType == -1 ||

					((prevKeyColumnPredicateType == LESS ||
					  prevKeyColumnPredicateType == LESS_EQUAL) &&
					 (predicateType == GREATER ||
					  predicateType == GREATER_EQUAL)) ||

					((prevKeyColumnPredicateType == GREATER ||
					 prevKeyColumnPredicateType == GREATER_EQUAL) &&
					 (predicateType == LESS ||
					  predicateType == LESS_EQUAL)) 
				)
			   )
			{
				// We have a matching predicate that can utilize this index.
				// We can potentially generate an index plan based on this
				// predicate.

				String substring = "";
				String substringPattern = "";
				boolean isSubstringExact = false;
				bexpLike likeExp = null;
				if(predicateType == LIKE)
				{
					likeExp = (bexpLike)currentPred.getBaseExpression();
					char escapeChar = likeExp.getEscapeChar();

					/* If index is descending, then we can't use with Like */
					if(ndxDef.isDescIndexCol(keyColumnIdx))
					{
						continue;
					}

					/**
					 * In case of a Like predicate, get the portion of the 
					 * pattern before the first wild card character.
					 * We can build a start key with this portion.  
					 */
					expInterface comparisonExp = 
						currentPred.getComparisonExpression();
					// i stays 0 when the comparison is not a literal, so the check below skips
					// such LIKE predicates as well as patterns that begin with a wildcard.
					int i = 0;
					if(comparisonExp instanceof expLiteral)
					{
						expLiteral literal = (expLiteral)comparisonExp;
						String tempSubString =
							literal.getData().toString();
						int len = tempSubString.length();
						char prevChar = ' ';
						// Copies the pattern up to the first unescaped % or _, dropping a lone
						// escape character and keeping the character it escapes. With escape '\',
						// the pattern "ab\_c%d" yields "ab_c" and the loop stops at the %.
						for(i = 0; i < len; i++)
						{
							char tempPredicateElement = 
									tempSubString.charAt(i);
							if((prevChar != escapeChar) && 
								((tempPredicateElement == '%') || 
								(tempPredicateElement == '_')) )
							{
								break;
							}
							
							// Eliminate escapes that matter.
							if(!(tempPredicateElement == escapeChar) ||
								(prevChar == escapeChar))
							{
								substring += tempPredicateElement;
							}
							// an escaped escape character escapes nothing
							prevChar = (prevChar == escapeChar) ? 0 : tempPredicateElement;
						}

						// The prefix is exact only when the whole pattern was copied, i.e. it
						// holds no wildcard. "ab" is exact; "ab%" is not.
						if(i < len)
						{
							isSubstringExact = false;
							substringPattern = tempSubString.substring(0, i);
						}
						else
						{
							isSubstringExact = true;
						}
					}

					// The pattern starts with a wild card, is no literal, or gives
					// no prefix (a lone escape character).
					if(substring.length() == 0)
					{
						continue;
					}
				}

				/**
				 * EQUAL, LIKE, GREATER and GREATER_EQUAL give a start key;
				 * LESS and LESS_EQUAL give a terminate key.
				 */
				boolean canUseStartKey =
					predicateType == EQUAL ||
					predicateType == LIKE ||
					predicateType == GREATER_EQUAL ||
					predicateType == GREATER;

				/**
				 * if this is a descending index, the start and terminate
				 * sides of a range predicate are swapped.
				 */
				boolean reverseComparison =
					ndxDef.isDescIndexCol(keyColumnIdx) &&
					(predicateType == GREATER_EQUAL ||
					 predicateType == GREATER ||
					 predicateType == LESS_EQUAL ||
					 predicateType == LESS);
				// On a descending column, GREATER and GREATER_EQUAL supply the terminate key and LESS
				// and LESS_EQUAL supply the start key.
				if (reverseComparison)
				{
					canUseStartKey = !canUseStartKey;
				}

				/* A terminate key is only usable up to the key column that
				   holds the range predicate of the previous plan. */
				boolean canUseTerminateKey =
					(!canUseStartKey || predicateType == EQUAL) &&
					canUseRangePredOnThisKey;

				if (canUseStartKey || canUseTerminateKey)
				{
					/* A local equality predicate pins this key column;
					   no further predicate is tried for it. */
					if (predicateType == EQUAL &&
						currentPred.getNumDepTables() == 1)
					{
						foundMatchingPredForCurrentIndex = true;
					}

					/* if the previous plan is null, create a new index plan,
					 * otherwise use the prev plan instead.
					 */
					if (prevPlan == null)
					{
						currentPlan = new optmzrPlanIndexScan();
						currentPlan.setTable(this);
						currentPlan.setType(predicateType);
						currentPlan.setIndex(ndxDef);
					}
					else if (!reuseCurrentPlan &&
							 !prevPlan.predIntroducesNewDependency(currentPred))
					{
						// The first accepted predicate in this call may extend prevPlan in place,
						// unless it adds a dependency that the plan lacks. Later predicates work
						// on copies of orgPrevPlan, the state before that change, so each one
						// starts from prevPlan as it was passed in.
						currentPlan = prevPlan;
						reuseCurrentPlan = true;
						/*
						  Keep an unchanged copy of the prev plan for the
						  following predicates.
						*/
						if (!foundMatchingPredForCurrentIndex)
						{
							// The snapshot is skipped after a local equality, because the loop
							// ends with this predicate and no later one needs it.
							orgPrevPlan = new optmzrPlanIndexScan();
							prevPlan.copyTo(orgPrevPlan);
						}
					}
					else
					{
						/* if we have already reused the prev plan or if the
						   predicate introduces a new dependency, then create
						   a copy of the unchanged prev plan
						*/
						currentPlan = new optmzrPlanIndexScan();
						orgPrevPlan.copyTo(currentPlan);
					}

					/* Propagate the sorting flags to the current plan. */
					setPlanSortingFlags(currentPlan);

					/* Inform the current plan about predicate dependencies. */
					currentPlan.addPredicateDependencies(currentPred);

					if (canUseStartKey)
					{
						if (predicateType == LIKE)
						{
							currentPlan.addStartKeyValue(
									new expLiteral(new dtString(substring)));
							currentPlan.addStartExpression(currentPred.
									getBaseExpression());

							// A key column after the previous plan's range column gives no
							// terminate key: its prefix does not end the scan.
							if (canUseRangePredOnThisKey)
							{
								/* The terminate key is the substring with its
								   last character incremented. */
								String terminateKey = "";
								for(int i = 0; i < substring.length() - 1; i++)
								{
									terminateKey += substring.charAt(i);
								}
								// For the prefix "ab" this yields "ac", so the scan from "ab" up to
								// "ac" covers every value that begins with "ab".
								char ch = substring.charAt(substring.length() - 1);
								char incrementedChar = (char)((int)ch + 1);
								terminateKey += incrementedChar;
								currentPlan.addTerminateKeyValue(new expLiteral(
										new dtString(terminateKey)));

								// With no wildcard in the pattern, the original LIKE itself decides
								// where the scan ends.
								if (isSubstringExact)
								{
									currentPlan.addTerminateExpression(
											currentPred.getBaseExpression());
								}
								else
								{
									/**
									 * Not exact, use same LIKE predicate, but with
									 * the substring as written (its escapes kept)
									 * followed by % as pattern and the same escape
									 * character.
									 *
									 * This way the extra tuples returned by the btree
									 * are rejected by the LIKE predicate.
									 */
									expLiteral substitute = new expLiteral(
											new dtString(substringPattern + '%'));

									bexpLike newLike = new bexpLike();
									newLike.setEscapeChar(likeExp.getEscapeChar());
									newLike.addOperand(likeExp.getOperand(0));
									newLike.addOperand(substitute);
									newLike.setData(new dtBoolean());
								
									currentPlan.addTerminateExpression(newLike);
								}
							}
						}
						else
						{
							currentPlan.addStartKeyValue(
										currentPred.getComparisonExpression());
							if (!reverseComparison)
							{
								currentPlan.addStartExpression(
											currentPred.getBaseExpression());
							}
							else 
							{	
								// For a reversed range, the start expression is the negation of
								// the predicate's base expression.
								currentPlan.addStartExpression(
											((bexpInterface)currentPred.getBaseExpression()).not());
							}
						}
						// remember the key column that holds the range predicate
						if (predicateType != EQUAL && canUseRangePredOnThisKey)
						{
							currentPlan.setStartKeyRangePredPos(keyColumnIdx);
						}
						// Set only when the second side of a range was merged into prevPlan
						// itself. The matching condition above rejects flagged predicates, so this
						// one is not paired again.
						if (prevKeyColumnPredicateType != -1 &&
							currentPlan == prevPlan)
						{
							currentPred.setAlreadyUsedAsCompPredFlag(true);
						}
					}

					if (canUseTerminateKey)
					{
						currentPlan.addTerminateKeyValue(
								currentPred.getComparisonExpression());

						currentPlan.addTerminateExpression(
								currentPred.getBaseExpression());
						if (prevKeyColumnPredicateType != -1 &&
							currentPlan == prevPlan)
						{
							currentPred.setAlreadyUsedAsCompPredFlag(true);
						}
					}

					// m_IndexOnly was set by generatePlans for this index before generateIndexPlan
					// was called.
					currentPlan.setIndexOnly(m_IndexOnly);
					/* A reused prev plan is already known; only new plans
					 * are added to m_Plans.
					 */
					if (currentPlan != prevPlan)
					{
						m_Plans.addElement(currentPlan);
					}

					// The next key column is tried only after a start key or on the second side of
					// a range. A first predicate that gives only a terminate key stops the
					// descent.
					if (keyColumnIdx < (ndxDef.getNumberOfKeyColumns() - 1) &&
						(canUseStartKey || prevKeyColumnPredicateType != -1))
					{
						/* pass in current plan for the next key column */

						generateIndexPlan(
								ndxDef, keyColumnIdx + 1,
								0, -1, currentPlan);
					}
					// Only complementary range types pair up in that call, so after an equality or
					// LIKE predicate it adds nothing.
					if (prevKeyColumnPredicateType == -1)
					{
						/* look for a predicate covering the other side of
						   the range on this key column */
						generateIndexPlan(
							ndxDef, keyColumnIdx, predNum + 1,
							predicateType, currentPlan);
					}
				}
			}
		}
	}

	/**
	 * Generate a plan using index, but no predicates.
	 * @see optmzrPlanIndexScan
	 */
	void generateIndexPlanWithNoPredicate(defIndex ndxDef)
		throws dbexcpException
	{
       	optmzrPlanIndexScan ndxPlan = new optmzrPlanIndexScan();

		/* Propagate the sorting flags to the current plan. */
		setPlanSortingFlags(ndxPlan);

		ndxPlan.setTable(this);
		ndxPlan.setIndex(ndxDef);

		// Without index-only access, the predicate-free index scan is discarded and never reaches
		// m_Plans.
		if (m_IndexOnly)
		{
			ndxPlan.setIndexOnly(true);
			m_Plans.addElement(ndxPlan);
		}
	}

	boolean generateDirectScanPlan()
		throws dbexcpException
	{
		// Only the first matching predicate is used. Without one, no plan is added and false is
		// returned.
		boolean foundDirectPred = false;

		optmzrPredicate pred = null;
		collxnIEnumerator predEnum = m_Predicates.elements();
		while (predEnum.hasMoreElements())
		{
			pred = (optmzrPredicate)predEnum.nextElement();
			// equality predicate on the direct access column (id -256)
			if (pred.getColumnId() == -256 &&
				pred.getType() == EQUAL)
			{
				foundDirectPred = true;
				break;
			}
		}

		if (foundDirectPred == false)
		{
			return(false);
		}

		optmzrPlanDirectScan plan = new optmzrPlanDirectScan();

		plan.setTable(this);

		plan.addStartKeyValue(pred.getComparisonExpression());
		plan.addStartExpression(pred.getBaseExpression());

		m_Plans.addElement(plan);

		return(true);
	}

	/**
	 * Generate the plans for this table.
	 * Create all plans based on predicates and indexes as access paths, and
	 * adds it to the list of plans for this table.
	 * @see optmzrTablePlan
	 */
	void generatePlans()
		throws dbexcpException
	{
		defTable tbl = m_Table.getTableDef();

		/***
		 * if a Direct scan is possible generate ONLY that plan
		 * and return.
		 */
		if (generateDirectScanPlan())
		{
			return;
		}

		/***
		 * generate all kinds of index access based on valid predicates in top
		 * clause
		 */

		collxnIEnumerator idxEnum = tbl.indexes();
		while (idxEnum.hasMoreElements())
		{
			defIndex ndx = (defIndex)idxEnum.nextElement();
			// m_IndexOnly and the current sorting flags are per-index state read while this
			// index's plans are built, so both must be set before generateIndexPlan.
			m_IndexOnly = indexOnlyAccess(ndx);

			checkIfIndexAvoidsSorting(ndx);

			// A catalog table's (org type 2) entries keep their keys in the catalog's own
			// form, so predicates give no key ranges on them: they are read whole.
			if (tbl.getTableOrgType() != 2)
			generateIndexPlan(
				ndx, 
				0, 0, -1, null);

			generateIndexPlanWithNoPredicate(ndx);
		}

        // Tables of organization type 2 get no full table scan plan.

        if (tbl.getTableOrgType() != 2)
        {
			// The full table scan does not use an index, so the
			// SortNotNeeded flags are set as per the current query block only.
			checkIfSortingNeeded(false, false, null);

			optmzrTablePlan plan = new optmzrPlanFullTable();

			setPlanSortingFlags(plan);
			plan.setTable(this);
			m_Plans.addElement(plan);
        }
	}

	/**
	 * This returns the number of plans for this table.
	 * @return number of plans for this table.
	 */
	public int getNumberOfPlans()
	{
		return m_Plans.size();
	}


	/**
	 * This returns the number of rows for this table.
	 * @return number of rows for this table.
	 */
	int getNumberOfRows()
	{
		return (m_Table.getNumberOfRows());
	}

	/**
	 * Calculates joint probability from predicates.
	 * @param method The method to be used.
	 * @see optmzrExpression#getProbability
	 */
	double getProbability(int method)
		throws dbexcpException
	{
		// Product of the expression probabilities, which is 1 when the table holds no expressions.
		// Probabilities 0.5 and 0.2 give 0.1.
		double prob = 1;
		collxnIEnumerator exprEnum = m_Expressions.elements();
		while (exprEnum.hasMoreElements())
		{
			prob *=
				(((optmzrExpression)exprEnum.nextElement()).getProbability(method));
		}
		return (prob);
	}

	/**
	 * @return The refTable of this table.
	 */
	refTable getRefTable()
	{
		return (m_Table);
	}

	/**
	 * Returns the DMLFlag.
	 * @return The DMLFlag.
	 */
	boolean getDMLFlag()
	{
		return (m_DMLFlag);
	}

	/**
	 * Set the DMLFlag.
	 * @param DMLFlag The flag to be set.
	 */
	void setDMLFlag(boolean DMLFlag)
	{
		m_DMLFlag = DMLFlag;
	}

	/**
	 * Unfix this optmzrTable.
	 * Marks its expressions as unused and clears them.
	 */
	void unfix()
		throws dbexcpException
	{
		adjustDependencies(1);
		collxnIEnumerator exprEnum = m_Expressions.elements();
		while (exprEnum.hasMoreElements())
		{
			((optmzrExpression)exprEnum.nextElement()).setUsed(false);
		}
		m_Expressions.setSize(0);
		m_Fixed = false;
	}

	void setRefTable(refTable table)
	{
		m_Table = table;
	}

	/**
	 * Adjusts the dependencies of the dependent expressions and plans.
	 * @param increment The amount by which the dependencies are adjusted.
	 */
	private void adjustDependencies(int increment)
		throws dbexcpException
	{
		collxnIEnumerator depEnum = m_DepExpressions.elements();
		while (depEnum.hasMoreElements())
		{
			((optmzrExpression)depEnum.nextElement()).adjustDependency(increment);
		}

		depEnum = m_DepPlans.elements();
		while (depEnum.hasMoreElements())
		{
			((optmzrITablePlan)depEnum.nextElement()).adjustDependency(increment);
		}
	}

	/**
	 * Overrides java.lang.Object's toString
	 * @return a String describing this optmzrTable.
	 */
	public String toString()
	{
		StringBuffer objString = new StringBuffer();

		objString.append(m_Table.getTableName().getStringValue() + "..");
		objString.append((m_Fixed ? "FIXED " : "UN FIXED "));
		return (objString.toString());
	}

	/**
	 * True when rows can be read from ndx alone. The clustered primary check comes before the DML
	 * check, so it applies under DML too. Otherwise, every column of the table reference must be a
	 * key column of ndx.
	 */
	private boolean indexOnlyAccess(defIndex ndx)
		throws dbexcpException
	{
		/***
		 * A clustered primary index always allows index only access.
		 */

		if (ndx.isClustered() && ndx.isPrimary())
		{
			return(true);
		}

		/**
		* If query involves DML, index only access is prohibited.
		*/
		if(getDMLFlag())
		{
			return(false);
		}

		collxnIEnumerator colEnum = m_Table.getColumns();
		while (colEnum.hasMoreElements())
		{
			refColumn col = (refColumn)colEnum.nextElement();
			if (!ndx.isIndexColumn(col.getColumnId()))
			{
				return (false);
			}
		}
		return(true);
	}

	/**
	 * Sets the sorting flags for the current plan
	 * (only if the current query block involves group by and/or order by).
	 *
	 * groupBySatisfied and orderBySatisfied tell whether the index used by
	 * the current plan returns rows in the order of the GROUP BY or
	 * ORDER BY columns. aggDistinctSortsNotNeeded is taken over when no
	 * grouping columns exist or the grouping is satisfied by the index.
	 */
	private void checkIfSortingNeeded(boolean groupBySatisfied,
									  boolean orderBySatisfied,
									  collxnVector aggDistinctSortsNotNeeded)
		throws dbexcpException
	{
		// All three flags are reset first, so nothing from the previous index carries over to the
		// next plan.
		m_CurrentPlanGBSortNotNeeded = false;
		m_CurrentPlanOBSortNotNeeded = false;
		m_CurrentPlanAggDistinctSortsNotNeeded = null;

		qexpQueryBlock qb = m_Driver.getQueryBlock();

		qexpGroupBy groupNode = qb.getGroupBy();
		qexpOrderBy orderNode = qb.getOrderBy();

		// A GROUP BY node without grouping expressions does not count as a user GROUP BY.
		boolean userEnteredGroupBy = false;

		if ((groupNode != null) && (groupNode.getGroupingExprs().size() > 0))
		{
			userEnteredGroupBy = true;
		}

		if (groupNode != null)
		{
			if (userEnteredGroupBy)
			{
				if (groupBySatisfied)
				{
					/**
					 * The group by sort is not needed if an index used
					 * by this table and plan is capable of producing rows
					 * in that order.
					 */
					m_CurrentPlanGBSortNotNeeded = true;
				}
				/**
				 * Check for each of the agg functions whether its distinct
				 * sort is needed.
				 */
				else
				{
					// One Boolean per agg function, in the order of getAggFunctions(). TRUE only
					// for a DISTINCT aggregate over the first grouping column.
					int numAggFcns = groupNode.getAggFunctions().size();
					if (numAggFcns > 0)
					{
						m_CurrentPlanAggDistinctSortsNotNeeded =
							new collxnVector(numAggFcns);

						collxnIEnumerator aggEnum =
							groupNode.getAggFunctions().elements();

						expAggFunction aggExpr = null;

						expColumn col = null;

						collxnVector groupingCols = groupNode.getAggColumns();

						while (aggEnum.hasMoreElements())
						{
							aggExpr =
								(expAggFunction)aggEnum.nextElement();

							col = aggExpr.checkDistinctAggColumn();

							// Null means that the agg function is not
							// a distinct aggregate function.
							if (col != null)
							{
								// elementAt(0) requires getAggColumns() to be non-empty here.
								if (col.equals(groupingCols.elementAt(0)))
								{
									m_CurrentPlanAggDistinctSortsNotNeeded.
										addElement(new Boolean(true));
								}
								else
								{
									m_CurrentPlanAggDistinctSortsNotNeeded.
										addElement(new Boolean(false));
								}
							}
							else
							{
								m_CurrentPlanAggDistinctSortsNotNeeded.
									addElement(new Boolean(false));
							}
						}
					}
				}
			}
			// Without grouping expressions, or when the index already orders by them, the caller's
			// per-aggregate vector replaces the one built above. The full table scan passes null.
			if ((!userEnteredGroupBy) ||
				(userEnteredGroupBy && groupBySatisfied))
			{
				m_CurrentPlanAggDistinctSortsNotNeeded = aggDistinctSortsNotNeeded;
			}
		}

		if (orderNode != null)
		{
			if (!userEnteredGroupBy)
			{
				/**
				 * The order by sort is not needed if the index
				 * used by this table and plan is capable of producing
				 * rows in that order.
				 */
				if (orderBySatisfied)
				{
					m_CurrentPlanOBSortNotNeeded = true;
				}
			}
			else
			{
				/**
				 * The OB sort is not needed if the index satisfies both
				 * the GROUP BY and the ORDER BY, or if the group by needs
				 * its sort and that sort covers the ORDER BY.
				 */
				if ((orderBySatisfied && groupBySatisfied) ||
					(!groupNode.sortNotNeeded() &&
						orderNode.OBSortCoveredByGBSort()))
				{
					m_CurrentPlanOBSortNotNeeded = true;
				}
			}
		}
	}

	/**
	 * This checks whether sorting can be avoided using the provided index
	 * and sets the group by and order by cols satisfied flags accordingly.
	 * (only if the current query block involves group by and/or order by)
	 * @param index defIndex to be checked if sorting can be avoided
	 */
	private void checkIfIndexAvoidsSorting(defIndex index)
		throws dbexcpException
	{
		boolean groupBySatisfied = false;
		boolean orderBySatisfied = false;
		collxnVector aggDistinctSortsNotNeeded = null;

		qexpQueryBlock qb = m_Driver.getQueryBlock();

		qexpGroupBy groupNode = qb.getGroupBy();

		qexpOrderBy orderNode = qb.getOrderBy();

		if (groupNode != null)
		{
			groupBySatisfied =
				groupNode.indexKeysSatisfyGroupByCols(index);
			aggDistinctSortsNotNeeded =
				groupNode.indexKeysSatisfyAggDistincts(index);
		}

		if (orderNode != null)
		{
			orderBySatisfied =
				orderNode.indexKeysSatisfyOrderBy(index);
		}

		// Leaves its results in the m_CurrentPlan fields, which setPlanSortingFlags copies into
		// each plan built for this index.
		checkIfSortingNeeded(groupBySatisfied,
							 orderBySatisfied,
							 aggDistinctSortsNotNeeded);
	}

	/**
	 * This method propagates the current sorting flags of this table to
	 * the given plan.
	 */
	private void setPlanSortingFlags(optmzrTablePlan plan)
	{
		// Flags computed by checkIfSortingNeeded for the current plan.
		plan.setGBSortNotNeeded(m_CurrentPlanGBSortNotNeeded);

		// See above.
		plan.setOBSortNotNeeded(m_CurrentPlanOBSortNotNeeded);

		// See above.
		plan.setAggDistinctSortsNotNeeded(m_CurrentPlanAggDistinctSortsNotNeeded);
	}

}
