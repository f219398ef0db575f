/*
 * Builds MongoDB query filters through chained calls, where each element holds a field key, an
 * optional equality value and an ordered map of operators. where starts a chain list that and(...)
 * extends with new elements sharing it, and getCriteriaObject merges every element's own filter
 * into one DBObject, rejecting a top-level key that appears twice. orOperator, norOperator and
 * andOperator render their arguments at once and append them as an element keyed by the operator
 * name. A not() call leaves a null $not marker that wraps the following operator when the filter
 * is rendered.
 */
package com.brabelor.nosql;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.bson.BSON;
import org.springframework.data.domain.Example;
import org.springframework.data.geo.Circle;
import org.springframework.data.geo.Point;
import org.springframework.data.geo.Shape;
import org.springframework.data.mongodb.InvalidMongoDbApiUsageException;
import org.springframework.data.mongodb.core.geo.GeoJson;
import org.springframework.data.mongodb.core.geo.Sphere;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.CriteriaDefinition;
import org.springframework.data.mongodb.core.query.GeoCommand;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * The starting class for the fluent API to create selection criteria. It uses the query
 * language from the mongo shell which is reflected in the method names of this API.
 */
public class NoSqlCriteria extends Criteria implements CriteriaDefinition{
	
    /**
     * Sentinel that tells "no equality value" apart from an explicit is(null); Object.equals makes
     * every comparison with it an identity check.
     */
    private static final Object NOT_SET = new Object();
    /**
     * The same list is handed to every element created through and(...), so each of them sees and
     * extends one shared chain.
     */
    private List<NoSqlCriteria> criteriaChain;
    /**
     * Insertion order matters: lastOperatorWasNot reads the last key, and rendering pairs a null
     * $not marker with the entry that follows it. Writing a key again replaces its value but keeps
     * its first position.
     */
    private LinkedHashMap<String,Object> MongoDbCriteria =new LinkedHashMap<>();
    /**
     * Holds the value set by is, or the Pattern set by regex when no not() came before.
     */
    private Object isValue = NOT_SET;
    private String key;
    
	 /**
	  * Leaves the chain empty without adding itself; alike registers the element later, and
	  * getCriteriaObject falls back to this element's own operators when the chain is empty.
	  */
	 public NoSqlCriteria() {
		 criteriaChain = new ArrayList<NoSqlCriteria>();
		 
	 }
	 
	public NoSqlCriteria(String key){
		super();
		criteriaChain = new ArrayList<NoSqlCriteria>();
		// Registering itself first means a chain of size one renders as this element alone.
		criteriaChain.add(this);
		this.key = key;
	}
	/**
	 * Appends the new element to the caller's list, so operators called on the returned element
	 * apply to the new key while the chain stays shared.
	 */
	protected NoSqlCriteria(List<NoSqlCriteria> criteriaChain, String key) {
		 this.criteriaChain = criteriaChain;
	     this.criteriaChain.add(this);
	     this.key = key;
	}
	
	/**
	   * Static factory method to create a Criteria using the provided key
	   *
	   * @param key
	   * @return
	   */
	 public static NoSqlCriteria where(String key) {
	        return new NoSqlCriteria(key);
     }
	 
	 public static NoSqlCriteria byExample(Object example){
		 
		 // With no key set, the rendered filter is just {$example: example}.
		 return byExample(Example.of(example));
	 }
	 
	 public static NoSqlCriteria byExample(Example<?> example) {
		 
		 return new NoSqlCriteria().alike(example);
	 }
	 
	 @Override
	    public NoSqlCriteria and(String key) {
	        // Returns the new element rather than this, so the calls after and(...) configure the
	        // new key.
	        return new NoSqlCriteria(criteriaChain, key);
	    }
	 @Override
    /**
     * Creates a MongoDbCriteria using the <i>$is</i> operator
     *
     * @param o
     * @return
     */
    public NoSqlCriteria is(Object o) {

        // A second is on one element throws; another condition on the same field has to go through
        // operators or a separate chain.
        if (!NOT_SET.equals(isValue)) {
            throw new InvalidMongoDbApiUsageException("Multiple 'is' values declared. You need to use 'and' with multiple MongoDbCriteria");
        }
        if (lastOperatorWasNot()) {
            throw new InvalidMongoDbApiUsageException("Invalid query: 'not' can't be used with 'is' - use 'ne' instead.");
        }
        this.isValue = o;

        return this;
    }
	
