/*
 * Defines an annotation that attaches license text to a type declaration.
 */
package com.ibm.spss.dataview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS retention keeps the text in class files, but reflection cannot read it at runtime.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Copyright
{
    /**
     * Returns the specified license text.
     */
    String value();
}
