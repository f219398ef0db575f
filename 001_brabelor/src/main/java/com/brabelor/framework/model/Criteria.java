/*
 * Builds a query condition as data rather than text. It keeps a flat list of QueryRule objects,
 * each paired with the AND or OR that joins it, plus a list of nested Criteria groups, each paired
 * with its own joiner. Every builder appends to a rule list and its operator list together and
 * returns this, so calls chain and index i of queryRules matches index i of queryOps (and likewise
 * for criterias and criteriaOps). The and/or shorthand methods only pick a QueryRule.SqlOP and
 * shape the value before delegating to the general builders; this class itself never produces SQL.
 */
package com.brabelor.framework.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 查询条件包装类
 * <br/>可实现平铺 和  嵌套
 */
public class Criteria implements Serializable {
	private static final long serialVersionUID = 1L;

	public static enum OP {
		/**
		 * code carries surrounding spaces so it can sit between two condition fragments, while
		 * name is the bare keyword; toString returns the spaced code.
		 */
		AND(" AND ", "AND"), OR(" OR ", "OR");
		private String code;
		private String name;

		private OP(String code, String name) {
			this.code = code;
			this.name = name;
		}

		public String getCode() {
			return this.code;
		}

		public String getName() {
			return this.name;
		}

		public String toString() {
			return this.code;
		}
	}

	/**
	 * Joiner for this group as a whole; setOp ignores null, so the previous value is kept.
	 */
	protected OP op = OP.AND;
	protected List<QueryRule> queryRules = new ArrayList<QueryRule>();//查询条件数组
	protected List<OP> queryOps = new ArrayList<OP>();//查询操作符数组
	protected List<Criteria> criterias = new ArrayList<Criteria>();//多重内联查询条件
	protected List<OP> criteriaOps = new ArrayList<OP>();//多重内联查询操作符

	/**
	 * True when there is at least one flat rule or at least one nested group; a nested group that
	 * is itself empty still counts.
	 */
	public boolean isValid() {
		if ((this.queryRules.size() > 0) || ((this.criterias != null) && (this.criterias.size() > 0))) {
			return true;
		}
		return false;
	}

	/**
	 * Appends the rule and AND at the same index. Adding to queryRules through getQueryRules
	 * without a matching queryOps entry would break that pairing.
	 */
	public Criteria andQueryRule(QueryRule queryRule) {
		this.queryRules.add(queryRule);
		this.queryOps.add(OP.AND);
		return this;
	}

	/**
	 * This field/op/value form sets the widget type to TEXT; in this class only the BETWEEN forms
	 * pass a non-null secondValue.
	 */
	public Criteria andQueryRule(String field, QueryRule.SqlOP op, Object value, Object secondValue) {
		this.queryRules.add(new QueryRule(field, op, QueryRule.WidgetType.TEXT, value, secondValue));
		this.queryOps.add(OP.AND);
		return this;
	}

	public Criteria andQueryRule(String field, QueryRule.SqlOP op, QueryRule.WidgetType type, Object value,
			Object secondValue) {
		this.queryRules.add(new QueryRule(field, op, type, value, secondValue));
		this.queryOps.add(OP.AND);
		return this;
	}

	public Criteria orQueryRule(QueryRule queryRule) {
		this.queryRules.add(queryRule);
		this.queryOps.add(OP.OR);
		return this;
	}

	public Criteria orQueryRule(String field, QueryRule.SqlOP op, Object value, Object secondValue) {
		this.queryRules.add(new QueryRule(field, op, QueryRule.WidgetType.TEXT, value, secondValue));
		this.queryOps.add(OP.OR);
		return this;
	}

	public Criteria orQueryRule(String field, QueryRule.SqlOP op, QueryRule.WidgetType type, Object value,
			Object secondValue) {
		this.queryRules.add(new QueryRule(field, op, type, value, secondValue));
		this.queryOps.add(OP.OR);
		return this;
	}

	/**
	 * The child group is stored by reference, so later changes to it show up in this group.
	 */
	public Criteria andCriteria(Criteria criteria) {
		this.criterias.add(criteria);
		this.criteriaOps.add(OP.AND);
		return this;
	}

	public Criteria orCriteria(Criteria criteria) {
		this.criterias.add(criteria);
		this.criteriaOps.add(OP.OR);
		return this;
	}

	/**
	 * IS_NULL and IS_NOT_NULL rules carry no value.
	 */
	public Criteria andIsNull(String field) {
		return andQueryRule(field, QueryRule.SqlOP.IS_NULL, null, null);
	}