	private boolean lastOperatorWasNot() {
        // Only the most recently inserted key counts, so not() followed by any other new operator
        // no longer blocks is.
        return !MongoDbCriteria.isEmpty() && "$not".equals(MongoDbCriteria.keySet().toArray()[MongoDbCriteria.size() - 1]);
   }
	
	    @Override
	    public NoSqlCriteria ne(Object o) {
	        MongoDbCriteria.put("$ne", o);
	        return this;
	    }
	    @Override
	    public NoSqlCriteria lt(Object o) {
	        MongoDbCriteria.put("$lt", o);
	        return this;
	    }
	    @Override
	    public NoSqlCriteria lte(Object o) {
	        MongoDbCriteria.put("$lte", o);
	        return this;
	    }
	    @Override
	    public NoSqlCriteria gt(Object o) {
	        MongoDbCriteria.put("$gt", o);
	        return this;
	    }
	    @Override
	    public NoSqlCriteria gte(Object o) {
	        MongoDbCriteria.put("$gte", o);
	        return this;
	    }

	    @Override
	    public NoSqlCriteria in(Object... o) {
	        // Only the argument at index 1 is checked; the array is stored as a list, and a later
	        // $in call replaces the earlier one.
	        if (o.length > 1 && o[1] instanceof Collection) {
	            throw new InvalidMongoDbApiUsageException(
	                    "You can only pass in one argument of type " + o[1].getClass().getName());
	        }
	        MongoDbCriteria.put("$in", Arrays.asList(o));
	        return this;
	    }
	    @Override
	    public NoSqlCriteria in(Collection<?> c) {
	        MongoDbCriteria.put("$in", c);
	        return this;
	    }
	    @Override
	    public NoSqlCriteria nin(Object... o) {
	        return nin(Arrays.asList(o));
	    }
	    @Override
	    public NoSqlCriteria nin(Collection<?> o) {
	        MongoDbCriteria.put("$nin", o);
	        return this;
	    }

	    @Override
	    public NoSqlCriteria mod(Number value, Number remainder) {
	        List<Object> l = new ArrayList<Object>();
	        l.add(value);
	        l.add(remainder);
	        // For example, mod(4, 1) stores $mod: [4, 1], which matches values whose remainder
	        // after division by 4 is 1.
	        MongoDbCriteria.put("$mod", l);
	        return this;
	    }
	    @Override
	    public NoSqlCriteria all(Object... o) {
	        return all(Arrays.asList(o));
	    }
	    @Override
	    public NoSqlCriteria all(Collection<?> o) {
	        MongoDbCriteria.put("$all", o);
	        return this;
	    }
	    @Override
	    public NoSqlCriteria size(int s) {
	        MongoDbCriteria.put("$size", s);
	        return this;
	    }
	    @Override
	    public NoSqlCriteria exists(boolean b) {
	        MongoDbCriteria.put("$exists", b);
	        return this;
	    }
	    @Override
	    public NoSqlCriteria type(int t) {
	        MongoDbCriteria.put("$type", t);
	        return this;
	    }
	    @Override
	    public NoSqlCriteria not() {
	        // The null marker makes the next operator render inside $not: where("a").not().gt(5)
	        // gives {a: {$not: {$gt: 5}}}.
	        return not(null);
	    }
	    
	    private NoSqlCriteria not(Object value){

	        MongoDbCriteria.put("$not", value);
	        return this;
	    }
	    @Override
	    public NoSqlCriteria regex(String re) {
	        return regex(re, null);
	    }
	    @Override
	    public NoSqlCriteria regex(String re, String options) {
	        return regex(toPattern(re, options));
	    }
	    @Override
	    public NoSqlCriteria regex(Pattern pattern) {

	        Assert.notNull(pattern, "Pattern must not be null!");

	        if (lastOperatorWasNot()) {
	            // After not(), the pattern overwrites the null marker under $not and is written
	            // straight out, giving {a: {$not: /re/}}.
	            return not(pattern);
	        }

	        // This path skips the duplicate check in is, so it replaces any earlier equality
	        // value.
	        this.isValue = pattern;
	        return this;
	    }

	    private Pattern toPattern(String regex, String options) {

	        Assert.notNull(regex, "Regex string must not be null!");
	        // Option letters are converted to java.util.regex flags through BSON.regexFlags; null
	        // options give no flags.
	        return Pattern.compile(regex, options == null ? 0 : BSON.regexFlags(options));
	    }
	    
