// Stand-in for the persistence framework that CounterDO was written against: a cache that cannot be configured.
package org.enhydra.dods.exceptions;

public class CacheObjectException extends Exception {
    public CacheObjectException(String message) {
        super(message);
    }
}
