/*
 * Extends the H2 dialect so Hibernate maps LONGVARCHAR columns to strings and BOOLEAN columns to
 * booleans, and lets queries call group_concat with a string result.
 */
package edu.harvard.catalyst.cbmi.shrineSP.util;

import java.sql.Types;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.function.StandardSQLFunction;
import org.hibernate.type.BooleanType;
import org.hibernate.type.StringType;

public final class ShrineSPDialect extends H2Dialect {

    public ShrineSPDialect() {
        super();
        registerHibernateType(Types.LONGVARCHAR, StringType.INSTANCE.getName());
        registerHibernateType(Types.BOOLEAN, BooleanType.INSTANCE.getName());
        registerFunction("group_concat", new StandardSQLFunction("group_concat", StringType.INSTANCE));
    }

}