	    /*
	     * GEO OPERATORS
	     */
	    @Override
	    public NoSqlCriteria withinSphere(Circle circle) {

	        Assert.notNull(circle, "Circle must not be null!");
	        MongoDbCriteria.put("$geoWithin", new GeoCommand(new Sphere(circle)));
	        return this;
	    }
	    
	    @Override
	    public NoSqlCriteria within(Shape shape) {

	        Assert.notNull(shape, "Shape must not be null!");
	        // A GeoJson shape inside the GeoCommand makes rendering wrap it as {$geometry: ...}.
	        MongoDbCriteria.put("$geoWithin", new GeoCommand(shape));
	        return this;
	    }
	    
	    @Override
	    public NoSqlCriteria near(Point point) {

	        Assert.notNull(point, "Point must not be null!");
	        MongoDbCriteria.put("$near", point);
	        return this;
	    }
	    
	    @Override
	    public NoSqlCriteria nearSphere(Point point) {

	        Assert.notNull(point, "Point must not be null!");
	        MongoDbCriteria.put("$nearSphere", point);
	        return this;
	    }
	    
	    @Override
	    public NoSqlCriteria intersects(GeoJson geoJson) {

	        Assert.notNull(geoJson, "GeoJson must not be null!");
	        MongoDbCriteria.put("$geoIntersects", geoJson);
	        return this;
	    }
	    
	    @Override
	    public NoSqlCriteria maxDistance(double maxDistance) {

	        // When $near or $nearSphere already holds a DBObject or GeoJson, the distance goes
	        // inside that operator, so near(geoJsonPoint).maxDistance(100) gives $near:
	        // {$geometry: point, $maxDistance: 100}. For a plain Point, or with no near operator
	        // yet, it is stored as a separate top-level key, so the call order decides the shape.
	        if (!createNearCriteriaForCommand("$near", "$maxDistance", maxDistance)
	                && !createNearCriteriaForCommand("$nearSphere", "$maxDistance", maxDistance)) {
	            MongoDbCriteria.put("$maxDistance", maxDistance);
	        }
	        return this;
	    }
	    
	    @Override
	    public NoSqlCriteria minDistance(double minDistance) {

	        if (!createNearCriteriaForCommand("$near", "$minDistance", minDistance)
	                && !createNearCriteriaForCommand("$nearSphere", "$minDistance", minDistance)) {
	            MongoDbCriteria.put("$minDistance", minDistance);
	        }
	        return this;
	    }
	    
	    public NoSqlCriteria elemMatch(NoSqlCriteria c) {
	    	// c is rendered at call time, so operators added to c afterwards are not reflected
	    	// here.
	    	MongoDbCriteria.put("$elemMatch", c.getCriteriaObject());
	        return this;
	    }
	    /*
	     * QBE
	     */
	    
	    @Override
	    public NoSqlCriteria alike(Example<?> sample){
	    		
	    	 MongoDbCriteria.put("$example",sample);
	         boolean inChain = false;
	         // The loop compares by identity; an element from the no-arg constructor is not yet in
	         // its own chain and gets added exactly once, so byExample yields a chain of one.
	         for (NoSqlCriteria c : criteriaChain) {
	             if (c == this) {
	                 inChain = true;
	             }
	         }
	         if (!inChain) {
	             criteriaChain.add(this);
	         }
	         return this;
	    	
	    }
	    public NoSqlCriteria orOperator(NoSqlCriteria... MongoDbCriteria) {
	        // The new "$or" element is appended to this chain while this is returned, so
	        // where("a").is(1).orOperator(x, y) renders {a: 1, $or: [x, y]}.
	        BasicDBList bsonList = createCriteriaList(MongoDbCriteria);
	        return registerCriteriaChainElement(new NoSqlCriteria("$or").is(bsonList));
	    }
	    public NoSqlCriteria norOperator(NoSqlCriteria... MongoDbCriteria) {
	        BasicDBList bsonList = createCriteriaList(MongoDbCriteria);
	        return registerCriteriaChainElement(new NoSqlCriteria("$nor").is(bsonList));
	    }
	    public NoSqlCriteria andOperator(NoSqlCriteria... MongoDbCriteria) {
	        BasicDBList bsonList = createCriteriaList(MongoDbCriteria);
	        return registerCriteriaChainElement(new NoSqlCriteria("$and").is(bsonList));
	    }

