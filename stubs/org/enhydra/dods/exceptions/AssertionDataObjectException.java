// Stand-in for the persistence framework that CounterDO was written against: a write to a read-only table.
package org.enhydra.dods.exceptions;

import com.lutris.dods.builder.generator.query.DataObjectException;

public class AssertionDataObjectException extends DataObjectException {
    public AssertionDataObjectException(String message) {
        super(message);
    }
}
