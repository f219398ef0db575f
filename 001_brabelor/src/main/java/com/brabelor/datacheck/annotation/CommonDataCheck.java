/*
 * Method annotation, kept at runtime, that tags a method with a CheckFuncGroup naming its data
 * operation: add, edit, delete, audit or unaudit.
 */
package com.brabelor.datacheck.annotation;

import com.brabelor.datacheck.enums.CheckFuncGroup;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.METHOD})
@Retention(value=RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface CommonDataCheck
{
    // Defaults to Add when not given.
    CheckFuncGroup checkFuncGroup() default CheckFuncGroup.Add;
}