	    private NoSqlCriteria registerCriteriaChainElement(NoSqlCriteria MongoDbCriteria) {
	        // The check looks at this element's operators, not at the element being added.
	        if (lastOperatorWasNot()) {
	            throw new IllegalArgumentException("operator $not is not allowed around MongoDbCriteria chain element: "
	                    + MongoDbCriteria.getCriteriaObject());
	        } else {
	            criteriaChain.add(MongoDbCriteria);
	        }
	        return this;
	    }

	    public String getKey() {
	        return key;
	    }

	    public DBObject getCriteriaObject() {
	        // One element renders alone; an empty chain with operators renders this element's own
	        // map. Otherwise the elements merge, and where("a").gt(1).and("a").lt(5) throws in
	        // setValue because "a" appears twice. An empty chain with no operators yields an empty
	        // document.
	        if (criteriaChain.size() == 1) {
	            return criteriaChain.get(0).getSingleCriteriaObject();
	        } else if (CollectionUtils.isEmpty(criteriaChain) && !CollectionUtils.isEmpty(MongoDbCriteria)) {
	            return getSingleCriteriaObject();
	        } else {
	            DBObject criteriaObject = new BasicDBObject();
	            for (NoSqlCriteria c : criteriaChain) {
	                DBObject dbo = c.getSingleCriteriaObject();
	                for (String k : dbo.keySet()) {
	                    setValue(criteriaObject, k, dbo.get(k));
	                }
	            }
	            return criteriaObject;
	        }
	    }

	    /**
	     * Renders only this element's key, equality value and operators, without the rest of the
	     * chain.
	     */
	    protected DBObject getSingleCriteriaObject() {
	        DBObject dbo = new BasicDBObject();
	        boolean not = false;
	        for (Map.Entry<String, Object> entry : MongoDbCriteria.entrySet()) {
	            String key = entry.getKey();
	            Object value = entry.getValue();

	            // auto-create GeoJson format object if required
	            if (requiresGeoJsonFormat(value)) {
	                // GeoJson values, and GeoCommands whose shape is GeoJson, are wrapped as
	                // {$geometry: value}.
	                value = new BasicDBObject("$geometry", value);
	            }

	            if (not) {
	                DBObject notDbo = new BasicDBObject();
	                notDbo.put(key, value);
	                dbo.put("$not", notDbo);
	                not = false;
	            } else {
	                // Only a null $not value is a marker; a non-null one, such as a regex after
	                // not(), is written as it stands.
	                if ("$not".equalsIgnoreCase(key) && value == null) {
	                    not = true;
	                } else {
	                    dbo.put(key, value);
	                }
	            }
	        }
	        if (!StringUtils.hasText(this.key)) {
	            // Keyless elements return their operators directly, and a trailing marker with
	            // nothing after it wraps the whole document in $not.
	            return not ? new BasicDBObject("$not", dbo) : dbo;
	        }
	        DBObject queryCriteria = new BasicDBObject();
	        // With an equality value, the operators sit beside the key at the top level:
	        // where("a").is(1).gt(0) renders {a: 1, $gt: 0}.
	        if (!NOT_SET.equals(this.isValue)) {
	            queryCriteria.put(this.key, this.isValue);
	            queryCriteria.putAll(dbo);
	        } else {
	            // Without one, the operators nest under the key, so where("a").gt(0) renders {a:
	            // {$gt: 0}}, and a key with no operators renders {a: {}}.
	            queryCriteria.put(this.key, dbo);
	        }

	        return queryCriteria;
	    }

	    private BasicDBList createCriteriaList(NoSqlCriteria[] MongoDbCriteria) {
	        BasicDBList bsonList = new BasicDBList();
	        for (NoSqlCriteria c : MongoDbCriteria) {
	            bsonList.add(c.getCriteriaObject());
	        }
	        return bsonList;
	    }

	    private void setValue(DBObject dbo, String key, Object value) {
	        // The get-then-null test counts a key mapped to null as absent, so such an entry can
	        // be replaced.
	        Object existing = dbo.get(key);
	        if (existing == null) {
	            dbo.put(key, value);
	        } else {
	            throw new InvalidMongoDbApiUsageException("Due to limitations of the com.mongodb.BasicDBObject, "
	                    + "you can't add a second '" + key + "' expression specified as '" + key + " : " + value
	                    + "'. " + "MongoDbCriteria already contains '" + key + " : " + existing + "'.");
	        }
	    }