	public Criteria andIsNotNull(String field) {
		return andQueryRule(field, QueryRule.SqlOP.IS_NOT_NULL, null, null);
	}

	public Criteria andEqualTo(String field, Object value) {
		return andQueryRule(field, QueryRule.SqlOP.EQUAL, value, null);
	}

	public Criteria andNotEqualTo(String field, Object value) {
		return andQueryRule(field, QueryRule.SqlOP.NOT_EQUAL, value, null);
	}

	public Criteria andGreaterThan(String field, Object value) {
		return andQueryRule(field, QueryRule.SqlOP.GT, value, null);
	}

	public Criteria andGreaterThanOrEqualTo(String field, Object value) {
		return andQueryRule(field, QueryRule.SqlOP.GE, value, null);
	}

	public Criteria andLessThan(String field, Object value) {
		return andQueryRule(field, QueryRule.SqlOP.LT, value, null);
	}

	public Criteria andLessThanOrEqualTo(String field, Object value) {
		return andQueryRule(field, QueryRule.SqlOP.LE, value, null);
	}

	/**
	 * The whole collection or array is stored as one value, not expanded into separate rules.
	 */
	public <E> Criteria andIn(String field, Collection<E> value) {
		return andQueryRule(field, QueryRule.SqlOP.IN, value, null);
	}

	public <E> Criteria andNotIn(String field, Collection<E> value) {
		return andQueryRule(field, QueryRule.SqlOP.NOT_IN, value, null);
	}

	public Criteria andIn(String field, Object[] value) {
		return andQueryRule(field, QueryRule.SqlOP.IN, value, null);
	}

	public Criteria andNotIn(String field, Object[] value) {
		return andQueryRule(field, QueryRule.SqlOP.NOT_IN, value, null);
	}

	/**
	 * Stores the lower bound as value and the upper bound as secondValue, e.g. andBetween("age",
	 * 18, 30).
	 */
	public Criteria andBetween(String field, Object value1, Object value2) {
		return andQueryRule(field, QueryRule.SqlOP.BETWEEN, value1, value2);
	}

	public Criteria andNotBetween(String field, Object value1, Object value2) {
		return andQueryRule(field, QueryRule.SqlOP.NOT_BETWEEN, value1, value2);
	}

	public Criteria andLike(String field, String value) {
		return andQueryRule(field, QueryRule.SqlOP.LIKE, value, null);
	}

	/**
	 * andAllLike("name","ab") stores "%ab%"; any '%' or '_' already in the value is kept as it is.
	 */
	public Criteria andAllLike(String field, String value) {
		return andQueryRule(field, QueryRule.SqlOP.LIKE, new StringBuilder("%").append(value).append("%").toString(),
				null);
	}

	/**
	 * Stores '%' followed by the value, so "ab" becomes "%ab"; andEndLike below stores "ab%".
	 */
	public Criteria andStartLike(String field, String value) {
		return andQueryRule(field, QueryRule.SqlOP.LIKE, new StringBuilder("%").append(value).toString(), null);
	}

	public Criteria andEndLike(String field, String value) {
		return andQueryRule(field, QueryRule.SqlOP.LIKE, value + "%", null);
	}

	/**
	 * Stores the value unchanged, wildcards included. A null value becomes the text "null" here
	 * and in the other StringBuilder forms, while value + "%" gives "null%".
	 */
	public Criteria andNotLike(String field, String value) {
		return andQueryRule(field, QueryRule.SqlOP.NOT_LIKE, new StringBuilder().append(value).toString(), null);
	}

	public Criteria andNotAllLike(String field, String value) {
		return andQueryRule(field, QueryRule.SqlOP.NOT_LIKE, new StringBuilder("%").append(value).append("%").toString(),
				null);
	}

	public Criteria andNotStartLike(String field, String value) {
		return andQueryRule(field, QueryRule.SqlOP.NOT_LIKE, new StringBuilder("%").append(value).toString(), null);
	}

	public Criteria andNotEndLike(String field, String value) {
		return andQueryRule(field, QueryRule.SqlOP.NOT_LIKE, value + "%", null);
	}

	public Criteria orIsNull(String field) {
		return orQueryRule(field, QueryRule.SqlOP.IS_NULL, null, null);
	}

	public Criteria orIsNotNull(String field) {
		return orQueryRule(field, QueryRule.SqlOP.IS_NOT_NULL, null, null);
	}

