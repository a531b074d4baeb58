// Stand-in for the persistence framework that CounterDO was written against: a cache whose entries can be hidden.
package org.enhydra.dods.cache;

public interface QueryCache {
    void makeVisible(String handle);

    void makeInvisible(String handle);
}