	    /**
	     * The maxDistance parameter also carries the value passed by minDistance.
	     */
	    private boolean createNearCriteriaForCommand(String command, String operation, double maxDistance) {
	        if (MongoDbCriteria.containsKey(command)) {
	            Object existingNearOperationValue = MongoDbCriteria.get(command);
	            if (existingNearOperationValue instanceof DBObject) {
	                ((DBObject) existingNearOperationValue).put(operation, maxDistance);
	                return true;
	            } else if (existingNearOperationValue instanceof GeoJson) {
	                BasicDBObject dbo = new BasicDBObject("$geometry", existingNearOperationValue).append(operation, maxDistance);
	                MongoDbCriteria.put(command, dbo);
	                return true;
	            }
	            return false;
	        }
	        return false;
	    }

	    @Override
	    public boolean equals(Object obj) {

	        if (this == obj) {
	            return true;
	        }

	        if (obj == null || getClass() != obj.getClass()) {
	            return false;
	        }

	        // Elements are compared in chain order, so the same conditions added in a different
	        // order make the two criteria unequal.
	        NoSqlCriteria that = (NoSqlCriteria)obj;

	        // Equal only when chains match element by element. Keys compare exactly,
	        // and patterns by source text and flags.
	        if (this.criteriaChain.size() != that.criteriaChain.size()) {
	            return false;
	        }

	        for (int i = 0; i < criteriaChain.size(); i++) {

	            NoSqlCriteria left = this.criteriaChain.get(i);
	            NoSqlCriteria right = that.criteriaChain.get(i);

	            if (!simpleCriteriaEquals(left, right)) {
	                return false;
	            }
	        }

	        return true;
	    }

	    private boolean simpleCriteriaEquals(NoSqlCriteria left, NoSqlCriteria right) {

	        boolean keyEqual = ObjectUtils.nullSafeEquals(left.key, right.key);
	        // The operator maps are compared through Map.equals, which does not depend on
	        // insertion order.
	        boolean criteriaEqual = left.MongoDbCriteria.equals(right.MongoDbCriteria);
	        boolean valueEqual = isEqual(left.isValue, right.isValue);

	        if (keyEqual && criteriaEqual && valueEqual) {
	            return true;
	        }
	        return false;
	    }

	    private boolean isEqual(Object left, Object right) {
	        if (left == null) {
	            return right == null;
	        }

	        // Pattern has no value equality of its own, so patterns are compared by source text
	        // and flags.
	        if (left instanceof Pattern) {
	            return right instanceof Pattern ? ((Pattern) left).pattern().equals(((Pattern) right).pattern())
	                    && ((Pattern) left).flags() == ((Pattern) right).flags() : false;
	        }

	        return ObjectUtils.nullSafeEquals(left, right);
	    }

	    @Override
	    public int hashCode() {

	        int result = 17;

	        // Summing the parts keeps equal chains at equal hashes; pattern flags are left out, so
	        // patterns that differ only in flags hash alike.
	        for (NoSqlCriteria c : criteriaChain) {
	            result += ObjectUtils.nullSafeHashCode(c.key);
	            result += c.MongoDbCriteria.hashCode();
	            result += c.isValue instanceof Pattern ? ((Pattern) c.isValue).pattern().hashCode()
	                    : ObjectUtils.nullSafeHashCode(c.isValue);
	        }

	        return result;
	    }

	    /**
	     * Whether the value has to be wrapped into a $geometry document.
	     * @param value
	     * @return
	     */
	    private static boolean requiresGeoJsonFormat(Object value) {
	        // A GeoCommand counts only when its shape is GeoJson, so a Circle or Sphere is passed
	        // through unwrapped.
	        return (value instanceof GeoJson || (value instanceof GeoCommand && ((GeoCommand) value).getShape() instanceof GeoJson));
	    }

	    /**
	     * These delegates return the result as the base Criteria type.
	     */
	    public static Criteria byExample_2(Example example) {
			return byExample(example);
		}

		public static Criteria byExample_3(Object o) {
			return byExample(o);
		}

		public static Criteria where_2(String s) {
			return where(s);
		}

}