	public Criteria orEqualTo(String field, Object value) {
		return orQueryRule(field, QueryRule.SqlOP.EQUAL, value, null);
	}

	public Criteria orNotEqualTo(String field, Object value) {
		return orQueryRule(field, QueryRule.SqlOP.NOT_EQUAL, value, null);
	}

	public Criteria orGreaterThan(String field, Object value) {
		return orQueryRule(field, QueryRule.SqlOP.GT, value, null);
	}

	public Criteria orGreaterThanOrEqualTo(String field, Object value) {
		return orQueryRule(field, QueryRule.SqlOP.GE, value, null);
	}

	public Criteria orLessThan(String field, Object value) {
		return orQueryRule(field, QueryRule.SqlOP.LT, value, null);
	}

	public Criteria orLessThanOrEqualTo(String field, Object value) {
		return orQueryRule(field, QueryRule.SqlOP.LE, value, null);
	}

	/**
	 * The parameter is Collection<Object>, unlike the generic andIn, so a typed collection such as
	 * List<String> must be passed through the Object[] overload.
	 */
	public Criteria orIn(String field, Collection<Object> value) {
		return orQueryRule(field, QueryRule.SqlOP.IN, value, null);
	}

	public Criteria orNotIn(String field, Collection<Object> value) {
		return orQueryRule(field, QueryRule.SqlOP.NOT_IN, value, null);
	}

	public Criteria orIn(String field, Object[] value) {
		return orQueryRule(field, QueryRule.SqlOP.IN, value, null);
	}

	public Criteria orNotIn(String field, Object[] value) {
		return orQueryRule(field, QueryRule.SqlOP.NOT_IN, value, null);
	}

	public Criteria orBetween(String field, Object value1, Object value2) {
		return orQueryRule(field, QueryRule.SqlOP.BETWEEN, value1, value2);
	}

	public Criteria orNotBetween(String field, Object value1, Object value2) {
		return orQueryRule(field, QueryRule.SqlOP.NOT_BETWEEN, value1, value2);
	}

	public Criteria orLike(String field, String value) {
		return orQueryRule(field, QueryRule.SqlOP.LIKE, value, null);
	}

	public Criteria orAllLike(String field, String value) {
		return orQueryRule(field, QueryRule.SqlOP.LIKE, new StringBuilder("%").append(value).append("%").toString(),
				null);
	}

	public Criteria orStartLike(String field, String value) {
		return orQueryRule(field, QueryRule.SqlOP.LIKE, new StringBuilder("%").append(value).toString(), null);
	}

	public Criteria orEndLike(String field, String value) {
		return orQueryRule(field, QueryRule.SqlOP.LIKE, value + "%", null);
	}

	public Criteria orNotLike(String field, String value) {
		return orQueryRule(field, QueryRule.SqlOP.NOT_LIKE, new StringBuilder().append(value).toString(), null);
	}

	public Criteria orNotAllLike(String field, String value) {
		return orQueryRule(field, QueryRule.SqlOP.NOT_LIKE, new StringBuilder("%").append(value).append("%").toString(),
				null);
	}

	public Criteria orNotStartLike(String field, String value) {
		return orQueryRule(field, QueryRule.SqlOP.NOT_LIKE, new StringBuilder("%").append(value).toString(), null);
	}

	public Criteria orNotEndLike(String field, String value) {
		return orQueryRule(field, QueryRule.SqlOP.NOT_LIKE, value + "%", null);
	}

	public OP getOp() {
		return this.op;
	}

	/**
	 * A null operator is ignored and the current one is kept.
	 */
	public void setOp(OP op) {
		if (op != null) {
			this.op = op;
		}
	}

	/**
	 * The getters return the live lists, so a caller that mutates them must keep each rule list
	 * and its operator list the same length.
	 */
	public List<QueryRule> getQueryRules() {
		return this.queryRules;
	}

	public List<OP> getQueryOps() {
		return this.queryOps;
	}

	public List<Criteria> getCriterias() {
		return this.criterias;
	}

	public List<OP> getCriteriaOps() {
		return this.criteriaOps;
	}

	/**
	 * Empties all four lists but leaves op unchanged, so a reused group keeps its outer joiner.
	 */
	public void clear() {
		this.queryRules.clear();
		this.queryOps.clear();
		this.criterias.clear();
		this.criteriaOps.clear();
	}
}
