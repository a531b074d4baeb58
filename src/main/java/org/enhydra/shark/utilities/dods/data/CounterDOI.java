package org.enhydra.shark.utilities.dods.data;

import com.lutris.dods.builder.generator.query.DataObjectException;

import java.math.BigDecimal;

/**
 * The column accessors of the data object of the <code>SHKCounters</code> table.
 */
public interface CounterDOI {
    String getName() throws DataObjectException;

    /**
     * An implementation may refuse a value, as CounterDO does for a name over name_MaxLength.
     */
    void setName(String value) throws DataObjectException;

    BigDecimal getThe_number() throws DataObjectException;

    void setThe_number(BigDecimal value) throws DataObjectException;
}
